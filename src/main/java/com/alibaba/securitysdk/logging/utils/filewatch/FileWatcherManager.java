/*
 * Process-wide registry that creates FileWatchers and refuses a second watcher for the same folder
 * and listener pair. createFileWatcher is synchronized, so the check and the insert cannot
 * interleave across threads; the watcher it returns is not yet started.
 */
package com.alibaba.securitysdk.logging.utils.filewatch;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件监听器管理，同一目录同一监听者只允许一个监听器
 */
public enum FileWatcherManager {
    INSTANCE;

    /**
     * 以 [目录, 监听者] 为键保存已创建的监听器
     */
    private final Map<List<Object>, FileWatcher> fileWatchers = new HashMap<List<Object>, FileWatcher>();

    /**
     * 创建目录监听器，需调用 {@link FileWatcher#start()} 开始监听
     *
     * @param folder 监听目录
     * @param recursive 是否同时监听子目录
     * @param listener 事件接收者
     */
    public synchronized FileWatcher createFileWatcher(Path folder, boolean recursive, FileWatchEventListener listener) throws IOException, FileWatchExistsException {
        // List equality compares elements in order, so two keys match when their paths are equal
        // and their listeners are equal.
        List<Object> key = Arrays.<Object>asList(folder, listener);
        if (fileWatchers.containsKey(key)) {
            throw new FileWatchExistsException("The folder [" + folder + "] is already watched by " + listener);
        }
        // The entry is stored only after the constructor succeeds, so a folder that fails with
        // IOException leaves no entry and can be tried again.
        FileWatcher fileWatcher = new FileWatcher(folder, recursive, listener);
        fileWatchers.put(key, fileWatcher);
        return fileWatcher;
    }
}
