/*
 * Builds a Typesafe Config from one classpath resource, optionally layered over the application's
 * default configuration, and resolves substitutions last. Use newBuilder, then withResource, then
 * build.
 */
package com.alibaba.securitysdk.logging.utils;

import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

/**
 * 配置构建工具
 */
public final class Configs {

    private Configs() {
    }

    /**
     * @param defaultApplication 是否以应用默认配置（系统属性、application.conf、reference.conf）为后备
     */
    public static Builder newBuilder(boolean defaultApplication) {
        return new Builder(defaultApplication);
    }

    public static class Builder {

        private final boolean defaultApplication;
        private String resourceName;

        private Builder(boolean defaultApplication) {
            this.defaultApplication = defaultApplication;
        }

        /**
         * 类路径上的配置资源名，可为 .conf、.json 或 .properties
         */
        public Builder withResource(String resourceName) {
            this.resourceName = resourceName;
            return this;
        }

        /**
         * 构建并解析配置
         */
        public Config build() {
            // The name is tried with the .conf, .json and .properties extensions; by default a
            // missing resource gives an empty config, not an error.
            Config config = ConfigFactory.parseResourcesAnySyntax(resourceName);
            if (defaultApplication) {
                // withFallback keeps the resource's value where both define a key; the defaults
                // only fill the gaps.
                config = config.withFallback(ConfigFactory.load());
            }
            // Resolving after the merge lets ${...} references point at keys that come from the
            // fallback.
            return config.resolve();
        }
    }
}
