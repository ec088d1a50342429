// Stand-in for the BSFIT device-fingerprint SDK's FingerPrintData: the fingerprint that FRMS made.
package cn.com.bsfit.android.function;

public class FingerPrintData {
    private final String fingerPrint;

    public FingerPrintData(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }
}
