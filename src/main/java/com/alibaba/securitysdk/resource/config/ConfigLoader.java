/*
 * Reads the security.resource section of the resource configuration once and caches it as a
 * ResourceConfig bean for the whole process. loadResourceConfig builds it lazily on first use, and
 * clearCache drops it so that the next call reads the configuration again.
 */
package com.alibaba.securitysdk.resource.config;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigBeanFactory;
import com.alibaba.securitysdk.logging.utils.Configs;

/**
 *
 * 资源配置文件加载器
 *
 */
public class ConfigLoader {

    private static volatile ResourceConfig resourceConfig;

    /**
     * 资源配置目录
     */
    private static final String RESOURCE_PATH = "security.resource";
    private static final String RESOURCE_NAME = "resource";

    private ConfigLoader() {
    }

    public static ResourceConfig loadResourceConfig() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside stops two threads that both saw null from building the config twice.
        if (resourceConfig == null) {
            synchronized (RESOURCE_NAME) {
                if (resourceConfig == null) {
                    resourceConfig = innerLoadConfig(RESOURCE_NAME, true);
                }
            }
        }
        return resourceConfig;
    }

    private static ResourceConfig innerLoadConfig(String resourceName, boolean defaultApplication) {
        Config config = Configs.newBuilder(defaultApplication).withResource(resourceName).build().getConfig(RESOURCE_PATH);
        return ConfigBeanFactory.create(config, ResourceConfig.class);
    }

    static void clearCache() {
        resourceConfig = null;
    }
}
