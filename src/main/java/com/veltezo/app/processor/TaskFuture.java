package com.veltezo.app.processor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future that a task's worker runs in. When it ends without the worker having posted a result
 * (cancelled before it started), it posts a null result, so the task still finishes on the UI
 * thread.
 */
final class TaskFuture<Result> extends FutureTask<Result> {

    final VeltezoAsyncTask<?, ?, Result> task;

    TaskFuture(VeltezoAsyncTask<?, ?, Result> task, BaseTaskCallable<?, Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            // the worker was interrupted; its own result, if any, is already posted
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        }
    }
}
