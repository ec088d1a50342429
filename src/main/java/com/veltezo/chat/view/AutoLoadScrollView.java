/*
 * Extends ScrollView with a bottom loading indicator: setLinearContentView appends the footer to
 * the given layout and makes that layout the scroll view's child. Each scroll change checks
 * whether the bottom is reached; if it is, the footer GIF is shown, the listener is told to load,
 * and state stays LOADING until finishLoading. A SoftHandler message sent 500 ms after each bottom
 * hit sets isCanScroll again, which limits how often a load can start while the view sits at the
 * bottom.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.veltezo.chat.R;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.customview.GifView;
import com.veltezo.chat.state.ChatSessionStore;

public class AutoLoadScrollView extends ScrollView implements HandleMessageCallback {

    private final String TAG = AutoLoadScrollView.class.getSimpleName();
    public final static int STATUS_INIT             = 0;
    public final static int STATUS_LOADING          = 1;

    private GifView           mFooterGifView;
    private View              mFooterView;
    private OnFooterLoadListener mOnFooterLoadListener;
    private int state = STATUS_INIT;
    /**
     * Cleared when a load starts and set again by the delayed handler message, so two loads cannot
     * start within about 500 ms.
     */
    private boolean isCanScroll = true;
    Handler mHandler = new SoftHandler(this);

    // indicate whether loading footer view is enabled
    private boolean mIsFooterLoadingEnabled = true;


    public AutoLoadScrollView(Context context) {
        super(context);
        init(context);
    }

    public AutoLoadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoLoadScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        mOnFooterLoadListener = listener;
    }


    private void init(Context context) {
        mFooterView = LayoutInflater.from(context).inflate(R.layout.footer_automatic_loading_item, null);
        mFooterGifView = (GifView) mFooterView.findViewById(R.id.refresh_gif_view);
        mFooterGifView.setResourceId(R.anim.chat_refresh_gif_anim);
        mFooterGifView.setAutoPlay(true);
        mFooterGifView.setImageWidth(ChatSessionStore.getScreenWidth() / 2);
        mFooterGifView.setVisibility(GifView.GONE);  // delay set the footer view visible

    }

    public void setLinearContentView(LinearLayout contentView) {
        if(contentView != null) {
            contentView.addView(mFooterView);
            // ScrollView accepts only one direct child, so a second call throws
            // IllegalStateException; a null layout does nothing.
            this.addView(contentView);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtils.d(TAG, "onScrollChanged, state : {}", state);

        checkLoad();
    }

    @Override
    public void onHandleMessage(Message msg) {
        isCanScroll = true;
    }

    private void checkLoad() {
        if (state == STATUS_LOADING) {
            return;
        }

        if (mOnFooterLoadListener != null && mIsFooterLoadingEnabled && reachBottom()) {
            LogUtils.d(TAG, "reachBottom");
            if(isCanScroll) {
                showFooterLoading();
                isCanScroll = false;
            }
            // Scheduled on every bottom hit, even when isCanScroll is already false, so repeated
            // hits keep queuing messages that each re-enable it.
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    private void showFooterLoading() {
        state = STATUS_LOADING;

        mFooterGifView.setVisibility(GifView.VISIBLE);

        // State is set before the listener runs, so a finishLoading called from inside it leaves
        // state at INIT.
        mOnFooterLoadListener.onFooterLoad(this);

        if (!mFooterGifView.isPlaying()) {
            mFooterGifView.start();
        }
    }

    private void hideFooterLoading(boolean isFullLoad) {
        // Unlike the show step, this does not check state, so it also resets a view that was not
        // loading.
        state = STATUS_INIT;

        if (mFooterGifView.isPlaying()) {
            mFooterGifView.stop();
        }

        mFooterGifView.setVisibility(isFullLoad ? GifView.GONE : GifView.INVISIBLE);

        if (isFullLoad) {
            mIsFooterLoadingEnabled = false;
        }
    }


    public void finishLoading(boolean isFullLoad) {
        hideFooterLoading(isFullLoad);
    }

    public boolean reachBottom() {
        boolean result = false;
        // computeVerticalScrollRange is the content height, so the bottom counts as reached once
        // the scroll offset plus the view height covers it; content shorter than the view always
        // counts.
        if (getScrollY() + getHeight() >= this.computeVerticalScrollRange()) {
            result = true;
        }
        return result;
    }

    public interface OnFooterLoadListener {

        void onFooterLoad(AutoLoadScrollView listView);
    }
}
