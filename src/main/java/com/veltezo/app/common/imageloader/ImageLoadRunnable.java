/*
 * Background job that adds one image request to the loader's shared task queue and then drains
 * that queue. It handles tasks queued by other runnables too. Each image comes from a local file
 * when the URL starts with "file:", otherwise from the network. A non-null bitmap is cached under
 * its URL through a soft reference, and every task is posted to the loader's handler.
 */
package com.veltezo.app.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.veltezo.app.common.helper.BitmapUtil;
import com.veltezo.app.utils.StringUtil;

import java.lang.ref.SoftReference;

final class ImageLoadRunnable implements Runnable {
    final String url;
    final ImageLoader.ImageCallBack callBack;
    final ImageLoader loader;
    final boolean strong;
    final int position;

    ImageLoadRunnable(ImageLoader loader, ImageLoader.ImageCallBack callBack, boolean strong, String url, int position) {
        this.loader = loader;
        this.callBack = callBack;
        this.strong = strong;
        this.url = url;
        this.position = position;
    }

    @Override
    public final void run() {
        ImageLoadTask taskWithStrongCallBack = loader.getImageLoadTask(callBack, strong);
        taskWithStrongCallBack.setUrl(url);
        taskWithStrongCallBack.setPosition(position);
        // This duplicate check depends on how ImageLoadTask defines equality.
        if (!loader.mTaskQueue.contains(taskWithStrongCallBack)) {
            loader.mTaskQueue.add(taskWithStrongCallBack);
        }
        // The queue is shared, so one runnable may process tasks that another runnable added.
        while (loader.mTaskQueue.size() > 0) {
            ImageLoadTask task = (ImageLoadTask) loader.mTaskQueue.remove(0);
            String imageUrl = task.getUrl();
            if (StringUtil.isNullOrEmpty(imageUrl)) {
                continue;
            }
            Bitmap newBitmap;
            // Only the first prefix is removed, so "file:/sdcard/a.png" is decoded from
            // "/sdcard/a.png".
            if (imageUrl.startsWith("file:")) {
            	newBitmap = BitmapFactory.decodeFile(imageUrl.replaceFirst("file:", ""));
            } else {
                newBitmap = BitmapUtil.getBitmapFromUrl(task.getUrl());
			}
            if (newBitmap != null) {
                SoftReference<Bitmap> reference = new SoftReference<>(newBitmap);
                loader.mImageCache.put(task.getUrl(), reference);
            }
            // A message is posted even when decoding failed and the bitmap is null, so the handler
            // also sees failures.
            Message message = Message.obtain();
            task.setBitmap(newBitmap);
            message.obj = task;
            loader.mHandler.sendMessage(message);
        }
    }
}
