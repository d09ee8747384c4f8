/*
 * Wraps one whole-file lock that never waits. tryLock opens the file and takes a shared or
 * exclusive lock, keeping the channel and the lock in fields; unLock releases that lock and closes
 * the channel, so the two are called in that order on one instance.
 */
package com.alibaba.securitysdk.logging.utils.filelock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * 整个文件的锁，不等待：共享锁之间互不阻止，排他锁阻止其他一切锁
 */
public class FileLocker {

    private final File file;
    private FileChannel channel;
    private FileLock lock;

    public FileLocker(File file) {
        this.file = file;
    }

    /**
     * 尝试加锁，锁被其他进程或本虚拟机中重叠的锁持有时失败
     *
     * @param shared 是否共享锁
     */
    public void tryLock(boolean shared) throws FailedLockingFileException {
        try {
            // A shared lock needs a channel open for reading and an exclusive lock needs one open
            // for writing, so the mode follows shared; "rw" creates a missing file, while "r"
            // fails on one with an IOException.
            channel = new RandomAccessFile(file, shared ? "r" : "rw").getChannel();
            // Position 0 with length Long.MAX_VALUE covers the whole file whatever its size,
            // including bytes written later.
            lock = channel.tryLock(0L, Long.MAX_VALUE, shared);
        } catch (IOException e) {
            throw new FailedLockingFileException("Error when locking file " + file, e);
        } catch (OverlappingFileLockException e) {
            throw new FailedLockingFileException("File " + file + " is locked in this JVM", e);
        }
        // FileChannel.tryLock returns null, rather than throwing, when another process holds a
        // conflicting lock.
        if (lock == null) {
            throw new FailedLockingFileException("File " + file + " is locked by another process", null);
        }
    }

    /**
     * 释放锁并关闭文件
     */
    public void unLock() throws FailedLockingFileException {
        try {
            // The null checks let unLock run even when tryLock failed or was never called.
            if (lock != null) {
                lock.release();
            }
            if (channel != null) {
                channel.close();
            }
        } catch (IOException e) {
            throw new FailedLockingFileException("Error when unlocking file " + file, e);
        }
    }
}
