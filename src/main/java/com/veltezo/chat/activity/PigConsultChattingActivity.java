/*
 * Runs one consult chat session: it asks for a service session id (built from intent order and
 * destination data), takes the contact JID and title from the reply, may start a secondary
 * allocation, then fetches recent history, saves it and reloads the list from the database.
 * Outgoing text goes over XMPP when it is available; otherwise its send time is cached until login
 * succeeds or a wait timer marks it failed. Broadcasts are filtered by service session id, and
 * allocation system messages update the allocation flags. mHasPreAlloc gates every database write
 * of sent messages and send statuses, while mIsConsultAllocOnGoing and mHasConsultAllocFinished
 * stop repeated allocation requests.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.listener.TempSendMessageListener;
import com.tellenix.imp.manager.XmppManager;
import com.tellenix.imp.model.ChatState;
import com.tellenix.imp.util.SmackUtil;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.ui.R;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.adapter.ChatMessageAdapter2;
import com.veltezo.chat.adapter.ConsultChatAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.AllocDestinationInfo;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ConsultAllocInfo;
import com.veltezo.chat.model.ConsultAllocInfoV3;
import com.veltezo.chat.model.ConsultAllocResponse;
import com.veltezo.chat.model.ConsultHistoryMessage;
import com.veltezo.chat.model.ConsultHistoryMessageResponse;
import com.veltezo.chat.model.ConsultSystemMessageInfo;
import com.veltezo.chat.model.OrderMessageData;
import com.veltezo.chat.model.ServiceSessionIdNewResponse;
import com.veltezo.chat.model.xmpp.ChatStateMessage;
import com.veltezo.chat.model.xmpp.ConsultChatMessage;
import com.veltezo.chat.request.ConsultAllocListener;
import com.veltezo.chat.request.ConsultAllocProcessor;
import com.veltezo.chat.request.ConsultHistoryCallback;
import com.veltezo.chat.request.ConsultHistoryProcessor;
import com.veltezo.chat.request.ServiceSessionIdListener2;
import com.veltezo.chat.request.ServiceSessionIdProcessor2;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.MessageUtils;
import com.veltezo.chat.utils.XmppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PigConsultChattingActivity extends BaseChattingActivity implements ServiceSessionIdListener2,
        ConsultAllocListener, ConsultHistoryCallback {

    private final String TAG = PigConsultChattingActivity.class.getSimpleName();
    /**
     * Handler code posted after history is saved; msg.obj is a Boolean choosing a 20-message
     * reload or a delayed 10-message reload.
     */
    private final int MSG_SAVE_HISTORY_MSG_COMPLETED = 7;
    /**
     * Posted 15 s after an allocation reply with status 0; when it arrives it shows an error only
     * if no pre-allocation has succeeded by then.
     */
    private final int MSG_ALLOC_CONSULT_FAILED = -3;
    /**
     * Delay in milliseconds handed to LoadLatestMessageTask when the save-completed flag is false.
     */
    private final int MESSAGE_LOAD_DELAY = 500;
    /**
     * Milliseconds after startToWaitForXmppConnection before cached unsent messages are marked
     * failed.
     */
    private final int XMPP_CONNECT_WAIT_TIME = 3000;
    /**
     * Delay in milliseconds for MSG_ALLOC_CONSULT_FAILED, here 15000 ms, i.e. 15 s.
     */
    private final int ALLOC_CONSULT_WAIT_TIME = 15000;

    private ServiceSessionIdProcessor2 mServiceSessionIdProcessor;
    private ConsultAllocProcessor mConsultAllocProcessor;
    private ConsultHistoryProcessor mInitialHistoryMessageProcessor;
    private ConsultHistoryProcessor mMoreHistoryMessageProcessor;

    String mTitle;
    /**
     * Starts as the intent extra and is replaced by the id in the session reply; every database
     * call and broadcast check uses it.
     */
    String mServiceSessionId;
    /**
     * Only set from the session reply; while empty, chat states are not sent and
     * requestLatestMessage does nothing.
     */
    String mContactJID;
    /**
     * Lower bound passed to the database load: -1 for a latest-message load, else the send time of
     * the first listed message when more history is requested.
     */
    private long mCurrentMinMsgSendTime;
    /**
     * Message id of the last item in the most recent filtered history page, used as the cursor for
     * the next page; it stays 0 until a page arrives.
     */
    long mMinHistoryMessageId = 0;

    /**
     * 是否已预分配成功（预分配返回状态为成功，或分配成功）
     */
    private boolean mHasPreAlloc = false;
    /**
     * False while waiting for XMPP after a (re)start and true once the wait elapses; sendMessage
     * uses it to choose between caching a message and failing it at once.
     */
    boolean mExceededXmppConnectWaitTime = false;

    private String mSessionTitle;

    /**
     * True from the allocation request until its success or failure callback, so checkAllocEnabled
     * refuses a second request meanwhile.
     */
    private boolean mIsConsultAllocOnGoing;
    /**
     * Once true (status 1, or status 2, 3 or 6), no new allocation is started for this screen.
     */
    private boolean mHasConsultAllocFinished;

    /**
     * imStatus from the session reply: 0 starts a secondary allocation, 1 counts as pre-allocated.
     */
    private int mPreAllocStatus;

    // send times of messages sent while waiting for the xmpp connection,
    // marked as failed if xmpp is still unavailable after the wait time
    private List<Long> mSentBeforeXmppConnectMsgTimeCache = Collections.synchronizedList(new ArrayList<Long>());

    // 请求会话ID时携带的订单和目的地信息
    private OrderMessageData mFromOrderInfo;
    /**
     * actionInfo from the session reply, forwarded to the allocation request; when non-null,
     * getServiceSessionId builds its request from it instead of the intent data.
     */
    private ConsultAllocInfo mPreAllocInfo;
    /**
     * Decoded from the "destination_group_info" JSON extra and sent as the destination group when
     * no pre-allocation info exists.
     */
    private AllocDestinationInfo mFromAllocDestinationInfo;

    private TextView mTitleView;

    @Override
    protected void handleMainHandlerMessage(Message msg) {

        super.handleMainHandlerMessage(msg);

        switch (msg.what) {
            case MSG_SAVE_HISTORY_MSG_COMPLETED:
                // Both history callbacks post true, so the list reloads at once with 20 messages;
                // false reloads 10 after MESSAGE_LOAD_DELAY.
                if ((boolean) msg.obj) {
                    runInThreadPool(new LoadLatestMessageTask(this, 20, true));
                } else {
                    runInThreadPool(new LoadLatestMessageTask(this, 10, false, MESSAGE_LOAD_DELAY));
                }
                break;
            case MSG_ALLOC_CONSULT_FAILED:
                // A status-1 system message or allocation reply that arrives within the 15 s sets
                // mHasPreAlloc and so stops the error from being shown.
                if (!mHasPreAlloc) {
                    showErrorMessage();
                }
                break;
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_pig_consult;
    }

    @Override
    protected void initHeaderView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        // The intent title shows only until onGetServiceSessionId replaces it with the server's
        // session name.
        if (mSessionTitle != null) {
            mTitle = mSessionTitle;
        } else {
            mTitle = getString(R.string.set_real);
        }

        mTitleView = (TextView) findViewById(R.id.tv_header_title);
        mTitleView.setText(mTitle);
    }

    @Override
    protected void initInputView() {
        super.initInputView();
        resetInputView();
    }

    /**
     * Leaves only the text field and send button; recorder, emoji and extended input stay hidden,
     * matching the empty image and audio send handlers.
     */
    @Override
    protected void resetInputView() {
        /** set editText and recorder view visible state */
        mRecorderDescTextView.setVisibility(View.GONE);
        mRecorderButton.setVisibility(View.GONE);
        mRecorderIconView.setVisibility(View.GONE);
        mEmojiView.setVisibility(View.GONE);
        mEmotionLayout.setVisibility(View.GONE);
        mExtendInputLayout.setVisibility(View.GONE);
        /** set input layout visible state */
        mInput.setVisibility(View.VISIBLE);
        /** make sure send button visible */
        setSendButtonVisible(true);
    }

    @Override
    protected void setSendButtonVisible(boolean isVisible) {
        // The argument is ignored: the send button is always shown and the extend button always
        // hidden.
        mSendButton.setVisibility(View.VISIBLE);
        mSendExtendButton.setVisibility(View.GONE);
    }

    @Override
    protected void onInputTextChange(CharSequence text) {

        // Forwards whether the text is empty to the base overload.
        onInputTextChange(StringUtil.isNullOrEmpty(text.toString()));
    }

    @Override
    public void onNickNameClicked(String senderIdentity) {

    }

    /**
     * Avatar clicks on the other side's messages are dropped; only self-sent ones reach the base
     * handler.
     */
    @Override
    public void onAvatarClick(ChatMessageWrapper messageWrapper) {

        // avoid other side avatar click triggered
        if (messageWrapper != null && messageWrapper.selfSend) {
            super.onAvatarClick(messageWrapper);
        }
    }

    /**
     * get data from intent
     */
    @Override
    protected void getIntentData() {

        super.getIntentData();

        Intent intent = getIntent();
        if (intent != null) {
            mServiceSessionId = intent.getStringExtra("service_session_id");
            mSessionTitle = intent.getStringExtra("pig_consult_title");

            mFromOrderInfo = new OrderMessageData();
            // A missing or non-numeric extra becomes -1, e.g. no "order_id" extra gives orderId
            // -1.
            mFromOrderInfo.orderId = NumberUtil.getInteger(intent.getStringExtra("order_id"), -1);
            mFromOrderInfo.productType = NumberUtil.getInteger(intent.getStringExtra("product_type"), -1);

            mFromAllocDestinationInfo = ChatUtil.decodeFromJson(intent.getStringExtra("destination_group_info"),
                    AllocDestinationInfo.class);
        }
    }

    @Override
    protected void initData() {

        super.initData();

        // The session id request and the XMPP wait timer start together; the timer does not wait
        // for the session reply.
        getServiceSessionId();


        startToWaitForXmppConnection();
    }

    @Override
    protected void onBackToForeground() {
        super.onBackToForeground();
        // Restarts the wait only when XMPP is down, which resets the flag so new messages are
        // cached again instead of failing straight away.
        if (!XmppManager.getInstance().isXmppAvailable()) {
            startToWaitForXmppConnection();
        }
    }

    private void startToWaitForXmppConnection() {
        // Reset first so messages sent during the new wait are cached, not failed.
        mExceededXmppConnectWaitTime = false;
        mRootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mExceededXmppConnectWaitTime = true;

                // If XMPP came up within the wait, the cache is kept; the login_success broadcast
                // sends it.
                if (!XmppManager.getInstance().isXmppAvailable()) {
                    updateCachedBeforeXmppConnectMessagesToFailed();
                }
            }
        }, XMPP_CONNECT_WAIT_TIME);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back:
                closeSoftInput();
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected boolean sendChatState(boolean isComposing) {

        // Without a contact JID no chat state is sent and false is returned.
        if (StringUtil.isNullOrEmpty(mContactJID)) {
            return false;
        }

        XmppManager.getInstance().sendChatState(
                mContactJID,
                isComposing ? ChatState.composing : ChatState.inactive);
        return true;
    }

    /**
     * Marks each cached message as failed: every cached send time is matched to the first message
     * with an equal sendTime, which gets status 3 on screen and in the database; e.g. cache [1000,
     * 2000] fails the two messages sent at those times, and the cache is then emptied.
     */
    final void updateCachedBeforeXmppConnectMessagesToFailed() {
        if (mSentBeforeXmppConnectMsgTimeCache != null) {
            for (Long messageSendTime : mSentBeforeXmppConnectMsgTimeCache) {
                for (ChatMessageWrapper m : messages) {
                    if (m != null && m.msg != null && m.msg.sendTime == messageSendTime) {
                        m.sendStatus = 3;
                        updateMessageSendStatusToDB(m.msg.msgKey, 3);
                        break;
                    }
                }
            }
            // Repaints once after all statuses change, then empties the cache so the same messages
            // are not resent on a later login.
            mMsgAdapter.notifyDataSetChanged();
            mSentBeforeXmppConnectMsgTimeCache.clear();
        }
    }

    @Override
    protected void updateMessageSendStatusToDB(final String msgKey, final int sendStatus) {

        // 只有预分配成功后才写入数据库
        if (mHasPreAlloc) {
            // Skipped before pre-allocation, so status changes of messages sent earlier exist only
            // on screen; the write runs on the pool and also passes whether msgKey is the latest
            // message.
            runInThreadPool(new Runnable() {

                @Override
                public void run() {

                    ChatDatabaseHelper.getInstance(getApplicationContext())
                            .updateConsultMessageSendStatus(PigConsultChattingActivity.this, mServiceSessionId,
                                    getChatType(), msgKey, sendStatus, isLatestMessage(msgKey));
                }
            });
        }
    }

    @Override
    protected void registerMsgReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        intentFilter.addAction(GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED);
        intentFilter.addAction(GroupChatService.ACTION_XMPP_CHAT_STATE_RECEIVED);
        intentFilter.addAction(GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED);

        registerReceiver(mMsgReceiver, intentFilter);
    }

    @Override
    protected void onMessageReceiverReceive(Intent intent) {
        String action = intent.getAction();
        if (GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED.equals(action)) {

            ChatMessage message = (ChatMessage) intent.getSerializableExtra(GroupChatService.MSG_KEY);
            // Only consult messages for this session's id are handled; a null session id drops all
            // of them.
            if (message != null && mServiceSessionId != null
                    && mServiceSessionId.equals(message.serviceSessionId)) {

                // Messages of type 2 are stored as unread.
                if (message.messageType == 2) {
                    message.isRead = false;
                }

                // system message: alloc success marks consult alloc finished,
                // the other known statuses are not shown.
                if (message.messageType == 7) {
                    ConsultSystemMessageInfo consultSystemMessageInfo =
                            ChatUtil.decodeConsultSystemMessageInfo(message.content);
                    // A system message whose content cannot be decoded is dropped.
                    if (consultSystemMessageInfo == null) {
                        return;
                    }

                    switch (consultSystemMessageInfo.status) {
                        // Status 1 marks allocation finished and pre-allocated, so later sends and
                        // status changes are written to the database.
                        case 1:
                            mHasConsultAllocFinished = true;
                            mHasPreAlloc = true;
                            // if first message is already a system message, don't show this message.
                            if (isFirstMessageSystemMessage()) {
                                return;
                            }
                            break;
                        // These statuses are never shown; any other status falls through and is
                        // displayed as a normal message.
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            return;
                    }
                }

                // Handed to the base handler as MSG_MESSAGE_RECEIVED.
                mMainHandler.obtainMessage(MSG_MESSAGE_RECEIVED, message).sendToTarget();
            }

        } else if (GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED.equals(action)) {

            // A batch arrival for this session triggers a fresh history request instead of
            // inserting the messages one by one.
            String serviceSessionId = intent.getStringExtra("service_session_id");
            if (mServiceSessionId != null && mServiceSessionId.equals(serviceSessionId)) {
                requestLatestMessage();
            }

        } else if ("login_success".equals(action)) {
            // After login, messages cached during the wait are sent if XMPP is really available.
            if (XmppManager.getInstance().isXmppAvailable()) {
                sendCachedBeforeXmppConnectMessages();
            }
        } else if (GroupChatService.ACTION_XMPP_CHAT_STATE_RECEIVED.equals(action)) {
            ChatStateMessage chatMessage = (ChatStateMessage) intent.getSerializableExtra(GroupChatService.MSG_KEY);
            // Chat states from any sender other than the current contact are ignored.
            if (chatMessage != null && chatMessage.fromJID != null &&
                    SmackUtil.isSamePerson(chatMessage.fromJID, mContactJID)) {
                switch (chatMessage.state) {
                    // State 1 clears the typing indicator and state 2 sets it; other states are
                    // ignored.
                    case 1:
                        changeContactComposingState(false);
                        break;
                    case 2:
                        changeContactComposingState(true);
                        break;
                }
            }
        }
    }

    /**
     * Resends each cached message matched by send time without adding it to the list again, since
     * it is already shown with status 2; the cache is cleared afterwards.
     */
    private void sendCachedBeforeXmppConnectMessages() {
        if (mSentBeforeXmppConnectMsgTimeCache != null &&
                !mSentBeforeXmppConnectMsgTimeCache.isEmpty()) {

            for (Long messageSendTime : mSentBeforeXmppConnectMsgTimeCache) {
                for (ChatMessageWrapper m : messages) {
                    if (m != null && m.msg != null && m.msg.sendTime == messageSendTime) {
                        sendMessage(m.msg, false);
                        break;
                    }
                }
            }
            mSentBeforeXmppConnectMsgTimeCache.clear();
        }
    }

    @Override
    protected ChatMessageAdapter2 getChattingListAdapter() {

        return new ConsultChatAdapter(this, mActionListener);
    }

    /**
     * The current time in ms is both clientSendTime and msgKey, e.g. now = 123456 gives msgKey
     * "123456"; the sender avatar and nickname come from the session store when present.
     */
    private ChatMessage constructSendChatMessage(int messageType, String content, String localPath, int audioLength) {

        long now = System.currentTimeMillis();
        String msgKey = String.valueOf(now);

        ConsultChatMessage consultChatMessage = new ConsultChatMessage();
        consultChatMessage.serviceSessionId = mServiceSessionId;
        consultChatMessage.senderJID = XmppConfig.getSelfJIDWithoutResource();
        consultChatMessage.userId = ChatSessionStore.getUserId();
        consultChatMessage.msgType = messageType;
        consultChatMessage.content = content;
        consultChatMessage.resourceId = "";
        consultChatMessage.audioLenth = audioLength;
        consultChatMessage.clientSendTime = now;
        consultChatMessage.msgKey = msgKey;

        ChatMessage msg = MessageUtils.convertConsultChatMessageToChatMessage(consultChatMessage, getChatType());
        msg.localPath = localPath;

        GroupMemberInfo chatUserInfo = ChatSessionStore.getChatUserInfo();
        if (chatUserInfo != null) {
            msg.senderImage = chatUserInfo.avatar;
            msg.senderNickName = chatUserInfo.nickName;
        }

        return msg;
    }

    /**
     * Builds a local-only notice with the service avatar and title, marked read and tied to this
     * session; it is not saved here.
     */
    private ChatMessage constructFakeSystemMessage(String systemMessage) {

        ChatMessage message = new ChatMessage();
        message.content = systemMessage;
        message.sendTime = System.currentTimeMillis();
        message.userType = 0;
        message.senderImage = "res:///" + R.drawable.header_service;
        message.senderNickName = getString(R.string.my_consult_title);
        message.isRead = true;
        message.chatType = getChatType();
        message.serviceSessionId = mServiceSessionId;
        return message;
    }

    @Override
    protected void onSendImageMessage(File imageFile) {
        // image messages are not sent in this chat
    }

    @Override
    protected void onSendTextMessage(String content, int messageType) {
        // With no session id the message is shown with status 3 and neither saved nor sent.
        if (StringUtil.isNullOrEmpty(mServiceSessionId)) {
            // 会话ID为空时无法发送，直接显示为发送失败
            showMessage(constructSendChatMessage(messageType,
                    content, "", 0), 3);
            return;
        }

        sendMessage(constructSendChatMessage(messageType,
                content, "", 0));
    }

    @Override
    protected void onSendAudioMessage(String path, final int audioLength) {
        // audio messages are not sent in this chat
    }

    /**
     * Public entry point that also adds the message to the list.
     */
    public void sendMessage(ChatMessage message) {
        sendMessage(message, true);
    }

    private void sendMessage(ChatMessage message, boolean isShowSendMessage) {
        sendMessage(message, isShowSendMessage, 0);
    }

    /**
     * Saves first (only after pre-allocation), then sends if XMPP is up, else caches or fails
     * depending on whether the connect wait has elapsed.
     */
    private void sendMessage(ChatMessage message, boolean isShowSendMessage, int isAgentHasRead) {
        if (message != null) {

            saveSendMessageToDB(message, isAgentHasRead);

            LogUtils.d(TAG, "on send message, xmpp available:{}", mXmppManager.isXmppAvailable());
            if (mXmppManager.isXmppAvailable()) {

                // Only types 0, 5, 6 and 10 are sent, shown and set to status 2; other types are
                // saved but neither sent nor shown here.
                switch (message.messageType) {
                    case 0:
                    case 5:
                    case 6:
                    case 10:
                        sendXmppMessage(message, "");
                        if (isShowSendMessage) {
                            showMessage(message, 2);
                        }
                        updateMessageSendStatusToDB(message.msgKey, 2);
                        break;
                }

            } else {
                // After the wait the message fails at once, an XMPP restart is requested and an
                // error with code 1 is reported.
                if (mExceededXmppConnectWaitTime) {
                    if (isShowSendMessage) {
                        showMessage(message, 3);
                    }
                    updateMessageSendStatusToDB(message.msgKey, 3);
                    ChatUtil.startXmpp(this);
                    ChatUtil.reportError(this, 1, "", getChatType(),
                            message.messageType, message.content);
                } else {
                    // Within the wait the message shows as status 2 and its send time is cached,
                    // to be resent on login or marked failed by the timer.
                    if (isShowSendMessage) {
                        showMessage(message, 2);
                    }
                    mSentBeforeXmppConnectMsgTimeCache.add(message.sendTime);
                }
            }
        }
    }

    /**
     * Sends on a pool thread; the listener keyed by msgKey reports only errors, which set status 3
     * in the database and the view and report code 3 with the packet id.
     */
    private void sendXmppMessage(final ChatMessage message, final String fileId) {
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                mXmppManager.sendPrivateChatMessage(mContactJID,
                        XmppUtils.generateConsultMessageBody(message, fileId),
                        new TempSendMessageListener(mXmppManager.getConnection(), message.msgKey) {
                            @Override
                            protected void onProcessMessage(Packet packet, String msgKey, boolean isError,
                                    String id) {
                                if (isError) {
                                    updateMessageSendStatusToDB(msgKey, 3);
                                    updateMessageSendStatusView(msgKey, 3);
                                    ChatUtil.reportError(PigConsultChattingActivity.this,
                                            3, id, getChatType(),
                                            message.messageType, message.content);
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected boolean isChatMessageSelfSend(ChatMessage m) {
        // A message counts as self-sent when its userId equals the current user id.
        return m != null && m.userId == ChatSessionStore.getUserId();
    }

    @Override
    protected void onMessagesLoaded(List<ChatMessageWrapper> list) {
        super.onMessagesLoaded(list);
        // Passes whether the loaded page was null or empty to the pull-refresh list.
        mPullRefreshListView.finishLoading(list == null || list.isEmpty());
    }

    private void getServiceSessionId() {
        // The processor is created once and keeps the activity as listener for later requests.
        if (mServiceSessionIdProcessor == null) {
            mServiceSessionIdProcessor = new ServiceSessionIdProcessor2(
                    getApplicationContext());
            mServiceSessionIdProcessor.registerListener(this);
        }

        ConsultAllocInfoV3 allocInfo = new ConsultAllocInfoV3();
        allocInfo.containerId = 1;

        // Pre-allocation info, when present, supplies action type, identity and destination;
        // otherwise the intent order id and product type and the decoded destination are used.
        if (mPreAllocInfo != null) {
            allocInfo.actionType = mPreAllocInfo.actionType;
            allocInfo.identity = mPreAllocInfo.identity;
            allocInfo.identityType = mPreAllocInfo.identityType;
            allocInfo.destinationGroup = mPreAllocInfo.destinationGroup;
            mServiceSessionIdProcessor.requestServiceSessionId(mServiceSessionId, allocInfo);
        } else {
            allocInfo.identity = mFromOrderInfo == null ? 0 : mFromOrderInfo.orderId;
            allocInfo.identityType = mFromOrderInfo == null ? 0 : mFromOrderInfo.productType;
            allocInfo.destinationGroup = mFromAllocDestinationInfo;
            mServiceSessionIdProcessor.requestServiceSessionId(mServiceSessionId, allocInfo);
        }
    }

    /**
     * Send time of the first listed message, or -1 when the list is empty or that entry has no
     * message.
     */
    private long getCurrentMinMsgSendTime() {
        long ret = -1;
        if (messages != null && messages.size() > 0 && messages.get(0) != null && messages.get(0).msg != null) {
            ret = messages.get(0).msg.sendTime;
        }
        LogUtils.d(TAG, "mCurrentMinMsgSendTime:" + ret);
        return ret;
    }

    @Override
    protected void requestMoreMessage() {
        super.requestMoreMessage();

        // Count of pull-refresh requests kept by the base class.
        refreshTime++;
        mCurrentMinMsgSendTime = getCurrentMinMsgSendTime();

        // Uses its own processor with the activity as callback, apart from the latest-message
        // processor.
        if (mMoreHistoryMessageProcessor == null) {
            mMoreHistoryMessageProcessor = new ConsultHistoryProcessor(getApplicationContext());
            mMoreHistoryMessageProcessor.registerListener(this);
        }

        // Requests 10 messages from the stored history cursor; the saved page is then reloaded
        // from the database with the bound captured above.
        mMoreHistoryMessageProcessor.requestHistoryMessages(mServiceSessionId, mMinHistoryMessageId, 10);
    }

    @Override
    protected void requestLatestMessage() {

        // Does nothing until onGetServiceSessionId has filled both the session id and the contact
        // JID.
        if (StringUtil.isNullOrEmpty(mServiceSessionId) || StringUtil.isNullOrEmpty(mContactJID)) {
            return;
        }

        super.requestLatestMessage();
        // -1 makes the database load start from the newest messages.
        mCurrentMinMsgSendTime = -1;

        if (mInitialHistoryMessageProcessor == null) {
            mInitialHistoryMessageProcessor = new ConsultHistoryProcessor(getApplicationContext());
            // Replies go to requestLatestMessageListener, not to the activity's own history
            // callbacks.
            mInitialHistoryMessageProcessor.registerListener(requestLatestMessageListener);
        }

        mInitialHistoryMessageProcessor.requestHistoryMessages(mServiceSessionId, 0, 20);
    }


    /**
     * Do consult alloc action
     *
     * @param actionInfo action info
     */
    private void startConsultAllocWithActionInfo(ConsultAllocInfo actionInfo) {

        // Skipped while a request is running or after allocation has finished.
        if (checkAllocEnabled()) {
            if (mConsultAllocProcessor == null) {
                mConsultAllocProcessor = new ConsultAllocProcessor(getApplicationContext());
                mConsultAllocProcessor.registerListener(this);
            }

            mConsultAllocProcessor.requestAllocSecondary(mServiceSessionId, actionInfo);
            // Set after the request call so that checkAllocEnabled refuses overlapping requests.
            mIsConsultAllocOnGoing = true;
        }
    }

    @Override
    public void onGetServiceSessionId(final ServiceSessionIdNewResponse result) {
        // A null reply is ignored: no ids are set and no history is requested.
        if (result != null) {
            mServiceSessionId = result.serviceSessionId;
            mContactJID = result.jid;
            mTitle = result.serviceSessionName;
            mTitleView.setText(mTitle);

            // update title/avatar in session
            runInThreadPool(new Runnable() {
                @Override
                public void run() {

                    ChatDatabaseHelper.getInstance(getApplicationContext())
                            .updateMultiWindowConsultSessionTitleAndAvatar(
                                    PigConsultChattingActivity.this, mServiceSessionId,
                                    mTitle, result.serviceCustomerIconUrl, false, 7);

                    ChatDatabaseHelper.getInstance(getApplicationContext())
                            .updateConsultSenderInfo(mServiceSessionId, result.serviceCustomerName,
                                    result.serviceCustomerIconUrl);
                }
            });

            mPreAllocStatus = result.imStatus;
            mPreAllocInfo = result.actionInfo;

            // Status 0 starts a secondary allocation with the returned action info.
            if (mPreAllocStatus == 0) {
                startConsultAllocWithActionInfo(mPreAllocInfo);
            }
            // Overwrites any earlier value, so a status other than 1 clears pre-allocation until a
            // status-1 system message or allocation reply sets it.
            mHasPreAlloc = (mPreAllocStatus == 1);

            ChatSessionStore.chatStatus = mServiceSessionId;
            // Can run now that the session id and contact JID are both set.
            requestLatestMessage();
        }
    }

    /**
     * Handles the first history page: the filtered list's last id becomes the paging cursor, own
     * messages get avatar and nickname, the list is saved and MSG_SAVE_HISTORY_MSG_COMPLETED
     * triggers a 20-message reload; an empty page or a failure reloads straight from the database.
     */
    private ConsultHistoryCallback requestLatestMessageListener = new ConsultHistoryCallback() {
        @Override
        public void onRequestConsultHistoryMessageSuccess(ConsultHistoryMessageResponse response) {
            if (response != null && response.messageList != null && !response.messageList.isEmpty()) {

                final List<ConsultHistoryMessage> list = MessageUtils.filterConsultMessageType(response.messageList);
                if (!list.isEmpty()) {
                    // Taken from the filtered list, so the cursor skips message types the filter
                    // removes.
                    mMinHistoryMessageId = list.get(list.size() - 1).messageId;
                }

                // 为自己发送的历史消息补上头像和昵称
                setSelfAvatarAndNicknameToHistoryMessageList(list);

                runInThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        ChatDatabaseHelper.getInstance(getApplicationContext()).saveConsultHistoryMessages(list);
                        mMainHandler.obtainMessage(MSG_SAVE_HISTORY_MSG_COMPLETED, true).sendToTarget();
                    }
                });
            } else {
                runInThreadPool(new LoadLatestMessageTask(PigConsultChattingActivity.this, 20, true));
            }
        }

        @Override
        public void onRequestConsultHistoryMessageFailed(String errorMsg) {
            runInThreadPool(new LoadLatestMessageTask(PigConsultChattingActivity.this, 20, true));
        }
    };

    @Override
    public void onRequestConsultHistoryMessageSuccess(ConsultHistoryMessageResponse response) {
        // Same flow for older pages: the cursor advances to the last id of this page before saving
        // and reloading.
        if (response != null && response.messageList != null && !response.messageList.isEmpty()) {

            final List<ConsultHistoryMessage> list = MessageUtils.filterConsultMessageType(response.messageList);
            if (!list.isEmpty()) {
                mMinHistoryMessageId = list.get(list.size() - 1).messageId;
            }

            // 为自己发送的历史消息补上头像和昵称
            setSelfAvatarAndNicknameToHistoryMessageList(list);

            // save history messages, then reload messages from db
            runInThreadPool(new Runnable() {
                @Override
                public void run() {

                    ChatDatabaseHelper.getInstance(getApplicationContext()).saveConsultHistoryMessages(list);
                    mMainHandler.obtainMessage(MSG_SAVE_HISTORY_MSG_COMPLETED, true).sendToTarget();
                }
            });
        } else {
            // An empty reply still reloads from the database so the list is shown.
            runInThreadPool(new LoadLatestMessageTask(this, 20, true));
        }
    }

    @Override
    public void onRequestConsultHistoryMessageFailed(String errorMsg) {
        runInThreadPool(new LoadLatestMessageTask(this, 20, true));
    }

    @Override
    public void onConsultAllocSuccess(ConsultAllocResponse result) {
        mIsConsultAllocOnGoing = false;
        // A null reply is handled as a failure and shows the error notice.
        if (result == null) {
            onConsultAllocFailed(null);
        } else {
            switch (result.imStatus) {
                case 0:
                    // Status 0 waits 15 s for a success notice before showing the error.
                    mMainHandler.sendEmptyMessageDelayed(MSG_ALLOC_CONSULT_FAILED, ALLOC_CONSULT_WAIT_TIME);
                    break;
                case 1:
                    mHasConsultAllocFinished = true;
                    mHasPreAlloc = true;
                    break;
                // These statuses show the error and mark allocation finished, so no retry is made;
                // other statuses leave both flags as they are.
                case 2:
                case 3:
                case 6:
                    showErrorMessage();
                    mHasConsultAllocFinished = true;
                    break;
            }
        }
    }

    /**
     * Shows the no-worker notice as a local system message with the user's own JID and status 4.
     */
    private void showErrorMessage() {
        String errorMessage = getString(R.string.chat_tips_has_no_worker);
        ChatMessage msg = constructFakeSystemMessage(errorMessage);
        msg.senderIdentity = XmppConfig.getSelfJIDWithoutResource();
        showMessage(msg, 4);
    }

    @Override
    public void onConsultAllocFailed(String errorMsg) {
        // Clears only the running flag, so a later allocation may still be tried.
        mIsConsultAllocOnGoing = false;
        dismissProgressDialog();
        showErrorMessage();
    }

    private boolean checkAllocEnabled() {

        // 正在请求重新分配接口，不重新分配
        if (mIsConsultAllocOnGoing) {
            return false;
        }

        // 已经分配完成，不重新分配
        if (mHasConsultAllocFinished) {
            return false;
        }

        return true;
    }

    private boolean isFirstMessageSystemMessage() {
        // True when the first listed entry has a message of type 7.
        return messages != null && !messages.isEmpty() && messages.get(0) != null
                && messages.get(0).msg != null && messages.get(0).msg.messageType == 7;
    }

    @Override
    protected List<ChatMessageWrapper> loadLatestMessagesFormDB(int limit) {

        // Reads up to limit messages for this session and chat type, bounded by
        // mCurrentMinMsgSendTime.
        return ChatDatabaseHelper.getInstance(getApplicationContext())
                .loadLatestConsultMessages(mServiceSessionId, getChatType(), mCurrentMinMsgSendTime, limit);
    }

    private void saveSendMessageToDB(final ChatMessage message, final int isAgentHasRead) {
        // Before pre-allocation sent messages are not stored, only shown.
        if (mHasPreAlloc) {
            runInThreadPool(new Runnable() {
                @Override
                public void run() {
                    ChatDatabaseHelper.getInstance(getApplicationContext())
                            .saveConsultMessage(getApplicationContext(), message, isAgentHasRead);
                }
            });
        }
    }

    @Override
    protected void updateDBMessageToRead() {

        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseHelper.getInstance(getApplicationContext())
                        .markConsultMessagesRead(mServiceSessionId, getChatType());
            }
        });
    }

    @Override
    protected void updateDBSendingMsgToFailed() {

        // Runs on the calling thread, unlike the other database helpers here.
        ChatDatabaseHelper.getInstance(getApplicationContext())
                .updateSendingConsultMessageToFailed(mServiceSessionId);
    }

    @Override
    protected void deleteMessageFromDB(final ChatMessageWrapper m) {

        // Entries without a message are ignored, since the delete key is the message's msgKey.
        if (m == null || m.msg == null) {
            return;
        }

        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseHelper.getInstance(getApplicationContext())
                        .deleteConsultMessage(mServiceSessionId, m.msg.msgKey);
            }
        });
    }

    @Override
    protected void updateMessageToSession(ChatMessageWrapper msg) {

        super.updateMessageToSession(msg);

        // A null entry updates the session with no message and status 0.
        if (msg != null) {
            ChatDatabaseHelper.getInstance(mContext)
                    .updateConsultSession(mContext, msg.msg, mServiceSessionId, getChatType(), msg.sendStatus);
        } else {
            ChatDatabaseHelper.getInstance(mContext)
                    .updateConsultSession(mContext, null, mServiceSessionId, getChatType(), 0);
        }
    }

    @Override
    protected String loadDraftFromDB() {
        // Drafts are keyed by chat type 7 and the service session id.
        return ChatDatabaseHelper.getInstance(getApplicationContext()).loadDraft(getChatType(), mServiceSessionId);
    }

    @Override
    protected void saveDraft(String draft) {

        super.saveDraft(draft);

        ChatDatabaseHelper.getInstance(getApplicationContext())
                .saveDraft(PigConsultChattingActivity.this, getChatType(), mServiceSessionId, draft);
    }

    @Override
    protected void changeContactComposingState(final boolean isComposing) {
        super.changeContactComposingState(isComposing);
        ((TextView) findViewById(R.id.tv_header_title))
                .setText(isComposing ? getString(R.string.changing) : mTitle);
    }

    /**
     * Fills avatar and nickname in place on history entries with sourceFrom 0 whose userId is the
     * current user, and only when the session store has user info.
     */
    final void setSelfAvatarAndNicknameToHistoryMessageList(List<ConsultHistoryMessage> historyMessages) {
        for (ConsultHistoryMessage historyMessage : historyMessages) {
            if (historyMessage != null && historyMessage.sourceFrom == 0 &&
                    historyMessage.userId == ChatSessionStore.getUserId()) {
                GroupMemberInfo chatUserInfo = ChatSessionStore.getChatUserInfo();
                if (chatUserInfo != null) {
                    historyMessage.senderAvatar = chatUserInfo.avatar;
                    historyMessage.senderNickName = chatUserInfo.nickName;
                }
            }
        }
    }

    @Override
    protected int getChatType() {
        // Chat type 7 keys every database read and write in this screen.
        return 7;
    }

    @Override
    public void onDestroy() {
        // Closes all four processors and empties the unsent-message cache before the base class
        // tears down.
        closeAllBaseProcessV2(mServiceSessionIdProcessor,
                mConsultAllocProcessor,
                mInitialHistoryMessageProcessor,
                mMoreHistoryMessageProcessor);
        if (mSentBeforeXmppConnectMsgTimeCache != null) {
            mSentBeforeXmppConnectMsgTimeCache.clear();
        }
        super.onDestroy();
    }
}
