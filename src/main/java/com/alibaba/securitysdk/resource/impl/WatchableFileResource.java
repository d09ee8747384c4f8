/*
 * Base for resources that reload themselves when their file changes. The loader's location is
 * fixed at construction. When auto loading is enabled in ResourceConfig, initialize picks a
 * directory to watch and registers a listener with the shared FileWatcherManager. On create or
 * modify events the listener reloads through the same loader and hands the result to the
 * subclass's swap, optionally gated by the process-wide circuit breaker. Delete events are
 * ignored, so the last loaded contents survive removal of the file.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.logging.circuitbreaker.CircuitBreakerMonitor;
import com.alibaba.securitysdk.logging.circuitbreaker.breaker.CompositeCircuitBreaker;
import com.alibaba.securitysdk.logging.utils.filewatch.FileWatchEventListener;
import com.alibaba.securitysdk.logging.utils.filewatch.FileWatchExistsException;
import com.alibaba.securitysdk.logging.utils.filewatch.FileWatcher;
import com.alibaba.securitysdk.logging.utils.filewatch.FileWatcherHelper;
import com.alibaba.securitysdk.logging.utils.filewatch.FileWatcherManager;
import com.alibaba.securitysdk.resource.FileResourceLoader;
import com.alibaba.securitysdk.resource.SwappableResource;
import com.alibaba.securitysdk.resource.config.ConfigLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;
import com.alibaba.securitysdk.resource.exception.ResourceSwapException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * 支持文件监听的资源
 * 提供该监听可实时更新资源
 *
 */
public abstract class WatchableFileResource<R> implements SwappableResource<R> {

    private Logger logger = Logger.getLogger(getClass().getName());
    /**
     * 文件路径
     */
    private Path filepath;
    /**
     * 参见 {@link #filepath}
     */
    private Path watchingPath;
    /**
     * 是否递归，默认 true
     */
    protected boolean recursive = true;
    /**
     * 是否支持断路
     */
    private boolean enableCircuitBreaking;
    /**
     * Shared breaker from CircuitBreakerMonitor; it is consulted for each event only when
     * enableCircuitBreaking is true.
     */
    private CompositeCircuitBreaker circuitBreaker;
    private FileWatchEventListener fileWatchEventListener;
    protected FileResourceLoader<R> resourceLoader;

    public WatchableFileResource(FileResourceLoader<R> loader) {
        this(loader, true);
    }

    public WatchableFileResource(FileResourceLoader<R> loader, boolean enableCircuitBreaking) {
        this.enableCircuitBreaking = enableCircuitBreaking;
        this.resourceLoader = loader;
        this.filepath = resourceLoader.getLocation();
        this.fileWatchEventListener = new SwappableFileWatchEventListener();
        this.circuitBreaker = CircuitBreakerMonitor.INSTANCE.getCircuitBreaker();
    }

    /**
     * 获取资源路径
     */
    public Path locate() {
        return filepath;
    }

    /**
     * 添加，资源文件监听，以实时更新资源，未开启加载则不加载
     */
    @Override
    public void initialize(R r) throws ResourceSwapException {
        // With auto loading disabled nothing is watched, and the resource keeps whatever its
        // subclass stored during initialization.
        if(!ConfigLoader.loadResourceConfig().isAutoLoadingEnabled()){
            return;
        }
        decideWatchingPath();
        CircuitBreakerMonitor.INSTANCE.start();
        try {
            // recursive is read at this point, so subclasses must set it before initialize; both
            // registration failure types are wrapped in ResourceSwapException for the caller.
            FileWatcher fileWatcher = FileWatcherManager.INSTANCE.createFileWatcher(watchingPath, recursive, this.fileWatchEventListener);
            fileWatcher.start();
            logger.log(Level.INFO, "The WatchableFileResource {0} is now running.", filepath);
        } catch (IOException e) {
            throw new ResourceSwapException("Error when swap resource " + filepath, e);
        } catch (FileWatchExistsException ex) {
            throw new ResourceSwapException(ex.getMessage(), ex);
        }
    }

    /**
     * Examples: an existing directory conf is watched itself; an existing file conf/a.properties
     * gives conf; a missing conf/b.properties with conf present also gives conf, so a file created
     * later is picked up; with conf missing it throws.
     */
    private void decideWatchingPath() throws ResourceSwapException {
        filepath = filepath.toAbsolutePath();
        File file = filepath.toFile();
        if (file.exists()) {
            if (file.isDirectory()) {
                watchingPath = filepath;
            } else {
                watchingPath = filepath.getParent();
            }
        } else {
            File parentFile = file.getParentFile();
            if (parentFile.exists() && parentFile.isDirectory()) {
                watchingPath = filepath.getParent();
            } else {
                throw new ResourceSwapException("The file [" + filepath + "] not exists.");
            }
        }
    }

    /**
     * 是否是监听文件夹
     */
    private boolean watchingDirectory() {
        // Reference comparison: true only when decideWatchingPath assigned filepath itself, that
        // is, for an existing directory.
        return filepath == watchingPath;
    }

    FileWatchEventListener getFileWatchEventListener() {
        return this.fileWatchEventListener;
    }

    void setFileWatchEventListener(FileWatchEventListener fileWatchEventListener) {
        this.fileWatchEventListener = fileWatchEventListener;
    }

    /**
     * 监听内部类
     * 监听事件只响应文件修改和新建，去掉删除事件的监听
     */
    private class SwappableFileWatchEventListener implements FileWatchEventListener {

        private void swap(WatchKey watchKey, WatchEvent event) {
            // Events proceed only when checkState returns true, unless circuit breaking is
            // disabled.
            if (!enableCircuitBreaking || circuitBreaker.checkState()) {
                Path path = FileWatcherHelper.resolvePath(watchKey, event);
                // In file mode, events for sibling files in the parent directory are ignored.
                if (watchingDirectory() || path.equals(filepath)) {
                    // Errors are logged and not rethrown; a failed load skips swap, so the
                    // previous contents stay in place.
                    try {
                        // The loader receives the changed entry's path, which in directory mode is
                        // the child that changed, not the watched directory.
                        WatchableFileResource.this.swap(resourceLoader.load(FileWatcherHelper.resolvePath(watchKey, event)));
                    } catch (ResourceSwapException e) {
                        if (logger.isLoggable(Level.WARNING)) {
                            logger.log(Level.WARNING, "Error when swapping resource " + watchKey.watchable(), e);
                        }
                    } catch (ResourceLoadingException e) {
                        if (logger.isLoggable(Level.WARNING)) {
                            logger.log(Level.WARNING, "Error when loading resource " + watchKey.watchable(), e);
                        }
                    }
                }
            }
        }

        @Override
        public void onDeleteEvent(WatchKey watchKey, WatchEvent watchEvent) {
            //ignore
        }

        @Override
        public void onModifyEvent(WatchKey watchKey, WatchEvent watchEvent) {
            swap(watchKey, watchEvent);
        }

        @Override
        public void onCreateEvent(WatchKey watchKey, WatchEvent watchEvent) {
            swap(watchKey, watchEvent);
        }
    }
}
