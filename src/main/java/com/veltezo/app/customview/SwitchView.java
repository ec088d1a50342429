/*
 * Draws a pill-shaped track in an on or off color, with a white knob at its right end when on and
 * at its left end when off.
 */
package com.veltezo.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. It only shows the state; the click listener decides and sets it.
 */
public class SwitchView extends View {

    private static final int ON_COLOR = 0xFF4CD964;

    private static final int OFF_COLOR = 0xFFE5E5E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF mRect = new RectF();

    private boolean mSwitchOn;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isSwitchOn() {
        return mSwitchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        // Redraws only on a real change.
        if (mSwitchOn != switchOn) {
            mSwitchOn = switchOn;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Using half the height as the corner radius turns the track's ends into semicircles.
        float radius = height / 2;
        mRect.set(0, 0, getWidth(), height);
        mPaint.setColor(mSwitchOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // e.g. a 100 x 40 view puts the knob center at x 80 when on and x 20 when off, with radius
        // 18, leaving a 2 px rim of track color.
        float centerX = mSwitchOn ? getWidth() - radius : radius;
        canvas.drawCircle(centerX, radius, radius * 0.9f, mPaint);
    }
}
