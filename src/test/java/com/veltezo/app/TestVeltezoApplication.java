package com.veltezo.app;

import android.os.Looper;

import com.veltezo.app.processor.VeltezoAsyncTask;
import com.veltezo.appcatch.AppInfoOperateProvider;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric (which picks this class by its name): after each test, the requests
 * the test left running finish, their records reach the monitor's thread and their answers the
 * main looper while the test's application still stands. Else they land in the next test, where
 * the old application's context fails (and the monitor's thread dies with it).
 */
public class TestVeltezoApplication extends VeltezoApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        long end = System.currentTimeMillis() + 5000;
        try {
            do {
                while (busy(VeltezoAsyncTask.THREAD_POOL_EXECUTOR) || busy(VeltezoAsyncTask.THREAD_POOL_EXECUTOR_LOCAL)) {
                    if (System.currentTimeMillis() > end) {
                        return;
                    }
                    Thread.sleep(10);
                }
                CountDownLatch recorded = new CountDownLatch(1);
                AppInfoOperateProvider.getInstance().runRunable(recorded::countDown);
                recorded.await(1, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            } while (busy(VeltezoAsyncTask.THREAD_POOL_EXECUTOR) || busy(VeltezoAsyncTask.THREAD_POOL_EXECUTOR_LOCAL));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static boolean busy(Executor executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }
}
