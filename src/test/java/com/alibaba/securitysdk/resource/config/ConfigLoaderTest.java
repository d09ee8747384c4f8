/*
 * Checks that, after its cache is cleared, ConfigLoader reports auto-loading as enabled.
 */
package com.alibaba.securitysdk.resource.config;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class ConfigLoaderTest {

    @Test
    public void readsResourceConfOverTheReferenceDefault() {
        ConfigLoader.clearCache();
        assertTrue(ConfigLoader.loadResourceConfig().isAutoLoadingEnabled());
    }
}
