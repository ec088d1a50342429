/*
 * ViewPager that reports every finger lift seen during touch interception to an
 * OnPagerClickListener, then lets ViewPager decide interception as usual.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChatViewPager extends ViewPager {

    private OnPagerClickListener onPagerClickListener = null;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Fires for any ACTION_UP, swipe and tap alike; setOnPagerClickListener must be
                // called before the first touch.
                onPagerClickListener.onPagerClick();
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public ChatViewPager(Context context) {
        super(context);
    }

    public ChatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPagerClickListener(OnPagerClickListener listener) {
        onPagerClickListener  = listener;
    }

    public interface OnPagerClickListener {

        void onPagerClick();
    }
}
