/*
 * Checked exception that FileLocker raises when a lock cannot be taken or released.
 */
package com.alibaba.securitysdk.logging.utils.filelock;

/**
 * 文件加锁或解锁失败
 */
public class FailedLockingFileException extends Exception {

    public FailedLockingFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
