package com.alibaba.securitysdk.resource;

import java.util.Map;

/**
 * 键值对资源加载器
 *
 */
public interface MapResourceLoader<K, V> extends FileResourceLoader<Map<K, V>> {
}
