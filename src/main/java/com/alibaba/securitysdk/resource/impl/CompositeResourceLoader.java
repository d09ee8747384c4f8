/*
 * Loads one file or directory with several typed loaders and collects their results into a map
 * keyed by each loader's class name. The constructors check the list and reject two loaders of the
 * same type or with differing locations. load, inherited from LockableResourceLoader, can hold a
 * file lock around load0 and falls back to an empty map when locking fails.
 */
package com.alibaba.securitysdk.resource.impl;

import com.alibaba.securitysdk.logging.utils.AssertUtil;
import com.alibaba.securitysdk.resource.MapResourceLoader;
import com.alibaba.securitysdk.resource.TypedFileResourceLoader;
import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组合Resource 类型加载器
 */
public class CompositeResourceLoader<R> extends LockableResourceLoader<Map<String, R>> implements MapResourceLoader<String, R> {

    /**
     * 子类型Resource类型
     */
    private List<TypedFileResourceLoader<R>> resourceLoaders;
    /**
     * 文件路径
     */
    private Path path;

    public CompositeResourceLoader(Path path, List<TypedFileResourceLoader<R>> resourceLoaders,boolean needLock) {
        super(needLock);
        AssertUtil.assertNotNull(resourceLoaders, "ResourceLoaders should not be null");
        AssertUtil.assertNotNull(path, "path should not be null");
        AssertUtil.checkState(resourceLoaders.isEmpty(), new IllegalArgumentException("ResourceLoaders must contains at least one item"));
        // Runs while the path field is still null, so each loader location is compared with the
        // first loader's location; the constructor's path is assigned afterwards and becomes what
        // getLocation returns.
        checkIfDuplicate(resourceLoaders);
        this.resourceLoaders = resourceLoaders;
        this.path = path;
    }

    public CompositeResourceLoader(Path path, List<TypedFileResourceLoader<R>> resourceLoaders) {
        this(path, resourceLoaders,false);
    }

    public CompositeResourceLoader(Path path,boolean needLock, TypedFileResourceLoader<R>... resourceLoaders) {
        this(path, Arrays.asList(resourceLoaders),needLock);
    }

    public CompositeResourceLoader(Path path, TypedFileResourceLoader<R>... resourceLoaders) {
        this(path, Arrays.asList(resourceLoaders),false);
    }

    /**
     *  检查是否有重复，是否路径不一致
     * @param resourceLoaders
     */
    private void checkIfDuplicate(List<TypedFileResourceLoader<R>> resourceLoaders) {
        // Types are compared by Class equality; for example, loaders for types A, B and A fail on
        // the third item.
        Set<Class<R>> types = new HashSet<Class<R>>();
        for (TypedFileResourceLoader<R> typedFileResourceLoader : resourceLoaders) {
            Path locationPath = typedFileResourceLoader.getLocation();
            if (path == null) {
                path = locationPath;
            } else {
                if (!path.equals(locationPath)) {
                    throw new IllegalArgumentException("Detected unequal path [" + path + ", " + locationPath + "]");
                }
            }
            Class<R> type = typedFileResourceLoader.getType();
            if (types.contains(type)) {
                throw new IllegalArgumentException("Type [" + type + "] is duplicated.");
            } else {
                types.add(type);
            }
        }
    }

    @Override
    public Path getLocation() {
        return path;
    }

    @Override
    protected Map<String, R> emptyResource() {
        // Immutable empty map, returned when the file lock cannot be taken.
        return Collections.emptyMap();
    }

    @Override
    protected Map<String, R> load0(Path path) throws ResourceLoadingException {
        // Each typed loader reads the same path; the first exception stops the loop and
        // propagates, so a partly filled map is never returned.
        Map<String, R> map = new HashMap<String, R>();
        for (TypedFileResourceLoader<R> typedFileResourceLoader : resourceLoaders) {
            R r = typedFileResourceLoader.load(path);
            map.put(typedFileResourceLoader.getType().getName(), r);
        }
        return map;
    }
}
