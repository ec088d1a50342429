/*
 * Shows the sale assistant chat by merging messages fetched by token with messages fetched by the
 * push ids stored in the local database, then deduplicating them, sorting them by push time and
 * keeping a window that grows with each pull to refresh. Loading starts in initData with a token
 * request. Its result starts a background read of stored push ids, which posts to
 * mUpdateMessageHandler. The handler then requests those messages by id, and each by-id result
 * starts a background merge that posts the finished list and a scroll position back to the same
 * handler. Pushes received while the screen is open fetch one message through a separate processor
 * and listener, and the subscription prompt flag in ChatSessionStore is kept in step with the
 * notification list and option requests.
 */
package com.veltezo.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.model.PushInfo;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.chat.adapter.AssistantChatAdapter;
import com.veltezo.chat.adapter.BaseListAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.request.AssistantMessageByIdListener;
import com.veltezo.chat.request.AssistantMessageByIdProcessor;
import com.veltezo.chat.request.AssistantMessageByTokenListener;
import com.veltezo.chat.request.AssistantMessageByTokenProcessor;
import com.veltezo.chat.request.NotificationListListener;
import com.veltezo.chat.request.NotificationListProcessor;
import com.veltezo.chat.request.NotificationOptionListener;
import com.veltezo.chat.request.NotificationOptionProcessor;
import com.veltezo.chat.model.AssistantChatMessage;
import com.veltezo.chat.model.AssistantMessageResponseByIdData;
import com.veltezo.chat.model.AssistantMessageResponseByTokenData;
import com.veltezo.chat.model.AssistantPushIdInfo;
import com.veltezo.chat.model.Notice;
import com.veltezo.chat.model.NotificationListData;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.view.AssistantChattingBottomPromptDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the callback for its own by-id, by-token, notification list and notification option
 * processors, and for the bottom prompt dialog's button.
 */
public class SaleAssistantChattingActivity extends BaseAssistantAccountChattingActivity
        implements HandleMessageCallback, AssistantMessageByIdListener,
        AssistantMessageByTokenListener,
        NotificationListListener, NotificationOptionListener,
        AssistantChattingBottomPromptDialog.PromptMessageButtonClickListener {

    private static String TAG = SaleAssistantChattingActivity.class.getSimpleName();

    /**
     * notifyType of the sale message subscription, used both when reading the notification list
     * and when sending an option change.
     */
    private static final int SUBSCRIBE_MESSAGE_TYPE = 1;

    /**
     * what code posted by MergeAndSortListTask; its obj carries the scroll position for the new
     * list.
     */
    private static final int MSG_MESSAGE_LIST_READY = 0;

    /**
     * what code posted after LoadPushIdFromDbTask has replaced mLocalPushIdList.
     */
    private static final int MSG_PUSH_ID_LOADED_FROM_DB = 1;

    /**
     * stat values for the subscription notice; a stat of 1 in the notification list turns the
     * prompt flag on.
     */
    private static final int NOTIFICATION_ON = 1;

    private static final int NOTIFICATION_OFF = 0;

    /**
     * Merged, sorted and trimmed list handed to the adapter; it is replaced on a merge thread and
     * read in the handler afterwards.
     */
    List<AssistantChatMessage> messages = new ArrayList<AssistantChatMessage>();
    /**
     * Token results; each non-empty token response replaces this list instead of adding to it.
     */
    List<AssistantChatMessage> mMessagesTokenList = new ArrayList<AssistantChatMessage>();
    /**
     * Messages fetched by push id. Pages are appended and single pushes are inserted at the front;
     * its size is the database offset for the next page.
     */
    ArrayList<AssistantChatMessage> mMessagesIdList = new ArrayList<AssistantChatMessage>();
    /**
     * Current page of push ids read from the database; each LoadPushIdFromDbTask replaces it.
     */
    List<AssistantPushIdInfo> mLocalPushIdList = new ArrayList<AssistantPushIdInfo>();

    /**
     * Built with this activity as its HandleMessageCallback; the background tasks post the MSG_
     * codes to it.
     */
    Handler mUpdateMessageHandler = new SoftHandler(this);

    private AssistantMessageByIdProcessor mGetAssistantMessageByIdProcessor;
    /**
     * Separate processor for single pushes, so their results reach GetSingleIdMessageListener and
     * not the paging callbacks on this activity.
     */
    private AssistantMessageByIdProcessor mGetAssistantMessageBySingleIdProcessor;
    private AssistantMessageByTokenProcessor mGetAssistantMessageByTokenProcessor;
    private NotificationListProcessor mNotificationListProcessor;
    private NotificationOptionProcessor mNotificationOptionProcessor;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_sale_assistant;
    }

    @Override
    protected String getHeaderName() {
        return getString(R.string.sale_assistant);
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Each pull widens the kept window by REFRESH_COUNT and reads the next page of push ids
        // from the database.
        refreshTime++;
        requestMoreMessage();
    }

    @Override
    protected BaseListAdapter getChattingListAdapter() {
        return new AssistantChatAdapter(this);
    }

    @Override
    protected void initEmptyView() {
        super.initEmptyView();
        ViewGroup emptyView = (ViewGroup) findViewById(R.id.empty_view);
        TextView emptyTip = (TextView) emptyView.findViewById(R.id.no_order_cart);
        emptyTip.setText(getString(R.string.say_something_to_sale_assistant,
                getString(R.string.sale_assistant)));
        mPullRefreshListView.setEmptyView(emptyView);
    }

    @Override
    protected void updateMessageToRead() {
        ChatDatabaseHelper.getInstance(this)
                .updateBatchPublicAccountNotificationToRead(-1);
    }

    @Override
    protected void initData() {
        enableReceiveNotification();
        super.initData();
        // Set after super.initData, so they override any values set there; they size the first
        // window and each later page.
        INITIAL_MESSAGE_COUNT = 5;
        REFRESH_COUNT = 5;
        // The token request starts the message chain, while the notification list request runs
        // alongside it and only drives the prompt flag and the bottom view.
        requestAssistantMessageByToken();
        requestNotificationList();
    }

    private void requestNotificationList(){
        // The processor is created and registered on first use and reused on later calls, as with
        // the other processors here.
        if(mNotificationListProcessor == null){
            mNotificationListProcessor = new NotificationListProcessor(this);
            mNotificationListProcessor.registerListener(this);
        }
        mNotificationListProcessor.loadNotificationList();
    }

    private void requestNotificationOption(int msgType,int stat){
        if(mNotificationOptionProcessor == null){
            mNotificationOptionProcessor = new NotificationOptionProcessor(this);
            mNotificationOptionProcessor.registerListener(this);
        }
        // The option request takes a list, and here a single notice carries the type and the new
        // stat.
        ArrayList<Notice> clientNoticeList = new ArrayList<Notice>();
        Notice clientNotice = new Notice(msgType,stat);
        clientNoticeList.add(clientNotice);
        mNotificationOptionProcessor.loadNotificationOptionData(clientNoticeList);
    }

    private void requestAssistantMessageByToken() {
        if (mGetAssistantMessageByTokenProcessor == null) {
            mGetAssistantMessageByTokenProcessor = new AssistantMessageByTokenProcessor(this);
            mGetAssistantMessageByTokenProcessor.registerListener(this);
        }
        mGetAssistantMessageByTokenProcessor.request(-1);
        // The header spinner is hidden again by both token callbacks.
        showHeaderLoadingView(true);
    }

    private void requestAssistantMessageByPushIdList(
            List<AssistantPushIdInfo> pushIdInfoList, boolean isRefreshList) {
        if (mGetAssistantMessageByIdProcessor == null) {
            mGetAssistantMessageByIdProcessor = new AssistantMessageByIdProcessor(this);
            mGetAssistantMessageByIdProcessor.registerListener(this);
        }
        mGetAssistantMessageByIdProcessor
                .loadMessagesById(-1,
                        pushIdInfoList);
        // Only a load not started by pull to refresh shows the header spinner.
        if (isRefreshList) {
            showHeaderLoadingView(true);
        }
    }

    private void requestAssistantMessageBySinglePushId(AssistantPushIdInfo pushIdInfo) {
        // Each push builds a one-item list, and the result arrives at GetSingleIdMessageListener.
        List<AssistantPushIdInfo> pushIdInfoList = new ArrayList<AssistantPushIdInfo>();
        pushIdInfoList.add(pushIdInfo);
        if (mGetAssistantMessageBySingleIdProcessor == null) {
            mGetAssistantMessageBySingleIdProcessor = new AssistantMessageByIdProcessor(this);
            mGetAssistantMessageBySingleIdProcessor
                    .registerListener(new GetSingleIdMessageListener(this));
        }
        mGetAssistantMessageBySingleIdProcessor
                .loadMessagesById(-1, pushIdInfoList);
    }

    @Override
    protected void onMessageReceiverReceive(PushInfo pushInfo) {
        int type = ChatUtil.convertPushCatToPublicAccountType(pushInfo.cat);
        // Only pushes whose category converts to -1 are fetched here; pushes of other categories
        // cause no request.
        if (type == -1) {
            AssistantPushIdInfo expressPushIdInfo = new AssistantPushIdInfo();
            expressPushIdInfo.msgType = pushInfo.mt;
            expressPushIdInfo.pushId = pushInfo.pushId;
            requestAssistantMessageBySinglePushId(expressPushIdInfo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set while the screen is visible; onDestroy replaces it with "not in chatting".
        ChatSessionStore.chatStatus = "-1";
    }

    private void requestMoreMessage() {
        // The offset is the number of by-id messages already held, so with 5 loaded the next read
        // starts at 5 and takes REFRESH_COUNT ids.
        new Thread(new LoadPushIdFromDbTask(this,
                mMessagesIdList.size())).start();
    }

    @Override
    public void onGetAssistantMessageByIdSuccess(
            AssistantMessageResponseByIdData assistantMessageDataList) {
        showHeaderLoadingView(false);
        // An empty or null result ends loading with true, as a failure does, and leaves the shown
        // list as it is.
        if (assistantMessageDataList == null || assistantMessageDataList.listForId == null
                || assistantMessageDataList.listForId.isEmpty()) {
            mPullRefreshListView.finishLoading(true);
            return;
        }
        mPullRefreshListView.finishLoading(false);
        // Appended so earlier pages are kept; the merge removes repeats and restores the order.
        mMessagesIdList.addAll(assistantMessageDataList.listForId);
        new Thread(new MergeAndSortListTask(this)).start();
    }

    @Override
    public void onGetAssistantMessageByIdFailed() {
        showHeaderLoadingView(false);
        // Cleared here because the handler, which clears it after a list update, is not reached on
        // this path.
        isByRefresh = false;
        mPullRefreshListView.finishLoading(true);
    }

    @Override
    public void onGetAssistantMessageByTokenSuccess(AssistantMessageResponseByTokenData assistantMessageDataList) {
        showHeaderLoadingView(false);
        if (assistantMessageDataList == null || assistantMessageDataList.listForTarget == null
                || assistantMessageDataList.listForTarget.isEmpty()) {
            // With no token messages the stored push ids are still loaded from the first one.
            new Thread(new LoadPushIdFromDbTask(this, 0)).start();
            return;
        }
        // Replaced by the latest token result, and the database read runs in both branches.
        mMessagesTokenList = assistantMessageDataList.listForTarget;
        new Thread(new LoadPushIdFromDbTask(this, 0)).start();
    }

    @Override
    public void onGetAssistantMessageByTokenFailed() {
        // On failure no database read follows, so stored push ids are not loaded until a pull to
        // refresh.
        showHeaderLoadingView(false);
    }

    @Override
    protected void clearMessage() {
        ChatDatabaseHelper.getInstance(this)
                .deletePublicAccountMessage(-1);
    }


    @Override
    public void onHandleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_MESSAGE_LIST_READY:
                // obj is boxed by MergeAndSortListTask. A value of -1 restores the earlier list
                // position, and any other value is the index found for the notification's push id.
                int pushIdPosition = (Integer) msg.obj;
                mChattingListAdapter.setDataList(messages);
                if (pushIdPosition == -1) {
                    resumeRefreshListViewPosition();
                } else {
                    // from notification
                    if (!isByRefresh) {
                        mPullRefreshListView.setSelection(pushIdPosition);
                    } else {
                        // keep the position above the pull to refresh header
                        // when data is inserted above the list view
                        mPullRefreshListView.resumePositionAfterHeaderLoad();
                    }

                }
                // Reset after every list update, so the next load that is not a refresh scrolls
                // straight to its position.
                isByRefresh = false;
                break;
            case MSG_PUSH_ID_LOADED_FROM_DB:
                if (mLocalPushIdList != null && !mLocalPushIdList.isEmpty()) {
                    // Passes !isByRefresh, so the header spinner appears only for loads not
                    // started by a pull.
                    requestAssistantMessageByPushIdList(mLocalPushIdList, isByRefresh ? false : true);
                } else {
                    // With no stored ids, loading ends but the merge still runs so that the token
                    // messages are shown.
                    mPullRefreshListView.finishLoading(true);
                    new Thread(new MergeAndSortListTask(this)).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies both lists in the constructor, on the caller's thread, so later additions to
     * mMessagesIdList do not touch the lists being merged on the new thread.
     */
    static class MergeAndSortListTask implements Runnable {
        private final SaleAssistantChattingActivity activity;
        private final List<AssistantChatMessage> tokenList;
        private final List<AssistantChatMessage> idList;

        MergeAndSortListTask(SaleAssistantChattingActivity activity) {
            this.activity = activity;
            this.tokenList = new ArrayList<AssistantChatMessage>(activity.mMessagesTokenList);
            this.idList = new ArrayList<AssistantChatMessage>(activity.mMessagesIdList);
        }

        public void run() {
            // Assigned before the handler message is built, so the notification position is
            // searched in the new list.
            activity.messages = activity
                    .mergeAndSortList(tokenList, idList);
            Message msg = activity.mUpdateMessageHandler.obtainMessage(
                    MSG_MESSAGE_LIST_READY,
                    Integer.valueOf(activity.findPushIdPositionInMessageList(
                            activity.mPushIdInfoFromOpenNotification,
                            activity.messages)));
            activity.mUpdateMessageHandler.sendMessage(msg);
        }
    }

    /**
     * Reads REFRESH_COUNT push ids starting at startCount on its own thread, then posts
     * MSG_PUSH_ID_LOADED_FROM_DB so the request is made from the handler.
     */
    static class LoadPushIdFromDbTask implements Runnable {
        private final SaleAssistantChattingActivity activity;
        private int startCount;

        LoadPushIdFromDbTask(SaleAssistantChattingActivity activity, int listSize) {
            this.activity = activity;
            this.startCount = listSize;
        }

        public void run() {
            activity.mLocalPushIdList = ChatDatabaseHelper.getInstance(activity)
                    .loadPublicAccountNotificationPushIds(
                            -1,
                            startCount,
                            activity.REFRESH_COUNT);
            activity.mUpdateMessageHandler.sendEmptyMessage(MSG_PUSH_ID_LOADED_FROM_DB);
        }
    }

    /**
     * Takes only the first returned message and puts it at the front of mMessagesIdList before a
     * full merge; the merge sorts by pushTime, so the front position does not decide the order.
     */
    static class GetSingleIdMessageListener implements AssistantMessageByIdListener {

        private final SaleAssistantChattingActivity activity;

        GetSingleIdMessageListener(SaleAssistantChattingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGetAssistantMessageByIdSuccess(AssistantMessageResponseByIdData assistantMessageDataList) {
            if (assistantMessageDataList == null || assistantMessageDataList.listForId == null
                    || assistantMessageDataList.listForId.isEmpty()) {
                return;
            }
            activity.mMessagesIdList.add(0, assistantMessageDataList.listForId.get(0));
            new Thread(new MergeAndSortListTask(activity)).start();
        }

        /**
         * A failed single fetch leaves the lists and the shown list unchanged.
         */
        @Override
        public void onGetAssistantMessageByIdFailed() {
        }
    }

    /**
     * Returns a subList view of the merged list, which is empty when both lists are empty.
     * Only the newest INITIAL_MESSAGE_COUNT + REFRESH_COUNT *
     * refreshTime messages are kept; for example, 5 + 5 * 2 = 15, so with 20 merged messages the
     * result is elements 5 to 19.
     */
    public List<AssistantChatMessage> mergeAndSortList(List<AssistantChatMessage> tokenList,
            List<AssistantChatMessage> idList) {
        List<AssistantChatMessage> messageList = null;
        // A null idList becomes an empty list so the loop below can run, while tokenList is
        // checked for null instead.
        if (idList == null || idList.isEmpty()) {
            idList = new ArrayList<AssistantChatMessage>();
        }
        // remove duplicate elements from tokenList and idList
        Set<AssistantChatMessage> messageSet = new HashSet<AssistantChatMessage>();
        for (AssistantChatMessage message : idList) {
            messageSet.add(message);
        }

        if (tokenList != null) {
            for(AssistantChatMessage message : tokenList) {
                messageSet.add(message);
            }
        }

        List<AssistantChatMessage> mergeList = new ArrayList<AssistantChatMessage>(messageSet);
        // sort merge list by asc
        Collections.sort(mergeList, new Comparator<AssistantChatMessage>() {
            public int compare(AssistantChatMessage item1, AssistantChatMessage item2) {
                // Every message needs a non-null pushTime here. Oldest messages come first, so the
                // newest are at the end where the window is cut.
                return item1.pushTime.compareTo(item2.pushTime);
            }
        });

        int last;
        // The window is capped at the list size so the start index never goes below zero; with 3
        // messages and a window of 10, last is 3 and the whole list is kept.
        if (INITIAL_MESSAGE_COUNT + REFRESH_COUNT * refreshTime > mergeList.size()) {
            last = mergeList.size();
        } else {
            last = INITIAL_MESSAGE_COUNT + REFRESH_COUNT * refreshTime;
        }
        messageList = mergeList.subList(mergeList.size() - last, mergeList.size());
        return messageList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatSessionStore.chatStatus = "not in chatting";
        // Pending handler posts and all five processors are released together with the screen.
        cleanAllHandler(mUpdateMessageHandler);
        closeAllBaseProcessV2(mGetAssistantMessageByIdProcessor, mGetAssistantMessageBySingleIdProcessor,
                                    mGetAssistantMessageByTokenProcessor,mNotificationListProcessor,
                                        mNotificationOptionProcessor);
    }

    @Override
    protected String getTrackDotName() {
        return "";
    }

    @Override
    public void onLoadNotificationOption(boolean success) {
        // On success the stored prompt flag is inverted instead of being read back from the sent
        // stat; on failure it stays as it was.
        if(success){
            if(ChatSessionStore.isSaleMessagePromptOn()){
                ChatSessionStore.setSaleMessagePromptOn(false);
            }else{
                ChatSessionStore.setSaleMessagePromptOn(true);
            }
        }

    }

    @Override
    public void onLoadNotificationList(boolean success, NotificationListData notificationData) {
        // When the data or its notice list is empty, nothing changes, including the bottom view.
        if(notificationData == null||notificationData.noticeList.isEmpty()){
            return;
        }
        for(Notice notice : notificationData.noticeList){
            if(notice != null){
                // Only the subscription notice sets the flag, and if several match, the last one
                // wins.
                if(notice.notifyType == SUBSCRIBE_MESSAGE_TYPE){
                    ChatSessionStore.setSaleMessagePromptOn((notice.stat==NOTIFICATION_ON));//1:开启弹窗
                    //0：关闭弹窗
                }
            }
        }
        // The bottom chatting view is shown only when the list request succeeded.
        findViewById(R.id.bottom_chatting_view).setVisibility(success ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPromptMessageButtonClick(boolean isEnable) {
        // NOTIFICATION_ON or NOTIFICATION_OFF is turned into a string and passed through
        // NumberUtil.getInteger before it is sent as the stat.
        requestNotificationOption(SUBSCRIBE_MESSAGE_TYPE,
                        NumberUtil.getInteger(isEnable ? String.valueOf(NOTIFICATION_ON) : String.valueOf(NOTIFICATION_OFF)));
    }

    @Override
    protected void modifyBottomPromptShow() {
        mBottomPromptDialog.setPromptListener(this);
        mBottomPromptDialog.setClearButtonVisibility(false);
        mBottomPromptDialog.setPromptButtonVisibility(true);
        // The button text follows the stored flag, which onLoadNotificationList and
        // onLoadNotificationOption keep up to date.
        mBottomPromptDialog.initPromptButtonTextDisplay(ChatSessionStore.isSaleMessagePromptOn());

    }
}
