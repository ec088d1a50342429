/*
 * Drives ResetPasswordActivity through its phone and e-mail resets and its customer-service call
 * link, each on a fresh ApiServer session. setUp turns on visible windows so images load, builds
 * the activity, and waits until the server has issued this session's captcha. The tests then read
 * captchas, SMS codes and mails back from the server's lastSent. The phone path carries on into
 * ResetPasswordNewActivity, built from the intent the first screen started, and each reset is
 * proved by logging in with the new password.
 */
package com.veltezo.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.veltezo.app.R;
import com.veltezo.app.StandInApi;
import com.veltezo.app.model.entity.user.CountryTelInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static com.veltezo.app.activity.LoginActivityTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resets by phone (SMS code, then the new password) and by e-mail, for the UK guide; calls customer service. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    /**
     * These three are rebuilt in setUp before every test, so no state carries from one test to the
     * next.
     */
    private ApiServer server;
    private String sessionId;
    private ResetPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInApi.start();
        sessionId = StandInApi.beginSession();
        // the screen's window shows, as on a device, so its images load
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // The screen asks for a captcha as it opens, and the tests need it issued before they type
        // anything.
        await(() -> server.lastSent("captcha:" + sessionId) != null);
    }

    @After
    public void tearDown() {
        // The property is cleared so later test classes run with Robolectric's default window
        // visibility.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Test
    public void byPhone() throws Exception {
        // the captcha's picture, from the url the server gave, is fetched into the image cache
        await(() -> Fresco.getImagePipelineFactory().getMainFileCache().getCount() == 1);
        CountryTelInfo uk = new CountryTelInfo();
        uk.name = "United Kingdom";
        uk.intlCode = "44";
        activity.findViewById(R.id.tv_country_tel).performClick();
        // The picker is started for a result, so it is read from the for-result queue, not the
        // plain started-activity queue.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCountryTelActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("country_tel_info", uk));
        type(activity, R.id.et_phone, "7700900123");
        type(activity, R.id.et_verify_code, server.lastSent("captcha:" + sessionId));
        activity.findViewById(R.id.tv_send_phone_code).performClick();
        // The SMS is filed under 44 followed by the typed number, which shows the chosen country
        // code was used.
        await(() -> server.lastSent("tel:447700900123") != null);
        String sms = server.lastSent("tel:447700900123");
        // The code is the message's last six characters: for one ending in "123456" it types
        // "123456".
        type(activity, R.id.et_phone_code, sms.substring(sms.length() - 6));
        activity.findViewById(R.id.bt_reset).performClick();
        // A successful check starts the next step for a result, so the test waits on that queue.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The extra carries the full international number, country code included, to the second
        // screen.
        assertEquals("447700900123", next.getStringExtra("phone_number"));
        // Building the second screen from the captured intent gives it the same extras the real
        // launch would have.
        ResetPasswordNewActivity second = Robolectric.buildActivity(ResetPasswordNewActivity.class, next).setup().get();
        type(second, R.id.et_new_password, "Thames2017");
        type(second, R.id.et_new_password_confirm, "Thames2017");
        second.findViewById(R.id.bt_reset).performClick();
        await(() -> second.getString(R.string.reset_password_success).equals(ShadowToast.getTextOfLatestToast()));
        // Advancing three seconds lets the delayed finish after the success toast run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(second.isFinishing());
        // RESULT_OK tells the caller the reset succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertTrue(StandInApi.login("guide_smith", "Thames2017"));
    }

    @Test
    public void byEmail() throws Exception {
        // The captcha issued at start-up is kept so the test can tell when the e-mail tab has
        // asked for a new one.
        String firstCaptcha = server.lastSent("captcha:" + sessionId);
        activity.findViewById(R.id.tv_email_register).performClick();
        // Switching to the e-mail tab requests a new captcha, so the test waits until the stored
        // captcha changes.
        await(() -> !firstCaptcha.equals(server.lastSent("captcha:" + sessionId)));
        type(activity, R.id.et_account, "anna.smith@example.com");
        type(activity, R.id.et_verify_code, server.lastSent("captcha:" + sessionId));
        activity.findViewById(R.id.bt_reset).performClick();
        await(() -> server.lastSent("email:anna.smith@example.com") != null);
        await(() -> activity.getString(R.string.reset_password_email_success).equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds are enough for this screen's delayed finish after the e-mail toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());

        String mail = server.lastSent("email:anna.smith@example.com");
        // The mail's last word is used as the password, and the login must accept it.
        assertTrue(StandInApi.login("anna.smith@example.com", mail.substring(mail.lastIndexOf(' ') + 1)));
    }

    @Test
    public void phoneCallLinkCallsCustomerService() throws Exception {
        activity.findViewById(R.id.tv_phone_call).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title is the customer-service number that will be dialled.
        assertEquals("4006000000", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work, which is where the permission request is made.
        shadowOf(Looper.getMainLooper()).idle();
        // a fresh install asks for the permission first, and calls once it is granted
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // Earlier started activities are cleared, so the next one read is the call made once the
        // permission is granted.
        shadowOf(activity).clearNextStartedActivities();
        // The permission is granted in the shadow application before the callback, so a check
        // inside the callback also passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:4006000000", shadowOf(activity).getNextStartedActivity().getDataString());
        // The call is also recorded on the server as an upload naming the session and partner 0.
        await(() -> server.uploads().contains("phone call from session " + sessionId + " partner 0"));
    }
}
