/*
 * Measures view-tree depth. showViewDepth schedules a DepthCheckTask one second later on a Handler
 * bound to the calling thread's Looper, and dfs records the deepest leaf level in static mDepth.
 */
package com.veltezo.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

/**
 * get view depth's util 
 *
 */
public class ViewDepthUtils {

    static int mDepth = -1;

    public static void showViewDepth(Activity activity,boolean isToast){
        Handler handler = new Handler();
        handler.postDelayed(new DepthCheckTask(activity,isToast), 1000L);
    }

    static void dfs(View root,int now) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                dfs(((ViewGroup) root).getChildAt(i), now+1);
            }
        } else {
            // ViewGroups with no children are not counted as leaves.
            mDepth = Math.max(mDepth, now);
        }
    }
}
