/*
 * Compresses a picked image into a target file, previews the result and returns that file's path
 * to the caller when the user taps send. The origin path, target path and a flag for deleting the
 * origin arrive as intent extras. initData starts CommonUtils.compressBitmap with this activity as
 * its completion listener. onCompressImageCompleted then loads the compressed file into the
 * PhotoView or falls back to a placeholder image.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.imageloader.ImageLoader;
import com.veltezo.app.common.imageloader.ImageLoader.ImageCallBack;
import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.CompressImgThread.CompressImgCompletedListener;
import com.veltezo.chat.utils.SDCardFileUtils;

import uk.co.senab.photoview.PhotoView;

public class ImageBrowseBeforeSendActivity extends BaseGroupChatActivity implements CompressImgCompletedListener {

    PhotoView mPhotoView;

    private String mImageLocalPath = "";

    private String mImageOriginPath = "";

    private boolean mIsClearImageRes = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_image_browse_before_send;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        mImageOriginPath = getIntent().getStringExtra("image_local_origin_path");
        mImageLocalPath = getIntent().getStringExtra("image_local_path");
        mIsClearImageRes = getIntent().getBooleanExtra("is_clear_image_res", false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Uses the screen size from AppConfigLib as the bounds, and the result comes back through
        // onCompressImageCompleted rather than being returned here.
        CommonUtils.compressBitmap(mImageOriginPath, mImageLocalPath, AppConfigLib.screenWidth,
                AppConfigLib.screenHeight, 600, this);
    }

    @Override
    protected void initContentView() {
        setOnClickListener(findViewById(R.id.tv_back), findViewById(R.id.tv_send));
        mPhotoView = (PhotoView) findViewById(R.id.img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        // Only the send button sets RESULT_OK with the compressed path. Back finishes without
        // setting a result, which the caller receives as RESULT_CANCELED.
        case R.id.tv_send:
            Intent intent = new Intent();
            intent.putExtra("image_local_path", mImageLocalPath);
            setResult(RESULT_OK, intent);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCompressImageCompleted(boolean completed, String localPath) {
        // If the view is not yet bound, the callback does nothing at all and also skips deleting
        // the origin file.
        if (mPhotoView == null) {
            return;
        }
        if (mIsClearImageRes) {
            SDCardFileUtils.deleteFile(mImageOriginPath);
        }
        if (!completed) {
            postDefaultImage();
        } else {
            ImageLoader.getInstance(this).loadLocalImages(mImageLocalPath, new ImageCallBack() {

                @Override
                public void onImageStartLoad() {

                }

                @Override
                public void onImageLoaded(Bitmap bitmap, String imgUri) {
                    mPhotoView.setImageBitmap(bitmap);
                }

                @Override
                public void onImageLoadFailed() {
                    postDefaultImage();
                }

                @Override
                public void loadDefault() {
                    postDefaultImage();
                }

                @Override
                public int getPosition() {
                    return 0;
                }
            }, 0, true);
        }
    }

    final void postDefaultImage() {
        // Posting to the view runs the update on the UI thread, so this can be called from the
        // compression callback or from the image loader's failure paths.
        mPhotoView.post(new Runnable() {
            @Override
            public void run() {
                mPhotoView.setImageResource(R.drawable.tn_no_image);
            }
        });
    }
}
