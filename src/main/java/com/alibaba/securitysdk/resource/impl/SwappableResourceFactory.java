/*
 * Static helper with the same creation flow as SwappableResourceBuilder, returning a raw-typed
 * resource.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.resource.MapResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;
import com.alibaba.securitysdk.resource.exception.ResourceSwapException;

import java.nio.file.Path;
import java.util.Map;

public class SwappableResourceFactory {

    private SwappableResourceFactory() {
    }

    /**
     * 创建 CopyOnWriteMapWatchableFileResource 资源
     *
     * @param resourceLoader 加载器
     * @param withInitializing 是否初始化
     * @param path 文件路径
     * @param <K>
     * @param <V>
     */
    public static <K, V> CopyOnWriteMapWatchableFileResource createCopyOnWriteMapWatchableFileResource(MapResourceLoader<K, V> resourceLoader, boolean withInitializing, Path path) throws ResourceSwapException, ResourceLoadingException {
        // Built with fastFail on, so watch errors propagate.
        CopyOnWriteMapWatchableFileResource<K, V> resource = new CopyOnWriteMapWatchableFileResource<K, V>(resourceLoader);

        // Unlike the builder, a null path also falls back to an empty map, so loading needs both
        // the flag and a path.
        if (withInitializing && null != path) {
            Map<K, V> loaded = resourceLoader.load(path);
            resource.initialize(loaded);
        } else {
            resource.initialize(null);
        }
        return resource;
    }
}
