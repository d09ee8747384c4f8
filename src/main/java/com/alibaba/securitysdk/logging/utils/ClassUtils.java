/*
 * Type helper whose cast relies on Class.cast, which passes null through and checks the type with
 * isInstance.
 */
package com.alibaba.securitysdk.logging.utils;

/**
 * 类型工具
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * 将对象转换为指定类型，null 仍为 null，类型不符时抛出 ClassCastException
     */
    public static <C> C cast(ClassLoader classLoader, Class<C> clazz, Object value) {
        return clazz.cast(value);
    }
}
