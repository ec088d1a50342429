/*
 * Extends ListView with automatic loading at one end: in FOOTER mode reaching the bottom requests
 * more rows, and in HEADER mode a downward drag that ends at the top requests older rows. Every
 * scroll change runs checkLoad, which shows the indicator, sets state to LOADING and calls the
 * matching listener; no further load starts until the caller calls finishLoading. In HEADER mode
 * the caller then calls resumePositionAfterHeaderLoad so the rows that were on screen stay in
 * place after new rows are inserted above them.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltezo.chat.R;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.customview.GifView;
import com.veltezo.chat.state.ChatSessionStore;

public class AutoLoadListView extends ListView {

    private final String TAG = AutoLoadListView.class.getSimpleName();
    public final static int STATUS_INIT             = 0;
    public final static int STATUS_LOADING          = 1;

    private GifView           mFooterGifView;
    private View              mFooterView;
    private View              mHeaderView;
    private AnimationDrawable mHeaderLoadingAnim;
    /**
     * ListView count, header and footer views included, recorded when header loading starts;
     * resumePositionAfterHeaderLoad subtracts it to find how many rows were added.
     */
    private int mPreCount;
    private OnFooterLoadListener mOnFooterLoadListener;
    private OnHeaderLoadListener mOnHeaderLoadListener;
    private int state = STATUS_INIT;
    /**
     * Top offset of the first row below the header, captured when header loading ends and reused
     * as the scroll offset when the position is restored.
     */
    private int headerHeight;
    private View mHeaderRoot;
    private float mLastY;

    /**
     * Set when loading ends or the position is restored, and consumed by the next onScrollChanged,
     * so the scroll change caused by that layout change is not taken as a new load request.
     */
    private boolean mShouldIgnoreScrollChangeOnce = false;

    // indicate the run mode of list view
    private Mode mMode = Mode.DISABLED;

    /**
     * Becomes true after a downward drag of more than 20 pixels; header loading requires it, so
     * merely resting at the top does not load.
     */
    private boolean mHasPullDown = false;

    // indicate whether loading header view is enabled
    private boolean mIsHeaderLoadingEnabled = true;

    // indicate whether loading footer view is enabled
    private boolean mIsFooterLoadingEnabled = true;

    public AutoLoadListView(Context context) {
        super(context);
        init(context);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setMode(Mode mode) {
        // The header is always removed first and re-added only for HEADER, so repeated calls never
        // add it twice; until setMode runs, the header added in init is present even in DISABLED
        // mode.
        mMode = mode;

        removeHeaderView(mHeaderView);

        if (mMode == Mode.HEADER) {
            addHeaderView(mHeaderView, null, false);
        }
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }

    public void setOnHeaderLoadListener(OnHeaderLoadListener listener) {
        mOnHeaderLoadListener = listener;
    }

    private void init(Context context) {
        mFooterView = LayoutInflater.from(context).inflate(R.layout.footer_automatic_loading_item, null);
        mFooterGifView = (GifView) mFooterView.findViewById(R.id.refresh_gif_view);
        mFooterGifView.setResourceId(R.anim.chat_refresh_gif_anim);
        mFooterGifView.setAutoPlay(true);
        mFooterGifView.setImageWidth(ChatSessionStore.getScreenWidth() / 2);
        mFooterGifView.setVisibility(GifView.GONE);  // delay set the footer view visible

        mHeaderView = LayoutInflater.from(context).inflate(R.layout.header_automatic_loading_item, null);
        ImageView anim = (ImageView) mHeaderView.findViewById(R.id.header_loading_anim);
        anim.setBackgroundResource(R.drawable.anim_auto_load);
        mHeaderLoadingAnim = (AnimationDrawable) anim.getBackground();
        mHeaderRoot = mHeaderView.findViewById(R.id.header_loading);
        mHeaderRoot.setVisibility(View.GONE); // delay set the header view visible

        // Header and footer are added as non-selectable items.
        addHeaderView(mHeaderView, null, false);

        addFooterView(mFooterView, null, false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtils.d(TAG, "onScrollChanged, state : {}", state);

        if (true == mShouldIgnoreScrollChangeOnce) {
            mShouldIgnoreScrollChangeOnce = false;

            LogUtils.d(TAG, "onScrollChanged, ignored once");

            return;
        }

        checkLoad();
    }

    private void checkLoad() {
        // While a load is running nothing new starts, so a burst of scroll events yields one
        // listener call.
        if (state == STATUS_LOADING) {
            return;
        }

        if (mMode == Mode.FOOTER) {
            if (mOnFooterLoadListener != null && mIsFooterLoadingEnabled && reachBottom()) {
                LogUtils.d(TAG, "reachBottom");

                showFooterLoading();

                mOnFooterLoadListener.onFooterLoad(this);
            }
        } else if (mMode == Mode.HEADER) {
            if (mOnHeaderLoadListener != null && mIsHeaderLoadingEnabled
                    && mHasPullDown && reachTop()) {
                LogUtils.d(TAG, "reachTop");

                showHeaderLoading();

                mOnHeaderLoadListener.onHeaderLoad(this);
            }
        }
    }

    /**
     * Sets only the current mode's flag; in DISABLED mode the call has no effect.
     */
    public void setLoadingEnabled(boolean flag) {

        if (mMode == Mode.FOOTER) {
            mIsFooterLoadingEnabled = flag;
        } else if (mMode == Mode.HEADER) {
            mIsHeaderLoadingEnabled = flag;
        }
    }

    private void showFooterLoading() {
        if (state == STATUS_LOADING) {
            return;
        }

        state = STATUS_LOADING;

        mFooterGifView.setVisibility(GifView.VISIBLE);

        if (!mFooterGifView.isPlaying()) {
            mFooterGifView.start();
        }
    }

    private void hideFooterLoading(boolean isFullLoad) {
        if (state != STATUS_LOADING) {
            return;
        }

        state = STATUS_INIT;

        if (mFooterGifView.isPlaying()) {
            mFooterGifView.stop();
        }

        mShouldIgnoreScrollChangeOnce = true;

        // A full load collapses the footer with GONE and disables further footer loads; otherwise
        // INVISIBLE keeps its space for the next load.
        mFooterGifView.setVisibility(isFullLoad ? GifView.GONE : GifView.INVISIBLE);

        if (isFullLoad) {
            mIsFooterLoadingEnabled = false;
        }
    }

    private void showHeaderLoading() {
        if (state == STATUS_LOADING) {
            return;
        }

        state = STATUS_LOADING;

        mHeaderRoot.setVisibility(View.VISIBLE);

        if (mHeaderLoadingAnim != null && !mHeaderLoadingAnim.isRunning()) {
            mHeaderLoadingAnim.start();
        }

        mPreCount = this.getCount();
    }

    private void hideHeaderLoading(boolean isFullLoad) {
        if (state != STATUS_LOADING) {
            return;
        }

        state = STATUS_INIT;

        // With the list at the top, child 0 is the header, so child 1 is the first data row, and
        // its top is the offset restored later.
        View firstItem = this.getChildAt(1);
        if (firstItem != null) {
            headerHeight = firstItem.getTop();
        }

        if (mHeaderLoadingAnim != null && mHeaderLoadingAnim.isRunning()) {
            mHeaderLoadingAnim.stop();
        }

        mShouldIgnoreScrollChangeOnce = true;

        mHeaderRoot.setVisibility(isFullLoad ? View.GONE : View.INVISIBLE);

        if (isFullLoad) {
            mIsHeaderLoadingEnabled = false;
        }
    }

    public void resumePositionAfterHeaderLoad() {
        if (mMode == Mode.HEADER) {
            mShouldIgnoreScrollChangeOnce = true;

            // Example: 22 items before (header, 20 rows, footer) and 32 after loading 10 older
            // rows gives 10; selecting position 11 at headerHeight returns the previously first
            // row to its place, below the 10 new rows.
            int itemCount = this.getCount() - mPreCount;

            if (itemCount > 0) {
                setSelectionFromTop(itemCount + 1, headerHeight);
            } else {
                // With nothing added, position 1, the first row under the header, is pinned to the
                // top.
                setSelectionFromTop(1, 0);
            }

            mPreCount = getCount();
        }
    }

    public void finishLoading(boolean isFullLoad) {
        if (mMode == Mode.FOOTER) {
            hideFooterLoading(isFullLoad);
        } else if (mMode == Mode.HEADER) {
            hideHeaderLoading(isFullLoad);
        }
    }

    public boolean reachTop() {
        boolean result = false;
        // True only when the first adapter item is visible and its top sits exactly at the list's
        // top edge.
        if (getFirstVisiblePosition() == 0) {
            View firstView = this.getChildAt(0);
            if (firstView != null && firstView.getTop() == 0) {
                result = true;
            }
        }
        return result;
    }

    public boolean reachBottom() {
        boolean result = false;
        if (getLastVisiblePosition() == getCount() - 1) {
            // Children are indexed from the first visible position, so this picks the last visible
            // child; its bottom must equal the measured height exactly.
            View lastView = this.getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            if (lastView != null && lastView.getBottom() == this.getMeasuredHeight()) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the ACTION_DOWN position rather than the previous move, so the 20
                // pixels are the total downward travel of the gesture.
                if (ev.getY() - mLastY > 20) {
                    mHasPullDown = true;
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public interface OnFooterLoadListener {

        void onFooterLoad(AutoLoadListView listView);
    }

    public interface OnHeaderLoadListener {

        void onHeaderLoad(AutoLoadListView listView);
    }

    /**
     * DISABLED loads nothing, HEADER loads older rows when pulled down at the top, FOOTER loads
     * more rows at the bottom.
     */
    public enum Mode {
        DISABLED, HEADER, FOOTER
    }
}
