// Stand-in for the BSFIT device-fingerprint SDK's FRMS: makes a device fingerprint, here the SHA-256
// of the device's own identifiers (Android id, build fingerprint, maker, model, package).
package cn.com.bsfit.android.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import cn.com.bsfit.android.entity.FingerprintException;
import cn.com.bsfit.android.function.FingerPrintData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FRMS {
    private static FRMS sInstance;

    public static synchronized FRMS getInstance() {
        if (sInstance == null) {
            sInstance = new FRMS();
        }
        return sInstance;
    }

    public void getFingerPrint(Context context, FingerCallBack callBack) {
        String print;
        try {
            String ids = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    + '|' + Build.FINGERPRINT + '|' + Build.MANUFACTURER + '|' + Build.MODEL
                    + '|' + context.getPackageName();
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(ids.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            print = hex.toString();
        } catch (Exception e) {
            callBack.onFailed(new FingerprintException("fingerprint failed: " + e, e));
            return;
        }
        callBack.onSuccess(new FingerPrintData(print));
    }

    /** Releases this instance; the next getInstance makes a new one. */
    public void free() {
        synchronized (FRMS.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
