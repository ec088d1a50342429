/*
 * Runs a group chat screen on top of BaseChattingActivity. It reads the group id from the
 * launching Intent, keeps the message list in step with a local database, and sends text, image
 * and audio messages either over XMPP or through server request processors. Each send first shows
 * the message and saves it locally under a millisecond-based msgKey. It takes the XMPP path only
 * when the group supports XMPP and the connection is up. Upload, request and XMPP listeners later
 * write the result back by msgKey to both the database row and the list view. History is fetched
 * from the server, saved to the database and then reloaded from the database, with
 * mCurrentMinMsgId shared between the paging request and the database query.
 */
package com.veltezo.chat.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceiveMessageListener;
import com.tellenix.imp.listener.TempSendMessageListener;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.chat.R;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.chat.adapter.ChatMessageAdapter2;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.download.MediaFileUploadListener;
import com.veltezo.chat.download.MediaFileUploadTask;
import com.veltezo.chat.download.MediaMessageUploadListener;
import com.veltezo.chat.download.MediaMessageUploadTask;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.GroupSimpleInfo;
import com.veltezo.chat.model.MediaFileUploadInputInfo;
import com.veltezo.chat.model.MediaFileUploadResponse;
import com.veltezo.chat.model.MediaMessageUploadInputInfo;
import com.veltezo.chat.model.MediaMessageUploadResponseData;
import com.veltezo.chat.model.MessageHistoryRequest;
import com.veltezo.chat.model.MessageHistoryResponse;
import com.veltezo.chat.model.SendMessageResponse;
import com.veltezo.chat.request.MessageHistoryListener;
import com.veltezo.chat.request.MessageHistoryProcessor;
import com.veltezo.chat.request.SendMessageListener;
import com.veltezo.chat.request.SendMessageProcessor;
import com.veltezo.chat.request.SendProductShareMessageProcessor;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.MessageUtils;
import com.veltezo.chat.utils.XmppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Subclasses supply the list adapter and getGroupType. That group type is stamped on every
 * outgoing message, every converted history message and every message loaded from the database.
 */
public abstract class BaseGroupChattingActivity extends BaseChattingActivity{
    static String TAG = BaseGroupChattingActivity.class.getSimpleName();
    /**
     * 聊天群id
     */
    protected long groupId;

    /**
     * 聊天群名称
     */
    protected String groupName;

    /**
     * Holds the title texts. showHeaderLoadingView hides it while a latest-history request is
     * pending and shows it again when the request finishes.
     */
    protected View headerTextLayout;

    /**
     * 聊天群名称View
     */
    protected TextView groupNameView;

    /**
     * 聊天群成员数
     */
    protected TextView groupMemberCountView;

    /**
     * These loading views take the place of headerTextLayout while the latest-history request is
     * in flight.
     */
    protected View mHeaderLoadingView;
    protected ProgressBar mHeaderLoadingProgressBar;

    /**
     * 设置按钮
     */
    protected ImageView headerSettingView;

    /**
     * 是否是xmpp组
     */
    protected boolean isThisGroupSupportXmpp = false;

    /**
     * 群组成员数
     */
    protected int groupMemberCount = -1;
    /**
     * This what code is dispatched through mMainHandler next to the base class's codes, so its
     * value must stay distinct from theirs.
     */
    protected final int MSG_GROUP_COUNT_LOADED = 7;

    /**
     * 当前群是否被逻辑删除了
     */
    protected boolean mIsGroupClosed = false;

    /**
     * 发送普通消息请求处理器
     */
    private SendMessageProcessor mSendMessageProcessor;

    /**
     * 发送分享产品消息请求处理器
     */
    private SendProductShareMessageProcessor mSendProductShareMessageProcessor;

    /**
     * 当前消息列表中最小的消息id
     */
    private long mCurrentMinMsgId = -1;

    @Override
    protected void handleMainHandlerMessage(Message msg) {
        // super runs first for every message, so the base class's codes are still handled; this
        // class adds only the group-count case.
        super.handleMainHandlerMessage(msg);
        switch (msg.what) {
            case MSG_GROUP_COUNT_LOADED:
                updateGroupCount();
                break;
            default:
                break;
        }
    }

    /**
     * 从数据库中加载群成员数
     */
    protected void loadGroupCount() {
        // The database read happens on a pool thread. The view update comes back through
        // mMainHandler, so updateGroupCount touches groupMemberCountView on the handler's thread.
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                GroupSimpleInfo groupInfo = ChatDatabaseHelper
                        .getInstance(getApplicationContext()).loadGroupInfo(groupId);
                if (groupInfo != null) {
                    // When no group row exists, groupMemberCount keeps its previous value, which
                    // is -1 on first load, and updateGroupCount then hides the view.
                    groupMemberCount = groupInfo.onlineCount;
                }
                // The message is posted even when the lookup found nothing, so the header is
                // always refreshed after a load.
                mMainHandler.sendEmptyMessage(MSG_GROUP_COUNT_LOADED);
            }
        });
    }

    /**
     * 更新群组成员数；
     */
    protected void updateGroupCount() {
        // Zero or negative counts, including the initial -1, clear and hide the view. For example,
        // onlineCount 12 takes the else branch and shows the formatted string with 12.
        if (groupMemberCount <= 0) {
            groupMemberCountView.setText("");
            groupMemberCountView.setVisibility(View.GONE);
        } else {
            groupMemberCountView.setText(getString(2131100015, groupMemberCount));
            groupMemberCountView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerMsgReceiver() {
        // All three actions go to mMsgReceiver, and onMessageReceiverReceive separates them. A
        // batch action carries no single message; the other two carry a ChatMessage under MSG_KEY.
        IntentFilter filter = new IntentFilter();
        filter.addAction(GroupChatService.ACTION_GROUP_MSG_RECEIVED);
        filter.addAction(GroupChatService.ACTION_XMPP_GROUP_SELF_MSG_RECEIVED);
        filter.addAction(GroupChatService.ACTION_BATCH_GROUP_MSG_RECEIVED);
        registerReceiver(mMsgReceiver, filter);
    }

    @Override
    protected void onMessageReceiverReceive(Intent intent) {
        String action = intent.getAction();
        if (GroupChatService.ACTION_BATCH_GROUP_MSG_RECEIVED.equals(action)) {
            // Resetting to -1 makes the following database load use the same -1 bound that the
            // latest-history request uses, instead of the id stored by the last paging request.
            // The list is then rebuilt from the 20 newest rows.
            mCurrentMinMsgId = -1;
            runInThreadPool(new LoadLatestMessageTask(this, 20, true));
        } else {
            Serializable msgObj = intent
                    .getSerializableExtra(GroupChatService.MSG_KEY);
            if (msgObj instanceof ChatMessage) {
                ChatMessage chatMsg = (ChatMessage) msgObj;
                // Broadcasts for other groups are dropped here, so one receiver can serve any open
                // group screen.
                if (groupId == chatMsg.groupId) {
                    // 接收群聊消息，则显示
                    if (GroupChatService.ACTION_GROUP_MSG_RECEIVED.equals(action)) {
                        // Type 2 is the type this class gives outgoing audio. Incoming messages of
                        // that type are marked unread before they are shown.
                        if (chatMsg.messageType == 2) {
                            chatMsg.isRead = false;
                        }
                        // The message is handed to the main handler instead of being added
                        // directly, so the base class adds it to the list on the handler's thread.
                        Message msg = mMainHandler.obtainMessage(MSG_MESSAGE_RECEIVED,
                                chatMsg);
                        mMainHandler.sendMessage(msg);
                    } else if (GroupChatService.ACTION_XMPP_GROUP_SELF_MSG_RECEIVED.
                            equals(action)) {
                        // An XMPP echo of this user's own message sets the view to status 2, the
                        // same status the server success paths write. The database status is not
                        // updated in this branch.
                        updateMessageSendStatusView(chatMsg.msgKey,
                                2);
                    }
                }
            }
        }
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            // The id arrives as a String extra and is parsed with 0L as the default value.
            // startAgoraChat passes the id back out in the same String form under the same key.
            groupId = NumberUtil.getLong(intent.getStringExtra("group_id"), 0L);
            groupName = intent.getStringExtra("group_name");
        }
    }

    @Override
    protected void initHeaderView() {
        // 初始化标题部分
        headerTextLayout = findViewById(R.id.header_text_layout);
        groupNameView = (TextView) findViewById(R.id.tv_group_title);
        groupMemberCountView = (TextView) findViewById(R.id.tv_group_count);
        mHeaderLoadingView = findViewById(R.id.header_loading);
        mHeaderLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_header_loading);

        headerSettingView = (ImageView) findViewById(R.id.iv_intro);
        // The soft keyboard is closed before finish() so it does not stay open over the previous
        // screen.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInput();
                finish();
            }
        });
    }

    @Override
    protected void initInputView() {
        super.initInputView();
        // The hint comes from a string resource passed by numeric id.
        mInput.setHint(getString(2131099927));
    }

    @Override
    protected void initData() {
        super.initData();
        // This lookup reads groupId, so it must run after getIntentData has filled that field. It
        // is done once, so later changes in XMPP support are not seen until the screen is created
        // again.
        isThisGroupSupportXmpp = ChatSessionStore.isSupportXmpp(groupId);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Publishes the open group as its decimal string, for example groupId 42 becomes "42".
        // Other code can read this through the shared session store.
        ChatSessionStore.chatStatus = String.valueOf(groupId);
    }

    @Override
    public void onDestroy() {
        // Both processors are created lazily in sendToServer, so either may still be null here.
        // They are closed before the base teardown runs.
        closeAllBaseProcessV2(mSendProductShareMessageProcessor, mSendMessageProcessor);
        super.onDestroy();
    }

    @Override
    protected void updateMessageSendStatusToDB(String msgKey, int sendStatus) {
        // Status writes go through UpdateMessageSendStatusToDBTask on the pool, so the caller's
        // thread is not blocked. The matching view update is a separate call made by each caller.
        runInThreadPool(new UpdateMessageSendStatusToDBTask(msgKey, sendStatus));
    }

    @Override
    protected void updateDBSendingMsgToFailed() {
        // Unlike the other database helpers here, this update runs on the caller's thread. It is
        // scoped to the current user identity and this group.
        ChatDatabaseHelper.getInstance(getApplicationContext()).updateSendingGroupMessageToFailed(
                ChatSessionStore.getIdentity(), groupId);
    }

    @Override
    protected void updateDBMessageToRead() {
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseHelper.getInstance(getApplicationContext())
                        .updateGroupMessageToRead(groupId);
            }
        });
    }

    @Override
    protected List<ChatMessageWrapper> loadLatestMessagesFormDB(int msgCount) {
        // Reads up to msgCount rows for this group, bounded by mCurrentMinMsgId.
        // requestMoreMessage sets that bound and a batch broadcast resets it to -1.
        return ChatDatabaseHelper.getInstance(
                getApplicationContext()).loadGroupMessages(groupId, mCurrentMinMsgId, msgCount);
    }

    @Override
    protected boolean isAgoraEnabled() {
        return true;
    }

    /**
     * 发送消息；
     */
    final void sendXmppMessage(final String msgKey, final int messageType, final String content,
            final String resourceId) {
        // Building the body and sending both happen on a pool thread. Both temporary listeners are
        // keyed by msgKey, so their callbacks refer to this single send.
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                // 发送消息；
                mXmppManager.sendGroupChatMessage(
                        groupId,
                        XmppUtils
                                .generateGroupMessageBody(msgKey, content, messageType,
                                        groupId, getGroupType(), resourceId),
                        new TempReceiveMessageListener(
                                mXmppManager.getConnection(), msgKey) {
                            @Override
                            protected void onProcessMessage(Packet packet,
                                    String msgKey) {
                                org.jivesoftware.smack.packet.Message message =
                                        (org.jivesoftware.smack.packet.Message) packet;
                                // Only packets of the ERROR type count. Other packets that reach
                                // this listener for the key are ignored.
                                if (XmppConstant.XmppMessageType.ERROR == message
                                        .getType()) {
                                    // An error with no error object, or with any code other than
                                    // ERROR_CODE_FORBIDDEN, is reported with error type 4 and the
                                    // packet XML. A forbidden error leaves the message status
                                    // unchanged.
                                    if (message.getError() == null
                                            || message.getError().getCode() != XmppConstant.ERROR_CODE_FORBIDDEN) {
                                        handleReceivedErrorOfSentMessage(msgKey, messageType,
                                                content,
                                                4,
                                                packet.toXML());
                                    }
                                }
                            }
                        },
                        new TempSendMessageListener(
                                mXmppManager.getConnection(), msgKey) {

                            @Override
                            protected void onProcessMessage(Packet packet,
                                    String msgKey, boolean isError,
                                    String errorXml) {
                                // Send-side failures are reported with error type 3 and the XML
                                // the listener supplied, which keeps them apart from the
                                // receive-side type 4.
                                if (isError) {
                                    handleReceivedErrorOfSentMessage(msgKey, messageType,
                                            content,
                                            3,
                                            errorXml);
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Marks the message with status 3 in both the database and the list, then passes the error
     * type and raw XML to ChatUtil.reportError so each failure source can be told apart.
     */
    final void handleReceivedErrorOfSentMessage(String msgKey, int messageType, String content,
            int errorType, String errorXml) {
        LogUtils.e(TAG, "received error message, the msgKey is {}", msgKey);
        updateMessageSendStatusToDB(msgKey, 3);
        updateMessageSendStatusView(msgKey, 3);
        ChatUtil.reportError(this, errorType, errorXml, 0, messageType,
                content);
    }

    @Override
    protected void onSendTextMessage(String text, int messageType) {
        // The key is the current time in milliseconds as a string, for example "1234567". It ties
        // together the list row, the database row and every later status or id update.
        // isSameMessage compares only this key.
        String msgKey = String.valueOf(System.currentTimeMillis());

        ChatMessage answerMessage = constructSendTextChatMessage(msgKey, text, messageType);

        // The message is shown first, then saved asynchronously, then sent. The row is visible at
        // once, and later status updates can find it by msgKey.
        showMessage(answerMessage, 5);
        saveSendMessageToLocalDb(answerMessage);

        // XMPP is used only if the group supports it and the manager reports the connection as
        // available. In every other case the text goes to the server processors.
        if (isThisGroupSupportXmpp && mXmppManager.isXmppAvailable()) {
            LogUtils.i(TAG, "send text message by xmpp");
            // The try covers only scheduling the Runnable. Exceptions thrown later during the
            // actual XMPP send happen on the pool thread and are not caught here.
            try {
                sendXmppMessage(msgKey, messageType, text, "");
            } catch (Exception e) {
                LogUtils.i(TAG, "send xmpp message error:{}", e);
            }
        } else {
            LogUtils.i(TAG, "send text message by jpush");
            sendToServer(msgKey, text, messageType);
        }

        // This check runs after the server fallback has already sent the text. It only asks XMPP
        // to start again and reports error type 1 for this message.
        if (isThisGroupSupportXmpp && !mXmppManager.isXmppAvailable()) {
            ChatUtil.startXmpp(this);
            ChatUtil.reportError(this, 1, "", 0, messageType, text);
        }

        // After 15 s the main handler receives MSG_SEND_TIMEOUT with the index of the last row at send time.
        // It is skipped while the list is empty.
        if (mMsgAdapter.getCount() != 0) { // 第一次发送消息不显示
            // The argument is the index of the last row when the send starts. For example, with 8
            // rows the timeout message carries 7.
            Message msg = mMainHandler.obtainMessage(
                    MSG_SEND_TIMEOUT, mMsgAdapter.getCount() - 1);
            mMainHandler.sendMessageDelayed(msg, SENDING_MSG_EXPIRE_TIME);
        }
    }

    /**
     * 构造一个准备发送的文本消息；
     *
     * @param msgKey 消息唯一标识；
     * @param text 消息内容，文本；
     * @param messageType 消息类型；
     */
    private ChatMessage constructSendTextChatMessage(String msgKey, String text, int messageType) {

        // sendTime is in seconds, for example 1234567 ms becomes 1234. messageId stays 0 until a
        // success path writes the server id by msgKey.
        ChatMessage answerMessage = new ChatMessage();

        answerMessage.sendTime = System.currentTimeMillis() / 1000;
        answerMessage.groupId = groupId;
        answerMessage.groupType = getGroupType();
        answerMessage.content = text;
        answerMessage.msgKey = msgKey;
        answerMessage.messageType = messageType;
        // 在本地发送时，默认消息id为0；
        answerMessage.messageId = 0l;

        // Sender fields come from ChatSessionStore. isChatMessageSelfSend later compares
        // senderIdentity with the same store's identity.
        answerMessage.userType = ChatSessionStore.getUserType();
        answerMessage.senderIdentity = ChatSessionStore.getIdentity();
        answerMessage.userId = ChatSessionStore.getUserId();

        GroupMemberInfo userSep = ChatSessionStore.getChatUserInfo();
        // When no chat user info is stored, avatar and nickname stay unset and only the identity
        // fields identify the sender.
        if (userSep != null) {
            answerMessage.senderImage = userSep.avatar;
            answerMessage.senderNickName = userSep.nickName;
        }

        // The hook runs after every field is filled, so a subclass sees the complete message and
        // may overwrite any field before it is shown.
        onConstructSendTextChatMessage(answerMessage);

        return answerMessage;
    }

    /**
     * 构造完发送文本消息之后调用，由子类可做一些额外的操作；
     * @param answerMessage 构造好的消息体；
     */
    protected void onConstructSendTextChatMessage(ChatMessage answerMessage) {

    }

    /**
     * 发送到服务器
     *
     * @param msgKey
     * @param text
     */
    protected void sendToServer(String msgKey, String text, int messageType) {
        // Types 5 and 6 go to the product-share processor with their type, and type 0 goes to the
        // plain processor. Any other type sends nothing from here.
        if (messageType == 5
                || messageType == 6) {
            // Each processor is created once and the shared sendMessageListener is registered
            // once, so repeated sends reuse the same processor.
            if (mSendProductShareMessageProcessor == null) {
                mSendProductShareMessageProcessor = new SendProductShareMessageProcessor(getApplicationContext());
                mSendProductShareMessageProcessor.registerListener(sendMessageListener);
            }
            mSendProductShareMessageProcessor.sendMessage(text, msgKey, messageType, groupId, getGroupType());
        } else if (messageType == 0) {
            if (mSendMessageProcessor == null) {
                mSendMessageProcessor = new SendMessageProcessor(getApplicationContext());
                mSendMessageProcessor.registerListener(sendMessageListener);
            }
            mSendMessageProcessor.sendMessage(text, msgKey, groupId, getGroupType());
        }
    }

    /**
     * Empty hook for subclasses. It receives the error code from the server send listener after
     * status 3 has been written.
     */
    protected void onSendMessageFailed(int error) {

    }

    /**
     * 异步保存待发送的消息到本地数据库；
     */
    private void saveSendMessageToLocalDb(final ChatMessage message) {
        // The save runs on a pool thread. Later status and id updates address this row by groupId
        // and msgKey.
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseHelper.getInstance(getApplicationContext())
                        .saveSendMessage(getApplicationContext(), message);
            }
        });
    }

    /**
     * 发送消息监听；
     */
    SendMessageListener sendMessageListener = new SendMessageListener() {

        @Override
        public void onSendSuccess(String msgKey, SendMessageResponse data) {
            // With null data nothing changes, and the row keeps its earlier status until the
            // timeout message handles it. With data, the server id is stored and status 2 is
            // written to both the database and the view.
            if (data != null) {
                runInThreadPool(new UpdateMessageIdToDBTask(msgKey, data.messageId));
                updateMessageSendStatusToDB(msgKey, 2);
                updateMessageSendStatusView(msgKey, 2);
            }
        }

        @Override
        public void onSendFailed(String msgKey, int error) {
            // Failures set status 3 in both places, then pass the error code to the subclass hook.
            updateMessageSendStatusToDB(msgKey, 3);
            updateMessageSendStatusView(msgKey, 3);
            onSendMessageFailed(error);
        }
    };

    /**
     * 通过异步方式更新消息id到数据库；
     */
    class UpdateMessageIdToDBTask implements Runnable {

        private String msgKey;
        private long messageId;

        /**
         * Holds one msgKey and server messageId pair, which run() writes later on the pool.
         */
        public UpdateMessageIdToDBTask(String msgKey, long messageId) {
            this.msgKey = msgKey;
            this.messageId = messageId;
        }

        @Override
        public void run() {
            // The row is matched by groupId and msgKey. The placeholder messageId 0 set at
            // construction is replaced with the server id.
            ChatDatabaseHelper.getInstance(getApplicationContext())
                    .updateMessageId(groupId, msgKey, messageId);
        }
    }

    /**
     * 通过异步方式更新消息状态到数据库；
     *
     */
    class UpdateMessageSendStatusToDBTask implements Runnable {

        private String msgKey;
        private int status;

        public UpdateMessageSendStatusToDBTask(String msgKey, int status) {
            this.msgKey = msgKey;
            this.status = status;
        }

        @Override
        public void run() {
            // isLatestMessage is evaluated when the task runs on the pool, so it reflects the list
            // at that moment and not when the task was created.
            ChatDatabaseHelper.getInstance(getApplicationContext())
                    .updateMessageSendStatus(BaseGroupChattingActivity.this,
                            groupId, msgKey, status, isLatestMessage(msgKey));
        }
    }

    /**
     * The title layout and the loading views are swapped so that only one of them is visible at a
     * time.
     */
    protected void showHeaderLoadingView(boolean isLoading) {
        if (isLoading) {
            mHeaderLoadingView.setVisibility(View.VISIBLE);
            mHeaderLoadingProgressBar.setVisibility(View.VISIBLE);
            headerTextLayout.setVisibility(View.GONE);
        } else {
            mHeaderLoadingView.setVisibility(View.GONE);
            mHeaderLoadingProgressBar.setVisibility(View.GONE);
            headerTextLayout.setVisibility(View.VISIBLE);
        }
    }

    MessageHistoryListener requestLatestMessageListener = new MessageHistoryListener() {

        @Override
        public void onRequestSuccess(MessageHistoryResponse data) {
            // Null data or an empty list skips the save, but the database reload below still runs.
            if (data != null) {
                if (data.messageList != null && !data.messageList.isEmpty()) {
                    // Messages are filtered by type and converted with this group's id and type
                    // before they are saved.
                    saveRequestedMessages(MessageUtils.convertToChatMessageList(
                            MessageUtils.filterMessageType(data.messageList),
                                    groupId, getGroupType()));
                }
            }
            // The list is reloaded with the 20 newest rows on both success and failure, so it
            // shows the database contents even when the server request fails.
            runInThreadPool(new LoadLatestMessageTask(BaseGroupChattingActivity.this, 20,
                    true));
            showHeaderLoadingView(false);

        }

        @Override
        public void onRequestFailed() {
            runInThreadPool(new LoadLatestMessageTask(BaseGroupChattingActivity.this, 20,
                    true));
            showHeaderLoadingView(false);
        }
    };

    /**
     * 将获取到的消息列表保存到数据库；
     */
    final void saveRequestedMessages(List<ChatMessage> messages) {
        // Saves the whole list in one helper call with fixed flags. The requested-history
        // listeners call this before they reload from the database.
        ChatDatabaseHelper.getInstance(getApplicationContext()).saveGroupMessages(
                this, messages, true,
                4, false);
    }

    /**
     * 获取最新的消息记录，从服务器请求；
     */
    @Override
    protected void requestLatestMessage() {
        super.requestLatestMessage();
        // Each call creates a new processor that is not kept in a field. The listener field is
        // registered on it every time.
        MessageHistoryProcessor requestLatestMessageProcessor = new MessageHistoryProcessor(
                getApplicationContext());
        requestLatestMessageProcessor.registerListener(requestLatestMessageListener);
        MessageHistoryRequest request = new MessageHistoryRequest();
        request.sessionID = ChatSessionStore.getSessionId();
        request.userIdentity = ChatSessionStore.getIdentity();
        request.groupId = groupId;
        request.pageCount = 20;
        request.pageNumber = 1;
        // The request asks for page 1 with 20 rows and a -1 bound, matching the 20-row database
        // reload the listener performs afterwards.
        request.minMsgId = -1;

        requestLatestMessageProcessor.request(request);
        // The header switches to the loading views only after the request has been issued. Both
        // listener callbacks switch it back.
        showHeaderLoadingView(true);
    }

    private long getCurrentMinMsgId() {
        // Returns -1 when the list is empty or its first entry or that entry's message is null.
        // Otherwise it returns the first entry's messageId.
        long msgId = -1;
        if ((messages != null) && (messages.size() > 0) && messages.get(0) != null
                && messages.get(0).msg != null) {
            // For example, if the first loaded message has messageId 5012, the next paging request
            // and database load both use 5012 as their bound.
            msgId = messages.get(0).msg.messageId;
        }
        LogUtils.d(TAG, "mCurrentMinMsgId:" + msgId);
        return msgId;
    }

    MessageHistoryListener requestMoreMessageListener = new MessageHistoryListener() {

        @Override
        public void onRequestSuccess(MessageHistoryResponse data) {
            if (data != null
                    && data.messageList != null && !data.messageList.isEmpty()) {
                saveRequestedMessages(MessageUtils.convertToChatMessageList(
                        MessageUtils.filterMessageType(data.messageList),
                                groupId, getGroupType()));
                refreshTime++;
                // After saving, 10 rows are loaded with false, unlike the latest-history reload,
                // which uses 20 rows with true.
                runInThreadPool(new LoadLatestMessageTask(BaseGroupChattingActivity.this, 10,
                        false));
            } else {
                // 没有更多消息
                Toast.makeText(BaseGroupChattingActivity.this,
                        2131099901, Toast.LENGTH_SHORT).show();
                // Passing true ends pull loading because the server returned no more messages, and
                // the toast reports that.
                mPullRefreshListView.finishLoading(true);
            }
        }

        @Override
        public void onRequestFailed() {
            // 加载失败
            mPullRefreshListView.finishLoading(true);
            Toast.makeText(BaseGroupChattingActivity.this, 2131099900,
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void requestMoreMessage() {
        super.requestMoreMessage();
        MessageHistoryProcessor requestMoreMessageProcessor = new MessageHistoryProcessor(
                getApplicationContext());
        requestMoreMessageProcessor.registerListener(requestMoreMessageListener);
        MessageHistoryRequest request = new MessageHistoryRequest();
        request.sessionID = ChatSessionStore.getSessionId();
        request.userIdentity = ChatSessionStore.getIdentity();
        request.groupId = groupId;
        request.pageCount = 10;
        request.pageNumber = 1;
        // The bound is stored in the field as well as in the request, so the database reload
        // triggered by the listener uses the same value.
        mCurrentMinMsgId = getCurrentMinMsgId();
        request.minMsgId = mCurrentMinMsgId;

        requestMoreMessageProcessor.request(request);
    }

    @Override
    protected void onMessagesLoaded(List<ChatMessageWrapper> loadedMsgs) {
        super.onMessagesLoaded(loadedMsgs);
        // Loading is marked finished when nothing was loaded, so pull-to-load stops when the
        // database returns no rows.
        mPullRefreshListView.finishLoading(loadedMsgs == null || loadedMsgs.isEmpty());
        // This runs after the base class has handled the list. It sets groupType on the loaded
        // message objects.
        addGroupType(loadedMsgs);
    }

    /**
     * 给所有ChatMessageWrapper设置groupType;
     *
     * @param loadedMsgs
     */
    private void addGroupType(List<ChatMessageWrapper> loadedMsgs) {
        if (loadedMsgs != null && !loadedMsgs.isEmpty()) {
            for (ChatMessageWrapper wrapper : loadedMsgs) {
                if (wrapper != null && wrapper.msg != null) {
                    // Null wrappers and null messages are skipped, and every other message gets
                    // this screen's group type.
                    wrapper.msg.groupType = getGroupType();
                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onSendAudioMessage(String path, int duration) {
        String msgKey = String.valueOf(System.currentTimeMillis());

        // Audio is built as type 2 with the recorded duration. Its content is empty until an
        // upload supplies a URL.
        ChatMessage answerMessage = constructSendMediaChatMessage(msgKey,
                path,
                2,
                duration);
        showMessage(answerMessage, 5);

        saveSendMessageToLocalDb(answerMessage);

        if (isThisGroupSupportXmpp && mXmppManager.isXmppAvailable()) {
            LogUtils.i(TAG, "send audio message by xmpp");
            // On the XMPP path the file is uploaded first. XmppUploadMediaFileListener then sends
            // the returned URL and resourceId as an XMPP message.
            MediaFileUploadTask uploadTask = new MediaFileUploadTask();
            uploadTask.setUploadMediaFileListener(new XmppUploadMediaFileListener(answerMessage));
            MediaFileUploadInputInfo inputInfo = new MediaFileUploadInputInfo();
            inputInfo.groupId = groupId;
            inputInfo.mediaType = 2;
            inputInfo.path = path;
            inputInfo.serviceType = 0;
            inputInfo.time = duration;
            // SERIAL_EXECUTOR runs these uploads one at a time in submission order across the
            // process. executeOnExecutor needs API 11, which is why the method is marked with
            // @TargetApi HONEYCOMB.
            uploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                    inputInfo);
        } else {
            LogUtils.i(TAG, "send audio message by jpush");
            // On the other path a single upload task both stores the file and creates the message.
            // Its listener receives the server messageId directly.
            MediaMessageUploadTask uploadTask = new MediaMessageUploadTask();
            uploadTask.setUploadMediaFileListener(new JpushUploadMediaMessageListener(msgKey));
            MediaMessageUploadInputInfo inputInfo = new MediaMessageUploadInputInfo();
            inputInfo.path = path;
            inputInfo.msgKey = msgKey;
            inputInfo.mediaType = 2;
            inputInfo.groupId = String.valueOf(groupId);
            inputInfo.groupType = getGroupType();
            inputInfo.time = duration;
            uploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                    inputInfo);
        }

        // Unlike the text path, this only asks XMPP to start again after the upload was scheduled
        // on the other path; no error report is made here.
        if (isThisGroupSupportXmpp && !mXmppManager.isXmppAvailable()) {
            ChatUtil.startXmpp(this);
        }

        if (mMsgAdapter.getCount() != 0) { // 第一次发送消息不显示
            Message msg = mMainHandler.obtainMessage(
                    MSG_SEND_TIMEOUT, mMsgAdapter.getCount() - 1);
            mMainHandler.sendMessageDelayed(msg, SENDING_MSG_EXPIRE_TIME);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onSendImageMessage(final File file) {
        String msgKey = String.valueOf(System.currentTimeMillis());
        // Images are built as type 1 with duration 0 and the file's absolute path as localPath.
        ChatMessage answerMessage = constructSendMediaChatMessage(msgKey,
                file.getAbsolutePath(),
                1,
                0);
        showMessage(answerMessage, 5);
        saveSendMessageToLocalDb(answerMessage);

        if (isThisGroupSupportXmpp && mXmppManager.isXmppAvailable()) {
            LogUtils.i(TAG, "send image message by xmpp");
            MediaFileUploadTask uploadTask = new MediaFileUploadTask();
            uploadTask.setUploadMediaFileListener(new XmppUploadMediaFileListener(answerMessage));
            MediaFileUploadInputInfo inputInfo = new MediaFileUploadInputInfo();
            inputInfo.groupId = groupId;
            inputInfo.mediaType = 1;
            inputInfo.path = file.getAbsolutePath();
            inputInfo.serviceType = 0;
            inputInfo.time = 0;
            uploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                    inputInfo);
        } else {
            LogUtils.i(TAG, "send image message by jpush");
            MediaMessageUploadTask uploadTask = new MediaMessageUploadTask();
            uploadTask.setUploadMediaFileListener(new JpushUploadMediaMessageListener(msgKey));
            MediaMessageUploadInputInfo inputInfo = new MediaMessageUploadInputInfo();
            inputInfo.path = file.getAbsolutePath();
            inputInfo.msgKey = msgKey;
            inputInfo.mediaType = 1;
            inputInfo.groupId = String.valueOf(groupId);
            inputInfo.time = 0;
            uploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                    inputInfo);
        }

        // The same send-timeout scheduling as the text and audio paths, keyed to the last row
        // index.
        if (mMsgAdapter.getCount() != 0) { // 第一次发送消息不显示
            Message msg = mMainHandler.obtainMessage(
                    MSG_SEND_TIMEOUT, mMsgAdapter.getCount() - 1);
            mMainHandler.sendMessageDelayed(msg, SENDING_MSG_EXPIRE_TIME);
        }
    }

    /**
     * Holds the ChatMessage instance created by the send method. Its success callback finishes the
     * two-step XMPP send for media.
     */
    class XmppUploadMediaFileListener implements MediaFileUploadListener {

        private ChatMessage message;

        public XmppUploadMediaFileListener(ChatMessage message) {
            this.message = message;
        }

        @Override
        public void onSuccess(int fileType, MediaFileUploadResponse data) {
            if ((data != null) && (message != null)) {
                LogUtils.v(TAG,
                        "uploadMediaFile:onSuccess:type = " + fileType
                                + "; resourceId = " + data.resourceId);
                // The uploaded URL replaces the empty content on the same ChatMessage instance
                // that was shown and saved. The XMPP body is then built from that URL.
                message.content = data.resourceUrl;
                sendXmppMessage(
                        message.msgKey,
                        message.messageType,
                        data.resourceUrl,
                        data.resourceId);
            }
        }

        @Override
        public void onFail(int fileType) {
            LogUtils.v(TAG, "uploadMediaFile:onFail:type = " + fileType);
            // On failure the message is marked status 3 in the database and the view. The report
            // uses error type 2.
            updateMessageSendStatusToDB(message.msgKey,
                    3);
            updateMessageSendStatusView(message.msgKey,
                    3);
            // content is still the empty string set at construction here, because only onSuccess
            // fills it with the URL.
            ChatUtil.reportError(BaseGroupChattingActivity.this, 2, "", 0, message.messageType,
                    message.content);
        }

        @Override
        public void onProgress(Integer... values) {
            // do nothing
        }
    }

    /**
     * Works from the msgKey alone. The upload response already carries the server messageId, so no
     * second send is needed.
     */
    class JpushUploadMediaMessageListener implements MediaMessageUploadListener {

        private String msgKey;

        public JpushUploadMediaMessageListener(String msgKey) {
            this.msgKey = msgKey;
        }

        @Override
        public void onSuccess(int fileType, MediaMessageUploadResponseData data) {
            if (data != null) {
                LogUtils.v(TAG,
                        "uploadMediaMessage:onSuccess:type = " + fileType
                                + "; messageId = " + data.messageId);
                // Success writes the server id and status 2, mirroring sendMessageListener. Null
                // data changes nothing.
                runInThreadPool(new UpdateMessageIdToDBTask(msgKey, data.messageId));
                updateMessageSendStatusToDB(msgKey,
                        2);
                updateMessageSendStatusView(
                        msgKey,
                        2);
            }
        }

        @Override
        public void onFail(int fileType) {
            // Failure sets status 3 in both places, but unlike the XMPP media listener it makes no
            // error report.
            LogUtils.v(TAG, "uploadMediaMessage:onFail:type = " + fileType);
            updateMessageSendStatusToDB(msgKey,
                    3);
            updateMessageSendStatusView(msgKey,
                    3);
        }

        @Override
        public void onProgress(Integer... values) {
            // do nothing
        }
    }

    private ChatMessage constructSendMediaChatMessage(String msgKey, String path,
            int messageType, int time) {
        // Shares its field filling with the text builder. It also stores the local file path and
        // duration, for example an image gets localPath of the file and duration 0.
        ChatMessage answerMessage = new ChatMessage();

        answerMessage.sendTime = System.currentTimeMillis() / 1000;
        answerMessage.groupId = groupId;
        answerMessage.groupType = getGroupType();
        answerMessage.content = "";
        answerMessage.msgKey = msgKey;
        answerMessage.messageType = messageType;
        answerMessage.messageId = 0l;

        answerMessage.userType = ChatSessionStore.getUserType();
        answerMessage.senderIdentity = ChatSessionStore.getIdentity();
        answerMessage.localPath = path;
        answerMessage.duration = time;
        answerMessage.userId = ChatSessionStore.getUserId();

        GroupMemberInfo userSep = ChatSessionStore.getChatUserInfo();
        if (userSep != null) {
            answerMessage.senderImage = userSep.avatar;
            answerMessage.senderNickName = userSep.nickName;
        }

        // The hook runs after all fields are set, so subclasses can adjust the finished media
        // message.
        onConstructSendMediaChatMessage(answerMessage);

        return answerMessage;
    }

    /**
     * 构造完发送图片或语音消息之后调用，由子类可做一些额外的操作；
     * @param answerMessage 构造好的消息体；
     */
    protected void onConstructSendMediaChatMessage(ChatMessage answerMessage) {

    }

    @Override
    protected void deleteMessageFromDB(final ChatMessageWrapper wrapper) {
        runInThreadPool(new Runnable() {

            @Override
            public void run() {
                long messageId = -1;
                // Self-sent messages are deleted with messageId -1; received messages pass their
                // own messageId. The row is also matched by identity, group, msgKey and sender.
                if (!wrapper.selfSend) {
                    messageId = wrapper.msg.messageId;
                }
                ChatDatabaseHelper.getInstance(getApplicationContext())
                        .deleteLocalMessage(ChatSessionStore.getIdentity(),
                                wrapper.msg.groupId,
                                wrapper.msg.msgKey,
                                wrapper.msg.senderIdentity,
                                messageId);
            }
        });
    }

    @Override
    protected void saveDraft(String text) {
        super.saveDraft(text);
        // The draft is stored on the caller's thread under chat type 0 and the group id as a
        // string. loadDraftFromDB reads it back with the same pair.
        ChatDatabaseHelper.getInstance(getApplicationContext()).saveDraft(
                this, 0,
                String.valueOf(groupId), text);
    }

    @Override
    protected String loadDraftFromDB() {
        // Reads the draft under the same 0 and group-id key that saveDraft writes.
        return ChatDatabaseHelper.getInstance(getApplicationContext()).loadDraft(
                0, String.valueOf(groupId));
    }

    @Override
    protected boolean isChatMessageSelfSend(ChatMessage message) {
        // A message counts as self-sent when its senderIdentity equals the current session
        // identity.
        return message != null && message.senderIdentity.equals(ChatSessionStore.getIdentity());
    }

    @Override
    protected boolean isSameMessage(ChatMessage msg1, ChatMessage msg2) {
        if ((msg1 == null) || (msg2 == null)) {
            return false;
        }
        // Identity rests only on msgKey. A null key on the first message never matches, and two
        // messages with key "123" match even if their messageIds differ.
        if ((msg1.msgKey == null) || !msg1.msgKey.equals(msg2.msgKey)) {
            return false;
        }
        return true;
    }

    @Override
    public void onNickNameClicked(String identity) {
        // 群已删除，不能点击昵称
        if (!mIsGroupClosed) {
            // The base handler runs only while the group is not marked closed.
            super.onNickNameClicked(identity);
        }
    }

    /**
     * 更新最新一条消息到session；
     *
     * @param wrapper null表示没有消息；
     */
    @Override
    protected void updateMessageToSession(ChatMessageWrapper wrapper) {
        super.updateMessageToSession(wrapper);
        // A null wrapper writes a null message with status 0 to the session, which clears the
        // session's latest message. Otherwise the wrapper's message and send status are written.
        if (wrapper != null) {
            ChatDatabaseHelper.getInstance(mContext).updateGroupMessagesToSession(
                    mContext, wrapper.msg, wrapper.sendStatus, false);
        } else {
            ChatDatabaseHelper.getInstance(mContext).updateGroupMessagesToSession(
                    mContext, null, 0, false);
        }
    }

    @Override
    protected void startAgoraChat() {
        super.startAgoraChat();
        // The group id is passed as a String extra under "group_id", the same key and form that
        // getIntentData reads.
        Intent intent = new Intent(this, AgoraChatMemberSelectActivity.class);
        intent.putExtra("group_id", String.valueOf(groupId));
        BaseGroupChattingActivity.this.startActivity(intent);
    }

    @Override
    protected abstract ChatMessageAdapter2 getChattingListAdapter();

    /**
     * Used to stamp outgoing messages, history conversions, loaded messages and server send
     * requests for this screen.
     */
    protected abstract int getGroupType();

    @Override
    protected int getChatType() {
        // This screen reports chat type 0, the same value saveDraft and loadDraftFromDB pass for
        // drafts.
        return 0;
    }
}
