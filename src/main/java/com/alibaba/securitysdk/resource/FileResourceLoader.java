package com.alibaba.securitysdk.resource;

import com.alibaba.securitysdk.resource.exception.ResourceLoadingException;

import java.nio.file.Path;

/**
 *
 * 文件资源加载器
 */
public interface FileResourceLoader<R> {

    /**
     * get location of this resource
     */
    Path getLocation();

    /**
     * load file resource from a file
     */
    R load(Path path) throws ResourceLoadingException;
}
