/*
 * Sends both permission callbacks of the base request to one step that sets the launch activity's
 * mHasPermissionGranted and then calls doAfterGrant. The result flag and grant arrays are ignored,
 * so a denial takes the same path as a grant.
 */
package com.veltezo.app.activity;

import android.support.annotation.NonNull;

import com.veltezo.app.utils.PermissionMediator;

final class LaunchPermissionRequest extends PermissionMediator.DefaultPermissionRequest
{
    final LaunchActivity activity;
    
    LaunchPermissionRequest(LaunchActivity launchactivity)
    {
        activity = launchactivity;
    }

    @Override
    public final void onPermissionRequest(boolean result, String message)
    {
        onPermissionGranted();
    }

    @Override
    public final void onPermissionRequest(boolean result, @NonNull String[] permissions, int[] grantResults)
    {
        onPermissionGranted();
    }

   private void onPermissionGranted()
     {
         activity.mHasPermissionGranted = true;
         activity.doAfterGrant();
     }
}
