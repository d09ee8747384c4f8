/*
 * Bean bound from the security.resource section; autoLoadingEnabled is optional, so a missing key
 * leaves it false and disables file watching.
 */
package com.alibaba.securitysdk.resource.config;

import com.typesafe.config.Optional;

/**
 * 资源资源，通用设置
 */
public class ResourceConfig {
    @Optional
    private boolean autoLoadingEnabled;

    public boolean isAutoLoadingEnabled() {
        return autoLoadingEnabled;
    }

    public void setAutoLoadingEnabled(boolean autoLoadingEnabled) {
        this.autoLoadingEnabled = autoLoadingEnabled;
    }
}
