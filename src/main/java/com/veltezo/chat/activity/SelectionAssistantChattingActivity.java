/*
 * Shows the message list for the account identified by -2 by merging two sources: messages fetched
 * once by token, and pages of push ids read from the local database and then fetched by id.
 * initData requests the token list. Its success starts LoadPushIdFromDbTask at offset 0, whose
 * result is posted to mUpdateMessageHandler and turned into an id request. Each id response is
 * appended to mMessagesIdList and handed to MergeAndSortListTask, which merges, sorts and trims on
 * a worker thread and posts MSG_MESSAGE_LIST_READY so the adapter is updated in onHandleMessage.
 * Pull-to-refresh loads the next database page, and a live push for this account fetches its
 * single message through a separate processor and listener.
 */
package com.veltezo.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.model.PushInfo;
import com.veltezo.chat.adapter.AssistantChatAdapter;
import com.veltezo.chat.adapter.BaseListAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.AssistantChatMessage;
import com.veltezo.chat.model.AssistantMessageResponseByIdData;
import com.veltezo.chat.model.AssistantMessageResponseByTokenData;
import com.veltezo.chat.model.AssistantPushIdInfo;
import com.veltezo.chat.request.AssistantMessageByIdListener;
import com.veltezo.chat.request.AssistantMessageByIdProcessor;
import com.veltezo.chat.request.AssistantMessageByTokenListener;
import com.veltezo.chat.request.AssistantMessageByTokenProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 小助手界面
 */
public class SelectionAssistantChattingActivity extends BaseAssistantAccountChattingActivity implements
        HandleMessageCallback, AssistantMessageByIdListener, AssistantMessageByTokenListener {
    /**
     * What codes posted to mUpdateMessageHandler; MSG_MESSAGE_LIST_READY carries the scroll
     * position in obj.
     */
    private static final int MSG_MESSAGE_LIST_READY = 0;
    private static final int MSG_PUSH_ID_LOADED_FROM_DB = 1;
    private static String TAG = SelectionAssistantChattingActivity.class.getSimpleName();
    /**
     * The merged, sorted and trimmed list last built by MergeAndSortListTask; it is reassigned on
     * a worker thread and given to the adapter in onHandleMessage.
     */
    List<AssistantChatMessage> messages = new ArrayList<AssistantChatMessage>();
    /**
     * Messages from the latest non-empty token response; it is replaced, not appended to.
     */
    List<AssistantChatMessage> mMessagesTokenList = new ArrayList<AssistantChatMessage>();

    /**
     * Every message fetched by id so far, from database pages and single pushes. It is also the
     * lock that keeps appends apart from the merge in MergeAndSortListTask, and its size is the
     * database offset for the next page.
     */
    ArrayList<AssistantChatMessage> mMessagesIdList = new ArrayList<AssistantChatMessage>();

    /**
     * The last page of push ids read by LoadPushIdFromDbTask, written on that task's thread and
     * read when MSG_PUSH_ID_LOADED_FROM_DB is handled.
     */
    List<AssistantPushIdInfo> mLocalPushIdList = new ArrayList<AssistantPushIdInfo>();

    /**
     * Takes this activity, which implements HandleMessageCallback; onHandleMessage handles the two
     * codes the worker tasks send here.
     */
    Handler mUpdateMessageHandler = new SoftHandler(this);
    private AssistantMessageByIdProcessor mGetAssistantMessageByIdProcessor;
    /**
     * A second id processor for live pushes, so its results go to GetSingleIdMessageListener
     * instead of the paging callbacks of this activity.
     */
    private AssistantMessageByIdProcessor mGetAssistantMessageBySingleIdProcessor;
    private AssistantMessageByTokenProcessor mGetAssistantMessageByTokenProcessor;

    @Override
    public void onHandleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case MSG_MESSAGE_LIST_READY:
                    // obj is the Integer from findPushIdPositionInMessageList computed in
                    // MergeAndSortListTask. A value of -1 restores the previous list position; any
                    // other value scrolls to that row, unless a pull-to-refresh is in progress, in
                    // which case the position held before the header loaded is restored.
                    int scrollSelection = (Integer) msg.obj;
                    mChattingListAdapter.setDataList(messages);
                    if (scrollSelection == -1) {
                        resumeRefreshListViewPosition();
                    } else if (!isByRefresh) {
                        mPullRefreshListView.setSelection(scrollSelection);
                    } else {
                        mPullRefreshListView.resumePositionAfterHeaderLoad();
                    }
                    // Cleared so the next list update is not treated as a refresh.
                    isByRefresh = false;
                    break;
                case MSG_PUSH_ID_LOADED_FROM_DB:
                    if (mLocalPushIdList != null && !mLocalPushIdList.isEmpty()) {
                        // The header loading view is shown only when this page was not requested
                        // by pull-to-refresh.
                        requestAssistantMessageByPushIdList(mLocalPushIdList, !isByRefresh);
                    } else {
                        // No stored ids remain at this offset, so loading finishes with true and
                        // the list is still rebuilt; token messages therefore appear even when the
                        // database has none.
                        mPullRefreshListView.finishLoading(true);
                        new Thread(new MergeAndSortListTask()).start();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_chatting;
    }

    @Override
    protected String getHeaderName() {
        return getString(R.string.agent_selection_assistant);
    }

    @Override
    protected String getTrackDotName() {
        return "";
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Raising refreshTime lets mergeAndSortList keep REFRESH_COUNT more messages on the next
        // merge.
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

        // 内容列表数据为空时的空View
        ViewGroup emptyView = (ViewGroup) findViewById(R.id.empty_layout);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText(getString(R.string.empty_chatting_view, getString(R.string.agent_selection_assistant)));
        mPullRefreshListView.setEmptyView(emptyView);
    }

    @Override
    protected void updateMessageToRead() {
        // Uses the same -2 value as the requests and database reads in this class.
        ChatDatabaseHelper.getInstance(this).updateBatchPublicAccountNotificationToRead(-2);
    }

    @Override
    protected void clearMessage() {
        ChatDatabaseHelper.getInstance(this).deletePublicAccountMessage(-2);
    }

    @Override
    protected void initData() {
        // 开启消息提示音
        enableReceiveNotification();
        super.initData();
        // These counts are set after super.initData returns, so anything the base class does with
        // them inside initData sees their earlier values. With both at 5, the first screen holds
        // up to 5 messages and each refresh adds 5.
        INITIAL_MESSAGE_COUNT = 5;
        REFRESH_COUNT = 5;
        requestAssistantMessageByToken();
    }

    private void requestAssistantMessageByToken() {
        if (mGetAssistantMessageByTokenProcessor == null) {
            mGetAssistantMessageByTokenProcessor = new AssistantMessageByTokenProcessor(getApplicationContext());
            mGetAssistantMessageByTokenProcessor.registerListener(this);
        }
        mGetAssistantMessageByTokenProcessor.request(-2);
        showHeaderLoadingView(true);
    }

    private void requestAssistantMessageByPushIdList(List<AssistantPushIdInfo> pushIdList, boolean isShowLoading) {
        if (mGetAssistantMessageByIdProcessor == null) {
            mGetAssistantMessageByIdProcessor = new AssistantMessageByIdProcessor(getApplicationContext());
            mGetAssistantMessageByIdProcessor.registerListener(this);
        }
        mGetAssistantMessageByIdProcessor.loadMessagesById(-2, pushIdList);
        if (isShowLoading) {
            showHeaderLoadingView(true);
        }
    }

    private void requestAssistantMessageBySinglePushId(AssistantPushIdInfo pushIdInfo) {
        List<AssistantPushIdInfo> pushIdList = new ArrayList<AssistantPushIdInfo>();
        pushIdList.add(pushIdInfo);
        if (mGetAssistantMessageBySingleIdProcessor == null) {
            mGetAssistantMessageBySingleIdProcessor = new AssistantMessageByIdProcessor(getApplicationContext());
            mGetAssistantMessageBySingleIdProcessor.registerListener(new GetSingleIdMessageListener());
        }
        mGetAssistantMessageBySingleIdProcessor.loadMessagesById(-2, pushIdList);
    }

    @Override
    protected void onMessageReceiverReceive(PushInfo pushInfo) {
        // Pushes whose category does not convert to -2 are ignored; matching ones are fetched by
        // their push id and message type.
        if (ChatUtil.convertPushCatToPublicAccountType(pushInfo.cat) == -2) {
            AssistantPushIdInfo pushIdIfo = new AssistantPushIdInfo();
            pushIdIfo.msgType = pushInfo.mt;
            pushIdIfo.pushId = pushInfo.pushId;
            requestAssistantMessageBySinglePushId(pushIdIfo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset to "not in chatting" in onDestroy.
        ChatSessionStore.chatStatus = "-2";
    }

    private void requestMoreMessage() {
        // 从数据库获取消息数据
        new Thread(new LoadPushIdFromDbTask(mMessagesIdList.size())).start();
    }


    @Override
    public void onGetAssistantMessageByIdSuccess(AssistantMessageResponseByIdData response) {
        showHeaderLoadingView(false);
        // Only a non-empty response adds messages; an empty or null one finishes loading with true
        // and leaves the list as it is.
        if (response != null && response.listForId != null && !response.listForId.isEmpty()) {
            mPullRefreshListView.finishLoading(false);
            synchronized (mMessagesIdList) {
                mMessagesIdList.addAll(response.listForId);
            }
            new Thread(new MergeAndSortListTask()).start();
        } else {
            mPullRefreshListView.finishLoading(true);
        }
    }

    @Override
    public void onGetAssistantMessageByIdFailed() {
        showHeaderLoadingView(false);
        // Cleared here because no MSG_MESSAGE_LIST_READY follows to clear it.
        isByRefresh = false;
        mPullRefreshListView.finishLoading(true);
    }

    @Override
    public void onGetAssistantMessageByTokenSuccess(AssistantMessageResponseByTokenData response) {
        showHeaderLoadingView(false);
        if (response != null && response.listForTarget != null && !response.listForTarget.isEmpty()) {
            // Replaces any earlier token list. When the response is empty, the first database page
            // is still loaded.
            mMessagesTokenList = response.listForTarget;
        }
        // The first database page is read at offset 0 whether or not the token list changed.
        new Thread(new LoadPushIdFromDbTask(0)).start();
    }

    @Override
    public void onGetAssistantMessageByTokenFailed() {
        // Unlike success, a failure reads no database page.
        showHeaderLoadingView(false);
    }

    /**
     * Returns null when `secondList` is null; an empty `secondList` still merges `firstList`.
     * Duplicates collapse only as far as AssistantChatMessage's equals and hashCode allow. The
     * copy from `secondList` wins because it is added first.
     */
    public List<AssistantChatMessage> mergeAndSortList(List<AssistantChatMessage> firstList,
            List<AssistantChatMessage> secondList) {
        List<AssistantChatMessage> finalMessages = null;
        if (secondList != null) {
            Set<AssistantChatMessage> messageSet = new HashSet<AssistantChatMessage>();
            for (AssistantChatMessage message : secondList) {
                messageSet.add(message);
            }
            if (firstList != null) {
                for (AssistantChatMessage message : firstList) {
                    messageSet.add(message);
                }
            }
            List<AssistantChatMessage> messageList = new ArrayList<AssistantChatMessage>(messageSet);
            Collections.sort(messageList, new Comparator<AssistantChatMessage>() {
                @Override
                public int compare(AssistantChatMessage message1, AssistantChatMessage message2) {
                    // Ascending by pushTime, so the newest messages end up at the tail.
                    return message1.pushTime.compareTo(message2.pushTime);
                }
            });
            // Keeps INITIAL_MESSAGE_COUNT plus REFRESH_COUNT per refresh, capped at the list size.
            // With 5, 5 and refreshTime 2 the cap is 15, so 12 messages show in full and 20 show
            // only the last 15.
            int displayMessageSize = INITIAL_MESSAGE_COUNT + (REFRESH_COUNT * refreshTime) > messageList.size() ? messageList
                    .size()
                    : INITIAL_MESSAGE_COUNT + (REFRESH_COUNT * refreshTime);
            // subList returns a view over messageList rather than a copy, taken from the tail so
            // the newest messages are kept.
            finalMessages = messageList.subList(messageList.size() - displayMessageSize, messageList.size());
        }
        return finalMessages;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatSessionStore.chatStatus = "not in chatting";
        cleanAllHandler(mUpdateMessageHandler);
        closeAllBaseProcessV2(mGetAssistantMessageByIdProcessor, mGetAssistantMessageBySingleIdProcessor,
                mGetAssistantMessageByTokenProcessor);
    }

    public class LoadPushIdFromDbTask implements Runnable {

        private int startCount;

        public LoadPushIdFromDbTask(int startCount) {
            this.startCount = startCount;
        }

        @Override
        public void run() {
            // Runs off the UI thread. It reads up to REFRESH_COUNT push ids for -2 starting at
            // startCount, then signals the handler, which reads the result from mLocalPushIdList.
            mLocalPushIdList = ChatDatabaseHelper.getInstance(getApplicationContext())
                    .loadPublicAccountNotificationPushIds(-2, startCount, REFRESH_COUNT);
            mUpdateMessageHandler.sendEmptyMessage(MSG_PUSH_ID_LOADED_FROM_DB);
        }

    }

    public class MergeAndSortListTask implements Runnable {

        @Override
        public void run() {
            synchronized (mMessagesIdList) {
                // Locked so an id response cannot append to mMessagesIdList while it is being
                // merged. The token list is passed as firstList, so a message present in both
                // lists keeps its id-list copy.
                messages = mergeAndSortList(mMessagesTokenList, mMessagesIdList);
            }
            Message msg = mUpdateMessageHandler.obtainMessage(MSG_MESSAGE_LIST_READY,
                    findPushIdPositionInMessageList(mPushIdInfoFromOpenNotification, messages));
            mUpdateMessageHandler.sendMessage(msg);
        }

    }

    public class GetSingleIdMessageListener implements AssistantMessageByIdListener {

        @Override
        public void onGetAssistantMessageByIdSuccess(AssistantMessageResponseByIdData response) {
            if (response != null && response.listForId != null && !response.listForId.isEmpty()) {
                synchronized (mMessagesIdList) {
                    // Only the first message of the response is kept. Inserting it at index 0 does
                    // not affect display order, because the merge re-sorts by pushTime.
                    mMessagesIdList.add(0, response.listForId.get(0));
                }
                new Thread(new MergeAndSortListTask()).start();
            }
        }

        /**
         * A failed single fetch leaves the list unchanged.
         */
        @Override
        public void onGetAssistantMessageByIdFailed() {

        }

    }
}
