package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.veltezo.app.customview.GifView;

/**
 * The GIF view of a chat message row; clear() frees it when the row is recycled.
 */
public class GifImageViewWrapper extends GifView {

    public GifImageViewWrapper(Context context) {
        super(context);
    }

    public GifImageViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stops the animation and releases the movie.
     */
    public void clear() {
        releaseMovie();
    }
}
