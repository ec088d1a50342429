package com.veltezo.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltezo.chat.R;

/**
 * A dialog with a title, a message, a confirm and a cancel button (layout dialog_confirm).
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mConfirmListener;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.tv_go_to_set).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Shows the dialog; confirming calls the listener, either button closes the dialog.
     */
    public void prepareAndShow(String title, String message, View.OnClickListener confirmListener) {
        ((TextView) findViewById(R.id.tv_notice_title)).setText(title);
        ((TextView) findViewById(R.id.tv_notice_content)).setText(message);
        mConfirmListener = confirmListener;
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_go_to_set && mConfirmListener != null) {
            mConfirmListener.onClick(v);
        }
    }
}
