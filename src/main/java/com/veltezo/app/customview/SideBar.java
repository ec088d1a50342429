/*
 * Draws a vertical index of 27 equal slots, a hot-list label followed by A to Z, and maps touch
 * positions to slots. Each newly touched entry is reported to one listener and highlighted until
 * the finger lifts.
 */
package com.veltezo.app.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.veltezo.app.R;

/**
 * The letter index beside the country list: the hot entry, then A to Z. Touching or sliding
 * over a letter reports it to the listener.
 */
public class SideBar extends View {

    private static final int TEXT_SIZE_SP = 11;

    private static final int CHOSEN_COLOR = 0xFFFF6600;

    private final String[] mLetters = new String[27];

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int mChoose = -1;

    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLetters[0] = context.getString(R.string.choose_country_tel_hot);
        for (int i = 1; i < mLetters.length; i++) {
            // i = 1 gives 'A' and i = 26 gives 'Z'.
            mLetters[i] = String.valueOf((char) ('A' + i - 1));
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangeListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each entry gets an equal share of the height; a 540 px view gives 20 px slots.
        float slot = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? CHOSEN_COLOR : Color.GRAY);
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the text is centered in its slot.
            canvas.drawText(mLetters[i], getWidth() / 2f, slot * i + slot / 2 - (mPaint.ascent() + mPaint.descent()) / 2,
                    mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Lifting or cancelling clears the highlight without notifying the listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            return true;
        }
        // With a height of 540, y = 250 gives 250 / 540 * 27 = 12.5, truncated to 12, which is L.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        // The same slot is not reported twice in a row, and a finger dragged below the view,
        // giving index 27 or more, is ignored.
        if (index != mChoose && index >= 0 && index < mLetters.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mLetters[index]);
            }
            invalidate();
        }
        // Consuming every event keeps the gesture's move events coming to this view.
        return true;
    }
}
