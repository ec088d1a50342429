package com.veltezo.app.utils;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具类
 */
public class VibratorUtil {

    /**
     * 震动milliseconds毫秒
     *
     * @param context      上下文
     * @param milliseconds 震动毫秒数
     */
    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 按照指定的模式去震动
     *
     * @param context 上下文
     * @param style   震动间隔
     * @param flag    是否重复
     */
    public static void Vibrate(Context context, long[] style, boolean flag) {
        Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(style, flag ? 1 : -1);
    }
}
