/*
 * Runnable that sets the launch activity's mHasTimeElapsed flag before calling startHomepage, so
 * that call already sees the flag set.
 */
package com.veltezo.app.activity;

final class LaunchTimeoutTask implements Runnable
{
    final LaunchActivity activity;
    
    LaunchTimeoutTask(LaunchActivity launchactivity)
    {
        activity = launchactivity;
    }

    // 启动页最小停留时间已到
    @Override
    public final void run()
    {
        activity.mHasTimeElapsed = true;
        activity.startHomepage();
    }
}
