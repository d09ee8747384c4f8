/*
 * Checked exception a resource loader throws when it cannot produce its value; it carries a
 * message, a wrapped cause, or both.
 */
package com.alibaba.securitysdk.resource.exception;

/**
 *
 * 加载资源时发生的异常
 */
public class ResourceLoadingException extends Exception {

    public ResourceLoadingException(String message) {
        super(message);
    }

    public ResourceLoadingException(Throwable cause) {
        super(cause);
    }

    public ResourceLoadingException(String message, Throwable cause) {
        super(message, cause);
    }
}
