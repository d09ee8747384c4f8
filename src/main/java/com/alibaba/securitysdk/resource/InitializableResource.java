/*
 * Extends Resource with an initialize step that receives the first contents and may throw
 * ResourceSwapException.
 */
package com.alibaba.securitysdk.resource;

import com.alibaba.securitysdk.resource.exception.ResourceSwapException;

public interface InitializableResource<R> extends Resource<R> {

    /**
     * 通知初始化资源
     * @param resource
     */
    void initialize(R resource) throws ResourceSwapException;
}
