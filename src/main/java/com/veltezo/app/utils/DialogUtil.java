package com.veltezo.app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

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
}
