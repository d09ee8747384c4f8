package com.alibaba.securitysdk.logging.circuitbreaker.breaker;

/**
 * 组合 CPU 负载与堆使用率的断路器：任一最新采样达到上限即断开
 */
public class CompositeCircuitBreaker {

    public static final double CPU_LOAD_LIMIT = 0.9;
    public static final double HEAP_USAGE_LIMIT = 0.9;

    /**
     * Both start at 0.0, so checkState allows everything until the first update.
     */
    private volatile double cpuLoad;
    private volatile double heapUsage;

    /**
     * 记录最新采样
     *
     * @param cpuLoad 本虚拟机的 CPU 负载，0 到 1
     * @param heapUsage 堆已用与最大值之比
     */
    public void update(double cpuLoad, double heapUsage) {
        this.cpuLoad = cpuLoad;
        this.heapUsage = heapUsage;
    }

    /**
     * 是否允许继续，未采样时允许
     */
    public boolean checkState() {
        // Both limits are inclusive: a sample of exactly 0.9 opens the breaker.
        return cpuLoad < CPU_LOAD_LIMIT && heapUsage < HEAP_USAGE_LIMIT;
    }
}
