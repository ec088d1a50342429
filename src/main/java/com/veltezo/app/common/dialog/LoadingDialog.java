/*
 * Shows a modal loading indicator made of an animated GIF and an optional text message. The dialog
 * registers itself as its own show and dismiss listener, so the animation view is made visible and
 * configured each time the dialog appears and hidden each time it goes away.
 */
package com.veltezo.app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.customview.GifView;
import com.veltezo.app.utils.ExtendUtil;

/**
 *
 * 加载提示框
 *
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private GifView mGifLoadingView;

    private TextView mMessageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        View loadingView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.loading_dialog, null);
        setContentView(loadingView);
        mGifLoadingView = (GifView) loadingView.findViewById(R.id.loading_image);
        mGifLoadingView.setResourceId(R.drawable.icon_progress_gif);
        mMessageView = (TextView) loadingView.findViewById(R.id.message);

        // Because these are set here, onShow and onDismiss run for every show and dismiss; a
        // caller that later sets its own listener replaces them.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * 设置加载提示文字
     *
     * @param messageId 文字id
     */
    public void setMessageId(int messageId) {
        // messageId is a string resource id, whereas setMessage takes literal text.
        mMessageView.setText(messageId);
    }

    /**
     * 设置加载提示文字
     *
     * @param message 文字
     */
    public void setMessage(String message) {
        mMessageView.setText(message);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mGifLoadingView.setVisibility(View.GONE);
        // 停止动画
        mGifLoadingView.d();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        mGifLoadingView.setVisibility(View.VISIBLE);
        // Auto play and width are reapplied on every show, so a dialog shown again after a dismiss
        // is configured the same way.
        mGifLoadingView.setAutoPlay(true);
        // 把dip转为px
        mGifLoadingView.setImageWidth(ExtendUtil.dip2px(getContext(), 40.0f));
        mGifLoadingView.a();
    }
}
