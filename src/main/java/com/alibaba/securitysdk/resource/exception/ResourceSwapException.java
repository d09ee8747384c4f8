/*
 * Checked exception raised when a resource cannot be initialized or swapped, for example when its
 * file watcher fails to start.
 */
package com.alibaba.securitysdk.resource.exception;

/**
 *
 * 当资源热替换发生的异常
 */
public class ResourceSwapException extends Exception {

    public ResourceSwapException(String message) {
        super(message);
    }

    public ResourceSwapException(Throwable cause) {
        super(cause);
    }

    public ResourceSwapException(String message, Throwable cause) {
        super(message, cause);
    }
}
