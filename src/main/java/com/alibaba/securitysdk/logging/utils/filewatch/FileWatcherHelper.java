/*
 * Turns a watch event into a full path by resolving the event's relative context against the
 * directory its key watches, e.g. /etc/app and a.conf give /etc/app/a.conf; both casts assume a
 * path-based key.
 */
package com.alibaba.securitysdk.logging.utils.filewatch;

import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

/**
 * 文件监听工具
 */
public final class FileWatcherHelper {

    private FileWatcherHelper() {
    }

    /**
     * 事件所指的文件路径：监听目录拼接事件中的相对路径
     */
    public static Path resolvePath(WatchKey watchKey, WatchEvent watchEvent) {
        return ((Path) watchKey.watchable()).resolve((Path) watchEvent.context());
    }
}
