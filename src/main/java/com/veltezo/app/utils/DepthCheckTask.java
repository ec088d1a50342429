/*
 * Runnable that starts a DepthCheckAsyncTask for its activity only when the activity is non-null
 * and not finishing. The async task reads showToast through this owner.
 */
package com.veltezo.app.utils;

import android.app.Activity;

final class DepthCheckTask implements Runnable {
    final Activity activity;
    final boolean showToast;

    DepthCheckTask(Activity activity, boolean showToast) {
        this.activity = activity;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        if (this.activity != null && !this.activity.isFinishing()) {
            new DepthCheckAsyncTask(this).execute();
        }
    }
}
