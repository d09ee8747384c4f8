/*
 * Read-only map whose whole content is swapped at once by replaceBy; each reader works on one
 * immutable snapshot held in a volatile field. AbstractMap builds the other read methods on
 * entrySet, and its put throws UnsupportedOperationException.
 */
package com.alibaba.securitysdk.logging.utils;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 *
 * 写时复制的只读 Map，保持插入顺序；通过 {@link #replaceBy(Map)} 整体替换内容，
 * 读取方只会看到替换前或替换后的完整内容
 */
public class CopyOnWriteLinkedHashMap<K, V> extends AbstractMap<K, V> {

    private volatile Map<K, V> snapshot;

    public CopyOnWriteLinkedHashMap() {
        this(Collections.<K, V>emptyMap());
    }

    public CopyOnWriteLinkedHashMap(Map<K, V> map) {
        replaceBy(map);
    }

    /**
     * 以给定 Map 的副本替换全部内容
     */
    public void replaceBy(Map<K, V> map) {
        // The copy is built before the volatile write publishes it, so later changes to the
        // argument do not show and readers never see a half-filled map.
        snapshot = Collections.unmodifiableMap(new LinkedHashMap<K, V>(map));
    }

    @Override
    public V get(Object key) {
        return snapshot.get(key);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return snapshot.entrySet();
    }
}
