package com.veltezo.app.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltezo.app.StandInApi;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.user.AuthOutput;
import com.veltezo.app.model.entity.user.NeedVerifyCodeData;
import com.veltezo.app.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private ApiServer server;
    private Context context;
    private final List<Object[]> logins = new ArrayList<Object[]>();
    private final List<AuthOutput> auths = new ArrayList<AuthOutput>();

    @Before
    public void setUp() throws Exception {
        server = StandInApi.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void wrongPasswordThenCaptchaThenLoginAndAuthStoreTheSession() throws Exception {
        SessionLoginProcessor login = new SessionLoginProcessor(context, this::onLogin);
        login.login("guide_li", "not-it", "", false, "device-1");
        await(() -> logins.size() == 1);
        assertEquals(false, logins.get(0)[0]);
        assertEquals("wrong account or password", logins.get(0)[3]);
        String sessionId = AppConfig.getSessionId();
        assertEquals(sessionId, context.getSharedPreferences("VeltezoApp_user", 0).getString("tuniuabc", ""));

        List<NeedVerifyCodeData> captchas = new ArrayList<NeedVerifyCodeData>();
        new VerifyCodeProcessor(context, captchas::add).requestVerifyCode(40, 100, 1, "guide_li");
        await(() -> captchas.size() == 1);
        assertEquals(1, captchas.get(0).needCaptcha);
        assertTrue(captchas.get(0).imageUrl.startsWith("https://"));

        login.login("guide_li", "Guide2016", server.lastSent("captcha:" + sessionId), false, "device-1");
        await(() -> logins.size() == 2);
        assertEquals(true, logins.get(1)[0]);
        assertEquals("13800000001", logins.get(1)[1]);
        assertEquals("Li Ming", logins.get(1)[2]);

        SharedPreferenceUtils.setIsLogin(context, true, (String) logins.get(1)[1], (String) logins.get(1)[2]);
        userProcessor(context).authenticate();
        await(() -> auths.size() == 1);
        assertEquals("G20001", auths.get(0).guideId);
        assertTrue(AppConfig.isLogin());
        assertEquals(sessionId, AppConfig.getSessionId());
        assertTrue(server.isValidSession("20001", sessionId));
    }

    @Test
    public void anExpiredLoginSendsTheLoginActionAndClearsTheFlag() throws Exception {
        new SessionLoginProcessor(context, this::onLogin).login("13900000002", "Tour2016", "", false, "device-2");
        await(() -> logins.size() == 1);
        assertEquals(true, logins.get(0)[0]);
        SharedPreferenceUtils.setIsLogin(context, true, "13900000002", "Wang Fang");
        server.expireSession(AppConfig.getSessionId());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        userProcessor(activity).authenticate();
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.veltezo.app.action.Login", next.getAction());
        assertFalse(AppConfig.isLogin());
        assertTrue(auths.isEmpty());
    }

    private void onLogin(boolean result, String phone, String name, String errorMsg) {
        logins.add(new Object[]{result, phone, name, errorMsg});
    }

    private UserProcessor userProcessor(Context context) {
        UserProcessor processor = new UserProcessor(context);
        processor.registerListener(new UserListener() {
            @Override
            public void onLogin(boolean loggedIn, String phoneNum, String realName) {
            }

            @Override
            public void onAuth(boolean isVerified, AuthOutput authOutput) {
                auths.add(authOutput);
            }

            @Override
            public void logout(boolean isLogout) {
            }
        });
        return processor;
    }
}
