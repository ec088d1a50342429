package com.veltezo.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.veltezo.app.R;
import com.veltezo.app.common.helper.DialogUtilsLib;

/**
 * Prompts and dialogs of the app: the toasts and dialogs of DialogUtilsLib, plus these.
 */
public class DialogUtil extends DialogUtilsLib {

    /**
     * @return a dialog showing the view; the caller shows it
     */
    public static Dialog createAlertDialog(Context context, View view) {
        return new AlertDialog.Builder(context).setView(view).create();
    }

    /**
     * Asks whether to call the number; OK reports the call and dials it.
     */
    public static void showPhoneCallDialog(Activity activity, String title, String phoneNumber) {
        DialogInterface.OnClickListener dismissListener = new DismissClickListener();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(R.string.common_ok, new CallPhoneClickListener(activity, phoneNumber))
                .setNegativeButton(R.string.common_cancel, dismissListener)
                .create();
        dialog.setOnCancelListener(new CancelDelegateListener(dismissListener));
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
