/*
 * Gives each thread it creates a distinct numbered name, counting up from 1.
 */
package com.veltezo.app.processor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the network pool.
 */
final class NetThreadFactory implements ThreadFactory {
    /**
     * Atomic, so concurrent newThread calls never get the same number.
     */
    private final AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "VeltezoAsyncTask-net #" + mCount.getAndIncrement());
    }
}
