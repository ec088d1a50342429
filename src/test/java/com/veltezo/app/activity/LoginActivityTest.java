/*
 * Drives LoginActivity through password login with a captcha, SMS-code login and
 * international-number login, each against a fresh ApiServer session. StandInApi.beginSession()
 * returns the session id; the server's lastSent, keyed by channel and address, supplies the
 * captcha or code, and isValidSession confirms afterwards that the session was logged in. The type
 * helper fills an EditText directly and is also used by ResetPasswordActivityTest. Each test waits
 * for the activity to finish and then reads the intent it started.
 */
package com.veltezo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.veltezo.app.R;
import com.veltezo.app.StandInApi;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.user.CountryTelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** A wrong password brings up the captcha; with it and the right password the main screen opens. */
    @Test
    public void wrongPasswordShowsCaptchaThenLoginOpensMain() throws Exception {
        ApiServer server = StandInApi.start();
        // The returned session id is the key used both to fetch this session's captcha and to
        // check at the end that the session became logged in.
        String sessionId = StandInApi.beginSession();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View captchaRow = activity.findViewById(R.id.ll_verify_code);
        await(() -> activity.findViewById(R.id.tv_send_dynamic_code).isEnabled());
        // The captcha row starts hidden; only a failed password attempt brings it up.
        assertEquals(View.GONE, captchaRow.getVisibility());

        type(activity, R.id.et_account, "guide_li");
        type(activity, R.id.et_password, "Guide2015");
        activity.findViewById(R.id.btn_login).performClick();
        // The row appears after the server's reply, so the test polls for it instead of checking
        // once after the click.
        await(() -> captchaRow.getVisibility() == View.VISIBLE);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_password, "Guide2016");
        // The captcha text the server issued for this session is typed as the answer.
        type(activity, R.id.et_verify_code, server.lastSent("captcha:" + sessionId));
        activity.findViewById(R.id.btn_login).performClick();
        // The login screen finishing is the signal that the login went through and the next screen
        // was started.
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CicerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppConfig.isLogin());
        // The guide id stored in AppConfig comes from the logged-in account, here G20001.
        assertEquals("G20001", AppConfig.getGuideId());
        assertTrue(server.isValidSession("20001", sessionId));
    }

    /** On the SMS tab the code sent to the number (with the default country code) logs in. */
    @Test
    public void smsCodeLogsIn() throws Exception {
        ApiServer server = StandInApi.start();
        String sessionId = StandInApi.beginSession();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_dynamic_tab).performClick();
        View send = activity.findViewById(R.id.tv_send_dynamic_code);
        // a whole number asks for a new captcha first
        type(activity, R.id.et_account, "13800000001");
        // The send view only becomes usable once a full number is in the account field.
        await(send::isEnabled);
        send.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.dynamic_code_sent), ShadowToast.getTextOfLatestToast());
        // Right after the success toast the send view is disabled.
        assertFalse(send.isEnabled());
        // The SMS is filed under the default country code followed by the typed number, so that
        // prefix has to be part of the lookup key.
        String sms = server.lastSent("tel:8613800000001");
        // The code is the text after the last space: for a message ending in "code 123456" it
        // types "123456".
        type(activity, R.id.et_dynamic_password, sms.substring(sms.lastIndexOf(' ') + 1));
        activity.findViewById(R.id.btn_login).performClick();
        await(activity::isFinishing);
        assertEquals(CicerMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.isValidSession("20001", sessionId));
    }

    /** An international number logs in with the country code chosen from the list. */
    @Test
    public void internationalNumberLogsInWithItsCountryCode() throws Exception {
        ApiServer server = StandInApi.start();
        String sessionId = StandInApi.beginSession();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.tv_send_dynamic_code).isEnabled());
        activity.findViewById(R.id.tv_is_int_phone_login).performClick();
        activity.findViewById(R.id.ll_choose_country).performClick();
        // The country picker is started as an activity, and receiveResult then hands back
        // RESULT_OK with a CountryTelInfo under the "country_tel_info" extra, as if the picker had
        // returned.
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseCountryTelActivity.class.getName(), choose.getComponent().getClassName());
        CountryTelInfo uk = new CountryTelInfo();
        uk.name = "United Kingdom";
        uk.intlCode = "44";
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("country_tel_info", uk));

        type(activity, R.id.et_account, "7700900123");
        type(activity, R.id.et_password, "London2016");
        activity.findViewById(R.id.btn_login).performClick();
        await(activity::isFinishing);
        assertEquals(CicerMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A different guide id than the other tests shows the chosen country code reached a
        // different account.
        assertEquals("G20003", AppConfig.getGuideId());
        assertTrue(server.isValidSession("20003", sessionId));
    }

    /**
     * setText changes the field without key events or focus, which is enough for screens that read
     * the text when a button is clicked.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
