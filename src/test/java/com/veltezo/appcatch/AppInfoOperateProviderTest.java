/*
 * Checks two paths for an exception. In the first, VeltezoCrashHandler sends it to the crash
 * endpoint of the server that StandInApi.start returns, and the AppInfoOperateProvider singleton
 * also keeps it. In the second, the provider's upload batch carries both a network record and a
 * crash record. setUp points the provider's "apm_url" preference at that server and saves the
 * tracker switch so tearDown can restore it. Each test first flushes older records with
 * sendToServer on the provider's own handler thread, so the records it then searches for are
 * fresh. onMonitor runs work after anything already queued there and waits for it.
 */
package com.veltezo.appcatch;

import android.content.Context;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.StandInApi;
import com.veltezo.app.VeltezoCrashHandler;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.user.CountryTelListResponse;
import com.veltezo.app.processor.CountryTelListener;
import com.veltezo.app.processor.CountryTelProcessor;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.appcatch.model.Allinfos;
import com.veltezo.appcatch.protobuf.CrashInfo;
import com.veltezo.appcatch.protobuf.NetInterfaceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The crash handler's report and the monitor's upload, both reaching the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoOperateProviderTest {

    /**
     * A shared singleton: its buffered records outlive each test, which is why both tests flush it
     * before acting.
     */
    private final AppInfoOperateProvider provider = AppInfoOperateProvider.getInstance();
    /**
     * The tracker switch as it stood before the test; the second test turns it on, and tearDown
     * writes this value back.
     */
    private boolean tracking;
    private ApiServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        tracking = AppConfig.sTrackerEnabled;
        server = StandInApi.start();
        context = RuntimeEnvironment.getApplication();
        // The provider takes its upload address from this preference, so batches go to the server
        // just started.
        SharedPreferenceUtilsLib.setSharedPreferences("apm_url", "https://" + server.httpsHost() + "/stat/apm", context);
    }

    @After
    public void tearDown() {
        AppConfig.setTrackerEnabled(tracking);
    }

    /**
     * The crash must both reach the crash endpoint and be kept in the monitor's crash list with
     * its class name, path and type.
     */
    @Test
    public void anExceptionGoesToTheCrashEndpointAndIntoTheMonitor() throws Exception {
        // what earlier tests recorded leaves first: a full buffer (200 records) takes no crash
        onMonitor(() -> {
            // Runs on the monitor thread, so the flush cannot interleave with records that thread
            // is still adding.
            provider.sendToServer();
            return null;
        });
        // A nanosecond timestamp makes the message unique, so stacks left by earlier tests cannot
        // match it.
        String marker = "report " + System.nanoTime();
        VeltezoCrashHandler.getInstance().sendExceptionLog(new IllegalStateException(marker),
                AppConfigLib.EXCEPTION_TYPE, "LoginActivity");

        // The upload line must begin with the exception class and its type, and contain the marker
        // anywhere after that.
        await(() -> server.uploads().stream().anyMatch(u -> u.contains(marker)
                && u.startsWith("crash java.lang.IllegalStateException type " + AppConfigLib.EXCEPTION_TYPE)));
        Allinfos.CrashInfo kept = null;
        // The list is copied on the monitor thread, so the loop reads a snapshot rather than a
        // list that thread may be changing; if several crashes hold the marker, the last one is
        // kept.
        for (Allinfos.CrashInfo crash : onMonitor(() -> new ArrayList<>(provider.mAllinfos.mCrashInfo))) {
            kept = crash.mStack.contains(marker) ? crash : kept;
        }
        assertNotNull(kept);
        assertEquals("java.lang.IllegalStateException", kept.mName);
        assertEquals("LoginActivity", kept.mPath);
        assertEquals(AppConfigLib.EXCEPTION_TYPE, kept.mType);
    }

    @Test
    public void theUploadCarriesTheRequestAndCrashRecords() throws Exception {
        // Switched on before the flush and the request, so the country request that follows can
        // appear in the batch.
        AppConfig.setTrackerEnabled(true);
        // earlier records leave first, so this batch holds only what follows
        onMonitor(() -> {
            provider.sendToServer();
            return null;
        });
        String marker = "upload " + System.nanoTime();
        // A real request through CountryTelProcessor, which gives the batch a network record for
        // the country path.
        loadCountries();
        // The one-argument overload; batchWith checks that it is still recorded with
        // EXCEPTION_TYPE.
        VeltezoCrashHandler.getInstance().sendExceptionLog(new IllegalArgumentException(marker));
        // The second flush sends the batch that should hold both the request and the crash.
        onMonitor(() -> {
            provider.sendToServer();
            return null;
        });

        // Batches arrive asynchronously; batchWith returns null until one containing the marked
        // crash is present.
        await(() -> batchWith(marker) != null);
        com.veltezo.appcatch.protobuf.Allinfos batch = batchWith(marker);
        NetInterfaceInfo request = null;
        // If several records share the country path, the last one is kept.
        for (NetInterfaceInfo net : batch.mNetInterfaceInfo) {
            request = "/members/user/area/country".equals(net.mPath) ? net : request;
        }
        assertNotNull(request);
        // The record keeps status code 0, and the response body, which lists "China", is held in
        // mErrorResponse.
        assertEquals(0, (int) request.mStatusCode);
        assertEquals("127.0.0.1", request.mHostName);
        assertTrue(request.mErrorResponse.contains("\"China\""));
        assertNull(request.mProPath);
        assertEquals(AppConfig.CLIENT_TYPE, (int) batch.mDeviceInfo.mClientType);
    }

    /**
     * Scans every batch the server has received for a crash whose stack holds the marker. The
     * matching crash's name and type are asserted on the way, so a wrong record fails at once
     * instead of leaving the await polling.
     */
    private com.veltezo.appcatch.protobuf.Allinfos batchWith(String marker) {
        for (com.veltezo.appcatch.protobuf.Allinfos batch : server.apmBatches()) {
            for (CrashInfo crash : batch.mCrashInfo) {
                if (crash.mStack.contains(marker)) {
                    assertEquals("java.lang.IllegalArgumentException", crash.mName);
                    assertEquals(AppConfigLib.EXCEPTION_TYPE, (int) crash.mType);
                    return batch;
                }
            }
        }
        return null;
    }

    /** Runs work on the monitor's own thread, after what is queued there, and returns its result. */
    private <T> T onMonitor(Callable<T> work) throws Exception {
        // FutureTask carries the result, or the exception, back to the test thread; get waits at
        // most 10 s and throws TimeoutException if the handler never runs the task.
        FutureTask<T> task = new FutureTask<>(work);
        provider.mOperateHandler.post(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Loads the country list through the picker's processor. */
    private void loadCountries() throws Exception {
        // Filled only on success; getListFailed adds nothing, so after a failure the await never
        // sees size 1.
        final List<CountryTelListResponse> lists = new ArrayList<>();
        CountryTelProcessor processor = new CountryTelProcessor(context);
        processor.registerListener(new CountryTelListener() {
            @Override
            public void getListSuccess(CountryTelListResponse list) {
                lists.add(list);
            }

            @Override
            public void getListFailed() {
            }
        });
        processor.loadCountryTelList();
        await(() -> lists.size() == 1);
    }
}
