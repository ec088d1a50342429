/*
 * Runnable that requests a device fingerprint from the FRMS singleton with the stored context and
 * FingerPrint callback, so any executor thread can run the request.
 */
package com.veltezo.app.utils;

import android.content.Context;

import cn.com.bsfit.android.fingerprint.FRMS;

final class FingerPrintRunnable implements Runnable {

    final FingerPrint fingerPrint;

    final Context     context;

    FingerPrintRunnable(FingerPrint fingerPrint, Context context) {
        this.fingerPrint = fingerPrint;
        this.context = context;
    }

    public final void run() {
        FRMS frms = FRMS.getInstance();
        frms.getFingerPrint(context, fingerPrint);
    }
}
