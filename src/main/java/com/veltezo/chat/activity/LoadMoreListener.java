/*
 * Loads the next page of orders when the list asks for more: it sets the shared request's page to
 * mCurrentPage plus one, resends it, and shows the progress dialog that onRequestSuccess
 * dismisses.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.R;
import com.veltezo.chat.view.AutoLoadPullToRefreshListView.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {

    final ConsultOrderListActivity activity;

    LoadMoreListener(ConsultOrderListActivity consultOrderListActivity) {
        activity = consultOrderListActivity;
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        activity.mGroupChatOrderListRequest.page = activity.mCurrentPage + 1;
        activity.mConsultOrderListProcessor.request(activity.mGroupChatOrderListRequest);
        activity.showProgressDialog(R.string.loading_text);
    }

}
