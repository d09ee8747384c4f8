/*
 * Declares a resource whose contents can be extended through append.
 */
package com.alibaba.securitysdk.resource;

public interface AppendableResource<R> extends InitializableResource<R> {

    void append(R resource);
}
