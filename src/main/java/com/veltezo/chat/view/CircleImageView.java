/*
 * Circle variant of BaseImageView: its getBitmap override returns a black filled oval the size of
 * the view.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends BaseImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static Bitmap getBitmap(int width, int height) {
        // ARGB_8888 leaves pixels outside the oval fully transparent; width and height must be
        // positive or createBitmap throws, so the view-sized overload needs a laid-out view.
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bm);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mCanvas.drawOval(new RectF(0, 0, width, height), mPaint);

        return bm;
    }

    @Override
    public Bitmap getBitmap() {

        return getBitmap(getWidth(), getHeight());
    }
}
