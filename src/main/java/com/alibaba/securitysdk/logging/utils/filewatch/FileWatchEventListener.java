package com.alibaba.securitysdk.logging.utils.filewatch;

import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

/**
 * 文件监听事件的接收者
 */
public interface FileWatchEventListener {

    /**
     * 文件或目录新建
     */
    void onCreateEvent(WatchKey watchKey, WatchEvent watchEvent);

    /**
     * 文件或目录修改
     */
    void onModifyEvent(WatchKey watchKey, WatchEvent watchEvent);

    /**
     * 文件或目录删除
     */
    void onDeleteEvent(WatchKey watchKey, WatchEvent watchEvent);
}
