package com.veltezo.app.common.imageloader;

/**
 * when the task callback is static reference create ImageLoadTaskWithStrongCallBack,<br>
 *     if this task was added to task list, it will prevent the callBack object from being reclaimed
 */
public class ImageLoadTaskWithStrongCallBack extends ImageLoadTask {
    /**
     * This holds a strong reference, so the callback stays reachable for as long as this task sits
     * in a task list.
     */
    private ImageLoader.ImageCallBack imageCallBack;

    public ImageLoadTaskWithStrongCallBack(ImageLoader.ImageCallBack imageCallBack) {
        super(imageCallBack);
        this.imageCallBack = imageCallBack;
    }

    /**
     * Returns the field kept here, not the reference held by the superclass.
     */
    @Override
    public ImageLoader.ImageCallBack getImageCallBack() {
        return imageCallBack;
    }
}
