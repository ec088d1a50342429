package com.veltezo.app.processor;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background task with callbacks on the UI thread. It runs on a network pool or a local pool, each
 * with 5 core threads, at most 40 threads and a 20-slot queue.
 */
public abstract class VeltezoAsyncTask<Params, Progress, Result> {
    private static final String LOG_TAG = "AsyncTask";

    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 40;
    /**
     * Threads above the 5 core threads exit after 1 idle second.
     */
    private static final int KEEP_ALIVE = 1;

    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_NET = 2;

    private static final ThreadFactory sThreadFactory = new NetThreadFactory();
    /**
     * ThreadPoolExecutor adds threads beyond the core only when this queue is full. So 5 tasks
     * run, the next 20 wait, and up to 35 more get new threads. With 60 in flight, the 61st is
     * rejected.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(10 + 10);

    private static final ThreadFactory sThreadFactoryLocal = new LocalThreadFactory();
    private static final BlockingQueue<Runnable> sPoolWorkQueueLocal = new LinkedBlockingQueue<Runnable>(10 + 10);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR
        = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                sPoolWorkQueue, sThreadFactory);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR_LOCAL
        = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                sPoolWorkQueueLocal, sThreadFactoryLocal);

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    private static final MainHandler sHandler = new MainHandler();

    private volatile Status mStatus = Status.PENDING;

    /**
     * Kept apart from the future, so finish() can pick onCancelled even when the work had already
     * completed.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    /**
     * Forces the static handler to be created.
     */
    public static void init() {
        // Touching sHandler runs the static initializers, so the handler exists before any
        // background thread posts a result.
        sHandler.getLooper();
    }

    /**
     * Posts the result unless the task body has already been invoked.
     */
    final void postResultIfNotInvoked(Result result) {
        if (!mTaskInvoked.get()) {
            postResult(result);
        }
    }

    final Result postResult(Result result) {
        // The task travels with the result so the handler can call back into the right instance.
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public final Status getStatus() {
        return mStatus;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    protected void onPreExecute() {
    }

    /**
     * Runs on the UI thread after {@link #doInBackground}. The specified result is the value returned by
     * {@link #doInBackground}.To make this method work as expected, VeltezoAsyncTask's {@link #cancel(boolean)} methods
     * must not be invoked by the subclasses.
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     *
     * @see #onPreExecute
     * @see #doInBackground
     * 
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the UI thread after {@link #publishProgress} is invoked. The specified values are the values passed to
     * {@link #publishProgress}.
     *
     * @see #publishProgress
     * @see #doInBackground
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * <p>
     * Applications should preferably override {@link #onCancelled(Object)}. This method is invoked by the default
     * implementation of {@link #onCancelled(Object)}.
     * </p>
     *
     * <p>
     * Runs on the UI thread after {@link #cancel(boolean)} is invoked and {@link #doInBackground(Object[])} has
     * finished.
     * </p>
     *
     * @see #onCancelled(Object)
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled() {
    }

    /**
     * <p>
     * Runs on the UI thread after {@link #cancel(boolean)} is invoked and {@link #doInBackground(Object[])} has
     * finished.
     * </p>
     *
     * <p>
     * The default implementation simply invokes {@link #onCancelled()} and ignores the result. If you write your own
     * implementation, do not call <code>super.onCancelled(result)</code>.
     * </p>
     *
     * @param result
     *            The result, if any, computed in {@link #doInBackground(Object[])}, can be null
     * 
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Returns <tt>true</tt> if this task was cancelled before it completed normally. If you are calling
     * {@link #cancel(boolean)} on the task, the value returned by this method should be checked periodically from
     * {@link #doInBackground(Object[])} to end the task as soon as possible.
     *
     * @return <tt>true</tt> if task was cancelled before it completed
     *
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * Attempts to cancel execution of this task. This attempt will fail if the task has already completed, already been
     * cancelled, or could not be cancelled for some other reason. If successful, and this task has not started when
     * <tt>cancel</tt> is called, this task should never run. If the task has already started, then the
     * <tt>mayInterruptIfRunning</tt> parameter determines whether the thread executing this task should be interrupted
     * in an attempt to stop the task.
     *
     * <p>
     * Calling this method will result in {@link #onCancelled(Object)} being invoked on the UI thread after
     * {@link #doInBackground(Object[])} returns. Calling this method guarantees that {@link #onPostExecute(Object)} is
     * never invoked. After invoking this method, you should check the value returned by {@link #isCancelled()}
     * periodically from {@link #doInBackground(Object[])} to finish the task as early as possible.
     * </p>
     *
     * @param mayInterruptIfRunning
     *            <tt>true</tt> if the thread executing this task should be interrupted; otherwise, in-progress tasks
     *            are allowed to complete.
     *
     * @return <tt>false</tt> if the task could not be cancelled, typically because it has already completed normally;
     *         <tt>true</tt> otherwise
     *
     * @see #isCancelled()
     * @see #onCancelled(Object)
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled. Even if this returns false because the
        // work is done, isCancelled() is true and finish() calls onCancelled and not
        // onPostExecute.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    /**
     * Waits if necessary for the computation to complete, and then retrieves its result.
     *
     * @return The computed result.
     *
     * @throws CancellationException
     * @throws ExecutionException
     * @throws InterruptedException
     *             If the current thread was interrupted while waiting.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        // Blocks the caller until the work ends.
        return mFuture.get();
    }

    /**
     * Waits if necessary for at most the given time for the computation to complete, and then retrieves its result, if
     * available.
     *
     * @param timeout
     *            Time to wait before cancelling the operation.
     * @param unit
     *            The time unit for the timeout.
     *
     * @return The computed result.
     *
     * @throws CancellationException
     * @throws ExecutionException
     * @throws InterruptedException
     *             If the current thread was interrupted while waiting.
     * @throws TimeoutException
     *             If the wait timed out.
     */
    public final Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        return mFuture.get(timeout, unit);
    }

    /**
     * 将任务根据类型加到相应的线程池
     *
     * @param nThreads 任务类型。1本地任务，2网络任务
     * @param params The parameters of the task.
     *
     * @return This instance of AsyncTask.
     *
     * @throws IllegalStateException
     *             If <code>getStatus().equals(Status.RUNNING)</code>.
     */
    public final VeltezoAsyncTask<Params, Progress, Result> execute(int nThreads, Params... params) {
        // Any value other than TYPE_NET, including unknown ones, goes to the local pool.
        if(nThreads == TYPE_NET) {
            return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        } else {
            return executeOnExecutor(THREAD_POOL_EXECUTOR_LOCAL, params);
        }
    }

    /**
     * Executes the task with the specified parameters. The task returns itself (this) so that the caller can keep a
     * reference to it.
     *
     * <p>
     * Note: this function schedules the task on {@link #THREAD_POOL_EXECUTOR}.
     * </p>
     *
     * <p>
     * This method must be invoked on the UI thread.
     * </p>
     *
     * @param params The parameters of the task.
     *
     * @return This instance of AsyncTask.
     *
     * @throws IllegalStateException
     *             If <code>getStatus().equals(Status.RUNNING)</code>.
     *
     * @see #executeOnExecutor(Executor, Object[])
     * @see #execute(int, Object[])
     */
    public final VeltezoAsyncTask<Params, Progress, Result> execute(Params... params) {
        // Always uses the network pool.
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Executes the task with the specified parameters. The task returns itself (this) so that the caller can keep a
     * reference to it.
     *
     * <p>
     * This method is typically used with {@link #THREAD_POOL_EXECUTOR} to allow multiple tasks to run in parallel on a
     * pool of threads managed by VeltezoAsyncTask, however you can also use your own {@link Executor} for custom behavior
     * .
     * </p>
     *
     * <p>
     * <em>Warning:</em> Allowing multiple tasks to run in parallel from a thread pool is generally <em>not</em> what one
     * wants, because the order of their operation is not defined. For example, if these tasks are used to modify any
     * state in common (such as writing a file due to a button click), there are no guarantees on the order of the
     * modifications. Without careful work it is possible in rare cases for the newer version of the data to be over-
     * written by an older one, leading to obscure data loss and stability issues.
     * </p>
     *
     * <p>
     * This method must be invoked on the UI thread.
     * </p>
     *
     * @param exec the executor to use. {@link #THREAD_POOL_EXECUTOR} is available as a convenient process-wide thread
     *            pool for tasks that are loosely coupled.
     * @param params the parameters of the task.
     *
     * @return This instance of AsyncTask, or null if the executor rejected the task.
     *
     * @throws IllegalStateException
     *             If <code>getStatus().equals(Status.RUNNING)</code>.
     *
     * @see #execute(Object[])
     */
    public final VeltezoAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task runs only once. The status is checked and set without a lock, so this must stay
        // on one thread, the UI thread.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed "
                        + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;

        // Runs on the calling thread before the params are stored or the work is queued.
        onPreExecute();

        mWorker.params = params;
        try {
            // A rejection from a full pool is reported through onCancelled, the task is marked
            // FINISHED and null is returned.
            exec.execute(mFuture);
        } catch (Exception e) {
            e.printStackTrace();
            mCancelled.set(true);
            finish(null);
            return null;
        }

        return this;
    }

    /**
     * This method can be invoked from {@link #doInBackground} to publish updates on the UI thread while the background
     * computation is still running. Each call to this method will trigger the execution of {@link #onProgressUpdate}
     * on the UI thread.
     *
     * {@link #onProgressUpdate} will not be called if the task has been canceled.
     *
     * @param values
     *            The progress values to update the UI with.
     *
     * @see #onProgressUpdate
     * @see #doInBackground
     */
    protected final void publishProgress(Progress... values) {
        // Progress posted after cancel is dropped.
        if (!isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    final void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set only after the callbacks, so getStatus() still reports RUNNING inside onPostExecute.
        mStatus = Status.FINISHED;
    }

    /**
     * Override this method to perform a computation on a background thread. The specified parameters are the parameters
     * passed to {@link #execute} by the caller of this task.
     *
     * This method can call {@link #publishProgress} to publish updates on the UI thread.
     *
     * @param params The parameters of the task.
     *
     * @return A result, defined by the subclass of this task.
     *
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Field initializers run in textual order, and mWorker must exist before mFuture wraps it.
     */
    private final BaseTaskCallable<Params, Result> mWorker = new TaskWorker(this);
    private final FutureTask<Result> mFuture = new TaskFuture(this, mWorker);

    /**
     * Indicates the current status of the task. Each status will be set only once
     * during the lifetime of a task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING, 
        /**
         * Indicates that the task is running.
         */
        RUNNING, 
        /**
         * Indicates that {@link VeltezoAsyncTask#onPostExecute} has finished.
         */ 
        FINISHED,
    };
}
