/*
 * Static argument and state checks that throw a runtime exception, so a caller can validate in one
 * line.
 */
package com.alibaba.securitysdk.logging.utils;

/**
 * 参数与状态断言
 */
public final class AssertUtil {

    private AssertUtil() {
    }

    /**
     * 对象为空时抛出 IllegalArgumentException
     */
    public static void assertNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 同 {@link #assertNotNull(Object, String)}
     */
    public static void notNull(Object object, String message) {
        assertNotNull(object, message);
    }

    /**
     * 条件成立时抛出给定的异常
     */
    public static void checkState(boolean condition, RuntimeException exception) {
        // The exception is thrown when the condition is true, so callers pass the failure
        // condition, not the expected state.
        if (condition) {
            throw exception;
        }
    }
}
