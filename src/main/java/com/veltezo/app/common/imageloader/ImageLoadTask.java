package com.veltezo.app.common.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * One image to load. The callback is held weakly, so a queued task does not keep a screen alive;
 * ImageLoadTaskWithStrongCallBack holds it strongly.
 */
public class ImageLoadTask {

    private final WeakReference<ImageLoader.ImageCallBack> mCallBack;

    private String mUrl;

    private int mPosition;

    private Bitmap mBitmap;

    public ImageLoadTask(ImageLoader.ImageCallBack imageCallBack) {
        mCallBack = new WeakReference<ImageLoader.ImageCallBack>(imageCallBack);
    }

    public ImageLoader.ImageCallBack getImageCallBack() {
        return mCallBack.get();
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * Tasks are equal when they load the same url at the same position for the same callback.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageLoadTask)) {
            return false;
        }
        ImageLoadTask other = (ImageLoadTask) o;
        return mPosition == other.mPosition && (mUrl == null ? other.mUrl == null : mUrl.equals(other.mUrl))
                && getImageCallBack() == other.getImageCallBack();
    }

    @Override
    public int hashCode() {
        return (mUrl == null ? 0 : mUrl.hashCode()) * 31 + mPosition;
    }
}
