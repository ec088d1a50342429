/*
 * Collects app monitoring records (crashes, HTTP interface calls, page timings, WebView load
 * errors, custom events and periodic network probe timings) into one in-memory Allinfos buffer,
 * then uploads them in protobuf batches. Public entry points wrap each record in a small Runnable
 * task and post it to a single HandlerThread, so the buffer, the pending-page map and the host/IP
 * cache are handled on that thread, while uploads run on a fixed pool that receives already-built
 * protobuf objects. init must run before start, because start and every task read mContext. start
 * begins two self-rescheduling message loops, one for uploads and one for probes, and stop sends
 * marked messages that run each loop once more and then cancel it. saveCrashToFile writes a crash,
 * together with the current buffer, into a serialized cache file that the next upload merges back
 * in.
 */
package com.veltezo.appcatch;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.SparseArray;

import com.veltezo.app.R;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.http.url.UrlFactory;
import com.veltezo.app.curl.CurlNetworking;
import com.veltezo.app.curl.CurlTimeLine;
import com.veltezo.app.model.CurlListOutputInfo;
import com.veltezo.app.processor.CurlListener;
import com.veltezo.app.processor.CurlProcessor;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.NetWorkUtils;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.app.utils.VeltezoDns;
import com.veltezo.appcatch.model.Allinfos;
import com.veltezo.appcatch.protobuf.CrashInfo;
import com.veltezo.appcatch.protobuf.CurlNetworkInfo;
import com.veltezo.appcatch.protobuf.DeviceInfo;
import com.veltezo.appcatch.protobuf.EventInfo;
import com.veltezo.appcatch.protobuf.H5ErrorInfo;
import com.veltezo.appcatch.protobuf.LocationInfo;
import com.veltezo.appcatch.protobuf.NetInterfaceInfo;
import com.veltezo.appcatch.protobuf.PageTimeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppInfoOperateProvider {

    static {
        // Loads the native library once, when the class is initialized, so it is in place before
        // the constructor or any field initializer of an instance runs.
        System.loadLibrary("tuniucurlnetwork");
    }

    /**
     * Lazily created by getInstance; creating it starts the worker thread.
     */
    private static AppInfoOperateProvider sInstance;
    /**
     * 消息延迟时间
     */
    private final int SEND_DELAYED = 60 * 1000;
    /**
     * 网络检测时间
     */
    private final long CHECK_DELAY = 8 * 60 * 60 * 1000L;
    /**
     * Serialized Allinfos cache in the app cache directory. getFile deletes it as soon as its
     * contents have been read.
     */
    private final String CACHE_FILE = "crash.bin";
    /**
     * 线程池大小
     */
    private final int POOL_SIZE = 5;
    /**
     * Crash records are added only while the buffer size plus the crash count in the cache file
     * stays below 200. The task classes repeat the literal 200 for the same check, so a change
     * here must be made there as well.
     */
    private final int SAVE_LIMIT = 200;
    /**
     * Largest number of records in one upload batch built by splitData; for example, 250 buffered
     * records become batches of 100, 100 and 50.
     */
    private final int SUB_LIMIT = 100;
    /**
     * Message code for the upload loop. A Boolean obj of true marks the final run; false or
     * anything else keeps the loop going.
     */
    private final int SEND_FLAG = 99;
    /**
     * Message code for the probe loop, using the same obj convention as SEND_FLAG.
     */
    private final int CURL_FLAG = 98;
    /**
     * 页面启动切换超时时间, 超过五分钟
     */
    private final int PAGE_INFO_TIME_OUT = 5 * 60 * 1000;
    /**
     * Delay between probe rounds in milliseconds, starting at 2 * 60 * 1000 = 120,000. The remote
     * configuration replaces it with its interval in seconds times 1000.
     */
    int mCurlExecTime = 2 * 60 * 1000;
    /**
     * Records waiting for upload. The posted tasks append to it on the worker thread and getInfo
     * drains it; getFile swaps in a new empty instance when the cache file exists.
     */
    Allinfos mAllinfos = new Allinfos();
    /**
     * Performs each probe request in curlMonitor on the worker thread.
     */
    private CurlNetworking mCurlNetworking = new CurlNetworking();
    /**
     * Cleared by the first probe round that produces at least one result; only that round triggers
     * an upload on its own, and later rounds wait for the upload loop.
     */
    private boolean isCurlFirstStart = true;
    /**
     * Makes curlCheck request the remote configuration only once per process.
     */
    private boolean isFirstStart = true;
    /**
     * Handler on the worker thread's looper; every posted task and both message loops run through
     * it.
     */
    Handler mOperateHandler;
    /**
     * ID of the worker thread, compared in saveNetArray(HashMap) to decide whether to run the task
     * inline or post it.
     */
    private long mHandlerThreadId;
    /**
     * Feature switches start as true, are read from preferences in init, and are then overwritten
     * by the remote configuration. isCurl gates probing, isApm gates NetInterfaceTask records, and
     * isApmPage gates pageMonitorStart and pageMonitorEnd.
     */
    boolean isCurl = true;
    boolean isApm = true;
    boolean isApmPage = true;
    /**
     * Probe URLs. The remote configuration replaces them; when the list is empty at probe time it
     * is filled from preferences or from built-in defaults.
     */
    List<String> mCurlUrls = new ArrayList<>();

    /**
     * Five threads that run the upload tasks and the DNS refresh, so that network calls never
     * block the worker thread that records data.
     */
    private final ExecutorService PATCH_THREAD_POOL = Executors.newFixedThreadPool(POOL_SIZE);
    /**
     * Pages that have started but not ended, keyed by the page object's hashCode. PageEndTask
     * moves finished entries into the buffer, and PageStartTask removes entries that have gone
     * stale.
     */
    SparseArray<Allinfos.PageTimeInfo> mPageTimeInfo = new SparseArray<>();

    /**
     * Application context set by init; the tasks, the record builders and the upload path all
     * depend on it.
     */
    Context mContext;

    /**
     * Maps a host name to its resolved IP. getHostIP fills it with successful lookups only, and it
     * is used from the worker thread.
     */
    private Map<String, String> mHostIpMap = new HashMap<>();

    /**
     * Starts a dedicated HandlerThread, binds OperateHandler to its looper and records the
     * thread's ID for saveNetArray(HashMap).
     */
    private AppInfoOperateProvider() {
        if (mOperateHandler == null) {
            HandlerThread thread = new HandlerThread("appInfoOperate");
            thread.start();
            mOperateHandler = new OperateHandler(thread.getLooper());
            mHandlerThreadId = mOperateHandler.getLooper().getThread().getId();
        }

    }

    /**
     * Double-checked locking. The outer check avoids the lock once the instance exists; the inner
     * check stops two racing callers from each building an instance and starting a second worker
     * thread.
     */
    public static AppInfoOperateProvider getInstance() {
        if (sInstance == null) {
            synchronized (AppInfoOperateProvider.class) {
                if (sInstance == null) {
                    sInstance = new AppInfoOperateProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the application context rather than the one passed in, so an Activity passed here is
     * not held. Each switch defaults to true when no stored value exists.
     */
    public void init(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        mContext = context.getApplicationContext();
        isCurl = SharedPreferenceUtilsLib.getSharedPreferences("curl_active", mContext, true);
        isApm = SharedPreferenceUtilsLib.getSharedPreferences("apm_active", mContext, true);
        isApmPage = SharedPreferenceUtilsLib.getSharedPreferences("apm_page_active", mContext, true);
    }

    /**
     * Does nothing in debug mode or while the app is in the background. Each message with obj
     * false runs its loop right away, and that run schedules the next one.
     */
    public void start() {
        if (!AppConfigLib.isDebugMode() && !AppConfigLib.isAppInBackground) {
            curlCheck();
            mOperateHandler.obtainMessage(SEND_FLAG, false).sendToTarget();
            mOperateHandler.obtainMessage(CURL_FLAG, false).sendToTarget();
        }
    }

    /**
     * CURL_FLAG is put at the front after SEND_FLAG, so it runs first: the final probe round
     * finishes before the final upload, and its results go out with that upload. Each true-marked
     * run then removes the pending delayed message of its kind, which ends both loops.
     */
    public void stop() {
        if (!AppConfigLib.isDebugMode()) {
            mOperateHandler.sendMessageAtFrontOfQueue(mOperateHandler.obtainMessage(SEND_FLAG, true));
            mOperateHandler.sendMessageAtFrontOfQueue(mOperateHandler.obtainMessage(CURL_FLAG, true));
        }
    }

    /**
     * 处理异常日志信息存入
     */
    public void saveExpArray(Throwable ex, int type, String mActivityName) {
        // Goes through getCrashInfo with an empty message, so the stored stack text has no prefix,
        // and the record is subject to the SAVE_LIMIT check.
        mOperateHandler.post(new CrashTask(this, ex, type, mActivityName));
    }

    public void saveExpArray(Throwable ex, int type, String message, String mActivityName) {
        // Same path as the overload above, but the message is placed in front of the stack text.
        mOperateHandler.post(new CrashMessageTask(this, ex, type, message, mActivityName));
    }

    public void saveNetArray(long mTime, long timeCounsum, UrlFactory urlFactory, String host, String ip, String mErrorRequest, int statusCode, String returnJsonString, boolean useDNS, boolean DNSSuccess) {
        // The posted NetInterfaceTask drops the record for status code -3, for a null urlFactory,
        // when the limit is reached or when isApm is off.
        mOperateHandler.post(new NetInterfaceTask(this, statusCode, urlFactory, mTime, timeCounsum, host, ip, mErrorRequest, returnJsonString, useDNS, DNSSuccess));
    }

    /**
     * The runnable executes on the worker thread after every task already queued there.
     */
    public void runRunable(Runnable args) {
        mOperateHandler.post(args);
    }

    /**
     * Whether run inline or posted, the task appends its record on the worker thread. Running it
     * inline when already on that thread avoids waiting behind the queue.
     */
    public void saveNetArray(HashMap<String, String> netInfoInput) {
        long threadId = Thread.currentThread().getId();
        Runnable args = new NetInfoMapTask(this, netInfoInput);
        if (mHandlerThreadId != threadId) {
            mOperateHandler.post(args);
        } else {
            args.run();
        }
    }

    final String getHostIP(boolean useDNS, String host) {
        if (StringUtil.isAllNullOrEmpty(host)) {
            return "";
        }
        if (!useDNS) {
            if (mHostIpMap.containsKey(host)) {
                host = mHostIpMap.get(host);
            } else {
                String ip = getHostIP(host);
                if (!StringUtil.isNullOrEmpty(ip)) {
                    mHostIpMap.put(host, ip);
                }
                host = ip;
            }
        }
        return host;
    }

    /**
     * Performs a blocking DNS lookup; any exception, such as an unknown host, yields "".
     */
    private String getHostIP(String host) {
        String result = "";
        if (StringUtil.isNullOrEmpty(host)) {
            return result;
        }
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            if (inetAddress == null) {
                result = "";
            } else {
                result = inetAddress.getHostAddress();
                if (StringUtil.isNullOrEmpty(result)) {
                    result = "";
                }
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * The CrashFileTask writes straight to the cache file instead of the buffer; see
     * CrashFileTask.
     */
    public void saveCrashToFile(Throwable ex, String mActivityName) {
        mOperateHandler.post(new CrashFileTask(this, ex, mActivityName));
    }

    /**
     * The start time is taken on the caller's thread before posting, so time spent waiting in the
     * queue is not counted. Nothing is recorded for a null object, an empty message, in debug mode
     * or when isApmPage is off. The object's class name becomes the page ID.
     */
    public void pageMonitorStart(Object obj, String message) {
        if (obj != null && !StringUtil.isNullOrEmpty(message) && !AppConfigLib.isDebugMode() && isApmPage) {
            int code = obj.hashCode();
            String path = obj.getClass().getName();
            long startTime = System.currentTimeMillis();
            mOperateHandler.post(new PageStartTask(this, startTime, code, path, message));
        }
    }

    /**
     * Matched to pageMonitorStart by the same object's hashCode. The end time is taken at the
     * moment of the call.
     */
    public void pageMonitorEnd(Object obj) {
        if (obj != null && !AppConfigLib.isDebugMode() && isApmPage) {
            int code = obj.hashCode();
            long endTime = System.currentTimeMillis();
            mOperateHandler.post(new PageEndTask(this, code, endTime));
        }
    }

    /**
     * Adds a named checkpoint to a pending page. It has an effect only when a start entry for the
     * same object is still pending.
     */
    public void pageMonitorProcess(Object obj, String message, boolean bool) {
        if (obj != null && !StringUtil.isNullOrEmpty(message) && !AppConfigLib.isDebugMode()) {
            int code = obj.hashCode();
            long endTime = System.currentTimeMillis();
            mOperateHandler.post(new PageProcessTask(this, code, message, endTime));
        }
    }

    /**
     * The event is appended without any limit check.
     */
    public void saveEventInfo(String eventName, long curtime, String eventsJson) {
        mOperateHandler.post(new EventTask(this, eventName, curtime, eventsJson));
    }

    /**
     * The task's constructor takes failingUrl first, so the arguments are passed in a different
     * order than they arrive here.
     */
    public void saveH5ErrorInfo(int errorCode, String description, String failingUrl, long curTime) {
        mOperateHandler.post(new H5ErrorTask(this, failingUrl, errorCode, description, curTime));

    }

    /**
     * The permission is checked first because reading the subscriber ID without READ_PHONE_STATE
     * throws a SecurityException. The result is "" without the permission or without a subscriber
     * ID.
     */
    final String getCarrierInfo() {
        String result = "";
        // 判断是否有PhoneState权限
        int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return result;
        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        if (imsi == null) {
            return result;
        }
        // The first five digits of the subscriber ID select a string resource; every other prefix
        // gives "".
        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            //中国移动
            result = mContext.getString(R.string.app_carrier_china_mobel);
        } else if (imsi.startsWith("46001")) {
            //中国联通
            result = mContext.getString(R.string.app_carrier_china_unicom);
        } else if (imsi.startsWith("46003")) {
            //中国电信
            result = mContext.getString(R.string.app_carrier_china_telecontor);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * On the first call only, starts loading the remote configuration. The listener posts its
     * update to the worker thread, so the shared switches and the URL list change on the thread
     * that reads them.
     */
    private void curlCheck() {
        if (isFirstStart) {
            isFirstStart = false;
            CurlProcessor mCurlProcessor = new CurlProcessor(mContext, new CurlListener() {
                @Override
                public void onCurlInfoLoaded(final CurlListOutputInfo info) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (info != null) {
                                if (info.curl != null) {
                                    if (info.curl.ext != null) {
                                        // The configured list replaces the current one and is
                                        // saved, so a later process can probe the same set before
                                        // its own configuration arrives.
                                        mCurlUrls.clear();
                                        mCurlUrls.addAll(info.curl.ext);
                                        SharedPreferenceUtilsLib.setSharedPreferenceList("curl_list", info.curl.ext, mContext);
                                    }
                                    // The interval is given in seconds; for example, 300 becomes
                                    // 300,000 ms. It takes effect the next time the probe loop
                                    // reschedules itself.
                                    mCurlExecTime = info.curl.interval * 1000;
                                    isCurl = info.curl.active;
                                    SharedPreferenceUtilsLib.setSharedPreferences("curl_active", isCurl, mContext);
                                }
                                if (info.apm != null) {
                                    isApm = info.apm.active;
                                    SharedPreferenceUtilsLib.setSharedPreferences("apm_active", isApm, mContext);
                                }
                                if (info.apmpage != null) {
                                    isApmPage = info.apmpage.active;
                                    SharedPreferenceUtilsLib.setSharedPreferences("apm_page_active", isApmPage, mContext);
                                }
                                if (info.dns != null) {
                                    // Passes the DNS settings (host list, on/off switch and error
                                    // count) to the shared DNS helper.
                                    VeltezoDns.getSingleton().loadConfig(info.dns.ext, info.dns.active, info.dns.maxErrCount);
                                }
                            }
                        }
                    };
                    mOperateHandler.post(runnable);
                }
            });
            mCurlProcessor.loadCurlList();
            // Records when loading started, not when the configuration arrived.
            SharedPreferenceUtilsLib.setSharedPreferences("curl_last_time", System.currentTimeMillis(), mContext);
        }
    }

    /**
     * Runs on the handler thread for CURL_FLAG. URL source order: the in-memory list, then the
     * persisted list, then built-in defaults. Each result is run inline as a CurlNetworkTask, so it
     * joins the buffer before the first-upload check below.
     */
    final void curlMonitor() {
        // Probe results from the previous round that have not been sent yet are discarded here, so
        // the buffer holds at most one round of probes.
        mAllinfos.mCurlNetworkInfo.clear();
        if (isCurl) {
            ArrayList<String> list = SharedPreferenceUtilsLib.getSharedPreferenceList("curl_list", mContext);
            if (mCurlUrls.isEmpty()) {
                if (list != null) {
                    mCurlUrls.addAll(list);
                } else {
                    mCurlUrls.add("http://m.travelcdn.example/fb2/t1/G1/M00/23/D2/Cii9EVbhEk6IEzI2AAAAAyUW8X0AACjAAP__vUAAAEL724.txt");
                    mCurlUrls.add("https://secure.travel.example/check.txt");
                    mCurlUrls.add("http://m.travel.example/check.txt");
                    mCurlUrls.add("http://m.travel.example/check.txt");
                }
            }
            for (String path : mCurlUrls) {
                // Blocks the worker thread for each URL in turn. A null result skips that URL.
                String stringObject = mCurlNetworking.curlGet(path, 10);
                if (stringObject != null) {
                    try {
                        // A parse failure or a RuntimeException from any getter drops only this
                        // URL's result.
                        CurlTimeLine curlTimeLine = JsonUtils.decode(stringObject.trim(), CurlTimeLine.class);
                        Allinfos.CurlNetworkInfo curlNetworkInfo = new Allinfos.CurlNetworkInfo();
                        curlNetworkInfo.mTime = System.currentTimeMillis();
                        curlNetworkInfo.mPath = path;
                        curlNetworkInfo.mNetType = NetWorkUtils.getNetworkType(mContext);
                        curlNetworkInfo.mCode = curlTimeLine.getCode();
                        curlNetworkInfo.mConnectTime = curlTimeLine.getConnectTime();
                        curlNetworkInfo.mDataSize = curlTimeLine.getDataSize();

                        curlNetworkInfo.mNameLookUpTime = curlTimeLine.getNameLookUpTime();
                        curlNetworkInfo.mSslHandshakeTime = curlTimeLine.getSslHandshakeTime();
                        curlNetworkInfo.mPreTransferTime = curlTimeLine.getPreTransferTime();
                        curlNetworkInfo.mStartTransferTime = curlTimeLine.getStartTransferTime();
                        curlNetworkInfo.mRedirectTime = curlTimeLine.getRedirectTime();
                        curlNetworkInfo.mRedirectCount = curlTimeLine.getRedirectCount();
                        curlNetworkInfo.mTotalTime = curlTimeLine.getTotalTime();
                        curlNetworkInfo.mServerIp = curlTimeLine.getServerIp();
                        curlNetworkInfo.mCarrier = getCarrierInfo();
                        curlNetworkInfo.mHttpCode = (int) curlTimeLine.getHttpCode();
                        // Run directly rather than posted, so the record is already in the buffer
                        // when the check below runs.
                        new CurlNetworkTask(this, curlNetworkInfo).run();
                    } catch (RuntimeException e) {
                    }
                }
            }
            // If the first round produces no results, the flag stays set, and the next round that
            // does produce results sends at once.
            if (isCurlFirstStart && !mAllinfos.mCurlNetworkInfo.isEmpty()) {//不是空立刻发送
                isCurlFirstStart = false;
                sendToServer();
            }
        }
    }

    /**
     * Runs on the worker thread. With no connected network nothing is drained, so records stay
     * buffered for a later round.
     */
    final void sendToServer() {
        if (isNetworkAvailable()) {
            List<com.veltezo.appcatch.protobuf.Allinfos> allinfoses = getInfo();
            for (com.veltezo.appcatch.protobuf.Allinfos allinfose : allinfoses) {
                PATCH_THREAD_POOL.execute(new SendAllinfosTask(this, allinfose));
            }
            // Queued after the batches, but with five pool threads the refresh can start before
            // the uploads finish.
            PATCH_THREAD_POOL.execute(new DnsRefreshTask(this));
        }
    }

    /**
     * Returns null when there is no cache file. Otherwise it reads the file, deletes it and
     * replaces mAllinfos with a new empty instance, which getInfo then refills with the file's
     * lists.
     */
    private Allinfos getFile() {
        File file = new File(mContext.getCacheDir(), CACHE_FILE);
        if (!file.exists()) {
            return null;
        }
        final Allinfos ret = readObjectFromFile();
        // The file is deleted even when reading failed, so a null return can also mean the file
        // could not be read.
        file.delete();
        mAllinfos = new Allinfos();
        return ret;
    }

    /**
     * For example, 150 buffered records plus 49 crashes on file gives 199, so the crash is added;
     * with 50 crashes on file the total is 200 and the crash is dropped.
     */
    final void getCrashInfo(Throwable ex, int type, String message, String mPath) {
        if (mAllinfos != null && mAllinfos.getSize() + getCrashNum() < SAVE_LIMIT) {
            Allinfos.CrashInfo crashInfo = getCrashInputInfo(ex, type, message, mPath);
            mAllinfos.mCrashInfo.add(crashInfo);
        }
    }

    /**
     * Deserializes the whole cache file just to count its crash records; returns 0 when the file
     * is missing or cannot be read.
     */
    final int getCrashNum() {
        int result = 0;
        final File crashFile = new File(mContext.getCacheDir(), CACHE_FILE);
        if (crashFile.exists()) {
            Allinfos allinfos = readObjectFromFile();
            if (allinfos != null) {
                result = allinfos.mCrashInfo.size();
            }
        }
        return result;
    }

    /**
     * Returns null on any failure, including a missing file or an object of a different type;
     * callers treat null as no data.
     */
    final Allinfos readObjectFromFile() {
        File file = new File(mContext.getCacheDir(), CACHE_FILE);
        FileInputStream inputStream = null;
        Allinfos object = null;
        ObjectInputStream objectInputStream = null;
        try {
            inputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(inputStream);
            object = (Allinfos) objectInputStream.readObject();
            objectInputStream.close();
            inputStream.close();
        } catch (Exception ignored) {
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (objectInputStream != null)
                    objectInputStream.close();
            } catch (IOException e) {
            }
        }
        return object;
    }

    /**
     * Replaces the whole file; errors are ignored, so a failed write leaves no trace.
     */
    final void writeObjectToFile(Object object) {
        File file = new File(mContext.getCacheDir(), CACHE_FILE);
        FileOutputStream outputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
        } catch (IOException e) {
        } catch (Exception e) {
        } finally {
            try {
                if (objectOutputStream != null)
                    objectOutputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e1) {
            }
        }
    }

    /**
     * Variant without a message, used by CrashFileTask.
     */
    final Allinfos.CrashInfo getCrashInputInfo(Throwable ex, int type, String mActivityName) {
        return getCrashInputInfo(ex, type, "", mActivityName);
    }

    /**
     * Device state is read when this runs on the worker thread, not when the exception happened:
     * memory, stack text, network type, orientation, battery level and free storage.
     */
    private Allinfos.CrashInfo getCrashInputInfo(Throwable ex, int type, String message, String mPath) {
        final Allinfos.CrashInfo crashInfo = new Allinfos.CrashInfo();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        Configuration config = mContext.getResources().getConfiguration();
        crashInfo.mTime = System.currentTimeMillis();
        crashInfo.mPath = mPath;
        crashInfo.mName = ex.getClass().getName();
        crashInfo.mType = type;
        crashInfo.mMemory = "Avaliable:" + Formatter.formatFileSize(mContext, memoryInfo.availMem) +
                " ThresHold:" + Formatter.formatFileSize(mContext, memoryInfo.threshold) +
                " Low Memory:" + memoryInfo.lowMemory;
        if (!StringUtil.isNullOrEmpty(message)) {
            crashInfo.mStack = message + " " + getStackTrace(ex);
        } else {
            crashInfo.mStack = getStackTrace(ex);
        }
        crashInfo.mNetType = NetWorkUtils.getNetworkType(mContext);
        crashInfo.mScreen = config.orientation;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver, registerReceiver only returns the current sticky battery intent
        // and registers nothing. A missing intent stores -1.
        Intent batteryStatus = mContext.registerReceiver(null, ifilter);
        if (batteryStatus != null) {
            crashInfo.mBattery = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        } else {
            crashInfo.mBattery = -1;
        }
        crashInfo.mSpace = readSystem();
        return crashInfo;
    }

    /**
     * Free external storage in bytes is available blocks times block size; for example, 1,000,000
     * blocks of 4,096 bytes gives 4,096,000,000. Returns -1 if StatFs fails. The long getters are
     * used from API 18 on.
     */
    @TargetApi(18)
    private long readSystem() {
        long result = -1;
        int sdk = android.os.Build.VERSION.SDK_INT;
        File path = Environment.getExternalStorageDirectory();
        try {
            StatFs state = new StatFs(path.getPath());
            long blockSize;
            long avaliableBlock;

            if (sdk >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = state.getBlockSizeLong();
                avaliableBlock = state.getAvailableBlocksLong();

            } else {
                blockSize = state.getBlockSize();
                avaliableBlock = state.getAvailableBlocks();
            }
            result = avaliableBlock * blockSize;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Writes the trace of the throwable and then the trace of each cause in turn into one string.
     */
    private String getStackTrace(Throwable e) {
        Throwable cause = e;
        final StringWriter result = new StringWriter();
        PrintWriter stringWriter = new PrintWriter(result);
        while (cause != null) {
            cause.printStackTrace(stringWriter);
            cause = cause.getCause();
        }
        final String stacktraceAsString = result.toString();
        stringWriter.close();
        return stacktraceAsString;
    }

    /**
     * mResDataSize is the full response length, with null counted as "". mReqDataSize is always 0.
     */
    final Allinfos.NetInterfaceInfo getNetInfoInput(long time, long timeCounsum, String path, int requestType, int type, String host, String ip, String mErrorRequest, int code, String mErrorResponse, boolean useDNS, boolean DNSSuccess) {
        Allinfos.NetInterfaceInfo netInterfaceInfo = new Allinfos.NetInterfaceInfo();
        netInterfaceInfo.mTime = time;
        netInterfaceInfo.mTimeConsum = timeCounsum;
        netInterfaceInfo.mHostName = host;
        netInterfaceInfo.mServerIp = ip;
        netInterfaceInfo.mProType = type;
        netInterfaceInfo.mPath = path;
        netInterfaceInfo.mRequestType = requestType;
        netInterfaceInfo.mNetType = mContext == null ? 0 : NetWorkUtils.getNetworkType(mContext);
        netInterfaceInfo.mStatusCode = code;
        netInterfaceInfo.mReqDataSize = 0;
        mErrorResponse = StringUtil.isNullOrEmpty(mErrorResponse) ? "" : mErrorResponse;
        netInterfaceInfo.mResDataSize = mErrorResponse.length();
        // Request and response text are kept only for status codes up to 507 or exactly 900, with
        // the response cut to 500 characters. For example, a 1,200-character body with code 500
        // stores size 1,200 and the first 500 characters; with code 600 it stores size 1,200 and
        // no text.
        if (netInterfaceInfo.mStatusCode <= 507 || netInterfaceInfo.mStatusCode == 900) {
            netInterfaceInfo.mErrorRequest = mErrorRequest;
            netInterfaceInfo.mErrorResponse = mErrorResponse.length() > 500 ? mErrorResponse.substring(0, 500) : mErrorResponse;
        }
        // mDNSUse reflects the helper's global switch, and mInterfaceDNSUse reflects this
        // request's own flag.
        netInterfaceInfo.mDNSUse = VeltezoDns.getSingleton().useDns() ? 1 : 0;
        netInterfaceInfo.mInterfaceDNSUse = useDNS ? 1 : 0;
        netInterfaceInfo.mDNSSuccess = DNSSuccess ? 1 : 0;
        netInterfaceInfo.mCarrier = getCarrierInfo();
        return netInterfaceInfo;
    }

    /**
     * Returns true as soon as any network reports CONNECTED.
     */
    private boolean isNetworkAvailable() {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null && networkInfoArray.length > 0) {
                for (int i = 0; i < networkInfoArray.length; i++) {
                    if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Walks from the end, so removeAt only shifts entries that have already been checked.
     */
    final void removeTimeOutPageInfo(long time, long code) {
        int size = mPageTimeInfo.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                // The entry being restarted is exempt. For example, an entry started at time 0 is
                // removed when another page starts at 400,000 ms, because 400,000 > 300,000.
                if (mPageTimeInfo.keyAt(i) != code && time - mPageTimeInfo.valueAt(i).mStartTime > PAGE_INFO_TIME_OUT) {
                    mPageTimeInfo.removeAt(i);
                }
            }
        }
    }

    /**
     * Each loop pass builds one batch of at most SUB_LIMIT records, and device and location data
     * are rebuilt for every batch. The returned batches are no longer in the buffer.
     */
    private List<com.veltezo.appcatch.protobuf.Allinfos> getInfo() {
        List<com.veltezo.appcatch.protobuf.Allinfos> result = new ArrayList<>();
        // When the cache file exists, getFile has already swapped in an empty buffer, so after
        // this merge the buffer holds exactly the file's records.
        Allinfos cloudNavInputInfo = getFile();
        if (cloudNavInputInfo != null) {
            mAllinfos.mCrashInfo.addAll(cloudNavInputInfo.mCrashInfo);
            mAllinfos.mNetInterfaceInfo.addAll(cloudNavInputInfo.mNetInterfaceInfo);
            mAllinfos.mPageTimeInfos.addAll(cloudNavInputInfo.mPageTimeInfos);
            mAllinfos.mCurlNetworkInfo.addAll(cloudNavInputInfo.mCurlNetworkInfo);
            mAllinfos.mH5ErrorInfos.addAll(cloudNavInputInfo.mH5ErrorInfos);
            mAllinfos.mEventInfos.addAll(cloudNavInputInfo.mEventInfos);
        }
        // Ends once splitData has moved every record out of the buffer.
        while (mAllinfos.getSize() > 0) {
            List<Allinfos.NetInterfaceInfo> netList = new ArrayList<>();
            List<Allinfos.CrashInfo> crashList = new ArrayList<>();
            List<Allinfos.PageTimeInfo> pageTimeList = new ArrayList<>();
            List<Allinfos.CurlNetworkInfo> curlList = new ArrayList<>();
            List<Allinfos.H5ErrorInfo> errorList = new ArrayList<>();
            List<Allinfos.EventInfo> eventList = new ArrayList<>();
            splitData(netList, crashList, pageTimeList, curlList, errorList, eventList);
            // Every batch carries all six lists, and any list may be empty.
            result.add(new com.veltezo.appcatch.protobuf.Allinfos.Builder().
                    mDeviceInfo(getDevInfo()).
                    mLocationInfo(getLocInfo()).
                    mCrashInfo(getCrashInfo(crashList)).
                    mNetInterfaceInfo(getNetInfo(netList)).
                    mPageTimeInfo(getPageInfo(pageTimeList)).
                    mCurlNetworkInfo(getCurlInfo(curlList)).
                    mH5ErrorInfo(getH5ErrorInfo(errorList)).
                    mEventInfo(getEventInfo(eventList)).
                    build());
        }
        return result;
    }

    private List<H5ErrorInfo> getH5ErrorInfo(List<Allinfos.H5ErrorInfo> input) {
        List<H5ErrorInfo> h5ErrorInfos = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            H5ErrorInfo h5ErrorInfo = new H5ErrorInfo.Builder().
                    mCarrier(input.get(i).mCarrier).
                    mErrorCode(input.get(i).mErrorCode).
                    mErrorDesc(input.get(i).mErrorDesc).
                    mErrorUrl(input.get(i).mErrorUrl).
                    mNetType(input.get(i).mNetType).
                    mStatus(input.get(i).mStatus).
                    mTime(input.get(i).mTime).
                    build();
            h5ErrorInfos.add(h5ErrorInfo);
        }
        return h5ErrorInfos;
    }

    /**
     * A null or empty input gives an empty list.
     */
    private List<EventInfo> getEventInfo(List<Allinfos.EventInfo> input) {
        List<EventInfo> eventInfos = new ArrayList<>();
        if (input != null && !input.isEmpty()) {
            for (Allinfos.EventInfo event : input) {
                EventInfo eventInput = new EventInfo.Builder().
                        mEventName(event.mEventName).
                        mTime(event.mTime).
                        mEvents(event.mEvents).
                        build();
                eventInfos.add(eventInput);
            }
        }
        return eventInfos;
    }

    /**
     * Each iteration moves one record from the front of the first non-empty list, in the order
     * crash, interface, page, probe, WebView error, event. For example, with 150 crashes and 30
     * interface records, the first batch gets 100 crashes and the second gets 50 crashes followed
     * by 30 interface records.
     */
    private void splitData(List<Allinfos.NetInterfaceInfo> netList, List<Allinfos.CrashInfo> crashList, List<Allinfos.PageTimeInfo> pageTimeList, List<Allinfos.CurlNetworkInfo> curlList, List<Allinfos.H5ErrorInfo> errorList, List<Allinfos.EventInfo> eventList) {
        int count = SUB_LIMIT;
        while (count-- > 0 && mAllinfos.getSize() > 0) {
            if (mAllinfos.mCrashInfo.size() > 0) {
                crashList.add(mAllinfos.mCrashInfo.get(0));
                mAllinfos.mCrashInfo.remove(0);
                continue;
            }
            if (mAllinfos.mNetInterfaceInfo.size() > 0) {
                netList.add(mAllinfos.mNetInterfaceInfo.get(0));
                mAllinfos.mNetInterfaceInfo.remove(0);
                continue;
            }
            if (mAllinfos.mPageTimeInfos.size() > 0) {
                pageTimeList.add(mAllinfos.mPageTimeInfos.get(0));
                mAllinfos.mPageTimeInfos.remove(0);
                continue;
            }
            if (mAllinfos.mCurlNetworkInfo.size() > 0) {
                curlList.add(mAllinfos.mCurlNetworkInfo.get(0));
                mAllinfos.mCurlNetworkInfo.remove(0);
                continue;
            }
            if (mAllinfos.mH5ErrorInfos.size() > 0) {
                errorList.add(mAllinfos.mH5ErrorInfos.get(0));
                mAllinfos.mH5ErrorInfos.remove(0);
                continue;
            }
            if (mAllinfos.mEventInfos.size() > 0) {
                eventList.add(mAllinfos.mEventInfos.get(0));
                mAllinfos.mEventInfos.remove(0);
            } else {
                return;
            }
        }
    }

    /**
     * Returns an empty list for empty input; null entries are skipped.
     */
    private List<PageTimeInfo> getPageInfo(List<Allinfos.PageTimeInfo> pageTimeInfos) {
        List<PageTimeInfo> result = null;
        if (pageTimeInfos == null || pageTimeInfos.size() < 0) {
            return result;
        }
        result = new ArrayList<>();
        for (final Allinfos.PageTimeInfo pageTimeInfo : pageTimeInfos) {
            if (pageTimeInfo != null) {
                PageTimeInfo pageTime = new PageTimeInfo.Builder().
                        mStartTime(pageTimeInfo.mStartTime).
                        mPageId(pageTimeInfo.mPageId).
                        mPageName(pageTimeInfo.mPageName).
                        mSubProcess(pageTimeInfo.mSubProcess).
                        mTimeConsum(pageTimeInfo.mTimeConsum).
                        mNetType(pageTimeInfo.mNetType).
                        build();
                result.add(pageTime);
            }
        }
        return result;
    }

    private List<CurlNetworkInfo> getCurlInfo(List<Allinfos.CurlNetworkInfo> input) {
        List<CurlNetworkInfo> result = null;
        if (input == null || input.size() < 0) {
            return result;
        }
        result = new ArrayList<>();
        for (final Allinfos.CurlNetworkInfo curlInfo : input) {
            if (curlInfo != null) {
                CurlNetworkInfo mCurlInfo = new CurlNetworkInfo.Builder().
                        mTime(curlInfo.mTime).
                        mPath(curlInfo.mPath).
                        mNetType(curlInfo.mNetType).
                        mNameLookUpTime(curlInfo.mNameLookUpTime).
                        mConnectTime(curlInfo.mConnectTime).
                        mSslHandshakeTime(curlInfo.mSslHandshakeTime).
                        mPreTransferTime(curlInfo.mPreTransferTime).
                        mStartTransferTime(curlInfo.mStartTransferTime).
                        mRedirectTime(curlInfo.mRedirectTime).
                        mRedirectCount(curlInfo.mRedirectCount).
                        mTotalTime(curlInfo.mTotalTime).
                        mServerIp(curlInfo.mServerIp).
                        mDataSize(curlInfo.mDataSize).
                        mCode(curlInfo.mCode).
                        mCarrier(curlInfo.mCarrier).
                        mHttpCode(curlInfo.mHttpCode).
                        build();
                result.add(mCurlInfo);
            }
        }
        return result;
    }

    /**
     * Rebuilt for every batch, so /proc/cpuinfo is read and the su path is checked each time.
     */
    private DeviceInfo getDevInfo() {
        DeviceInfo deviceInfo = new DeviceInfo.Builder().
                mDevicetoken(ExtendUtil.getDeviceID(mContext)).
                mChannel(String.valueOf(AppConfigLib.getPartner())).
                mClientType(82).
                mDeviceManu(Build.MODEL).
                mDeviceCpu(getCpuInfo()).
                mIsRoot(isRoot())
                .mSysVersion(android.os.Build.VERSION.RELEASE).
                        mAppVersion(AppConfigLib.getCurrentVersionName()).
                        build();
        return deviceInfo;
    }

    /**
     * Uses a fixed code when no city code is set; otherwise the stored code is parsed as an
     * integer.
     */
    private LocationInfo getLocInfo() {
        LocationInfo locationInfo;
        if (AppConfigLib.getCurrentCityCode().equals("")) {
            locationInfo = new LocationInfo.Builder().
                    mLat(AppConfigLib.sLat).
                    mLon(AppConfigLib.sLng).
                    mCity(Integer.valueOf(2500)).
                    build();
        } else {
            locationInfo = new LocationInfo.Builder().
                    mLat(AppConfigLib.sLat).
                    mLon(AppConfigLib.sLng).
                    mCity(Integer.valueOf(AppConfigLib.getCurrentCityCode())).
                    build();
        }
        return locationInfo;
    }

    /**
     * Copies each buffered crash field into the protobuf builder one to one.
     */
    private List<CrashInfo> getCrashInfo(List<Allinfos.CrashInfo> input) {
        List<CrashInfo> crashes = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            CrashInfo crashInfo = new CrashInfo.Builder().
                    mTime(input.get(i).mTime).
                    mPath(input.get(i).mPath).
                    mName(input.get(i).mName).
                    mType(input.get(i).mType).
                    mStack(input.get(i).mStack).
                    mNetType(input.get(i).mNetType).
                    mScreen(input.get(i).mScreen).
                    mBattery(input.get(i).mBattery).
                    mMemory(input.get(i).mMemory).
                    mSpace(input.get(i).mSpace).
                    build();
            crashes.add(crashInfo);
        }
        return crashes;
    }

    private List<NetInterfaceInfo> getNetInfo(List<Allinfos.NetInterfaceInfo> input) {
        List<NetInterfaceInfo> netinfos = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            NetInterfaceInfo netInfo = new NetInterfaceInfo.Builder().
                    mTime(input.get(i).mTime).
                    mProType(input.get(i).mProType).
                    mHostName(input.get(i).mHostName).
                    mPath(input.get(i).mPath).
                    mRequestType(input.get(i).mRequestType).
                    mNetType(input.get(i).mNetType).
                    mTimeConsum(input.get(i).mTimeConsum).
                    mStatusCode(input.get(i).mStatusCode).
                    mProPath(input.get(i).mProPath).
                    mReqDataSize(input.get(i).mReqDataSize).
                    mResDataSize(input.get(i).mResDataSize).
                    mErrorRequest(input.get(i).mErrorRequest).
                    mErrorResponse(input.get(i).mErrorResponse).
                    mDNSUse(input.get(i).mDNSUse).
                    mInterfaceDNSUse(input.get(i).mInterfaceDNSUse).
                    mDNSSuccess(input.get(i).mDNSSuccess).
                    mServerIp(input.get(i).mServerIp).
                    mCarrier(input.get(i).mCarrier).
                    build();
            netinfos.add(netInfo);

        }
        return netinfos;
    }

    /**
     * Reads only the first line of /proc/cpuinfo. Returns "" on a read error or an empty line.
     */
    private String getCpuInfo() {
        String result = "";
        String cpuInfoPath = "/proc/cpuinfo";
        String cpuInfo = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(cpuInfoPath));
            cpuInfo = reader.readLine();
        } catch (IOException e) {
            return result;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        if (!StringUtil.isNullOrEmpty(cpuInfo)) {
            // Drops the first two whitespace-separated tokens and joins the rest, each followed by
            // a space. For example, "Processor : ARMv7 rev 1" becomes "ARMv7 rev 1 ".
            String[] tokens = cpuInfo.split("\\s+");
            for (int i = 2; i < tokens.length; i++) {
                result = result + tokens[i] + " ";
            }
            cpuInfo = result;
        } else {
            cpuInfo = "";
        }
        return cpuInfo;
    }

    /**
     * Reports root purely by whether /system/bin/su exists.
     */
    private boolean isRoot() {
        File mFile = new File("/system/bin/su");
        return mFile.exists();
    }

    /**
     * Runs both loops on the worker thread, so uploads and probes are serialized with the
     * recording tasks.
     */
    class OperateHandler extends Handler {

        public OperateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_FLAG:
                    sendToServer();
                    // A false or missing obj schedules the next run in 60 seconds. A true obj ends
                    // the loop by removing every pending SEND_FLAG message.
                    if (!(msg.obj instanceof Boolean && (Boolean) msg.obj)) {
                        sendMessageDelayed(mOperateHandler.obtainMessage(SEND_FLAG, false), SEND_DELAYED);
                    } else {
                        removeMessages(SEND_FLAG);
                    }
                    break;
                case CURL_FLAG:
                    curlMonitor();
                    if (!(msg.obj instanceof Boolean && (Boolean) msg.obj)) {
                        // mCurlExecTime is read at each reschedule, so a new configured interval
                        // applies from the next wait onward.
                        sendMessageDelayed(mOperateHandler.obtainMessage(CURL_FLAG, false), mCurlExecTime);
                    } else {
                        removeMessages(CURL_FLAG);
                    }
                    break;
            }
        }

    }
}
