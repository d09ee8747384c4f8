/*
 * Root interface: one accessor returning a resource's current contents.
 */
package com.alibaba.securitysdk.resource;

/**
 * 资源
 */
public interface Resource<R> {

    R getResource();
}
