package com.veltezo.app.processor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the local (disk and cache) pool.
 */
final class LocalThreadFactory implements ThreadFactory {
    private final AtomicInteger mCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "VeltezoAsyncTask-local #" + mCount.getAndIncrement());
    }
}
