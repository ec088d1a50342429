package com.veltezo.app.utils;

import android.content.Context;

import cn.com.bsfit.android.entity.FingerprintException;
import cn.com.bsfit.android.fingerprint.FRMS;
import cn.com.bsfit.android.fingerprint.FingerCallBack;
import cn.com.bsfit.android.function.FingerPrintData;

import com.veltezo.app.common.helper.CommonThreadPool;
import com.veltezo.app.common.log.LogUtils;

/**
 * Receives the FRMS fingerprint result. The value is cached in a static field shared by every
 * instance.
 */
public class FingerPrint implements FingerCallBack {

    public static String mFingerPrintData;

    private String TAG = getClass().getSimpleName();

    private LoadFingerCallBack mCallBack;

    public String getFingerData(Context context, LoadFingerCallBack callBack) {

        // The first call returns the still-empty value and starts collection in the background.
        // Callers learn the outcome through the callback and then read the field again. The
        // callback is stored only when collection starts.
        // The field is read once: collection may fill it before this returns, and the caller would
        // then log in both at once and again from the callback.
        String fingerPrintData = mFingerPrintData;
        if (StringUtil.isNullOrEmpty(fingerPrintData)) {
            LogUtils.d(TAG, "FRMS start getting data ----------");
            mCallBack = callBack;
            CommonThreadPool.execute(new FingerPrintRunnable(this, context));
        }
        return fingerPrintData;
    }

    @Override
    public void onSuccess(FingerPrintData FP) {

        if (null != FP) {
            mFingerPrintData = FP.getFingerPrint();
        }

        if (null != mCallBack) {
            mCallBack.onFingerResult(true);
        }
        // FRMS is freed after either outcome.
        release();
    }

    @Override
    public void onFailed(FingerprintException exception) {
        if (null != mCallBack) {
            LogUtils.e(TAG, exception.getErrorMsg());
            mCallBack.onFingerResult(false);
        }
        release();
    }

    /**
     * 释放FRMS
     */
    private void release() {
        LogUtils.d(TAG, "FRMS is releasing -----------");
        FRMS.getInstance().free();
    }

    public interface LoadFingerCallBack {

        /**
         * 指纹回调结果
         *
         * @param result true表示加载指纹成功，false表示加载指纹失败
         */
        public void onFingerResult(Boolean result);

    }
}
