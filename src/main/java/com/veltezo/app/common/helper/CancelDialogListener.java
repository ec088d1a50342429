/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button fired.
 */
package com.veltezo.app.common.helper;

import android.content.DialogInterface;

/**
 * @Description： CancelDialogListener
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
