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

import java.util.ArrayList;
import java.util.List;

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
        server.expireSession(AppConfig.getSessionId());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AuthOutput> auths = new ArrayList<AuthOutput>();
        StandInApi.authenticate(activity, auths::add);
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.veltezo.app.action.Login", next.getAction());
        assertFalse(AppConfig.isLogin());
        assertTrue(auths.isEmpty());
    }
}
