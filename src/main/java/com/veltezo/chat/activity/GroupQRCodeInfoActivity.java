/*
 * Displays a QR code for one group, whose id arrives as the group_id intent extra. The code text
 * is read from ChatDatabaseHelper for the current identity and that group, then QRCodeUtil renders
 * it into a bitmap sized to half the screen width. If there is no id or no stored text, the image
 * view is left unchanged.
 */
package com.veltezo.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.QRCodeUtil;

public class GroupQRCodeInfoActivity extends BaseGroupChatActivity {

    private final String LOG_TAG = GroupQRCodeInfoActivity.class.getSimpleName();

    /**
     * -1 means no group id was supplied, and loadQRCodeString then returns null without touching
     * the database.
     */
    private long mGroupId = -1;

    private int mQRCodeWidth = 400;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_group_info_qrcode;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mGroupId = intent.getLongExtra("group_id", -1);
        }
    }

    @Override
    protected void initHeaderView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.chat_group_qrcode_title));
        findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        // The width must be set before loadQRCodeBitmap runs, because it is passed as the bitmap
        // size; on a 1080-pixel-wide display it becomes 540.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // 获取屏幕宽度
        mQRCodeWidth = wm.getDefaultDisplay().getWidth() / 2;
        ImageView qrcodeImg = ((ImageView) findViewById(R.id.iv_qrcode));
        Bitmap qrcodeBitmap = loadQRCodeBitmap();
        if (qrcodeBitmap != null) {
            qrcodeImg.setImageBitmap(qrcodeBitmap);
        }
    }

    private String loadQRCodeString() {
        String qrcodeStr = null;
        if (mGroupId == -1) {
            return qrcodeStr;
        }
        qrcodeStr = ChatDatabaseHelper.getInstance(getApplicationContext()).loadGroupQRCode(
                ChatSessionStore.getIdentity(), mGroupId);

        // Null and empty strings both become null, so loadQRCodeBitmap needs only one check before
        // rendering.
        if (!StringUtil.isNullOrEmpty(qrcodeStr)) {
            return qrcodeStr;
        } else {
            return null;
        }
    }

    private Bitmap loadQRCodeBitmap() {
        String qrcodeStr = loadQRCodeString();
        return qrcodeStr == null ? null : QRCodeUtil.createQRCodeBitmap(qrcodeStr, mQRCodeWidth);
    }
}
