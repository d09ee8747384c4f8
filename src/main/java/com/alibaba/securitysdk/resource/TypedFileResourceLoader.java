/*
 * File loader that also reports the class of its result.
 */
package com.alibaba.securitysdk.resource;

public interface TypedFileResourceLoader<R> extends FileResourceLoader<R> {

    public Class<R> getType();
}
