package com.veltezo.app;

import android.os.Looper;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.utils.TestSettingUtil;

import java.util.concurrent.Callable;

import standin.api.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests: the stand-in API server, started once per Robolectric sandbox, with the app's hosts
 * pointed at it (before ApiEndpoint builds its URLs) and no session stored yet.
 */
public final class StandInApi {
    private static ApiServer server;

    public static synchronized ApiServer start() throws Exception {
        if (server == null) {
            server = new ApiServer().start();
        }
        String http = server.httpHost();
        TestSettingUtil.resetServerAddress(http, http, server.httpsHost(), server.httpsHost(), http, http, http,
                http, http, http);
        AppConfig.setSessionId(AppConfig.SESSION_NONE);
        return server;
    }

    /** Runs the main looper until done is true, for at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
