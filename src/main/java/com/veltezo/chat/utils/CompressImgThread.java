package com.veltezo.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veltezo.app.common.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image file down to fit a width and height, compresses it as JPEG until it is no
 * larger than a size in KB, and writes it to the target path.
 */
public class CompressImgThread extends Thread {

    private static final String TAG = CompressImgThread.class.getSimpleName();

    private static final int START_QUALITY = 90;

    private static final int MIN_QUALITY = 10;

    private final String mSrcPath;

    private final String mDstPath;

    private final int mMaxWidth;

    private final int mMaxHeight;

    private final int mMaxSizeKB;

    private final CompressImgCompletedListener mListener;

    /**
     * @param maxWidth  largest width in px, 0 for any
     * @param maxHeight largest height in px, 0 for any
     * @param maxSizeKB largest file size in KB
     */
    public CompressImgThread(String srcPath, String dstPath, int maxWidth, int maxHeight, int maxSizeKB,
                             CompressImgCompletedListener listener) {
        mSrcPath = srcPath;
        mDstPath = dstPath;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
        mMaxSizeKB = maxSizeKB;
        mListener = listener;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            success = compress();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "Compress {} failed", mSrcPath, e);
        }
        if (mListener != null) {
            mListener.onCompressImageCompleted(success, success ? mDstPath : null);
        }
    }

    private boolean compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSrcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        float scale = 1f;
        if (mMaxWidth > 0) {
            scale = Math.min(scale, (float) mMaxWidth / options.outWidth);
        }
        if (mMaxHeight > 0) {
            scale = Math.min(scale, (float) mMaxHeight / options.outHeight);
        }
        int width = Math.max(1, (int) (options.outWidth * scale));
        int height = Math.max(1, (int) (options.outHeight * scale));

        // Decode at the largest power-of-two reduction that is still no smaller than the target.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(mSrcPath, options);
        if (bitmap == null) {
            return false;
        }
        if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = START_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > mMaxSizeKB * 1024 && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        File dstFile = new File(mDstPath);
        File dir = dstFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(dstFile);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return true;
    }

    /**
     * Told when the compression has finished; the path is null when it failed.
     */
    public interface CompressImgCompletedListener {
        void onCompressImageCompleted(boolean isSuccess, String fileName);
    }
}
