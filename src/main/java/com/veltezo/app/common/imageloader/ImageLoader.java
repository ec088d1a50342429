package com.veltezo.app.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veltezo.app.utils.StringUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the network or from local files off the main thread, keeps them in a memory
 * cache and hands them to the callback on the main thread.
 */
public class ImageLoader {

    private static ImageLoader sInstance;

    /**
     * Tasks waiting for a loader thread; ImageLoadRunnable drains it.
     */
    final List<ImageLoadTask> mTaskQueue = Collections.synchronizedList(new ArrayList<ImageLoadTask>());

    final Map<String, SoftReference<Bitmap>> mImageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();

    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ImageLoadTask task = (ImageLoadTask) msg.obj;
            ImageCallBack callBack = task.getImageCallBack();
            if (callBack == null) {
                return;
            }
            if (task.getBitmap() != null) {
                callBack.onImageLoaded(task.getBitmap(), task.getUrl());
            } else {
                callBack.onImageLoadFailed();
            }
        }
    };

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * @param strong true keeps the callback alive while the task waits
     */
    ImageLoadTask getImageLoadTask(ImageCallBack callBack, boolean strong) {
        return strong ? new ImageLoadTaskWithStrongCallBack(callBack) : new ImageLoadTask(callBack);
    }

    /**
     * Loads an image from a local file path.
     */
    public void loadLocalImages(String path, ImageCallBack callBack, int position, boolean strong) {
        loadImages(StringUtil.isNullOrEmpty(path) ? path : "file:" + path, callBack, position, strong);
    }

    /**
     * Loads an image from an url; "file:" urls are read from the local file.
     */
    public void loadImages(String url, ImageCallBack callBack, int position, boolean strong) {
        if (StringUtil.isNullOrEmpty(url)) {
            callBack.loadDefault();
            return;
        }
        SoftReference<Bitmap> reference = mImageCache.get(url);
        Bitmap bitmap = reference == null ? null : reference.get();
        if (bitmap != null) {
            callBack.onImageLoaded(bitmap, url);
            return;
        }
        callBack.onImageStartLoad();
        mExecutor.execute(new ImageLoadRunnable(this, callBack, strong, url, position));
    }

    /**
     * Receives the outcome of a load.
     */
    public interface ImageCallBack {
        void onImageStartLoad();

        void onImageLoaded(Bitmap bitmap, String imgUri);

        void onImageLoadFailed();

        void loadDefault();

        int getPosition();
    }
}
