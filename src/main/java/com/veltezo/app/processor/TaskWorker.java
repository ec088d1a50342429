/*
 * Runs doInBackground on a pool thread and posts its result.
 */
package com.veltezo.app.processor;

import android.os.Process;

final class TaskWorker extends BaseTaskCallable {

    final VeltezoAsyncTask task;
    
    TaskWorker(VeltezoAsyncTask asyncTask) {
        this.task = asyncTask;
    }
    
    @Override
    public final Object call() {
        // Flags the task invoked, so TaskFuture.done() posts no extra null result.
        task.mTaskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        return task.postResult(task.doInBackground(params));
    }
    
}
