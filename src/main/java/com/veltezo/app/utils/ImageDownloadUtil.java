/*
 * Fetches and decodes an image through Fresco's pipeline and hands a copied Bitmap to a one-shot
 * listener. The String and File overloads turn their input into a Uri and delegate to the Uri
 * overload. That overload subscribes a fresh subscriber to the fetch. onNewResultImpl copies a
 * static bitmap out and releases the pipeline's reference. onFailureImpl reports failure.
 */
package com.veltezo.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.veltezo.app.common.log.LogUtils;

import java.io.File;

/**
 * Each call gets its own instance holding its own listener, so every caller is notified of its own
 * result, and the listener is cleared after the first result or failure.
 */
public class ImageDownloadUtil extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    private final String TAG = ImageDownloadUtil.class.getSimpleName();

    private OnImageDownloadListener mImageDownloadListener;

    /**
     * 下载图片监听器
     */
    public interface OnImageDownloadListener {

        /**
         * 图片下载完成回调
         *
         * @param bitmap 下载到的图片
         */
        void onBitmapLoaded(Bitmap bitmap);

        /**
         * 图片下载失败回调
         */
        void onBitmapLoadFail();
    }

    public static void loadImageForListener(Context context, String url,
            OnImageDownloadListener imageDownloadListener) {
        loadImageForListener(context, Uri.parse(url), imageDownloadListener);
    }

    public static void loadImageForListener(Context context, File file,
            OnImageDownloadListener imageDownloadListener) {
        loadImageForListener(context, Uri.fromFile(file), imageDownloadListener);
    }

    public static void loadImageForListener(Context context, Uri uri, OnImageDownloadListener
            imageDownloadListener) {
        ImageDownloadUtil subscriber = new ImageDownloadUtil();
        subscriber.mImageDownloadListener = imageDownloadListener;
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(ImageRequest.fromUri(uri), context);
        // UiThreadImmediateExecutorService delivers the callbacks on the main thread, running them
        // at once when already on it, so listeners can touch views directly.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // getResult can be null; then the listener is neither called nor cleared.
        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
        if (imageReference != null) {
            try {
                CloseableImage closeableImage = imageReference.get();
                if (mImageDownloadListener != null) {
                    // Non-static images, such as animated ones, fail this test, so neither
                    // callback fires, and the listener is still cleared in finally.
                    if (closeableImage instanceof CloseableStaticBitmap) {
                        CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableImage;
                        // The copy is made as a mutable RGB_565 bitmap (no alpha channel, 2 bytes
                        // per pixel) so that it outlives the pipeline reference closed in finally.
                        Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap().copy(Bitmap.Config.RGB_565, true);
                        mImageDownloadListener.onBitmapLoaded(bitmap);
                    }
                }
            } catch (Exception e) {
                // Exceptions from the copy or the callback are logged only; onBitmapLoadFail is
                // not called.
                LogUtils.e(TAG, "Get bitmap failed. {}", e);
            } finally {
                // Releasing both the data source and the image reference here frees pipeline
                // memory whether or not the copy succeeded.
                dataSource.close();
                CloseableReference.closeSafely(imageReference);
                mImageDownloadListener = null;
            }
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (mImageDownloadListener != null) {
            mImageDownloadListener.onBitmapLoadFail();
            mImageDownloadListener = null;
        }
    }
}
