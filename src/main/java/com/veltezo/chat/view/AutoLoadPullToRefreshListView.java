/*
 * Adds automatic load-more to the handmark pull-to-refresh list: a footer GIF is appended to the
 * inner ListView, and when the library reports the last item visible, the footer is shown and
 * OnLoadMoreListener.onLoadMore is called. mIsLoading blocks further triggers until onLoadFinish,
 * which also ends any pull-to-refresh in progress. A full load hides the footer and stops further
 * triggers until resetFooter turns them back on.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltezo.chat.R;
import com.veltezo.app.customview.GifView;
import com.veltezo.chat.state.ChatSessionStore;

public class AutoLoadPullToRefreshListView extends PullToRefreshListView
        implements OnLastItemVisibleListener {

    private GifView    mFooterGifView;
    private View       mFooterView;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mIsLoading = false;
    private boolean mIsFooterLoadingEnabled = true;

    public AutoLoadPullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public AutoLoadPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Removes the footer from the inner list as well as blocking triggers; resetFooter re-enables
     * the flag but does not add the footer back.
     */
    public void disableFooterLoading() {
        mIsFooterLoadingEnabled = false;

        getRefreshableView().removeFooterView(mFooterView);
    }

    public void disableHeaderLoading() {
        setMode(Mode.DISABLED);
    }

    private void init(Context context) {
        setScrollingWhileRefreshingEnabled(false);
        setPullToRefreshOverScrollEnabled(false);
        // Registers this view as its own last-item listener, which is how onLastItemVisible is
        // reached.
        setOnLastItemVisibleListener(this);

        mFooterView = LayoutInflater.from(context).inflate(R.layout.footer_automatic_loading_item, null);
        mFooterGifView = (GifView) mFooterView.findViewById(R.id.refresh_gif_view);
        mFooterGifView.setResourceId(R.anim.chat_refresh_gif_anim);
        mFooterGifView.setAutoPlay(true);
        mFooterGifView.setImageWidth(ChatSessionStore.getScreenWidth() / 2);

        getRefreshableView().addFooterView(mFooterView);

        resetFooter();
    }

    public void resetFooter() {
        // INVISIBLE keeps the footer's space reserved while no load is running.
        mFooterGifView.setVisibility(GifView.INVISIBLE);

        mIsFooterLoadingEnabled = true;
    }

    private void showLoadMoreView() {
        if (mFooterGifView != null) {
            mFooterGifView.setVisibility(GifView.VISIBLE);

            if (!mFooterGifView.isPlaying()) {
                mFooterGifView.start();
            }
        }
    }

    private void hideLoadMoreView() {
        if (mFooterGifView != null) {
            mFooterGifView.setVisibility(GifView.GONE);

            if (mFooterGifView.isPlaying()) {
                mFooterGifView.stop();
            }
        }
    }

    public void onLoadFinish(boolean isFullLoad) {
        mIsLoading = false;

        // Also ends the pull-to-refresh state, so one call closes either kind of load.
        onRefreshComplete();

        if (isFullLoad) {
            hideLoadMoreView();

            mIsFooterLoadingEnabled = false;
        }
    }

    @Override
    public void onLastItemVisible() {
        // Both flags must allow it: a full load or disableFooterLoading clears the first, and a
        // running load sets the second.
        if (mIsFooterLoadingEnabled && !mIsLoading) {
            showLoadMoreView();

            // Set before the listener runs, so a load that finishes inside it is not left marked
            // as running.
            mIsLoading = true;

            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
