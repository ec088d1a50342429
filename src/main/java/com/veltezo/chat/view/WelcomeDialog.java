/*
 * Full-screen welcome popup whose constructor inflates the layout and wires two clicks. One click
 * closes the popup; the other passes the stored URL and the app name to JumpOutUtil.jumpToH5, then
 * closes it. show and dismiss act only on a change of state, and dismiss clears the Activity
 * reference, which show restores from the content view.
 */
package com.veltezo.chat.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.veltezo.chat.R;
import com.veltezo.chat.utils.JumpOutUtil;

/**
 * welcome dialog
 * 
 */
public class WelcomeDialog {

    private PopupWindow mPopWindow;

    Activity mContext;

    String mViewMoreUrl;

    public WelcomeDialog(Activity context, String viewMoreUrl) {
        mContext = context;
        mViewMoreUrl = viewMoreUrl;
        initWindow();
    }

    public void show(View parent) {
        if (mPopWindow != null && !mPopWindow.isShowing()) {
            if (mContext == null) {
                // After a dismiss has cleared mContext, it is taken back from the content view's
                // context, cast to Activity.
                mContext = (Activity) mPopWindow.getContentView().getContext();
            }
            // Anchored to the parent's bottom with no offset; with MATCH_PARENT sizes it covers
            // the window.
            mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        }
    }

    public void dismiss() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mContext = null;
        }
    }

    private void initWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_chat_welcome, null);
        mPopWindow = new PopupWindow(view);
        mPopWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(LayoutParams.MATCH_PARENT);
        // Outside touches do not close it; only the two buttons call dismiss.
        mPopWindow.setOutsideTouchable(false);
        if (view != null) {
            view.findViewById(R.id.dialog_bottom).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.txt_viewmore).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The jump runs before dismiss because dismiss sets mContext to null.
                    JumpOutUtil.jumpToH5(mContext, mContext.getString(R.string.app_name), mViewMoreUrl);
                    dismiss();
                }
            });
        }
    }

}
