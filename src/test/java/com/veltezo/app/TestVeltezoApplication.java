package com.veltezo.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.processor.VeltezoAsyncTask;
import com.veltezo.app.push.PushTagManager;
import com.veltezo.appcatch.AppInfoOperateProvider;
import com.veltezo.chat.activity.BaseChattingActivity;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.state.ChatSessionStore;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric (which picks this class by its name): after each test, the requests
 * and the app's own threads (a chat screen's pool) the test left running finish, their records
 * reach the monitor's thread and their answers the main looper while the test's application and
 * database still stand. Else they land in the next test, where the old application's context
 * and the closed database fail (and the monitor's thread dies with it).
 */
public class TestVeltezoApplication extends VeltezoApplication implements TestLifecycleApplication {

    /** The chat screens the test opened. */
    private final List<BaseChattingActivity> chatScreens = new ArrayList<BaseChattingActivity>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseChattingActivity) {
                    chatScreens.add((BaseChattingActivity) activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The test's chat screens end their pools' work, as when they are destroyed, and its requests
     * finish; then the app's process ends with it: its XMPP connection and database close, what it
     * read from this test's device and database (the device token, the chat contacts) is forgotten
     * and the push tags' manager goes, so no later test meets this test's application, device or
     * database.
     */
    @Override
    public void afterTest(Method method) {
        finishChatScreens();
        finishRequests();
        XmppManager.getInstance().disconnect();
        ChatDatabaseHelper.getInstance(this).close();
        AppConfig.setToken(null);
        ChatSessionStore.getPrivateContactMap().clear();
        ChatSessionStore.getPrivateContactPromptOnMap().clear();
        ChatSessionStore.setSupportXmppMap(new HashMap<Long, Boolean>());
        try {
            Field pushTags = PushTagManager.class.getDeclaredField("instance");
            pushTags.setAccessible(true);
            pushTags.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finishChatScreens() {
        try {
            Field threadPool = BaseChattingActivity.class.getDeclaredField("mThreadPool");
            threadPool.setAccessible(true);
            for (BaseChattingActivity chat : chatScreens) {
                ExecutorService pool = (ExecutorService) threadPool.get(chat);
                pool.shutdown();
                pool.awaitTermination(5, TimeUnit.SECONDS);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        chatScreens.clear();
    }

    private static void finishRequests() {
        long end = System.currentTimeMillis() + 5000;
        try {
            do {
                while (working()) {
                    if (System.currentTimeMillis() > end) {
                        return;
                    }
                    Thread.sleep(10);
                }
                CountDownLatch recorded = new CountDownLatch(1);
                AppInfoOperateProvider.getInstance().runRunable(recorded::countDown);
                recorded.await(1, TimeUnit.SECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            } while (working());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether a request runs or waits, or a thread other than the test's runs the app's code. */
    private static boolean working() {
        if (busy(VeltezoAsyncTask.THREAD_POOL_EXECUTOR) || busy(VeltezoAsyncTask.THREAD_POOL_EXECUTOR_LOCAL)) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("com.veltezo.")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean busy(Executor executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }
}
