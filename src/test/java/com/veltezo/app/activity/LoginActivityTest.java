package com.veltezo.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.veltezo.app.R;
import com.veltezo.app.StandInApi;
import com.veltezo.app.common.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** A wrong password brings up the captcha; with it and the right password the main screen opens. */
    @Test
    public void wrongPasswordShowsCaptchaThenLoginOpensMain() throws Exception {
        ApiServer server = StandInApi.start();
        String sessionId = StandInApi.beginSession();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View captchaRow = activity.findViewById(R.id.ll_verify_code);
        await(() -> activity.findViewById(R.id.tv_send_dynamic_code).isEnabled());
        assertEquals(View.GONE, captchaRow.getVisibility());

        type(activity, R.id.et_account, "guide_li");
        type(activity, R.id.et_password, "Guide2015");
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> captchaRow.getVisibility() == View.VISIBLE);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_password, "Guide2016");
        type(activity, R.id.et_verify_code, server.lastSent("captcha:" + sessionId));
        activity.findViewById(R.id.btn_login).performClick();
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CicerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppConfig.isLogin());
        assertEquals("G20001", AppConfig.getGuideId());
        assertTrue(server.isValidSession("20001", sessionId));
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
