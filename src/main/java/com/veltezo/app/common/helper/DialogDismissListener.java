/*
 * Dialog button listener that dismisses its dialog, whatever button index it receives.
 */
package com.veltezo.app.common.helper;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
