// Stand-in for the BSFIT device-fingerprint SDK's FingerCallBack: receives FRMS's result.
package cn.com.bsfit.android.fingerprint;

import cn.com.bsfit.android.entity.FingerprintException;
import cn.com.bsfit.android.function.FingerPrintData;

public interface FingerCallBack {
    void onSuccess(FingerPrintData data);

    void onFailed(FingerprintException exception);
}
