/*
 * Checks that the breaker allows work before any sample, refuses while either CPU load or heap
 * usage is at or above its limit, and allows again once both fall below.
 */
package com.alibaba.securitysdk.logging.circuitbreaker.breaker;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CompositeCircuitBreakerTest {

    @Test
    public void opensWhileEitherSampleIsAtItsLimit() {
        CompositeCircuitBreaker breaker = new CompositeCircuitBreaker();
        assertTrue(breaker.checkState());
        breaker.update(0.95, 0.1);
        assertFalse(breaker.checkState());
        // A sample equal to the limit counts as open, because the check uses strict less-than.
        breaker.update(0.1, CompositeCircuitBreaker.HEAP_USAGE_LIMIT);
        assertFalse(breaker.checkState());
        breaker.update(0.1, 0.1);
        assertTrue(breaker.checkState());
    }
}
