package com.veltezo.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.veltezo.app.R;

/**
 * Prompts and dialogs of the app.
 */
public class DialogUtil {

    public static void showShortPromptToast(Context context, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortPromptToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongPromptToast(Context context, int stringId) {
        Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
    }

    public static void showLongPromptToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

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
