/*
 * Holds one process-wide CompositeCircuitBreaker and, once start is called, feeds it a CPU-load
 * and heap-usage sample every second from a timer thread. Callers read the breaker through
 * getCircuitBreaker; before start it holds only its initial values.
 */
package com.alibaba.securitysdk.logging.circuitbreaker;

import com.alibaba.securitysdk.logging.circuitbreaker.breaker.CompositeCircuitBreaker;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 每秒采样本虚拟机的 CPU 负载与堆使用率，交给断路器
 */
public enum CircuitBreakerMonitor {
    INSTANCE;

    private final CompositeCircuitBreaker circuitBreaker = new CompositeCircuitBreaker();
    private final AtomicBoolean started = new AtomicBoolean();

    public CompositeCircuitBreaker getCircuitBreaker() {
        return circuitBreaker;
    }

    /**
     * 启动采样守护线程，只启动一次
     */
    public void start() {
        // compareAndSet lets only the first caller create the timer; later or concurrent calls
        // return at once.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        final OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // The timer thread is a daemon, so it does not keep the JVM alive, and the first sample
        // runs with no delay.
        new Timer("CircuitBreakerMonitor", true).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
                // Heap usage is used divided by max, e.g. 600 MB used of 1000 MB gives 0.6.
                circuitBreaker.update(os.getProcessCpuLoad(), (double) heap.getUsed() / heap.getMax());
            }
        }, 0L, 1000L);
    }
}
