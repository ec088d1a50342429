// Stand-in for the BSFIT device-fingerprint SDK's FingerprintException: why a fingerprint could not
// be made.
package cn.com.bsfit.android.entity;

public class FingerprintException extends Exception {
    public FingerprintException(String errorMsg, Throwable cause) {
        super(errorMsg, cause);
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
