package com.alibaba.securitysdk.resource;

import com.alibaba.securitysdk.resource.exception.ResourceSwapException;

/**
 *
 * 过 swap 方法可进行无需终止虚拟机运行即可调整的资源
 */
public interface SwappableResource<R> extends InitializableResource<R> {

    /**
     * swap resource while application runs
     *
     */
    void swap(R resource) throws ResourceSwapException;
}
