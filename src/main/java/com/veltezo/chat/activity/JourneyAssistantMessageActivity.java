/*
 * Shows the journey assistant's messages as a chat list, 20 per page, fetched through
 * JourneyAssistantProcessor. The first page is requested in initData, and each pull-to-refresh
 * asks for the next page and inserts it at the top. When the last page arrives, or when a load
 * that is not a refresh fails, a guide item is put at the head of the list. Push messages are
 * ignored. The bottom prompt dialog toggles message prompts, which sends a switch change and
 * stores the flag in ChatSessionStore.
 */
package com.veltezo.chat.activity;

import android.view.View;

import com.veltezo.chat.R;
import com.veltezo.app.model.PushInfo;
import com.veltezo.app.utils.DialogUtil;
import com.veltezo.chat.adapter.BaseListAdapter;
import com.veltezo.chat.adapter.JourneyAssistantAdapter;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.request.JourneyAssistantListener;
import com.veltezo.chat.request.JourneyAssistantProcessor;
import com.veltezo.chat.request.SwitchChangeProcessor;
import com.veltezo.chat.model.MessageJourneyAssistantInfo;
import com.veltezo.chat.model.MessageJourneyAssistantRequest;
import com.veltezo.chat.model.MessageJourneyAssistantResponse;
import com.veltezo.chat.view.AssistantChattingBottomPromptDialog.PromptMessageButtonClickListener;

/**
 * 行程助手
 *
 */
public class JourneyAssistantMessageActivity extends BaseAssistantAccountChattingActivity implements
    JourneyAssistantListener, PromptMessageButtonClickListener {

    /**
     * Created on the first message request and registered as this activity's listener.
     */
    private JourneyAssistantProcessor mJourneyAssistantMessageProcessor;
    /**
     * Created on the first prompt toggle, so it is null if the user never toggles.
     */
    private SwitchChangeProcessor mSendSwitchChangeProcessor;

    private final int PAGE_COUNT = 20;// 一页发送条数
    private int mCurrentPage = 1;// 当前页码

    @Override
    protected int getContentLayout() {
        return R.layout.activity_journey_assistant_chatting;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        findViewById(R.id.tv_header_setting).setVisibility(View.VISIBLE);// 设置按钮

    }

    @Override
    protected String getTrackDotName() {
        return null;
    }

    @Override
    protected String getHeaderName() {
        return getString(R.string.journey_assistant);
    }

    @Override
    protected BaseListAdapter getChattingListAdapter() {
        return new JourneyAssistantAdapter(this);
    }

    @Override
    protected void initData() {
        // Notifications are enabled before the base setup runs, and the first page is requested
        // after it.
        enableReceiveNotification();
        super.initData();
        requestReceiveMessage();
    }

    @Override
    protected void onMessageReceiverReceive(PushInfo pushInfo) {
        // 不处理推送消息
    }

    /**
     * 下拉刷新获取历史记录
     */
    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // The page is raised before the request, so each pull asks for the next older page.
        mCurrentPage++;
        requestReceiveMessage();
    }

    @Override
    protected void modifyBottomPromptShow() {
        mBottomPromptDialog.setPromptListener(this);
        mBottomPromptDialog.setClearButtonVisibility(false);
        mBottomPromptDialog.setPromptButtonVisibility(true);
        // The prompt button label starts from the stored journey assistant prompt flag.
        mBottomPromptDialog.initPromptButtonTextDisplay(ChatSessionStore.isJourneyAssistantMessagePromptOn());
    }

    /**
     * 切换消息提醒
     *
     */
    @Override
    public void onPromptMessageButtonClick(boolean isPrompt) {
        if (mSendSwitchChangeProcessor == null) {
            mSendSwitchChangeProcessor = new SwitchChangeProcessor(getApplicationContext());
        }

        if (isPrompt) {
            mSendSwitchChangeProcessor.requestSwitchChange(8, 0L, 1);
        } else {
            mSendSwitchChangeProcessor.requestSwitchChange(8, 0L, 0);
        }
        // The flag is stored locally as soon as the request is sent, without waiting for the
        // server reply.
        ChatSessionStore.setJourneyAssistantMessagePromptOn(isPrompt);
    }

    /**
     * 请求接收消息
     */
    private void requestReceiveMessage() {
        if (mJourneyAssistantMessageProcessor == null) {
            mJourneyAssistantMessageProcessor = new JourneyAssistantProcessor(this);
            mJourneyAssistantMessageProcessor.registerListener(this);
        }
        // The header loading view stays visible until the success or failure callback hides it.
        showHeaderLoadingView(true);
        MessageJourneyAssistantRequest request = new MessageJourneyAssistantRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        request.currentPage = mCurrentPage;
        request.limit = PAGE_COUNT;
        mJourneyAssistantMessageProcessor.request(request);
    }

    @Override
    public void onJourneyAssistantMessageSuccess(MessageJourneyAssistantResponse response) {
        dismissProgressDialog();
        showHeaderLoadingView(false);
        // A null response is handled like a failure: loading ends and a toast is shown.
        if (response == null) {
            mPullRefreshListView.finishLoading(true);
            DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.request_failed));
            if (!isByRefresh) {
                // 非刷新请求失败时显示介绍入口
                initGuideData();
                mChattingListAdapter.notifyDataSetChanged();
            }
        } else {
            if (response.hasJourneyMsg == 1 && response.journeyMsgList != null && !response.journeyMsgList.isEmpty()) {
                // addAll at index 0 keeps the page's own order while placing it above the messages
                // already shown.
                mChattingListAdapter.getmDataList().addAll(0, response.journeyMsgList);// 历史记录插到消息最前方
            }

            // With totalPage 3, page 2 gives finishLoading(false); page 3 gives true, adds the
            // guide and disables further loading.
            mPullRefreshListView.finishLoading(response.totalPage > mCurrentPage ? false : true);
            if (response.totalPage <= mCurrentPage) // 全部加载完毕
            {
                initGuideData();
                mPullRefreshListView.setLoadingEnabled(false);// 禁用加载
            }
            mChattingListAdapter.notifyDataSetChanged();

            resumeRefreshListViewPosition();

            isByRefresh = false;
        }
    }

    /**
     * 介绍入口 放到列表中方式来显示
     */
    private void initGuideData() {
        MessageJourneyAssistantInfo item = new MessageJourneyAssistantInfo();
        item.isGuide = true;
        item.iconUrl = "";
        item.name = getString(R.string.journey_assistant);
        item.journeyContent = getString(R.string.journey_assistant_guide_message);
        item.journeyInfoUrl = "http://m.travelapp.example/journey/introduction";
        // The guide item is inserted at index 0, above the oldest message shown.
        mChattingListAdapter.getmDataList().add(0, item);
    }

    @Override
    public void onJourneyAssistantMessageFailed() {
        dismissProgressDialog();
        showHeaderLoadingView(false);
        if (!isByRefresh) {
            // 非刷新请求失败时显示介绍入口
            initGuideData();
            mChattingListAdapter.notifyDataSetChanged();
        }
        isByRefresh = false;
        // Passing true ends the pull-to-refresh state after a failure.
        mPullRefreshListView.finishLoading(true);// 请求失败取消下拉刷新
    }

    @Override
    protected void updateMessageToRead() {
        ChatDatabaseHelper.getInstance(getApplicationContext()).updateBatchPublicAccountNotificationToRead(
            -5);

    }

    @Override
    protected void clearMessage() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeAllBaseProcessV2(mJourneyAssistantMessageProcessor, mSendSwitchChangeProcessor);
    }
}
