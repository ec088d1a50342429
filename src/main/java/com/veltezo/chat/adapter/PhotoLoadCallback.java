/*
 * Receives image-loader events for a single PhotoView belonging to a ChatPictureAdapter. A
 * finished load hides the owner's progress bar and shows the bitmap. A failed load also hides the
 * progress bar, then shows a fixed drawable. The start event only logs.
 */
package com.veltezo.chat.adapter;

import android.graphics.Bitmap;

import com.veltezo.app.common.imageloader.ImageLoader.ImageCallBack;
import com.veltezo.app.common.log.LogUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * Photo view load callback
 *
 */
final class PhotoLoadCallback implements ImageCallBack
{

    final ChatPictureAdapter owner;

    final PhotoView photoView;

    PhotoLoadCallback(ChatPictureAdapter chatpictureadapter, PhotoView photoview)
    {
        owner = chatpictureadapter;
        photoView = photoview;
    }

    public final void onImageLoaded(Bitmap bitmap, String s)
    {
        LogUtils.i(ChatPictureAdapter.TAG, "imageCallBack onImageLoaded");
        // The owner's progressBarListener is dereferenced here and in onImageLoadFailed, so it
        // must be set before any load finishes.
        owner.progressBarListener.updateProgressBar(false);
        photoView.setImageBitmap(bitmap);
    }

    public final void onImageStartLoad()
    {
        LogUtils.i(ChatPictureAdapter.TAG, "imageCallBack onImageStartLoad");
    }

    public final void onImageLoadFailed()
    {
        LogUtils.i(ChatPictureAdapter.TAG, "imageCallBack onImageLoadFailed");
        owner.progressBarListener.updateProgressBar(false);
        loadDefault();
    }

    public final void loadDefault()
    {
        LogUtils.i(ChatPictureAdapter.TAG, "imageCallBack loadDefault");
        photoView.setImageResource(2130837881);
    }

    public final int getPosition()
    {
        // Always reports position 0, whatever photo this callback serves.
        return 0;
    }
}
