/*
 * Measures the view-tree depth of the owner's activity off the main thread, then reports it in
 * toasts. doInBackground resets the static ViewDepthUtils.mDepth and walks from the decor view
 * starting at level 1. onPostExecute reads that same static field, so checks running at once share
 * one counter.
 */
package com.veltezo.app.utils;

import android.os.AsyncTask;
import android.widget.Toast;

import com.veltezo.app.R;

final class DepthCheckAsyncTask extends AsyncTask<Void, Void, Void> {
    final DepthCheckTask owner;

    DepthCheckAsyncTask(DepthCheckTask owner) {
        this.owner = owner;
    }

    @Override
    protected final Void doInBackground(Void[] voids) {
        // The reset is needed because mDepth is static and would otherwise keep the value from an
        // earlier check.
        ViewDepthUtils.mDepth = 0;
        ViewDepthUtils.dfs(this.owner.activity.getWindow()
                .getDecorView(), 1);
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // The activity may have finished while the walk ran, so it is checked again before any
        // toast uses it. When showToast is false, neither toast is shown.
        if (this.owner.showToast && this.owner.activity != null && !this.owner.activity.isFinishing()) {
            Toast.makeText(this.owner.activity.getApplicationContext(),
                    this.owner.activity.getClass()
                            .getSimpleName() + this.owner.activity.getResources()
                            .getString(R.string.activity_depth) + ViewDepthUtils.mDepth,
                    Toast.LENGTH_SHORT)
                    .show();
            // At depth 20 or more, a second, longer toast repeats the message with the warning
            // text appended; at depth 19 only the first toast appears.
            if (ViewDepthUtils.mDepth > 19) {
                Toast.makeText(this.owner.activity.getApplicationContext(),
                        this.owner.activity.getClass()
                                .getSimpleName() + this.owner.activity.getResources()
                                .getString(R.string.activity_depth) + ViewDepthUtils.mDepth + this.owner.activity
                                .getString(R.string.depth_warning),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
