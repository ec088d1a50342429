/*
 * Draws mCircleCount circles in a row, 4 radii apart and centred, each filled with the page color
 * and outlined when the stroke width is above 0, then paints the fill color over the current
 * page's circle. Each setter updates a paint or field and invalidates; setCircleCount also
 * requests layout because the measured width depends on the count. Nothing is drawn for zero or
 * one circle.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one a page, with the current page filled.
 */
public class CirclePageIndicator extends View {

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mRadius;

    private int mCircleCount;

    private int mCurrentPage;

    /**
     * When false the filled circle would follow scrolling; pages only change as a whole here.
     */
    private boolean mSnap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius is 3dp in pixels: at density 2 it is 6px, so each circle is 12px wide and
        // centres are 24px apart.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintFill.setStyle(Paint.Style.FILL);
    }

    public void setPageColor(int color) {
        mPaintPageFill.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mPaintStroke.setStrokeWidth(width);
        invalidate();
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int page) {
        mCurrentPage = page;
        invalidate();
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each circle gets a slot of 4 radii: 5 circles at 6px radius need 120px plus padding.
        // resolveSize lets an exact or at-most limit from the parent override that.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mCircleCount * 4 * mRadius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCircleCount <= 1) {
            return;
        }
        float distance = 4 * mRadius;
        // left is the first centre, chosen so the span from the first to the last centre sits in
        // the middle of the width: width 120, 5 circles, distance 24 gives (120 - 96) / 2 = 12.
        float left = (getWidth() - (mCircleCount - 1) * distance) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float x = left + i * distance;
            canvas.drawCircle(x, centerY, mRadius, mPaintPageFill);
            if (mPaintStroke.getStrokeWidth() > 0) {
                // The outline is drawn at the radius minus half the stroke width, so the stroke
                // stays inside the circle rather than straddling its edge.
                canvas.drawCircle(x, centerY, mRadius - mPaintStroke.getStrokeWidth() / 2, mPaintStroke);
            }
        }
        // The current page is painted last, so its fill covers the page fill and outline in that
        // slot.
        canvas.drawCircle(left + mCurrentPage * distance, centerY, mRadius, mPaintFill);
    }
}
