/*
 * Checked exception that FileWatcherManager throws for a folder and listener pair that is already
 * watched.
 */
package com.alibaba.securitysdk.logging.utils.filewatch;

/**
 * 同一目录已被同一监听者监听
 */
public class FileWatchExistsException extends Exception {

    public FileWatchExistsException(String message) {
        super(message);
    }
}
