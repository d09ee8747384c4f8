/*
 * Holds map contents in a CopyOnWriteLinkedHashMap that readers query while the file watcher
 * inherited from WatchableFileResource replaces them on change. initialize must run first: it
 * creates the map and then starts watching, and swap writes into that map. The fastFail flag
 * decides whether a watch failure escapes initialize or is only logged.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.logging.utils.CopyOnWriteLinkedHashMap;
import com.alibaba.securitysdk.resource.FileResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceSwapException;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * 采用写时复制机制保存的支持文件监听的资源
 */
public class CopyOnWriteMapWatchableFileResource<K, V> extends WatchableFileResource {

    private static final Logger LOGGER = Logger.getLogger(CopyOnWriteMapWatchableFileResource.class.getName());
    private volatile CopyOnWriteLinkedHashMap<K, V> copyOnWriteLinkedHashMap;
    private final boolean fastFail;

    /**
     * 指定文件加载器
     */
    public CopyOnWriteMapWatchableFileResource(FileResourceLoader resourceLoader) {
        // Defaults to fastFail, so watch errors propagate from initialize; the single-argument
        // super call also leaves circuit breaking on.
        this(resourceLoader, true);
    }

    /**
     * 快速失败参数
     */
    public CopyOnWriteMapWatchableFileResource(FileResourceLoader resourceLoader, boolean fastFail) {
        super(resourceLoader);
        this.fastFail = fastFail;
    }

    /**
     * 替换文件资源
     */
    public void swap(Map<K, V> map) {
        copyOnWriteLinkedHashMap.replaceBy(map);
    }

    /**
     * 初始化
     */
    public void initialize(Map<K, V> initMap) throws ResourceSwapException {
        // A null map, which the builder and the factory pass when not initializing, gives an empty
        // map.
        if (initMap == null) {
            copyOnWriteLinkedHashMap = new CopyOnWriteLinkedHashMap<K, V>();
        } else {
            copyOnWriteLinkedHashMap = new CopyOnWriteLinkedHashMap<K, V>(initMap);
        }
        // The map is set before watching starts, so with fastFail off the data stays readable even
        // when the watcher cannot start; the full stack trace is logged only at FINE level.
        try {
            super.initialize(initMap);
        } catch (ResourceSwapException exception) {
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.log(Level.FINE, exception.getMessage(), exception);
            } else if (LOGGER.isLoggable(Level.WARNING)) {
                LOGGER.log(Level.WARNING, exception.getMessage());
            }
            if (fastFail) {
                throw exception;
            }
        }
    }

    @Override
    public CopyOnWriteLinkedHashMap<K, V> getResource() {
        return copyOnWriteLinkedHashMap;
    }

    public V get(K key) {
        return copyOnWriteLinkedHashMap.get(key);
    }

    @Override
    public void initialize(Object resource) throws ResourceSwapException {
        initialize((Map) resource);
    }

    @Override
    public void swap(Object resource) throws ResourceSwapException {
        swap((Map) resource);
    }
}
