/*
 * Watches a folder, or in recursive mode its whole subtree, through one WatchService and passes
 * create, modify and delete events to a single listener on a daemon thread. The constructor
 * registers the folder at once, so events that happen before start wait on their keys until watch
 * collects them. In recursive mode, new subdirectories are registered as they appear, so the
 * watched tree grows with the folder. The constructor is package-private, and FileWatcherManager
 * creates the instances.
 */
package com.alibaba.securitysdk.logging.utils.filewatch;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 目录监听器，在守护线程中将新建、修改、删除事件交给监听者
 */
public class FileWatcher {

    private static final Logger LOGGER = Logger.getLogger(FileWatcher.class.getName());
    private final Path folder;
    private final boolean recursive;
    private final FileWatchEventListener listener;
    private final WatchService watchService;

    FileWatcher(Path folder, boolean recursive, FileWatchEventListener listener) throws IOException {
        this.folder = folder;
        this.recursive = recursive;
        this.listener = listener;
        // The service comes from the folder's own file system, which Path.register requires.
        this.watchService = folder.getFileSystem().newWatchService();
        register(folder);
    }

    /**
     * 注册目录，递归时包括其下所有子目录
     */
    private void register(Path directory) throws IOException {
        if (!recursive) {
            registerOne(directory);
            return;
        }
        // preVisitDirectory also fires for the start directory, so the root is registered along
        // with every subdirectory; registering a directory a second time returns its existing key.
        Files.walkFileTree(directory, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                registerOne(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    private void registerOne(Path directory) throws IOException {
        directory.register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
                StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
    }

    /**
     * 启动守护线程开始监听
     */
    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                watch();
            }
        }, "FileWatcher-" + folder);
        // A daemon thread does not keep the JVM running once other threads end.
        thread.setDaemon(true);
        thread.start();
    }

    private void watch() {
        while (true) {
            WatchKey watchKey;
            try {
                // take blocks until some key is signalled; an interrupt ends the thread.
                watchKey = watchService.take();
            } catch (InterruptedException e) {
                return;
            }
            for (WatchEvent<?> event : watchKey.pollEvents()) {
                dispatch(watchKey, event);
            }
            // reset re-arms the key; without it the directory would deliver no further events.
            watchKey.reset();
        }
    }

    private void dispatch(WatchKey watchKey, WatchEvent<?> event) {
        WatchEvent.Kind<?> kind = event.kind();
        // Kinds other than these three, such as OVERFLOW, reach no listener method.
        if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
            // An event holds a path relative to its directory, e.g. directory /data and context x
            // resolve to /data/x.
            Path path = FileWatcherHelper.resolvePath(watchKey, event);
            if (recursive && Files.isDirectory(path)) {
                try {
                    register(path);
                } catch (IOException e) {
                    // A failed registration is only logged, and the create event still goes to the
                    // listener.
                    LOGGER.log(Level.WARNING, "Error when watching folder " + path, e);
                }
            }
            listener.onCreateEvent(watchKey, event);
        } else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
            listener.onModifyEvent(watchKey, event);
        } else if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
            listener.onDeleteEvent(watchKey, event);
        }
    }
}
