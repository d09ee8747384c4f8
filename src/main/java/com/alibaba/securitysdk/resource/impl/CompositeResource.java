/*
 * Keeps a map from class name to object, filled by a CompositeResourceLoader and watched for file
 * changes, and hands each entry back typed by its class. Every constructor loads the loader's
 * location at once and initializes with the result, so construction fails if loading fails or,
 * with fastFail, if watching cannot start.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.logging.utils.ClassUtils;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;
import com.alibaba.securitysdk.resource.exception.ResourceSwapException;

/**
 *
 * 组合资源引用
 *
 */
public class CompositeResource<T> extends CopyOnWriteMapWatchableFileResource<String, T>  {

    public CompositeResource(CompositeResourceLoader<T> compositeResourceLoader) throws ResourceSwapException, ResourceLoadingException {
        super(compositeResourceLoader);
        initialize(resourceLoader.load(compositeResourceLoader.getLocation()));

    }

    public CompositeResource(CompositeResourceLoader<T> compositeResourceLoader, boolean fastFail) throws ResourceSwapException, ResourceLoadingException {
        super(compositeResourceLoader, fastFail);
        initialize( resourceLoader.load(compositeResourceLoader.getLocation()));

    }

    public CompositeResource(CompositeResourceLoader<T> compositeResourceLoader, boolean recursive, boolean fastFail) throws ResourceSwapException, ResourceLoadingException {
        super(compositeResourceLoader, fastFail);
        // Must be set before initialize, which reads recursive when it creates the file watcher.
        this.recursive = recursive;
        initialize( resourceLoader.load(compositeResourceLoader.getLocation()));

    }

    /**
     * 获取对象资源
     * @param clazz 对象类型
     * @param <C>
     * @return
     */
    public <C> C getResource(Class<C> clazz) {
        // Keys are class names, matching how CompositeResourceLoader fills the map; an absent
        // class yields null, which is passed to the cast.
        String name = clazz.getName();
        Object ret = getResource().get(name);
        return ClassUtils.cast(clazz.getClassLoader(), clazz, ret);
    }
}
