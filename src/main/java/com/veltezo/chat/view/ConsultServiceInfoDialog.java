/*
 * Shows a support agent's info card as a dialog: avatar, nickname, an online-status label, an
 * extension number and a call button. onCreate sets the content, finds the views, makes the window
 * background transparent, sizes the window 260 dp wide and centres it. Each onStart then fills the
 * views from the agent info given to the three-argument constructor. With the one-argument
 * constructor that info is null, and nothing is filled.
 */
package com.veltezo.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.chat.model.ConsultServiceInfo;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

public class ConsultServiceInfoDialog extends Dialog implements
        View.OnClickListener {
    private static final String TAG = ConsultServiceInfoDialog.class
            .getSimpleName();

    private VeltezoImageView mAvatar;
    private TextView mNicknameView;
    private TextView mOnlineStatusView;
    private TextView mExtensionNumView;
    private TextView mCallButton;
	private Context mContext;

    private ConsultServiceInfo mServiceInfo;

    public ConsultServiceInfoDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor keeps the agent info and context; the theme goes to the Dialog
     * superclass.
     */
    public ConsultServiceInfoDialog(Context context,
            ConsultServiceInfo serviceInfo, int theme) {
        super(context, theme);
        mServiceInfo = serviceInfo;
		mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903107);
        mAvatar = (VeltezoImageView) findViewById(2131558719);
        mNicknameView = (TextView) findViewById(2131558591);
        mOnlineStatusView = (TextView) findViewById(2131558672);
        mExtensionNumView = (TextView) findViewById(2131558720);
        mCallButton = (TextView) findViewById(2131558721);
        mCallButton.setOnClickListener(this);
        CommonUtils.frescoSetCircle(getContext(), mAvatar,
                2130837780);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ExtendUtil.dip2px(getContext(), 260);
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
        // A touch outside the card cancels the dialog.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding in onStart rather than onCreate refills the views each time the dialog is shown
        // again.
        bindView();
    }

    /**
     * 初始化视图
     */
    private void bindView() {
        if (mServiceInfo == null) {
            return;
        }
        mAvatar.setImageURL(mServiceInfo.avatar);
        mNicknameView.setText(mServiceInfo.nickname);
        // 按客服状态设置状态文案与背景
        switch (mServiceInfo.serviceStatus) {
        // Status codes 0, 1 and 2 each get their own text and background; any other value leaves
        // the label as the layout or an earlier showing left it.
        case 0:
            mOnlineStatusView.setText(getContext().getString(
                    2131100012));
            mOnlineStatusView.setBackgroundResource(2130837583);
            break;
        case 1:
            mOnlineStatusView.setText(getContext().getString(
                    2131100014));
            mOnlineStatusView.setBackgroundResource(2130837582);
            break;
        case 2:
            mOnlineStatusView.setText(getContext().getString(
                    2131099690));
            mOnlineStatusView.setBackgroundResource(2130837584);
            break;
        default:
            break;
        }
        // The extension number is formatted into a resource string as its only argument.
        mExtensionNumView.setText(getContext().getString(
                2131099860, mServiceInfo.extensionNum));
    }

	@Override
	public void onClick(View v) {
        if (mServiceInfo == null || mContext==null) {
            // 数据或上下文为空则返回
            return;
        }
	}
}
