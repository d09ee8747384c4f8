/*
 * Template for file loaders that can hold a file lock while reading, so another process does not
 * read a resource before it has been fully written. Subclasses supply load0 for the actual read
 * and emptyResource for the result used when locking fails.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.logging.utils.filelock.FailedLockingFileException;
import com.alibaba.securitysdk.logging.utils.filelock.FileLocker;
import com.alibaba.securitysdk.resource.FileResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * 为了防止同时读取资源时（很可能是多进程应用），会出现资源没有新建，但已经读取，导致程序出问题；
 * 类实现为资源加载加锁，不需要加锁的地方可以不启用锁
 */
public abstract class LockableResourceLoader<R> implements FileResourceLoader<R> {

    private static Logger logger = Logger.getLogger(LockableResourceLoader.class.getName());
    /**
     * 是否需要加锁进行加载
     */
    private boolean needLock;

    /**
     * 根据参数构建
     *
     * @param needLock 是否需要加锁进行加载
     */
    public LockableResourceLoader(boolean needLock) {
        this.needLock = needLock;
    }

    /**
     * 加载
     * 一次锁定,重复加载,用于多进程的时候第一次读取资源阻止其他进程读取，多次读取互不阻止
     */
    @Override
    public R load(Path path) throws ResourceLoadingException {
        // Locking is skipped when it is disabled, when the path is null, or when the file does not
        // exist yet, since there is nothing to lock.
        if (!needLock || null == path || !Files.exists(path.toAbsolutePath())) {
            return load0(path);
        }
        FileLocker fileLocker = null;
        try {
            fileLocker = new FileLocker(path.toAbsolutePath().toFile());
            fileLocker.tryLock(true);
            return load0(path);
        } catch (FailedLockingFileException e) {
            logger.log(Level.WARNING, e.toString(), e);
            // A locking failure is logged and yields the empty resource instead of an exception.
            return emptyResource();
        } finally {
            if (fileLocker != null) {
                try {
                    // Unlock errors are swallowed, so they cannot replace the value already being
                    // returned.
                    fileLocker.unLock();
                } catch (FailedLockingFileException exception) {
                    //ignore
                }
            }
        }
    }

    /**
     * 如果锁定失败时，返回的空资源
     */
    protected abstract R emptyResource();

    /**
     * 加载资源，在父类中做了加锁处理
     */
    protected abstract R load0(Path path) throws ResourceLoadingException;

}
