/*
 * QR-code page for one group. It reads the group id from a long extra, defaulting to 0, then
 * starts two independent background threads. One loads the group's name and image from the local
 * database; the other loads the stored QR string and renders it as a bitmap. Each posts its result
 * to the UI thread and leaves the views unchanged when there is no data.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.GroupSimpleInfo;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.QRCodeUtil;
import com.veltezo.imageengine.VeltezoImageView;

public class EntourageGroupQRCodeActivity extends BaseGroupChatActivity {

    private final String LOG_TAG = EntourageGroupQRCodeActivity.class.getSimpleName();

    /**
     * Stays 0 when the extra is absent, in which case no QR-code thread is started.
     */
    long mGroupId;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_entourage_group_qrcode;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mGroupId = intent.getLongExtra("group_id", 0);
        }
    }

    @Override
    protected void initHeaderView() {
        ((TextView)findViewById(R.id.tv_header_title)).setText(getString(R.string.entourage_qrcode_title));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        loadGroupInfo();
        loadQRCodeBitmap();
    }

    /**
     * Runs even when the id is 0; the lookup result alone decides whether anything is shown.
     */
    private void loadGroupInfo() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final GroupSimpleInfo info = ChatDatabaseHelper.getInstance(getApplicationContext()).loadGroupInfo(mGroupId);
                // A null result leaves the image and name views as laid out.
                if (info != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VeltezoImageView imageView = (VeltezoImageView)findViewById(R.id.iv_group_img);
                            // The circular shape and placeholder are applied before the URL is
                            // set, so the placeholder shows while the image loads.
                            CommonUtils.frescoSetCircle(EntourageGroupQRCodeActivity.this, imageView, R.drawable.no_image_circle);
                            imageView.setImageURL(info.groupImage);

                            TextView tvGroupName = ((TextView)findViewById(R.id.tv_group_name));
                            tvGroupName.setText(info.groupName);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private void loadQRCodeBitmap() {
        // Only positive ids trigger the QR lookup.
        if (mGroupId > 0) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The QR string is looked up by both the current identity and the group id.
                    String qrCodeStr = ChatDatabaseHelper.getInstance(getApplicationContext()).loadGroupQRCode(ChatSessionStore.getIdentity(), mGroupId);

                    // A null or empty string produces no bitmap, and the image view is left
                    // untouched.
                    if (!StringUtil.isNullOrEmpty(qrCodeStr)) {
                        // Half the screen width, as on the group info's QR code page.
                        final Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(qrCodeStr,
                                getWindowManager().getDefaultDisplay().getWidth() / 2);
                        // The bitmap is built on the worker thread and only attached on the UI
                        // thread. On a display 1080 pixels wide, its size argument is 540; integer
                        // division makes 1081 give 540 too.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(qrCode);
                            }
                        });
                    }
                }
            });
            thread.start();
        }
    }
}
