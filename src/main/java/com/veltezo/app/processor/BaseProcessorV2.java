/*
 * Base for processors that run REST tasks for one UI listener and can read and write a timed file
 * cache. A task calls enableFileCache before executeWithCache. The cache read runs as a
 * CacheLoadTask keyed by directory and file, while network tasks are keyed by their class, so a
 * new task cancels the older one with the same key. A successful network reply cancels a
 * still-running cache read, saves its JSON and calls requestCallback with isLocal false.
 * onCacheLoaded forwards cached data with isLocal true. destroy cancels all tracked tasks and
 * drops the listener.
 */
package com.veltezo.app.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.R;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.CacheFile;
import com.veltezo.app.utils.FileUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步任务处理器基类
 *
 *
 * @param <Listener> 对应管理该处理器业务的UI类的回调接口
 */
public abstract class BaseProcessorV2<Listener> {
    private static final String LOG_TAG = "BaseProcessorV2";

    private static final int OFF_SHELVES_CODE = 710099;

    /**
     * Server error codes. Of these, only ERROR_NOT_LOGIN is checked in this class, in
     * onPostExecute.
     */
    public static final int VERIFICATION_CODE = 710102;//验证码错误
    public static final int ERROR_NOT_LOGIN = 710114;//未登录错误

    public static final int TOO_MUCH_GET_PASSWORD = 710113;//频繁获取短信验证码错误

    public Context mContext;

    /**
     * Set by registerListener and cleared by destroy. onPostExecute and onCacheLoaded return early
     * while it is null.
     */
    public Listener mListener;

    /**
     * Newest network task for each task class. A newer request of the same class cancels the older
     * one.
     */
    protected Map<Class, VeltezoAsyncTask> mAsyncTasks;

    /**
     * Newest cache-load task for each "dir_file" key, kept by checkCacheRestAsyncTask.
     */
    protected Map<String, VeltezoAsyncTask> mCacheAsyncTasks;

    /**
     * Lifetimes in milliseconds for enableFileCache: one hour, one day, three days (259,200,000)
     * and one week.
     */
    protected final static long CACHE_ONE_HOUR = DateUtils.HOUR_IN_MILLIS;
    protected final static long CACHE_SHORT = DateUtils.DAY_IN_MILLIS;
    protected final static long CACHE_NORMAL = DateUtils.DAY_IN_MILLIS * 3;
    protected final static long CACHE_LONG = DateUtils.WEEK_IN_MILLIS;

    public BaseProcessorV2(Context context) {
        mContext = context;
        mAsyncTasks = new HashMap<Class, VeltezoAsyncTask>();
        mCacheAsyncTasks = new HashMap<String, VeltezoAsyncTask>();
    }

    public void registerListener(Listener listener) { mListener = listener; }

    /**
     * Cancels with interruption allowed, unlike the cancel(false) used when a task is replaced.
     * Tasks stay in the maps afterwards.
     */
    public void destroy() {
        for(VeltezoAsyncTask task : mAsyncTasks.values()) {
            if(!task.isCancelled()) {
                task.cancel(true);
            }
        }

        for(VeltezoAsyncTask task : mCacheAsyncTasks.values()) {
            if(!task.isCancelled()) {
                task.cancel(true);
            }
        }

        mListener = null;
    }

    /**
     * 取消同类型的旧任务并记录新任务
     * 
     * @param task
     */
    protected void checkRestAsyncTask(VeltezoAsyncTask task) {
        // The key is the runtime class, so two instances of one subclass displace each other,
        // while different subclasses, anonymous ones included, never do.
        Class c = task.getClass();
        VeltezoAsyncTask oldTask = mAsyncTasks.get(c);
        if(oldTask != null) {
            if(!oldTask.isCancelled()) {
                // cancel(false) does not interrupt a request that is already running.
                oldTask.cancel(false);
            }
        }

        mAsyncTasks.put(c, task);
    }

    protected void checkCacheRestAsyncTask(VeltezoAsyncTask task, String methodName, String methodArgs) {
        // For example, directory "home" and file "list" give the key "home_list". A null argument
        // appears as "null" in the key.
        String key = methodName + "_" + methodArgs;

        VeltezoAsyncTask oldTask = mCacheAsyncTasks.get(key);
        if(oldTask != null) {
            if(!oldTask.isCancelled()) {
                oldTask.cancel(false);
            }
        }

        mCacheAsyncTasks.put(key, task);
    }

    /**
     * 请求任务基类
     * @param <InputInfo> 输入参数类型
     * @param <ResponseData> 响应对象类型
     */
    public abstract class ProcessorTask<InputInfo, ResponseData> extends
            RestAsyncTaskV2<InputInfo, ResponseData> {

        private static final String LOG_TAG = "ProcessorTask";

        /**
         * Set only by enableFileCache. Without it, cache reads return null and responses are not
         * saved.
         */
        private boolean mNeedCache = false;

        /**
         * Directory, file name and maximum age in ms, all set together by enableFileCache.
         */
        private String mCacheDir;
        private String mCacheFile;
        private long mCacheTime;

        /**
         * When true, executeWithCache starts only the cache read and sends nothing to the network.
         */
        protected boolean mLoadCacheOnly = false;

        /**
         * Cache read started by executeWithCache. onPostExecute cancels it and nulls it when a
         * fresh reply succeeds.
         */
        protected CacheLoadTask<InputInfo, ResponseData> mLocalCacheTask;

        protected ProcessorTask() {
        }

        /**
         * Shorthand that keeps network requests enabled.
         */
        public final void enableFileCache(String cacheDir, String cacheFile, long cacheTime) {
            enableFileCache(cacheDir, cacheFile, cacheTime, false);
        }

        /**
         * 
         * 启用文件缓存。
         * 
         * @param cacheDir
         * @param cacheFile
         * @param cacheTime
         * @param loadCacheOnly 是否仅加载缓存（不会发起网络请求）
         */
        public final void enableFileCache(String cacheDir, String cacheFile,
                long cacheTime, boolean loadCacheOnly) {
            mNeedCache = true;
            mCacheDir = cacheDir;
            mCacheFile = cacheFile;
            mCacheTime = cacheTime;
            // These values only affect later calls, so set them before executeWithCache.
            mLoadCacheOnly = loadCacheOnly;
        }

        /**
         * 直接发起请求，不加载缓存
         *
         *
         * @param bodyObject 输入参数对象
         */
        public final void executeWithoutCache(InputInfo bodyObject) {
            // Registering first cancels any older task of the same class, then this one starts.
            BaseProcessorV2.this.checkRestAsyncTask(this);
            execute(bodyObject);
        }

        /**
         * 调用默认缓存方式 调用该方法前，要先调用{@link #enableFileCache(String, String, long)}启用文件缓存
         *
         *
         * @param bodyObject 请求任务输入对象
         */
        public final void executeWithCache(InputInfo bodyObject) {
            // Without enableFileCache this step is skipped, and the method acts like
            // executeWithoutCache.
            if(mNeedCache) {
                mLocalCacheTask =  new CacheLoadTask<InputInfo,
                        ResponseData>(BaseProcessorV2.this, this);
                BaseProcessorV2.this.checkCacheRestAsyncTask(mLocalCacheTask,
                        mCacheDir, mCacheFile);
                mLocalCacheTask.execute(1, bodyObject);
            }

            // With loadCacheOnly set, the listener gets only cached data, if there is any.
            if(!mLoadCacheOnly) {
                BaseProcessorV2.this.checkRestAsyncTask(this);
                execute(bodyObject);
            }
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            // Before registerListener or after destroy, results are dropped and nothing is cached.
            if (BaseProcessorV2.this.mListener == null) return;

            RestRequestException exception;
            // There are three outcomes, checked in order: a transport error from getError, a reply
            // with mSuccess false, or success.
            if ((exception = getError()) != null){
                // mErrorMsg is overwritten with the network_error string, so code that reads it
                // inside onError sees that text.
                mErrorMsg = BaseProcessorV2.this.mContext.getApplicationContext()
                        .getString(R.string.network_error);
                onError(exception);
            }
            else if (!mSuccess) {
                // Code 710114 goes to onNotLogin. Any other failing code is wrapped with its
                // message and mErrorData and passed to onError.
                if(mErrorCode == ERROR_NOT_LOGIN){
                    onNotLogin();
                }else{
                    onError(new RestRequestException(mErrorCode, mErrorMsg, mErrorData));
                }

            }
            else {
                // A fresh reply takes priority: a cache read still running is cancelled before the
                // live data is delivered.
                if (mLocalCacheTask != null &&
                        !mLocalCacheTask.isCancelled()) {
                    LogUtils.d(LOG_TAG, "Cancel local cache task of {}",
                            getClass().getName());
                    mLocalCacheTask.cancel(true);
                    mLocalCacheTask = null;
                }

                //缓存数据
                try {
                    // cacheResponseData already catches its own runtime errors, so this catch
                    // mainly covers a ClassCastException from requestCallback, which is logged and
                    // otherwise dropped.
                    cacheResponseData(response);
                    requestCallback(response, false);
                } catch (ClassCastException e){
                    LogUtils.w(LOG_TAG, "class cast error!");
                }
            }
        }

        /**
         * Empty by default. Subclasses override it to report failures.
         */
        protected void onError(RestRequestException error){}

        /**
         * With an Activity context, this starts the "com.veltezo.app.action.Login" action and
         * finishes the current activity. Otherwise it shows a short toast. Either way the login
         * flag is cleared.
         */
        protected void onNotLogin(){
            if(BaseProcessorV2.this.mContext instanceof Activity){
                Intent intent = new Intent("com.veltezo.app.action.Login");
                BaseProcessorV2.this.mContext.startActivity(intent);
                ((Activity) BaseProcessorV2.this.mContext).finish();
            }else{
                DialogUtilsLib.showShortPromptToast(BaseProcessorV2.this.mContext.getApplicationContext(), "登陆失败");
            }
            AppConfigLib.setLogin(false);
        }

        /**
         * Final and empty, so subclasses cannot record API timing.
         */
        @Override
        protected final void trackApiTime(long time, String name) {}

        /**
         * 缓存响应数据
         * @param responseData
         */
        private void cacheResponseData(ResponseData responseData) {
            if (mNeedCache) {
                try {
                    // The JSON text is saved together with the current time in milliseconds.
                    String content = JsonUtils.encode(responseData);
                    FileUtils.saveStringToCache(BaseProcessorV2.this.mContext.getApplicationContext(),
                            mCacheDir, mCacheFile, System.currentTimeMillis(), content);
                } catch (RuntimeException e) {
                    LogUtils.w(LOG_TAG, "Fail to cache response by serialize exception.", e);
                }
            }
        }

        /**
         * 获取缓存数据 不要在UI线程调用
         * @return
         */
        final ResponseData loadCachedResponseData() {
            // Returns null when caching is off, or when loading or decoding fails. Call it off the
            // UI thread.
            ResponseData ret = null;

            if(mNeedCache) {
                try {
                    // ResponseTypeReference.getType(this) supplies the ResponseData type for
                    // decoding. A failure lands in the catch and leaves null.
                    ret = BaseProcessorV2.loadCache(BaseProcessorV2.this.mContext
                                    .getApplicationContext(),
                            ResponseTypeReference.getType(this), mCacheDir,
                            mCacheFile, mCacheTime);
                } catch (Exception e) {
                    LogUtils.w(LOG_TAG, "Internal error: TypeReference constructed "
                            + "without actual type information");
                }
            }

            return ret;
        }

        final void onCacheLoaded(ResponseData response) {
            // A null result or a missing listener is ignored, so an empty cache produces no
            // callback.
            if(BaseProcessorV2.this.mListener != null && response != null) {
                requestCallback(response, true);
            }
        }

        /**
         * 成功时候的回调
         * @param outputInfo
         * @param isLocal
         */
        protected abstract void requestCallback(ResponseData outputInfo, boolean isLocal);

    }


    /**
     * 获取缓存
     *
     * @param <T>
     *
     * @param context
     * @param type
     * @param cacheDir
     * @param cacheFile
     * @param cacheTime
     * @return
     */
    static <T> T loadCache(Context context, Type type, String cacheDir,
                                 String cacheFile, long cacheTime) {

        // Returns null if there is no cache file, the file has expired, or parsing fails.
        T result = null;

        CacheFile cacheFileInfo = FileUtils.getStringCache(cacheDir, cacheFile,
                context);

        String update_time = "0";
        if (cacheFileInfo != null) {
            try {
                update_time = cacheFileInfo.getUpdate_time();
                // Example: with an update_time of 1,000,000 and a cacheTime of 3,600,000, the data
                // stays valid until 4,600,000 ms; after that the file is deleted and null is
                // returned. A non-numeric stamp throws and is caught below, giving null without
                // deleting the file.
                if (Long.parseLong(update_time) + cacheTime < System
                        .currentTimeMillis()) {
                    FileUtils.deleteCacheFile(context, cacheDir, cacheFile);
                } else {
                    result = JsonUtils.decode(cacheFileInfo.getFile_content(), type);
                }
            } catch (Exception e) {
                LogUtils.w(LOG_TAG, "Something wrong when parse cached data.", e);
            }
        }
        return result;
    }
}
