/*
 * Fluent builder that creates a CopyOnWriteMapWatchableFileResource from a MapResourceLoader and
 * initializes it either with data loaded from the configured path or with an empty map.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.logging.utils.AssertUtil;
import com.alibaba.securitysdk.resource.MapResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;
import com.alibaba.securitysdk.resource.exception.ResourceSwapException;

import java.nio.file.Path;
import java.util.Map;

/**
 *
 * 通过构建者提供
 */
public class SwappableResourceBuilder<K, V> {

    private MapResourceLoader<K, V> resourceLoader;
    private boolean withInitializing;
    private Path path;

    /**
     * 设置加载器
     */
    public SwappableResourceBuilder<K, V> withResourceLoader(MapResourceLoader<K, V> resourceLoader) {
        this.resourceLoader = resourceLoader;
        return this;
    }


    /**
     * 是否使用加载文件
     */
    public SwappableResourceBuilder<K, V> withInitializing(boolean withInitializing) {
        this.withInitializing = withInitializing;
        return this;
    }

    /** 设置加载文件 */
    public SwappableResourceBuilder<K, V> withPath(Path path) {
        this.path = path;
        return this;
    }

    /**
     * 构建
     */
    public CopyOnWriteMapWatchableFileResource<K, V> buildCopyOnWriteMapWatchableFileResource() throws ResourceSwapException, ResourceLoadingException {
        // The resource is built with fastFail on, so a watcher failure propagates from this
        // method.
        AssertUtil.notNull(resourceLoader, "Resource loader is required to set.");
        CopyOnWriteMapWatchableFileResource<K, V> resource = new CopyOnWriteMapWatchableFileResource<K, V>(resourceLoader);
        if (withInitializing) {
            // The builder's path is only read here; watching follows the loader's getLocation, and
            // a null path is handed to the loader as is.
            Map<K, V> loaded = resourceLoader.load(path);
            resource.initialize(loaded);
        } else {
            resource.initialize(null);
        }
        return resource;

    }

}
