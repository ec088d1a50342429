/*
 * Chat screen for the order assistant account: messages are fetched from the server, saved to the
 * database, then reloaded from the database for display. All fetches go through one lazily created
 * processor. On a non-empty result, a background thread reloads the latest messages, with the
 * count growing after each pull to refresh, and passes them to the main thread through the
 * handler, which puts them into the adapter. The first fetch sends "-1" as the last message id,
 * while a pull sends the id of the first message held.
 */
package com.veltezo.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.adapter.BaseListAdapter;
import com.veltezo.chat.adapter.OrderAssistantChatAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.OrderAssistantChatMessage;
import com.veltezo.chat.model.OrderAssistantMessageData;
import com.veltezo.chat.request.OrderAssistantMessageListener;
import com.veltezo.chat.request.OrderAssistantMessageProcessor;
import com.veltezo.chat.state.ChatSessionStore;

import java.util.ArrayList;
import java.util.List;

public class OrderAssistantChattingActivity extends BaseAssistantAccountChattingActivity implements HandleMessageCallback, OrderAssistantMessageListener {

    private static String TAG = OrderAssistantChattingActivity.class.getSimpleName();

    /**
     * The only message code that onHandleMessage handles.
     */
    private static final int MSG_LATEST_MESSAGE_LOADED = 0;

    private OrderAssistantMessageProcessor mGetOrderAssistantMessageProcessor;

    public final int MESSAGE_PAGE_SIZE = 10;

    /**
     * A worker thread in LoadLatestMessageTask replaces this list as a whole, and the main thread
     * reads it; element 0 supplies the id sent with the next pull.
     */
    List<OrderAssistantChatMessage> messages = new ArrayList<OrderAssistantChatMessage>();

    Handler mUpdateMessageDisplayHandler = new SoftHandler(this);

    @Override
    public void onHandleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case MSG_LATEST_MESSAGE_LOADED:
                    // Passes the whole list to the adapter, restores the scroll position after a
                    // pull, and clears isByRefresh so the next load counts as a fresh one.
                    mChattingListAdapter.setDataList(messages);
                    // 刷新需要回到本来的位置,其他情况都是默认到最下面
                    resumeRefreshListViewPosition();
                    isByRefresh = false;
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Marks chatting as left, then closes the processor and clears the handler before the base
        // teardown.
        ChatSessionStore.chatStatus = "not in chatting";
        closeAllBaseProcessV2(mGetOrderAssistantMessageProcessor);
        cleanAllHandler(mUpdateMessageDisplayHandler);
        super.onDestroy();
    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_order_assistant_chatting;
    }

    @Override
    protected String getTrackDotName() {
        return "";
    }

    @Override
    protected String getHeaderName() {
        return getString(R.string.order_assistant_account_name);
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();

        // refreshTime counts pulls and widens the reload window in
        // onGetOrderAssistantMessageSuccess.
        refreshTime++;
        requestMoreMessage();
    }

    @Override
    protected BaseListAdapter getChattingListAdapter() {
        return new OrderAssistantChatAdapter(this);
    }

    @Override
    protected void initEmptyView() {
        super.initEmptyView();

        ViewGroup emptyView = (ViewGroup) findViewById(R.id.rl_empty_view_container);
        TextView tvTip = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
        tvTip.setText(getString(R.string.empty_chatting_tip, getString(R.string.order_assistant_account_name)));
        mPullRefreshListView.setEmptyView(emptyView);
    }

    @Override
    protected void updateMessageToRead() {
        // The same -3 is used in onStart and clearMessage for this account.
        ChatDatabaseHelper.getInstance(this).updateBatchPublicAccountNotificationToRead(-3);
    }

    @Override
    protected void initData() {
        super.initData();
        // First fetch, using "-1" as the last id and showing the header loading.
        requestOrderAssistantMessage("-1", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start and reset in onDestroy.
        ChatSessionStore.chatStatus = "-3";
    }

    /**
     * 请求订单助手消息
     */
    private void requestOrderAssistantMessage(String lastMsgId, boolean isHeaderLoading) {
        // Created once and reused for every fetch; onDestroy closes it.
        if (mGetOrderAssistantMessageProcessor == null) {
            mGetOrderAssistantMessageProcessor = new OrderAssistantMessageProcessor(this);
            mGetOrderAssistantMessageProcessor.registerListener(this);
        }
        mGetOrderAssistantMessageProcessor.request(lastMsgId);
        if (isHeaderLoading) {
            showHeaderLoadingView(true);
        }
    }

    /**
     * 刷新消息
     */
    private void requestMoreMessage() {
        // With no messages held, a pull falls back to "-1", the same value the first fetch uses.
        String lastMessageId = "-1";
        if (messages != null && messages.size() > 0) {
            lastMessageId = messages.get(0).messageId;
        }
        LogUtils.d(TAG,"mCurrentMinMsgId:{}", lastMessageId);
        requestOrderAssistantMessage(lastMessageId, false);
    }

    @Override
    public void onGetOrderAssistantMessageSuccess(final OrderAssistantMessageData data) {
        // 隐藏header的loading
        showHeaderLoadingView(false);

        // Null or empty data ends loading with finishLoading(true), and nothing is saved or
        // reloaded.
        if (data != null && data.orderAssistantMessages != null && !data.orderAssistantMessages.isEmpty()) {
            // 重置loadMoreView
            mPullRefreshListView.finishLoading(false);

            // 将消息保存到数据库
            ChatDatabaseHelper.getInstance(this).saveOrderAssistantMessages(data.orderAssistantMessages);

            // 重新加载消息
            if (!isByRefresh) {
                // The reload size after two pulls is INITIAL_MESSAGE_COUNT + 2 * REFRESH_COUNT, so
                // the list grows by one step for each pull.
                new Thread(new LoadLatestMessageTask(INITIAL_MESSAGE_COUNT)).start();
            } else {
                new Thread(new LoadLatestMessageTask(
                        INITIAL_MESSAGE_COUNT + refreshTime * REFRESH_COUNT)).start();
            }

        } else {
            mPullRefreshListView.finishLoading(true);
        }
    }

    @Override
    public void onGetOrderAssistantMessageFailed() {
        showHeaderLoadingView(false);
        isByRefresh = false;
        // 重置loadMoreView
        mPullRefreshListView.finishLoading(true);
    }

    @Override
    protected void clearMessage() {
        ChatDatabaseHelper.getInstance(this).deletePublicAccountMessage(-3);
    }

    /**
     * 页面加载最近消息task
     */
    public class LoadLatestMessageTask implements Runnable {

        private int loadCount;

        public LoadLatestMessageTask(int loadCount) {
            this.loadCount = loadCount;
        }

        @Override
        public void run() {

            // The shared list is replaced on this worker thread before the handler is signalled to
            // read it on the main thread.
            messages = ChatDatabaseHelper.getInstance(OrderAssistantChattingActivity.this).loadOrderAssistantMessages(
                    loadCount);

            mUpdateMessageDisplayHandler.sendEmptyMessage(MSG_LATEST_MESSAGE_LOADED);
        }

    }

}
