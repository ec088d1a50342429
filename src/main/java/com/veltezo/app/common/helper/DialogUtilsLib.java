/*
 * Static helpers for prompts: progress dialogs handed to a Context implementing IProgressDialog,
 * alert dialogs, toasts, an upgrade prompt and a bottom phone-call popup. Dialog buttons use the
 * package's small listener classes, which only dismiss or, for upgrade, open a URL. The phone
 * popup needs two calls in order: createPhonePopupWindow builds and wires the window without
 * showing it, then showPhoneCallPhonePopupWindow shows it at the bottom of a parent view and
 * animates its bottom panel.
 */
package com.veltezo.app.common.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.R;
import com.veltezo.app.utils.StringUtil;

import java.util.List;

public class DialogUtilsLib {

    public static void showProgressDialog(Context context, int titleId) {
        // Does nothing when the context is null or does not implement IProgressDialog, for example
        // a plain application context.
        if (context != null && context instanceof IProgressDialog) {
            ((IProgressDialog) context).showProgressDialog(titleId);
        }
    }
    
    public static void showLoadingDialog(Context context) {
        // Shortcut for showProgressDialog with the common loading string as the message.
        showProgressDialog(context, R.string.common_loading);
    }

    public static void dismissProgressDialog(Context context) {
        // Same rule as showing: without an IProgressDialog context the call is ignored.
        if (context != null && context instanceof IProgressDialog) {
            ((IProgressDialog) context).dismissProgressDialog();
        }
    }

    public static void showDialog(Context context, String title, String msg, int buttonResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        // The only button; its listener just dismisses the dialog.
        builder.setPositiveButton(buttonResId, new DialogDismissListener());
        builder.create().show();
    }

    public static void showDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        // The caller's listener receives the tapped item's index as which.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
        // Tapping outside cancels the dialog without calling the item listener.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public static void showDialog(Context context, String title, int msgResId, int buttonResId) {
        // Resolves the message resource, then uses the String version.
        String msg = context.getString(msgResId);
        showDialog(context, title, msg, buttonResId);
    }

    public static void showDialog(Context context, String title, String msg) {
        // Defaults the button text to the common OK string.
        showDialog(context, title, msg, R.string.common_ok);
    }

    public static void showDialog(Context context, String title, Spannable msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Passing the Spannable keeps its styling spans in the message.
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.common_ok, new SpannableDialogDismissListener()).create().show();
    }

    public static void showShortPromptToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShortPromptToast(Context context, String text) {
    	// When StringUtil.isNullOrEmpty reports true, the text is swapped for an empty string
    	// before the toast is built.
    	text=(StringUtil.isNullOrEmpty(text)? "" : text);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongPromptToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showLongPromptToast(Context context, String text) {
    	// Same substitution as the short toast.
    	text=(StringUtil.isNullOrEmpty(text)? "" : text);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showNeededUpgradeDialog(Context context, List<String> msgList, String dowmload_url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.sys_need_upgrade);
        StringBuilder msg = new StringBuilder();
        // Each message gets a trailing newline, so ["a","b"] becomes "a\nb\n"; an empty list gives
        // an empty message and a null list throws NullPointerException.
        for (String m : msgList) {
            msg.append(m);
            msg.append("\n");
        }
        dialog.setMessage(msg.toString());
        // The positive button opens the download URL; the negative one only dismisses.
        dialog.setPositiveButton(R.string.sys_upgrade_now, new UpgradeClickListener(dowmload_url, context));

        dialog.setNegativeButton(R.string.common_cancel, new CancelDialogListener());

        dialog.create().show();
    }

    public static PopupWindow createPhonePopupWindow(Context context) {
        // Uses the number configured in AppConfigLib.
        return createPhonePopupWindow(context, AppConfigLib.getVeltezoPhoneNumber());
    }

    /**
     * 创建拨打电话面板
     * @param context context
     * @param phoneNumber 客服电话号码
     */
    public static PopupWindow createPhonePopupWindow(Context context, String phoneNumber) {
        // Returns null here, so callers must expect null; showPhoneCallPhonePopupWindow ignores a
        // null window.
        if (context == null || phoneNumber == null) {
            return null;
        }

        // Inflation and resources use the application context; the call listener still gets the
        // caller's context.
        Context applicationContext = context.getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupwindow_phone_layout, null);
        TextView phoneWindowNumberTextView = (TextView) layout.findViewById(R.id.phone_window_number);
        TextView timeIntroTextView = (TextView) layout.findViewById(R.id.phone_window_time_intro);
        ImageView cancelImageView = (ImageView) layout.findViewById(R.id.iv_cancel);
        LinearLayout mPhoneWindowCall = (LinearLayout) layout.findViewById(R.id.phone_window_call);
        layout.findViewById(R.id.phone_window_call_icon);
        final PopupWindow phonePopupWindow = new PopupWindow(layout);
        phonePopupWindow.setFocusable(true);
        // Full-screen size lets the backdrop colour cover the screen and makes taps on the root
        // layout close the window.
        phonePopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        phonePopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        phonePopupWindow.setAnimationStyle(0);
        phonePopupWindow.setBackgroundDrawable(applicationContext.getResources().getDrawable(R.color.popup_bottom_window_bg));
        phonePopupWindow.setOutsideTouchable(true);
        phonePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        phonePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = layout.findViewById(R.id.ll_popup_page_bottom_window);
        // On dismiss the bottom panel replays the slide animation.
        phonePopupWindow.setOnDismissListener(new PopupDismissListener(applicationContext, view));

        // Taps on the backdrop dismiss; child views with their own listeners take their own
        // clicks.
        layout.setOnClickListener(new DismissWindowClickListener(phonePopupWindow));

        // 关闭按钮点击事件
        cancelImageView.setOnClickListener(new CloseWindowClickListener(phonePopupWindow));

        // 设置客服电话显示
        if (phoneNumber.length() > 6) {
            // Numbers longer than six characters are split 4, 3 and the rest, e.g. 40012345678
            // gives 4001, 234 and 5678; exactly seven characters leaves the third group empty.
            phoneWindowNumberTextView.setText(applicationContext.getString(R.string.phone_window_number, phoneNumber.substring(0, 4), phoneNumber.substring(4, 7),
                    phoneNumber.substring(7)));
        } else {
            // Six characters or fewer are shown whole.
            phoneWindowNumberTextView.setText(applicationContext.getString(R.string.phone_name, phoneNumber));
        }
        timeIntroTextView.setText(R.string.phone_window_time_intro);
        // Tapping the call row dials the number through PhoneCallClickListener.
        mPhoneWindowCall.setOnClickListener(new PhoneCallClickListener(context, phoneNumber));
        return phonePopupWindow;
    }

    /**
     * 显示拨打电话面板
     * @param context context
     */
    public static void showPhoneCallPhonePopupWindow(Context context, PopupWindow phonePopupWindow, View parent) {
        // Covers the null returned by createPhonePopupWindow.
        if (phonePopupWindow == null) {
            return;
        }
        View layout = phonePopupWindow.getContentView();
        View view = layout.findViewById(R.id.ll_popup_page_bottom_window);
        // A window without the bottom panel view is never shown.
        if (view == null) {
            return;
        }
        // Anchored at the bottom of the parent's window with no offset.
        phonePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 填充动画
        Animation popupWindowAnimationForBottomInAndTop = AnimationUtils.loadAnimation(context,
                R.anim.popupwindow_from_bottom_in_and_move_top);
        // The animation is attached after showing so it runs on the now visible panel.
        view.setAnimation(popupWindowAnimationForBottomInAndTop);
        popupWindowAnimationForBottomInAndTop.start();
    }
}
