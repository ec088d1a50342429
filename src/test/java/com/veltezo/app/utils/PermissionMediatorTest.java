package com.veltezo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A permission result reaches the listener of its own request, granted or denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionMediatorTest {

    private final boolean[] checked = new boolean[1];

    private final PermissionMediator.PermissionCheckedCallback callback = new PermissionMediator.PermissionCheckedCallback() {
        @Override
        public void permissionChecked() {
            checked[0] = true;
        }
    };

    @Test
    public void resultsReachTheirOwnListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadowActivity = shadowOf(activity);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        // A phone call asks for one permission, taking a picture for two; both wait for the user.
        PermissionMediator.checkPermission(activity, Manifest.permission.CALL_PHONE,
                new DialPhonePermissionRequest("4001234567", activity));
        int callCode = shadowActivity.getLastRequestedPermission().requestCode;
        String[] camera = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionMediator.checkPermission(activity, camera, callback);
        int cameraCode = shadowActivity.getLastRequestedPermission().requestCode;
        assertNotEquals(callCode, cameraCode);
        shadowActivity.clearNextStartedActivities();

        // Denying one of the two keeps the picture from being taken, and dials nothing.
        PermissionMediator.dispatchPermissionResult(activity, cameraCode, camera,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(checked[0]);
        assertNull(shadowActivity.getNextStartedActivity());

        // Granting the call dials the number.
        PermissionMediator.dispatchPermissionResult(activity, callCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        assertFalse(checked[0]);

        // A permission held already is reported at once, without asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionMediator.checkPermission(activity, Manifest.permission.RECORD_AUDIO, callback);
        assertTrue(checked[0]);
        assertNull(shadowActivity.getNextStartedActivity());
    }
}
