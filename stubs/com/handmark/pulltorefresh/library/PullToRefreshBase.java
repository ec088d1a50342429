// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library), in the
// modified form the app calls (with showHeaderlayout/hideHeaderlayout): a vertical layout of a header
// and the refreshable view. Pulling the view down from its top further than the pull distance, or
// over-scrolling it past its top, starts a refresh, which onRefreshComplete ends.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private final ProgressBar mHeader;
    private final int mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mShowHeader = true;
    private boolean mScrollingWhileRefreshingEnabled = true;
    private boolean mOverScrollEnabled = true;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new ProgressBar(context);
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so that pulling it down starts a refresh. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
        mScrollingWhileRefreshingEnabled = enabled;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public final void showHeaderlayout() {
        mShowHeader = true;
        mHeader.setVisibility(mRefreshing ? VISIBLE : GONE);
    }

    public final void hideHeaderlayout() {
        mShowHeader = false;
        mHeader.setVisibility(GONE);
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    /** Starts a refresh when the mode allows one and none is running. */
    final void pulled() {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mShowHeader) {
            mHeader.setVisibility(VISIBLE);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /** Called by the refreshable view's overScrollBy: a fling past its top starts a refresh. */
    final void overScrolled(int deltaY, int scrollY, boolean isTouchEvent) {
        if (mOverScrollEnabled && !isTouchEvent && deltaY < 0 && scrollY + deltaY < 0) {
            pulled();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return mMode != Mode.DISABLED && !mRefreshing && isReadyForPull()
                    && event.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - mDownY > mPullDistance) {
            pulled();
        }
        return true;
    }
}
