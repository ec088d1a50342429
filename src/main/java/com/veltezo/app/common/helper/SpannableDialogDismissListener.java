/*
 * Button listener for the Spannable message dialog; it only dismisses that dialog.
 */
package com.veltezo.app.common.helper;

import android.content.DialogInterface;

final class SpannableDialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
