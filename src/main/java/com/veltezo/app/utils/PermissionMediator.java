package com.veltezo.app.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks runtime permissions and asks for the missing ones. The activity hands the result back
 * through dispatchPermissionResult, which calls the listener of that request.
 */
public class PermissionMediator {

    /**
     * Request codes of pending requests are taken from here; they stay within the 16 bits that
     * FragmentActivity allows.
     */
    private static int sNextRequestCode = 1;

    private static final Map<Integer, PendingRequest> sPendingRequests = new HashMap<Integer, PendingRequest>();

    public static void checkPermission(Activity activity, String permission, OnPermissionRequestListener listener) {
        request(activity, new String[]{permission}, listener, true);
    }

    public static void checkPermission(Activity activity, String[] permissions, OnPermissionRequestListener listener) {
        request(activity, permissions, listener, false);
    }

    public static void checkPermission(Activity activity, String permission, PermissionCheckedCallback callback) {
        checkPermission(activity, permission, new CheckedCallbackRequest(callback));
    }

    public static void checkPermission(Activity activity, String[] permissions, PermissionCheckedCallback callback) {
        checkPermission(activity, permissions, new CheckedCallbackRequest(callback));
    }

    /**
     * Passes the result of a request made here to its listener; other request codes are ignored.
     */
    public static void dispatchPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PendingRequest pending;
        synchronized (sPendingRequests) {
            pending = sPendingRequests.remove(requestCode);
        }
        if (pending != null) {
            notifyListener(pending.listener, pending.single, permissions, grantResults);
        }
    }

    private static void request(Activity activity, String[] permissions, OnPermissionRequestListener listener,
                                boolean single) {
        int[] grantResults = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            grantResults[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            allGranted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            notifyListener(listener, single, permissions, grantResults);
            return;
        }
        int requestCode;
        synchronized (sPendingRequests) {
            requestCode = sNextRequestCode;
            sNextRequestCode = sNextRequestCode % 0xff + 1;
            sPendingRequests.put(requestCode, new PendingRequest(listener, single));
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static void notifyListener(OnPermissionRequestListener listener, boolean single, String[] permissions,
                                       int[] grantResults) {
        if (listener == null) {
            return;
        }
        // An empty result means the request was interrupted, which counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        for (int i = 0; granted && i < grantResults.length; i++) {
            granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (single) {
            listener.onPermissionRequest(granted, permissions != null && permissions.length > 0 ? permissions[0] : null);
        } else {
            listener.onPermissionRequest(granted, permissions, grantResults);
        }
    }

    private static final class PendingRequest {
        final OnPermissionRequestListener listener;
        final boolean single;

        PendingRequest(OnPermissionRequestListener listener, boolean single) {
            this.listener = listener;
            this.single = single;
        }
    }

    /**
     * Calls the callback once every permission asked for is granted.
     */
    private static final class CheckedCallbackRequest extends DefaultPermissionRequest {
        final PermissionCheckedCallback callback;

        CheckedCallbackRequest(PermissionCheckedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPermissionRequest(boolean isGranted, String permission) {
            if (isGranted && callback != null) {
                callback.permissionChecked();
            }
        }

        @Override
        public void onPermissionRequest(boolean isGranted, String[] permissions, int[] grantResults) {
            onPermissionRequest(isGranted, (String) null);
        }
    }

    /**
     * Result of a permission check: the one-permission form for checkPermission with a String,
     * the array form for checkPermission with a String[].
     */
    public interface OnPermissionRequestListener {
        void onPermissionRequest(boolean isGranted, String permission);

        void onPermissionRequest(boolean isGranted, String[] permissions, int[] grantResults);
    }

    /**
     * A listener that does nothing; subclasses override the form they wait for.
     */
    public static class DefaultPermissionRequest implements OnPermissionRequestListener {
        @Override
        public void onPermissionRequest(boolean isGranted, String permission) {
        }

        @Override
        public void onPermissionRequest(boolean isGranted, String[] permissions, int[] grantResults) {
        }
    }

    public interface PermissionCheckedCallback {
        void permissionChecked();
    }
}
