package com.veltezo.imageengine;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Image view of the app, drawn by Fresco (which the application initialises).
 */
public class VeltezoImageView extends SimpleDraweeView {

    public VeltezoImageView(Context context) {
        super(context);
    }

    public VeltezoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VeltezoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the image at the url; null or empty shows the placeholder.
     */
    public void setImageURL(String url) {
        setImageURI(url == null || url.length() == 0 ? null : Uri.parse(url));
    }

    /**
     * Shows the image in a local file; null or empty shows the placeholder.
     */
    public void setImageLocalPath(String path) {
        setImageURI(path == null || path.length() == 0 ? null : Uri.fromFile(new File(path)));
    }

    /**
     * Shows the image at the uri and reports its loading to the listener.
     */
    public void setImageURIWithListener(Uri uri, ControllerListener listener) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(listener)
                .setOldController(getController())
                .build());
    }
}
