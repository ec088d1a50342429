/*
 * Runs the one-to-one chat screen by filling in the hooks of BaseChattingActivity for a single
 * contact, whose JID comes from the "jid" extra. Opening from a user card, companion-travel post,
 * home page or user query first asks the server to add a recent contact; input stays disabled
 * until that succeeds, and failure closes the screen. History is paged from the local database
 * using the oldest shown send time, and incoming messages and typing states arrive as broadcasts.
 * Text goes straight out over XMPP, while images and audio are saved, uploaded, then sent with the
 * returned URL; each message's status is written to both list and database by its msgKey.
 */
package com.veltezo.chat.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.listener.TempSendMessageListener;
import com.tellenix.imp.manager.XmppManager;
import com.tellenix.imp.model.ChatState;
import com.tellenix.imp.util.SmackUtil;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.ChatMessageAdapter2;
import com.veltezo.chat.adapter.ChatSessionAdapter2;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.download.MediaFileUploadListener;
import com.veltezo.chat.download.MediaFileUploadTask;
import com.veltezo.chat.model.AddRecentContactRequest;
import com.veltezo.chat.model.AgoraCallData;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.MediaFileUploadInputInfo;
import com.veltezo.chat.model.MediaFileUploadResponse;
import com.veltezo.chat.model.RecentContact;
import com.veltezo.chat.model.xmpp.ChatStateMessage;
import com.veltezo.chat.model.xmpp.PrivateChatMessage;
import com.veltezo.chat.request.AddRecentContactListener;
import com.veltezo.chat.request.AddRecentContactProcessor;
import com.veltezo.chat.request.RecentContactListener;
import com.veltezo.chat.request.RecentContactProcessor;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.MessageUtils;
import com.veltezo.chat.utils.XmppUtils;

import java.io.File;
import java.util.List;

/**
 * 私聊。由个人主页、同游帖子、用户查询、用户信息卡片跳转过来
 */
public class PrivateChattingActivity extends BaseChattingActivity implements AddRecentContactListener,
        RecentContactListener {
    /**
     * Tag used by the log lines in this class, including the upload callbacks.
     */
    String TAG = PrivateChattingActivity.class.getSimpleName();
    
    /** 当前聊天对象的JID */
    String mContactJID;

    /** 当前聊天对象的昵称 */
    private String mContactNickname;

    /** 当前聊天对象的头像Url，这两个可以从联系人数据库或者网络获取到 */
    private String mContactAvatarUrl;

    /**
     * Title view; it shows the nickname, or a status string while the contact is typing (see
     * changeContactComposingState).
     */
    private TextView mContactNameView;

    /**
     * Set when opened from a user info card; like the three flags below, it disables input until
     * the add-contact request succeeds.
     */
    private boolean mIsFromUserInfoCard = false;

    private boolean mIsFromCompanionTravel = false;

    private boolean mIsFromHomePage = false;

    private boolean mIsFromFindUserInfoCard = false;
    
    /**
     * Lower send-time bound passed to loadLatestMessagesFormDB: reset to -1 for the newest page,
     * set to the oldest shown message's sendTime before each older page.
     */
    private long mCurrentMinMsgSendTime = -1;

    @Override
    protected int getContentLayout() {
        // Private-chat layout; the base class finds the shared input and list views in it.
        return R.layout.activity_chatting_private;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // No null check here; sendChatState and the JID-based lookups below receive whatever this
        // extra holds.
        mContactJID = intent.getStringExtra("jid");

        // Each entry flag is read as a string extra and parsed by NumberUtil.getBoolean. The four
        // blocks are independent, so if several flags are true each runs, later ones overwrite
        // avatar and nickname, and several add-contact requests are sent.
        mIsFromUserInfoCard = NumberUtil
                .getBoolean(intent.getStringExtra("from_user_info_card"));
        if (mIsFromUserInfoCard) {
            mContactAvatarUrl = intent.getStringExtra("avatar");
            mContactNickname = intent.getStringExtra("nickname");
            // Group-card entry sends group_id along with the user id.
            addContactByGroupId(intent);
        }

        this.mIsFromCompanionTravel = NumberUtil.getBoolean(intent.getStringExtra("is_from_companion_travel"));
        if (this.mIsFromCompanionTravel) {
            mContactAvatarUrl = intent.getStringExtra("avatar");
            mContactNickname = intent.getStringExtra("nickname");
            addContactByPostId(intent);
        }

        this.mIsFromHomePage = NumberUtil.getBoolean(intent.getStringExtra("from_user_home_page"));
        if (this.mIsFromHomePage) {
            mContactAvatarUrl = intent.getStringExtra("avatar");
            mContactNickname = intent.getStringExtra("nickname");
            addContact(intent);
        }

        this.mIsFromFindUserInfoCard = NumberUtil.getBoolean(intent.getStringExtra("is_from_find_user_info_card"));
        if (this.mIsFromFindUserInfoCard) {
            mContactAvatarUrl = intent.getStringExtra("avatar");
            mContactNickname = intent.getStringExtra("nickname");
            addContactByQueryId(intent);
        }
    }

    @Override
    protected void initHeaderView() {
        // The soft keyboard is closed before finishing so it does not stay open over the previous
        // screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInput();
                finish();
            }
        });

        // The settings screen gets only the contact JID.
        findViewById(R.id.iv_private_group_chat_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrivateChattingActivity.this, PrivateChatSettingActivity.class);
                intent.putExtra("jid", mContactJID);
                startActivity(intent);
            }
        });

        mContactNameView = (TextView) findViewById(R.id.tv_private_chat_name); // 聊天名称
        // With no nickname passed in, the title falls back to the numeric user id taken from the
        // JID, e.g. a JID whose user id is 42 shows "42".
        mContactNickname = StringUtil.isNullOrEmpty(mContactNickname) ? String.valueOf(CommonUtils.getUserIdFromJID(mContactJID)) : mContactNickname;

        // Only a null avatar triggers the lookup; an empty avatar string from the intent counts as
        // known. A database hit also replaces the nickname, while a miss fills both fields later
        // through onGetRecentContactSuccess.
        if (mContactAvatarUrl == null) {
            // 头像尚未获取到，重新获取联系人信息
            // 首先从数据库获取
            GroupMemberInfo contact = ChatDatabaseHelper.getInstance(mContext).loadPrivateContact(mContactJID);
            if (contact != null) {
                mContactNickname = contact.nickName;
                mContactAvatarUrl = contact.avatar;
            } else {
                // 数据库中不存在则从网络获取
                getContactInfo();
            }
        }

        // Set now with whatever is known; the network callback overwrites it when it arrives.
        mContactNameView.setText(mContactNickname);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Private chat shows the voice button and hides mExit.
        mRecorderIconView.setVisibility(View.VISIBLE); // 显示语音按钮
        mExit.setVisibility(View.GONE);

        // Any of the four entry paths locks input behind a hint until onAddRecentContactSuccess
        // unlocks it and clears the hint.
        if (mIsFromUserInfoCard || mIsFromCompanionTravel || mIsFromHomePage || mIsFromFindUserInfoCard) {
            setInputEnable(false);
            mInput.setHint(getString(R.string.phrase_request_contact_add_hint));
        } else {
            setInputEnable(true);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after the base data setup so the phrase input can be added to the finished view.
        checkEntourageAdminType();
    }

    @Override
    public void onStart() {
        super.onStart();
        enableSendChatStates(); // 客户端私聊界面可以发送ChatState消息指示对方是否正在输入
        // Records the open contact's JID in the shared ChatSessionStore.chatStatus each time the
        // screen starts.
        ChatSessionStore.chatStatus = mContactJID;
    }

    /**
     * 判断当前用户是否为随团管理员，如果是则启用快捷短语输入
     */
    private void checkEntourageAdminType() {
        // The database check runs on the pool; enabling the phrase input is posted back to the UI
        // thread, while requestPhraseUpdate stays on the pool thread.
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                boolean isEntourageGroupAdmin = ChatDatabaseHelper.getInstance(getApplicationContext())
                        .isEntourageGroupAdmin();
                if (isEntourageGroupAdmin) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enablePhraseInput();
                        }
                    });
                    requestPhraseUpdate();
                }
            }
        });
    }

    @Override
    protected boolean sendChatState(boolean isTyping) {
        // Without a contact JID nothing is sent and false is returned.
        if (StringUtil.isNullOrEmpty(mContactJID)) {
            return false;
        }

        // Typing maps to composing and anything else to inactive; no other chat states are sent
        // from here.
        XmppManager.getInstance().sendChatState(mContactJID, isTyping ? ChatState.composing : ChatState.inactive);
        return true;
    }

    @Override
    protected void saveDraft(String draft) {
        super.saveDraft(draft);
        // Drafts are stored under chat type 2 and the contact JID, the same 2 getChatType returns,
        // so loadDraftFromDB reads back the same row.
        ChatDatabaseHelper.getInstance(getApplicationContext()).saveDraft(this, 2, mContactJID, draft);
    }

    @Override
    protected String loadDraftFromDB() {
        return ChatDatabaseHelper.getInstance(getApplicationContext()).loadDraft(2, mContactJID);
    }

    @Override
    protected void registerMsgReceiver() {
        // Listens for single private messages, batch arrivals, a history-cleared signal and chat
        // states.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED);
        intentFilter.addAction(GroupChatService.ACTION_XMPP_BATCH_PRIVATE_MSG_RECEIVED);
        intentFilter.addAction("action_private_message_cleared");
        intentFilter.addAction(GroupChatService.ACTION_XMPP_CHAT_STATE_RECEIVED);
        registerReceiver(mMsgReceiver, intentFilter);
    }

    @Override
    protected void onMessageReceiverReceive(Intent intent) {
        String action = intent.getAction();
        if (GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED.equals(action)) {
            ChatMessage chatMessage = (ChatMessage) intent.getSerializableExtra(GroupChatService.MSG_KEY);
            // Messages for other contacts are dropped; the match uses SmackUtil.isSamePerson, not
            // plain string equality.
            if (chatMessage != null && chatMessage.getPrivateContactJID() != null && SmackUtil.isSamePerson(chatMessage.getPrivateContactJID(), mContactJID)) {
                // Own messages take the user's profile from ChatSessionStore; the contact's take
                // this screen's avatar and nickname, which may still be null while the network
                // lookup is pending.
                if (chatMessage.isSelfSend()) {
                    // 自己发的消息使用自己的账号资料
                    GroupMemberInfo contact = ChatSessionStore.getChatUserInfo();
                    if (contact != null) {
                        chatMessage.senderImage = contact.avatar;
                        chatMessage.senderNickName = contact.nickName;
                    }
                } else {
                    // 对方的消息使用当前页面聊天对象的头像昵称
                    chatMessage.senderImage = mContactAvatarUrl;
                    chatMessage.senderNickName = mContactNickname;
                }

                // Received voice messages (type 2) start unread so the list can mark them until
                // played.
                if (chatMessage.messageType == 2) {
                    chatMessage.isRead = false; // 收到的语音消息标记为未读
                }

                // Handed to the main handler as MSG_MESSAGE_RECEIVED so the base class adds it to
                // the list.
                Message msg = mMainHandler.obtainMessage(MSG_MESSAGE_RECEIVED, chatMessage);
                mMainHandler.sendMessage(msg);
            }
        } else if (GroupChatService.ACTION_XMPP_CHAT_STATE_RECEIVED.equals(action)) {
            ChatStateMessage chatMessage = (ChatStateMessage) intent.getSerializableExtra(GroupChatService.MSG_KEY);
            if (chatMessage != null && chatMessage.fromJID != null && SmackUtil.isSamePerson(chatMessage.fromJID, mContactJID)) {
                // State 1 clears the typing indicator and 2 sets it; any other value is ignored.
                switch (chatMessage.state) {
                    case 1:
                        changeContactComposingState(false);
                        break;
                    case 2:
                        changeContactComposingState(true);
                        break;
                    default:
                        break;
                }
            }
        } else if (GroupChatService.ACTION_XMPP_BATCH_PRIVATE_MSG_RECEIVED.equals(action)) {
            // A batch does not append messages one by one; it reloads the newest page from the
            // database.
            requestLatestMessage();
        } else if ("action_private_message_cleared".equals(action)) {
            // Only the in-memory list is emptied here; database rows are not touched.
            messages.clear();
            mMsgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isChatMessageSelfSend(ChatMessage chatMessage) {
        // A message counts as self-sent when its sender matches the user's own JID without
        // resource.
        return chatMessage != null && SmackUtil.isSamePerson(chatMessage.senderIdentity, XmppConfig.getSelfJIDWithoutResource());
    }

    @Override
    protected ChatMessageAdapter2 getChattingListAdapter() {
        // The adapter is given the contact JID for the rows it builds.
        return new ChatSessionAdapter2(this, mActionListener, this.mContactJID);
    }

    @Override
    protected void requestLatestMessage() {
        super.requestLatestMessage();
        
        // -1 drops the lower bound so the newest messages are read.
        mCurrentMinMsgSendTime = -1;
        // The newest page replaces the list, even after a pull that found nothing older.
        isByRefresh = false;
        // Newest page of 20; the true argument distinguishes it from the older-page load below.
        runInThreadPool(new LoadLatestMessageTask(this, 20, true));
    }
    
    /**
     * The list is ordered oldest first, so index 0 holds the bound: a first message with sendTime
     * 1500 returns 1500, and an empty list or a null first entry or msg returns -1.
     */
    private long getCurrentMinMsgSendTime() {
        long msgTime = -1;
        if (messages != null && messages.size() > 0 && messages.get(0) != null && messages.get(0).msg != null) {
            msgTime = messages.get(0).msg.sendTime;
        }
        LogUtils.d(TAG, "mCurrentMinMsgSendTime:" + msgTime);
        return msgTime;
    }

    @Override
    protected void requestMoreMessage() {
        // Counts pull-to-refresh attempts for the base class.
        refreshTime++;
        
        mCurrentMinMsgSendTime = getCurrentMinMsgSendTime();
        // Older page of 10 with false and 500, reading below the bound just computed.
        runInThreadPool(new LoadLatestMessageTask(this, 10, false, 500));
    }

    @Override
    protected void onMessagesLoaded(List<ChatMessageWrapper> messages) {
        super.onMessagesLoaded(messages);
        // Passing true when the page is null or empty tells the pull view that nothing older came
        // back.
        mPullRefreshListView.finishLoading(messages == null || messages.isEmpty());
    }

    @Override
    protected void updateDBMessageToRead() {
        // Marked read on the pool so the database write stays off the UI thread.
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseHelper.getInstance(getApplicationContext()).updatePrivateMessageToRead(mContactJID);
            }
        });
    }

    @Override
    protected List<ChatMessageWrapper> loadLatestMessagesFormDB(int minCount) {
        // The contact's avatar and nickname go into the query so loaded rows carry them; minCount
        // is the page size chosen by the caller.
        return ChatDatabaseHelper.getInstance(getApplicationContext()).loadLatestPrivateMessages(
                mContactJID, mContactAvatarUrl, mContactNickname, mCurrentMinMsgSendTime, minCount);
    }
    
    @Override
    protected void updateMessageSendStatusToDB(final String msgKey, final int status) {
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                // isLatestMessage(msgKey) is passed along so the write can treat the newest
                // message differently.
                ChatDatabaseHelper.getInstance(getApplicationContext()).updatePrivateMessageSendStatus(PrivateChattingActivity.this, 
                        mContactJID, msgKey, status, isLatestMessage(msgKey));
            }
        });
    }

    @Override
    protected void updateDBSendingMsgToFailed() {
        // Runs on the caller's thread, unlike most database writes in this class.
        ChatDatabaseHelper.getInstance(getApplicationContext()).updateSendingPrivateMessageToFailed(mContactJID);
    }

    @Override
    protected void deleteMessageFromDB(final ChatMessageWrapper selectedMsg) {
        // A null selection or message does nothing; rows are deleted by msgKey.
        if (selectedMsg != null && selectedMsg.msg != null) {
            runInThreadPool(new Runnable() {
                @Override
                public void run() {
                    ChatDatabaseHelper.getInstance(getApplicationContext()).deletePrivateHistoryMessage2(mContactJID, selectedMsg.msg.msgKey);
                }
            });
        }
    }

    @Override
    protected void onSendTextMessage(String content, int msgType) {
        long sendTime = System.currentTimeMillis();
        // msgKey is the send time in milliseconds as a string, e.g. sendTime 1234567 gives
        // "1234567", and it identifies the row for every later status or URL update.
        String msgKey = String.valueOf(sendTime);
        // Text messages have no local path and zero duration.
        ChatMessage chatMessage = constructSendChatMessage(msgType, msgKey, sendTime, content, "", 0);

        // The message is stored before any network work so that media URL updates have a row to
        // change. Its save and status updates run on the pool in any order; a status set first is
        // kept for the row.
        saveSendMessageToDB(chatMessage);

        // Online, status 2 is shown and stored as soon as the send is queued; an XMPP error
        // reported later overwrites it with 3.
        if (mXmppManager.isXmppAvailable()) {
            sendXmppMessage(sendTime, msgKey, content, msgType, "", 0);
            showMessage(chatMessage, 2);
            updateMessageSendStatusToDB(msgKey, 2);
        } else {
            showMessage(chatMessage, 3);
            updateMessageSendStatusToDB(msgKey, 3);
            // Offline text sends also restart the XMPP service and report error code 1.
            ChatUtil.startXmpp(this); // 重启XMPP服务
            ChatUtil.reportError(this, 1, "", 2, msgType, content);
        }
    }

    /**
     * Saved on the pool; the calls that update status and URL run there too, in no set order.
     */
    private void saveSendMessageToDB(final ChatMessage chatMessage) {
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseHelper.getInstance(getApplicationContext()).savePrivateMessage(getApplicationContext(),
                        mContactJID, chatMessage);
            }
        });
    }

    /**
     * Builds an outgoing PrivateChatMessage from the user's own JID and id with an empty
     * resourceId, then converts it with the user's own profile, or empty strings when none is
     * stored. localPath is set after conversion so the list can show the local file before upload.
     */
    private ChatMessage constructSendChatMessage(int msgType, String msgKey, long sendTime, String content, String localPath,
                                                 int duration) {
        PrivateChatMessage privateChatMessage = new PrivateChatMessage();
        privateChatMessage.senderJID = XmppConfig.getSelfJIDWithoutResource();
        privateChatMessage.userId = ChatSessionStore.getUserId();
        privateChatMessage.msgType = msgType;
        privateChatMessage.content = content;
        privateChatMessage.resourceId = "";
        privateChatMessage.audioLenth = duration;
        privateChatMessage.clientSendTime = sendTime;
        privateChatMessage.msgKey = msgKey;

        String senderImage = "";
        String senderNickname = "";
        GroupMemberInfo contact = ChatSessionStore.getChatUserInfo();
        if (contact != null) {
            senderImage = contact.avatar;
            senderNickname = contact.nickName;
        }
        ChatMessage chatMessage = MessageUtils.convertPrivateMessageToChatMessage(privateChatMessage, senderNickname, senderImage);
        chatMessage.localPath = localPath;
        return chatMessage;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onSendAudioMessage(String fileName, int audioTime) {
        // Audio is type 2 with no content; the recording path goes in localPath and its length in
        // duration.
        long sendTime = System.currentTimeMillis();
        String msgKey = String.valueOf(sendTime);
        final ChatMessage chatMessage = constructSendChatMessage(2, msgKey, sendTime, "", fileName, audioTime);
        saveSendMessageToDB(chatMessage);

        if (mXmppManager.isXmppAvailable()) {
            // XMPP上的消息需要先上传媒体文件
            MediaFileUploadTask mediaUploadTask = new MediaFileUploadTask();
            XmppUploadMediaFileListener mediaUploadListener = new XmppUploadMediaFileListener(chatMessage);
            mediaUploadTask.setUploadMediaFileListener(mediaUploadListener);
            MediaFileUploadInputInfo inputInfo = new MediaFileUploadInputInfo();
            // Private uploads use group id 0; mediaType 2 marks audio, and serviceType 2 is used
            // for both media kinds here.
            inputInfo.groupId = 0L;
            inputInfo.mediaType = 2;
            inputInfo.path = fileName;
            inputInfo.serviceType = 2;
            inputInfo.time = audioTime;
            // SERIAL_EXECUTOR runs uploads one at a time in submission order.
            mediaUploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, inputInfo);

            // Status 5 is shown while uploading; a timeout message carrying the last adapter index
            // (e.g. count 8 gives 7) is posted after SENDING_MSG_EXPIRE_TIME.
            showMessage(chatMessage, 5);
            Message msg = mMainHandler.obtainMessage(MSG_SEND_TIMEOUT,
                    Integer.valueOf(mMsgAdapter.getCount() - 1));
            mMainHandler.sendMessageDelayed(msg, SENDING_MSG_EXPIRE_TIME);
        } else {
            // Offline audio is marked 3; unlike text it neither restarts XMPP nor reports an
            // error.
            showMessage(chatMessage, 3);
            updateMessageSendStatusToDB(msgKey, 3);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onSendImageMessage(File imageFile) {
        long sendTime = System.currentTimeMillis();
        String msgKey = String.valueOf(sendTime);
        // Images are type 1, with the file's absolute path as local path and no duration.
        final ChatMessage chatMessage = constructSendChatMessage(1, msgKey, sendTime, "", imageFile.getAbsolutePath(), 0);

        // 先保存发送的消息到数据库，上传完成以后更新消息状态和content（图片Url）
        saveSendMessageToDB(chatMessage);

        if (mXmppManager.isXmppAvailable()) {
            // XMPP上的消息需要先上传媒体文件
            MediaFileUploadTask mediaUploadTask = new MediaFileUploadTask();
            XmppUploadMediaFileListener mediaUploadListener = new XmppUploadMediaFileListener(chatMessage);
            mediaUploadTask.setUploadMediaFileListener(mediaUploadListener);
            MediaFileUploadInputInfo inputInfo = new MediaFileUploadInputInfo();
            inputInfo.groupId = 0L;
            // mediaType 1 marks an image; time is 0 because images have no duration.
            inputInfo.mediaType = 1;
            inputInfo.path = imageFile.getAbsolutePath();
            inputInfo.serviceType = 2;
            inputInfo.time = 0;
            mediaUploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, inputInfo);

            showMessage(chatMessage, 5);
            Message msg = mMainHandler.obtainMessage(MSG_SEND_TIMEOUT,
                    Integer.valueOf(mMsgAdapter.getCount() - 1));
            mMainHandler.sendMessageDelayed(msg, SENDING_MSG_EXPIRE_TIME);
        } else {
            // Same offline handling as audio: status 3 only.
            showMessage(chatMessage, 3);
            updateMessageSendStatusToDB(msgKey, 3);
        }
    }

    /**
     * Bound to one outgoing media message; success stores the URL, sends over XMPP and marks
     * status 2, while failure marks status 3 and reports error code 2.
     */
    private class XmppUploadMediaFileListener implements MediaFileUploadListener {

        ChatMessage message;

        public XmppUploadMediaFileListener(ChatMessage msg) {
            message = msg;
        }

        @Override
        public void onSuccess(int type, final MediaFileUploadResponse response) {
            if (response != null) {
                LogUtils.v(TAG, "uploadMediaFile:onSuccess:type = " + type + "; resourceId = " + response.resourceId +
                        "; resourceUrl = " + response.resourceUrl);
                runInThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the remote URL in the saved row, keyed by msgKey.
                        ChatDatabaseHelper.getInstance(getApplicationContext()).updatePrivateMediaMessageUrl(
                                mContactJID, message.msgKey, response.resourceUrl);
                    }
                });

                // The in-memory message switches from its empty content to the remote URL so the
                // list and later resends use it.
                message.content = response.resourceUrl;
                sendXmppMessage(message.sendTime, message.msgKey, response.resourceUrl, message.messageType,
                        response.resourceId, message.duration);
                // Status 2 is written to database and view before the XMPP send on the pool
                // completes; an error there overrides it with 3.
                updateMessageSendStatusToDB(message.msgKey, 2);
                updateMessageSendStatusView(message.msgKey, 2);
            }
        }

        @Override
        public void onProgress(Integer... values) {
            // do nothing
        }

        @Override
        public void onFail(int type) {
            LogUtils.v(TAG, "uploadMediaFile:onFail:type = " + type);
            // Failure marks the row and the view as 3 and reports error code 2 with the content
            // still unchanged from construction.
            updateMessageSendStatusToDB(message.msgKey, 3);
            updateMessageSendStatusView(message.msgKey, 3);
            ChatUtil.reportError(PrivateChattingActivity.this, 2, "",
                    2, message.messageType, message.content);
        }
    }

    /**
     * Builds the private message body and sends it on the pool with a TempSendMessageListener
     * keyed by msgKey. Only the error branch acts: status 3 in database and view plus error code
     * 3. A success leaves the status the caller already set.
     */
    final void sendXmppMessage(final long sendTime, final String msgKey, final String content, final int msgType,
                                   final String resourceId, final int duration) {
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                mXmppManager.sendPrivateChatMessage(mContactJID, XmppUtils.generatePrivateMessageBody(sendTime, msgKey, content, msgType,
                        resourceId, duration), new TempSendMessageListener(mXmppManager.getConnection(),
                        msgKey) {
                    @Override
                    protected void onProcessMessage(Packet packet, String msgKey, boolean error, String errorMsg) {
                        if (error) {
                            updateMessageSendStatusToDB(msgKey, 3);
                            updateMessageSendStatusView(msgKey, 3);
                            ChatUtil.reportError(PrivateChattingActivity.this, 3,
                                    errorMsg, 2, msgType, content);
                        }
                    }
                });
            }
        });
    }

    /**
     * 发送消息前，添加联系人
     */
    private void addContactByGroupId(Intent intent) {
        // Missing or unparsable extras become 0 ids; post type defaults to 1 here.
        long addedUserId = NumberUtil.getLong(intent.getStringExtra("user_id"), 0);
        long groupId = NumberUtil.getLong(intent.getStringExtra("group_id"), 0);
        // Each call makes a new processor with this activity as listener, so its result comes back
        // through onAddRecentContactSuccess or onAddRecentContactFailed.
        AddRecentContactProcessor addRecentContactProcessor = new AddRecentContactProcessor(this.mContext);
        addRecentContactProcessor.registerListener(this);
        AddRecentContactRequest param = new AddRecentContactRequest();
        param.contactUserId = addedUserId;
        param.groupId = groupId;
        param.postType = NumberUtil.getInteger(intent.getStringExtra("find_post_type"), 1);
        addRecentContactProcessor.request(param);
    }

    private void addContactByPostId(Intent intent) {
        long addedUserId = NumberUtil.getLong(intent.getStringExtra("user_id"), 0);
        // Companion-travel entry sends the post id instead of a group id.
        long postId = NumberUtil.getLong(intent.getStringExtra("companion_travel_post_id"), 0);
        AddRecentContactProcessor addRecentContactProcessor = new AddRecentContactProcessor(this.mContext);
        addRecentContactProcessor.registerListener(this);
        AddRecentContactRequest param = new AddRecentContactRequest();
        param.contactUserId = addedUserId;
        param.postId = postId;
        param.postType = NumberUtil.getInteger(intent.getStringExtra("find_post_type"), 1);
        addRecentContactProcessor.request(param);
    }

    private void addContact(Intent intent) {
        // Home-page entry sends only the user id, without group, post or post type.
        long addedUserId = NumberUtil.getLong(intent.getStringExtra("user_id"), 0);
        AddRecentContactProcessor addRecentContactProcessor = new AddRecentContactProcessor(this.mContext);
        addRecentContactProcessor.registerListener(this);
        AddRecentContactRequest param = new AddRecentContactRequest();
        param.contactUserId = addedUserId;
        addRecentContactProcessor.request(param);
    }

    private void addContactByQueryId(Intent intent) {
        AddRecentContactProcessor addRecentContactProcessor = new AddRecentContactProcessor(this.mContext);
        addRecentContactProcessor.registerListener(this);

        AddRecentContactRequest param = new AddRecentContactRequest();
        param.contactUserId = NumberUtil.getLong(intent.getStringExtra("user_id"), 0);
        // Unlike the group and post variants, post type defaults to 0 here.
        param.postType = NumberUtil.getInteger(intent.getStringExtra("find_post_type"), 0);
        param.postId = NumberUtil.getLong(intent.getStringExtra("find_post_id"), 0);

        addRecentContactProcessor.request(param);
    }

    @Override
    public void onAddRecentContactSuccess() {
        // Input is re-enabled whether or not the avatar is known yet. With a known avatar URL the
        // contact is saved locally with the current time as its join time.
        if (this.mContactAvatarUrl != null) {
            addContactToDB(mContactAvatarUrl, mContactNickname, System.currentTimeMillis());
        }
        setInputEnable(true);
        mInput.setHint("");
    }

    @Override
    public void onAddRecentContactFailed(String message) {
        // An empty message skips the toast, but the screen closes either way.
        if (!StringUtil.isNullOrEmpty(message)) {
            DialogUtilsLib.showShortPromptToast(this, message);
        }
        finish();
    }

    private void getContactInfo() {
        RecentContactProcessor recentContactProcessor = new RecentContactProcessor(this);
        recentContactProcessor.registerListener(this);
        // Asks by the user id from the JID; both callbacks dismiss this progress dialog.
        recentContactProcessor.request(CommonUtils.getUserIdFromJID(mContactJID));
        showProgressDialog(R.string.loading);
    }

    @Override
    public void onGetRecentContactSuccess(RecentContact contact) {
        dismissProgressDialog();
        // A null contact leaves the fields and title unchanged and saves nothing.
        if (contact != null) {
            mContactAvatarUrl = contact.avatar;
            mContactNickname = contact.nickName;
            mContactNameView.setText(mContactNickname);
            // Saved so the next visit finds the contact in the local database and skips this
            // request.
            addContactToDB(mContactAvatarUrl, mContactNickname, System.currentTimeMillis());
        }
    }

    @Override
    public void onGetRecentContactFailure(String message) {
        dismissProgressDialog();
        if (!StringUtil.isNullOrEmpty(message)) {
            DialogUtilsLib.showShortPromptToast(this, message);
        }
    }

    private void addContactToDB(final String avatar, final String nickname, final long joinTime) {
        // Uses a plain thread rather than the pool; the join time is passed in milliseconds and
        // converted to a date-time string.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GroupMemberInfo contact = new GroupMemberInfo();
                contact.userJid = mContactJID;
                contact.avatar = avatar;
                contact.nickName = nickname;
                contact.joinTime = CommonUtils.convertTimestampToDateTime(String.valueOf(joinTime));
                ChatDatabaseHelper.getInstance(mContext).savePrivateContact(contact);
            }
        }).start();
    }

    @Override
    protected void changeContactComposingState(boolean isComposing) {
        super.changeContactComposingState(isComposing);
        // While typing, the title shows R.string.chat_un_read_status in place of the nickname, and
        // switches back when typing stops.
        mContactNameView.setText(isComposing ? getString(R.string.chat_un_read_status) : mContactNickname);
    }

    @Override
    protected void updateMessageToSession(ChatMessageWrapper msgToSession) {
        super.updateMessageToSession(msgToSession);
        if (msgToSession != null) {
            // Writes the latest message and its status to the contact's session entry; a null
            // wrapper writes a null message with status 0.
            ChatDatabaseHelper.getInstance(mContext).updatePrivateMessageToSession(mContext, this.mContactJID, msgToSession.msg, msgToSession.sendStatus);
        } else {
            ChatDatabaseHelper.getInstance(mContext).updatePrivateMessageToSession(mContext, this.mContactJID, null, 0);
        }
    }

    @Override
    protected boolean isAgoraEnabled() {
        // Private chats always offer the Agora call button.
        return true;
    }

    @Override
    protected void startAgoraChat() {
        super.startAgoraChat();
        AgoraCallData data = ChatUtil.generateAgoraCallData(this);
        // The call data is sent as a JSON text message of type 10 through the normal text path
        // before joining the channel.
        onSendTextMessage(ChatUtil.encodeToJson(data), 10);
        ChatUtil.jumpToAgoraRoom(this, data.channelId);
    }

    @Override
    protected int getChatType() {
        // 2 is the private chat type, matching the draft key used above.
        return 2;
    }
}
