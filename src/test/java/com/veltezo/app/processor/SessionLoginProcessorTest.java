/*
 * Checks how session-based login and authentication fail. The first test logs in, has the
 * ApiServer expire that session, and runs StandInApi.authenticate from a plain activity, expecting
 * the login action and a cleared login flag. The second swaps the process-wide default
 * SSLSocketFactory for Unreachable, whose every createSocket throws IOException, so
 * SessionLoginProcessor's HTTPS session start fails and its callback reports false. The original
 * factory is restored in a finally block.
 */
package com.veltezo.app.processor;

import android.app.Activity;
import android.content.Intent;

import com.veltezo.app.StandInApi;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.user.AuthOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionLoginProcessorTest {

    @Test
    public void anExpiredLoginSendsTheLoginActionAndClearsTheFlag() throws Exception {
        ApiServer server = StandInApi.start();
        assertTrue(StandInApi.login("13900000002", "Tour2016"));
        // Expiring the session on the server leaves the app still believing it is logged in until
        // it next checks.
        server.expireSession(AppConfig.getSessionId());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AuthOutput> auths = new ArrayList<AuthOutput>();
        // Successful authentications are collected in a list; it stays empty, so no success was
        // reported.
        StandInApi.authenticate(activity, auths::add);
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next screen is addressed by its action string, not by a class name.
        assertEquals("com.veltezo.app.action.Login", next.getAction());
        assertFalse(AppConfig.isLogin());
        assertTrue(auths.isEmpty());
    }

    @Test
    public void aSessionThatCannotBeginFailsTheLogin() throws Exception {
        StandInApi.start();
        // The default factory is global to the JVM, so it is saved for the finally block to put
        // back.
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // the session begins over HTTPS, which cannot connect here
        HttpsURLConnection.setDefaultSSLSocketFactory(new Unreachable());
        try {
            // A one-element array lets the lambda store the result; it stays null until the
            // callback runs.
            final Boolean[] result = new Boolean[1];
            new SessionLoginProcessor(RuntimeEnvironment.getApplication(), (ok, phone, name, error) -> result[0] = ok)
                    .login("guide_li", "Guide2016", "", false, "device-1");
            // The callback comes from background work, so the test polls until it has set the
            // result.
            await(() -> result[0] != null);
            assertFalse(result[0]);
        } finally {
            // Restoring the saved factory keeps later tests in the same JVM from inheriting the
            // failing one.
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
        }
    }

    /** An HTTPS connection that fails as an unreachable network does. */
    private static final class Unreachable extends SSLSocketFactory {
        @Override
        public String[] getDefaultCipherSuites() {
            // No cipher suites are offered, since no socket is ever created.
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // Every createSocket overload throws the same IOException, so an HTTPS request fails
            // whichever one the connection code calls.
            throw new IOException("network unreachable");
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            throw new IOException("network unreachable");
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            throw new IOException("network unreachable");
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            throw new IOException("network unreachable");
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
                throws IOException {
            throw new IOException("network unreachable");
        }
    }
}
