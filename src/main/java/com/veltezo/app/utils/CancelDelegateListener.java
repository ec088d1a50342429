/*
 * Forwards a dialog cancel to the wrapped click listener as a click with which 0; with a null
 * listener, cancelling does nothing.
 */
package com.veltezo.app.utils;

import android.content.DialogInterface;

final class CancelDelegateListener implements DialogInterface.OnCancelListener {

    final DialogInterface.OnClickListener listener;

    CancelDelegateListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    public final void onCancel(DialogInterface dialog) {
        if (listener != null)
            listener.onClick(dialog, 0);
    }
}
