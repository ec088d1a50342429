/*
 * Runs the chat client's background work as a started Android service. It listens on the shared
 * XMPP connection, turns incoming packets into ChatMessage objects, stores them through
 * ChatDatabaseHelper, and announces results with broadcasts that carry their payload under
 * MSG_KEY. Most start commands become what-codes posted to mHandler, which runs on its own
 * HandlerThread. Received private, group and consult messages are buffered in three lists.
 * Runnables on mMessageIdleFlagHandler flush those lists after 500 ms with no new message, or at
 * once when a list reaches 100 entries. Read state and notification choices depend on switches and
 * the current chatStatus held in ChatSessionStore.
 */
package com.veltezo.chat.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.manager.XmppManager;
import com.tellenix.imp.util.SmackUtil;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.request.NormalGroupInfoProcessor;
import com.veltezo.chat.request.GroupMemberProcessor2;
import com.veltezo.chat.request.GroupMemberListener2;
import com.veltezo.chat.request.ResumePrivateContactProcessor;
import com.veltezo.chat.request.ErrorReportProcessor;
import com.veltezo.chat.request.SwitchChangeProcessor;
import com.veltezo.chat.request.AngleMarkProcessor;
import com.veltezo.chat.request.UserGroupProcessor;
import com.veltezo.chat.request.UserGroupListener;
import com.veltezo.chat.request.UserIdentityProcessor;
import com.veltezo.chat.request.UserIdentityListener;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ConsultSystemMessageInfo;
import com.veltezo.chat.model.ErrorInfo;
import com.veltezo.chat.model.GroupMemberRequest;
import com.veltezo.chat.model.GroupMemberResponse;
import com.veltezo.chat.model.GroupRequestMessageInfo;
import com.veltezo.chat.model.GroupSimpleInfo;
import com.veltezo.chat.model.MessageParseException;
import com.veltezo.chat.model.PushMessage;
import com.veltezo.chat.model.UserGroupInfoResponse;
import com.veltezo.chat.model.UserGroupRequest;
import com.veltezo.chat.model.xmpp.ChatStateMessage;
import com.veltezo.chat.model.xmpp.ConsultChatMessage;
import com.veltezo.chat.model.xmpp.PrivateChatMessage;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.MessageUtils;
import com.veltezo.chat.utils.SDCardFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatService extends Service {
	public static String TAG = GroupChatService.class.getSimpleName();
	
	public static final String ACTION_REQUEST_GROUP_LIST = "action_groupchat_load_grouplist";
	public static final String ACTION_GROUP_LIST_REQUEST_COMPLETED = "action_groupchat_load_grouplist_completed";
	public static final String ACTION_START_XMPP = "action_start_xmpp";
	public static final String ACTION_CLOSE_XMPP = "action_close_xmpp";
	public static final String ACTION_CLOSE_XMPP_DELAY = "action_close_xmpp_delay";
	/**
	 * Extra key under which broadcasts from this service carry their payload, whether a
	 * ChatMessage, a JID string or a ChatStateMessage.
	 */
	public static String MSG_KEY = "veltezo_groupchat_msg_key";
	public static final String ACTION_REQUEST_USER_IDENTITY_SUCCEED = "action_request_user_identity_succeed";
	public static String ACTION_JPUSH_RECEIVER_RECEIVED_MSG = "action_jpush_receiver_received_msg";
	public static String ACTION_GROUP_MSG_RECEIVED = "action_group_msg_received";
	public static String ACTION_XMPP_GROUP_SELF_MSG_RECEIVED = "action_group_self_msg_received";
	public static String ACTION_BATCH_GROUP_MSG_RECEIVED = "action_batch_group_msg_received";
	public static String ACTION_XMPP_LISTENER_RECEIVED_GROUP_MSG = "action_xmpp_listener_received_group_msg";
	public static String ACTION_XMPP_RECEIVED_SELF_GROUP_MSG = "action_xmpp_received_self_group_msg";
	public static String ACTION_XMPP_LISTENER_RECEIVED_SERVE_MSG = "action_xmpp_listener_received_serve_msg";
	public static String ACTION_XMPP_SERVE_MSG_RECEIVED = "action_xmpp_serve_msg_received";
	public static String ACTION_XMPP_LISTENER_RECEIVED_PRIVATE_MSG = "action_xmpp_listener_received_private_msg";
	public static String ACTION_XMPP_PRIVATE_MSG_RECEIVED = "action_xmpp_private_msg_received";
	public static String ACTION_XMPP_BATCH_PRIVATE_MSG_RECEIVED = "action_xmpp_batch_private_msg_received";
	public static String ACTION_XMPP_LISTENER_RECEIVED_CONSULT_MSG = "action_xmpp_listener_received_consult_msg";
	public static String ACTION_XMPP_CONSULT_MSG_RECEIVED = "action_xmpp_consult_msg_received";
	public static String ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED = "action_xmpp_batch_consult_msg_received";
	public static String ACTION_XMPP_CHAT_STATE_RECEIVED = "action_xmpp_chat_state_received";
	public static String ACTION_XMPP_SERVE_EXIT = "action_xmpp_serve_exit";
	public static String ACTION_XMPP_SERVE_DISTRIBUTE = "action_xmpp_serve_distribute";
	public static String ACTION_REQUEST_NEW_NORMAL_GROUP = "action_request_new_normal_group";
	public static String ACTION_NEW_NORMAL_GROUP_REQUEST_SUCCESS = "action_new_normal_group_request_success";
	public static String ACTION_UPDATE_SETTING_TO_SERVER ="action_update_setting_to_sever";
	public static String INTENT_SETTING_GROUP_ID = "intent_setting_group_id";
	public static String INTENT_SETTING_KEY = "intent_setting_key";
	public static String INTENT_SETTING_VALUE = "intent_setting_value";
	public static String ACTION_REQUEST_GROUP_MEMBER = "action_request_group_member";
	public static String ACTION_GROUP_MEMBER_UPDATED = "action_group_member_updated";
	public static String ACTION_POST_ERROR = "action_post_error";
	public static String ACTION_POST_ALL_RECORDED_ERROR = "action_post_all_recorded_error";
	
	public static boolean isFirstGroupDataRequestCompleted = false;
	
    /**
     * Once a receive cache holds this many entries, its flush task is posted at once instead of
     * being delayed.
     */
    private static final int MESSAGE_CACHE_MAX_SIZE = 100;
    /**
     * Quiet period in milliseconds. Each new message pushes its cache's flush back by this much,
     * so a burst is flushed once, after it pauses.
     */
    private static final long MESSAGE_RECEIVE_INTERVAL = 500;
	/**
	 * Up to this many group messages are saved and broadcast one by one. Larger lists take the
	 * batch path with a single broadcast.
	 */
	private static final int MESSAGE_BATCH_THRESHOLD = 5;
	
	/**
	 * What-codes for mHandler. Start commands and broadcastChatCount post them, and the handler
	 * bound to mHandlerThread's looper receives them.
	 */
	final public int MSG_REQUEST_GROUP_LIST = 1;
	final public int MSG_SAVE_GROUP_LIST = 2;
	final public int MSG_GROUP_CHAT_INIT = 3;
	final public int MSG_GROUP_MSG_RECEIVED = 4;
	final public int MSG_REQUEST_USER_IDENTITY = 5;
	final public int MSG_SAVE_USER_IDENTITY = 6;
	final public int MSG_REQUEST_GROUP_MEMBER = 7;
	final public int MSG_UPDATE_GROUP_MEMBER = 8;
	final public int MSG_LOAD_SETTINGS = 9;
	final public int MSG_SERVE_MSG_RECEIVED = 12;
	final public int MSG_PRIVATE_MSG_RECEIVED = 13;
	final public int MSG_CLOSE_GROUP_CHAT = 14;
	final public int MSG_XMPP_MESSAGE_RECEIVED = 15;
	final public int MSG_XMPP_PRESENCE_RECEIVED = 16;
	final public int MSG_START_XMPP = 17;
	final public int MSG_CLOSE_XMPP = 18;
	final public int MSG_UPDATE_ANGLE_MARK = 19;
	final public int MSG_CONSULT_MSG_RECEIVED = 22;
	final public int MSG_REQUEST_NEW_NORMAL_GROUP = 23;
	final public int MSG_LOAD_RECORDED_ERROR_AND_POST = 24;
	final public int MSG_BROADCAST_CHAT_COUNT = 25;

	/**
	 * Singleton from ChatDatabaseHelper.getInstance. Every save and load in this service goes
	 * through it.
	 */
	ChatDatabaseHelper mDBHelper;
	
	/**
	 * Registered in onCreate for the actions listed in registerMessageReceiver and unregistered in
	 * onDestroy.
	 */
	GroupChatService$GroupChatMessageReceiver mMsgReceiver;
	
	/**
	 * Background thread created in onCreate. mHandler posts to its looper, and onDestroy quits it.
	 */
	HandlerThread mHandlerThread;
	Handler mHandler;
	
	/**
	 * Used to post and cancel the single chat notification, always with id 1.
	 */
	NotificationManager mNotificationManager;
	
	/**
	 * These three listeners are built once in onCreate and attached either there, when a
	 * connection is already usable, or in initXMPP. onDestroy detaches all three using these same
	 * instances.
	 */
	private ConnectionListener mXmppConnectionListener;
	private PacketListener mXmppMessageListener;
	private PacketListener mXmppPresenceListener;

	XmppManager mXmppManager;
	/**
	 * Created on first use by updateSettingToServer and destroyed in onDestroy. The angle-mark and
	 * error processors below follow the same lazy pattern.
	 */
	private SwitchChangeProcessor sendSwitchChangeProcessor = null;
	private AngleMarkProcessor updateAngleMarkToServerProcessor = null;
	private ErrorReportProcessor mPostErrorProcessor;	
	
	/**
	 * Private messages held per contact JID while the relation with that contact is being checked.
	 * A key being present means a check has already been started for that JID. onDestroy clears
	 * the map.
	 */
	Map<String, List<PrivateChatMessage>> mContactRequestingPrivateMessageCache = new HashMap<String, List<PrivateChatMessage>>();
	
	int mRequestUserIdTime = 0;
	
	/**
	 * 私聊消息缓存
	 */
	List<ChatMessage> mPrivateMessageCache = new ArrayList<ChatMessage>();

    /**
     * 群消息缓存
     */
	List<ChatMessage> mGroupMessageCache = new ArrayList<ChatMessage>();
	
	/**
	 * 咨询消息缓存
	 */
	List<ChatMessage> mConsultMessageCache = new ArrayList<ChatMessage>();
	
	/**
	 * 用户身份信息请求任务
	 */
	private UserIdentityProcessor mUserIdentityProcessor;
	
	/**
	 * Returns null, so the service can only be started and never bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Sets up the worker thread before anything can post to mHandler and registers the broadcast
	 * receiver. It runs GroupChatService$OpenDatabaseTask on a new plain thread, so that work
	 * stays off the main thread.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
        LogUtils.d(TAG, "onCreate");

		// The thread must be started before getLooper is called, because the looper exists only
		// once the thread runs. mHandler is then bound to that looper.
		mHandlerThread = new HandlerThread("GroupChatService-Thread");
		mHandlerThread.start();
		mHandler = new GroupChatServiceHandler(this, mHandlerThread.getLooper());
		
		registerMessageReceiver();
		
		mDBHelper = ChatDatabaseHelper.getInstance(this);
		
	    Thread t = new Thread(new GroupChatService$OpenDatabaseTask(this));
        t.start();
		
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		mXmppManager = XmppManager.getInstance();
		// Each listener is created only if absent, so the same instance can later be passed to the
		// remove calls in onDestroy.
		if (mXmppMessageListener == null) {
			mXmppMessageListener = new GroupChatService$XmppMessageListener(this);
		}

		if (mXmppPresenceListener == null) {
			mXmppPresenceListener = new GroupChatService$XmppPresenceListener(this);
		}

		if (mXmppConnectionListener == null) {
			mXmppConnectionListener = new GroupChatService$XmppConnectionListener(this);
		}

		// A connection that outlived the last service gets this one's listeners; onDestroy removed
		// that one's, and initXMPP adds them only when it connects.
		if (mXmppManager.isXmppAvailable()) {
			mXmppManager.getConnection().addPacketListener(mXmppMessageListener, mXmppMessagePacketFilter);
			mXmppManager.getConnection().addPacketListener(mXmppPresenceListener, new PacketTypeFilter(Presence.class));
			mXmppManager.getConnection().addConnectionListener(mXmppConnectionListener);
		}
	}

	/**
	 * One receiver covers the service's own re-broadcast actions plus app background and
	 * foreground, notification click and chat-count requests. The group-member and group-list
	 * actions are also what handleXmppGroupChatMessage sends for mt -1 and -2, so those packets
	 * come back through this receiver.
	 */
	private void registerMessageReceiver() {
		LogUtils.i(TAG, "registerMessageReceiver");
		mMsgReceiver = new GroupChatService$GroupChatMessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_JPUSH_RECEIVER_RECEIVED_MSG);
		filter.addAction(ACTION_XMPP_LISTENER_RECEIVED_GROUP_MSG);
		filter.addAction(ACTION_XMPP_RECEIVED_SELF_GROUP_MSG);
		filter.addAction(ACTION_XMPP_LISTENER_RECEIVED_SERVE_MSG);
		filter.addAction(ACTION_XMPP_LISTENER_RECEIVED_PRIVATE_MSG);
		filter.addAction(ACTION_XMPP_LISTENER_RECEIVED_CONSULT_MSG);
		filter.addAction(ACTION_REQUEST_GROUP_MEMBER);
		filter.addAction(ACTION_REQUEST_GROUP_LIST);
		filter.addAction("action_app_go_background");
		filter.addAction("action_app_back_foreground");
		filter.addAction("notification_clicked");
		filter.addAction("action_require_chat_count");
		registerReceiver(mMsgReceiver, filter);
	}

	/**
	 * 处理咨询服务用户分配的情况
	 */
	final void handleXmppCustomerServiceDistribute(String jid) {
		// Only re-broadcasts the assigned JID under ACTION_XMPP_SERVE_DISTRIBUTE. No state in the
		// service changes.
		LogUtils.i("handleXmppCustomerServiceDistribute", "jid is:{}", jid);
		Intent intent = new Intent();
		intent.setAction(ACTION_XMPP_SERVE_DISTRIBUTE);
		intent.putExtra(MSG_KEY, jid);
		sendBroadcast(intent);
	}
	
	/**
	 * 处理客服退出
	 */
	final void handleXmppCustomerServiceExit() {
		// Only sends ACTION_XMPP_SERVE_EXIT with no extras.
		LogUtils.i("handleXmppCustomerServiceExit", "successful get presence");
		Intent intent = new Intent();
		intent.setAction(ACTION_XMPP_SERVE_EXIT);
		sendBroadcast(intent);
	}
	
	/**
	 * 处理Xmpp消息中的聊天状态
	 */
	final void handleXmppMessageChatStates(Message message) {
		if (message == null) {
			return;
		}
		// The chat-state extensions are tried in a fixed order and the first found wins: active
		// maps to 0, inactive to 1, composing to 2, paused to 3 and gone to 4. -1 means none was
		// present, and nothing is broadcast. Example: a message carrying both composing and paused
		// is reported as state 2.
		int extensionType = -1;
		PacketExtension extension = message.getExtension("composing", "http://jabber.org/protocol/chatstates");
		if (extension != null) {
			extensionType = 2;
		} else {
			extension = message.getExtension("inactive", "http://jabber.org/protocol/chatstates");
			if (extension != null) {
				extensionType = 1;
			} else {
				extension = message.getExtension("active", "http://jabber.org/protocol/chatstates");
				if (extension != null) {
					extensionType = 0;
				} else {
					extension = message.getExtension("paused", "http://jabber.org/protocol/chatstates");
					if (extension != null) {
						extensionType = 3;
					} else {
						extension = message.getExtension("gone", "http://jabber.org/protocol/chatstates");
						if (extension != null)
							extensionType = 4;
					}
				}
			}
		}
		if (extensionType != -1) {
			ChatStateMessage chatStateMessage = new ChatStateMessage();
			// Sender and recipient JIDs are copied as the packet gives them, so receivers must
			// work out which side is the contact.
			chatStateMessage.fromJID = message.getFrom();
			chatStateMessage.toJID = message.getTo(); 
			chatStateMessage.state = extensionType;		
			Intent intent = new Intent(ACTION_XMPP_CHAT_STATE_RECEIVED);
			intent.putExtra(MSG_KEY, chatStateMessage);
			sendBroadcast(intent);
		}
	}

	/**
	 * 当Xmpp收到用户单聊消息时，处理Xmpp消息
	 */
	final void handleXmppChatMessage(String senderJID, String toJID, String body) throws MessageParseException {
		PrivateChatMessage privateMessage = null;
		Intent intent = new Intent();

		// Service type 2 is handled as a private message and types 3 to 5 as consult messages.
		// Every other value is ignored without error.
		int serviceType = SmackUtil.getServiceTypeFromMessageBody(body);
		LogUtils.i("handleXmppChatMessage", "body serviceType is:{}", serviceType);
		switch (serviceType) {
		case 2:
			// When private messages are not supported, the message is dropped quietly. Parse
			// failures, by contrast, throw MessageParseException to the caller.
			if (!ChatSessionStore.isSupportPrivateMessage()) {
				return;
			}
			privateMessage = constructPrivateChatMessage(senderJID, toJID, body);
			if (privateMessage == null) {
				throw new MessageParseException();
			}
			if (!MessageUtils.isMessageTypeAccepted(privateMessage.msgType)) {
				throw new MessageParseException();
			}
			// 当前用户私聊开关，检查是否收到或发送私聊消息
			if (ChatSessionStore.isPrivateMessageOn() || privateMessage.isSelfSend()) {
				// Received messages pass only while the private switch is on, but messages sent
				// from this account always pass. Anything else is dropped without a broadcast.
				String contactJID = privateMessage.getContactJID();
				// 已经查询过联系人的关系
				if (ChatSessionStore.hasPrivateContactPromptEntry(contactJID)) {
					// A prompt entry exists for this contact, so the message is converted and
					// broadcast at once.
					ChatMessage chatMessage = MessageUtils.convertPrivateMessageToChatMessage(privateMessage);
                    intent.setAction(ACTION_XMPP_LISTENER_RECEIVED_PRIVATE_MSG);

                    intent.putExtra(MSG_KEY, chatMessage);
                    sendBroadcast(intent);
				} else {
					// With no prompt entry yet, messages are parked by contact JID. Only the first
					// message for a JID creates the list and starts a
					// ResumePrivateContactProcessor check; later ones are appended. So two
					// messages from a new contact cause one check and sit together in one list.
					if (mContactRequestingPrivateMessageCache.containsKey(contactJID)) {
						List<PrivateChatMessage> messages = mContactRequestingPrivateMessageCache.get(contactJID);
						// A key mapped to null gets a fresh list here, so the message is still
						// kept.
						if (messages == null) {
							messages = new ArrayList<PrivateChatMessage>();
							mContactRequestingPrivateMessageCache.put(contactJID, messages);
						}
						messages.add(privateMessage);
					} else {
						List<PrivateChatMessage> messages = new ArrayList<PrivateChatMessage>();
						messages.add(privateMessage);
						mContactRequestingPrivateMessageCache.put(contactJID, messages);
						// The listener is built with the contact JID, and the check is sent with
						// the user id parsed out of that JID.
						ResumePrivateContactProcessor resumePrivateContactProcessor = new ResumePrivateContactProcessor(this);
						resumePrivateContactProcessor.registerListener(new GroupChatService$CheckPrivateContactListener(this, contactJID));
						resumePrivateContactProcessor.check(CommonUtils.getUserIdFromJID(contactJID));
					}
				}
			}
			break;
		case 3:
		case 4:
		case 5:
			// All three consult service types share this path. The chat type is kept by mapping
			// serviceType through ChatUtil.serviceType2ChatType during conversion. A failed parse
			// or an unaccepted msgType throws.
			ConsultChatMessage consultMessage = constructConsultChatMessage(senderJID, toJID, body);
			if (consultMessage == null || !MessageUtils.isMessageTypeAccepted(consultMessage.msgType)) {
				throw new MessageParseException();
			}
			intent.setAction(ACTION_XMPP_LISTENER_RECEIVED_CONSULT_MSG);
			intent.putExtra(MSG_KEY, MessageUtils.convertConsultChatMessageToChatMessage(consultMessage,
					ChatUtil.serviceType2ChatType(serviceType)));
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

    /**
     * 当Xmpp收到群消息时，处理Xmpp消息
     */
	void handleXmppGroupChatMessage(String body) throws MessageParseException {
		// With no stored identity there is nothing to compare sId against, so the message is
		// skipped without an error.
		String receiverIdentity = ChatSessionStore.getIdentity();
		if (StringUtil.isNullOrEmpty(receiverIdentity)) {
			return;
		}

		PushMessage pushMessage = null;
		// Decode failures are only logged here. The null result then fails the check below and
		// becomes a MessageParseException.
		try {
			String messageContent = SmackUtil.getContentFromMessageBody(body);
			LogUtils.i("handleXmppGroupChatMessage", "body content is:{}", messageContent);
			pushMessage = JsonUtils.decode(messageContent,
					PushMessage.class);		
		} catch (RuntimeException e) {
		    LogUtils.e("handleXmppGroupChatMessage", "decode xmpp message body error:{}", e);
		}
		if (pushMessage == null || !MessageUtils.isMessageTypeAccepted(pushMessage.mt)) {
			throw new MessageParseException();
		}
		// A message passes if group messages are on or its sId equals the user's identity, and
		// also only if promptEnabled is set or gt is not 3. Example: with group messages off, a
		// message with another sId is dropped. With gt 3 and promptEnabled false, even the user's
		// own message is dropped.
		if ((ChatSessionStore.isGroupMessageOn() || receiverIdentity.equals(pushMessage.sId))
				&& (ChatSessionStore.promptEnabled || pushMessage.gt != 3)) {

			Intent intent = new Intent();
			// mt -1 and -2 are control messages that re-broadcast the group-member or group-list
			// request action. Any other accepted mt is a group message, split by whether sId is
			// this user. Every case carries the converted ChatMessage as payload.
			switch (pushMessage.mt) {
			default:
				if (receiverIdentity.equals(pushMessage.sId)) {
					intent.setAction(ACTION_XMPP_RECEIVED_SELF_GROUP_MSG);
				} else {
					intent.setAction(ACTION_XMPP_LISTENER_RECEIVED_GROUP_MSG);
				}
				break;
			case -1:
				intent.setAction(ACTION_REQUEST_GROUP_MEMBER);
				break;
			case -2:
				intent.setAction(ACTION_REQUEST_GROUP_LIST);
				break;
			}
			intent.putExtra(MSG_KEY, pushMessage.convertToChatMessage());
			sendBroadcast(intent);
		}
	}

	/**
	 * 当Xmpp收到出错消息时，处理Xmpp消息
	 */
	void handleXmppErrorMessage(Message xmppMessage, String body) throws MessageParseException {
		// Needs both a packet and a body. A packet without an XMPPError also ends here,
		// unreported.
		if (xmppMessage == null || StringUtil.isNullOrEmpty(body)) {
			return;
		}
		XMPPError xmppError = xmppMessage.getError();
		if (xmppError == null) {
			return;
		}
		// report error msg to ELK
		ChatUtil.reportErrorToElk(xmppError.getCode(), xmppMessage.toString());
		// Every error is reported first. Only forbidden errors whose body has service type 0 are
		// then rerun as group messages, so their parse exceptions reach the caller.
		if (xmppError.getCode() == XmppConstant.ERROR_CODE_FORBIDDEN) {
			int serviceType = SmackUtil.getServiceTypeFromMessageBody(body);
			switch (serviceType) {
			case 0:
				handleXmppGroupChatMessage(body);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 构建单聊消息
	 */
	private PrivateChatMessage constructPrivateChatMessage(String senderJID, String toJID, String body) {
		// Returns null when the body content does not decode, after logging. On success, the
		// packet's JIDs are set over whatever the decode produced.
		PrivateChatMessage privateMessage = null;
		try {
			String messageContent = SmackUtil.getContentFromMessageBody(body);
			LogUtils.i("handleXmppPrivateChatMessage", "body content is:{}", messageContent);
			privateMessage = JsonUtils.decode(messageContent, PrivateChatMessage.class);
		} catch (RuntimeException e) {
			LogUtils.e("handleXmppPrivateChatMessage", "decode xmpp message body error:{}", e);
		}
		if (privateMessage == null) {
			return null;
		}
		privateMessage.senderJID = senderJID;
		privateMessage.toJID = toJID;
		return privateMessage;
	}

	/**
	 * 构建咨询消息
	 */
	private ConsultChatMessage constructConsultChatMessage(String senderJID, String toJID, String body) {
		// Same steps as constructPrivateChatMessage, decoding into ConsultChatMessage instead.
		ConsultChatMessage consultMessage = null;
		try {
			String messageContent = SmackUtil.getContentFromMessageBody(body);
			LogUtils.i("handleXmppConsultChatMessage", "body content is:{}", messageContent);
			consultMessage = JsonUtils.decode(messageContent, ConsultChatMessage.class);
		} catch (RuntimeException e) {
			LogUtils.e("handleXmppConsultChatMessage", "decode xmpp message body error:{}", e);
		}
		if (consultMessage == null) {
			return null;
		}
		consultMessage.senderJID = senderJID;
		consultMessage.toJID = toJID;
		return consultMessage;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		
		// A null intent is ignored. Start commands for update-setting and post-error run on the
		// calling thread; the other commands only queue what-codes on mHandler.
		if (intent != null)
		{
			String action = intent.getAction();
			LogUtils.i(TAG, "onStartCommand with action:"+(action == null ? "action is null" : action));
			
			if (ACTION_REQUEST_GROUP_MEMBER.equals(action)) {
				// A missing group_id reads as -1, and then nothing is queued. Otherwise the id
				// travels as the message's obj.
				long groupId = intent.getLongExtra("group_id", -1);
				if (mHandler != null && groupId != -1) {
					mHandler.obtainMessage(MSG_REQUEST_GROUP_MEMBER, groupId).sendToTarget();
				}
			} else if (ACTION_REQUEST_NEW_NORMAL_GROUP.equals(action)) {
				long groupId = intent.getLongExtra("group_id", -1);
				if (mHandler != null && groupId != -1) {
					mHandler.obtainMessage(MSG_REQUEST_NEW_NORMAL_GROUP, groupId).sendToTarget();
				}
			}else if (ACTION_REQUEST_GROUP_LIST.equals(action)) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_REQUEST_GROUP_LIST);
				}
			} else if ("action_groupchat_init".equals(action)) {
				// Init is queued only while no user id is stored, meaning zero or less.
				if (ChatSessionStore.getUserId() <= 0 && mHandler != null) {
					mHandler.sendEmptyMessage(MSG_GROUP_CHAT_INIT);
				}
			} else if (ACTION_UPDATE_SETTING_TO_SERVER.equals(action)) {
				// groupId -1 stands for a global switch, as updateSettingToServer decodes it.
				long groupId = intent.getLongExtra(INTENT_SETTING_GROUP_ID, -1);
				String key = intent.getStringExtra(INTENT_SETTING_KEY);
				String value = intent.getStringExtra(INTENT_SETTING_VALUE);
				updateSettingToServer(groupId, key, value);
			} else if ("action_close_group_chat".equals(action)) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_CLOSE_GROUP_CHAT);
				}
			} else if (ACTION_START_XMPP.equals(action)) {
				if (mHandler != null) {
					// Dropping any pending close first keeps an earlier ACTION_CLOSE_XMPP_DELAY
					// from closing the connection soon after this start.
					mHandler.removeMessages(MSG_CLOSE_XMPP);
					mHandler.sendEmptyMessage(MSG_START_XMPP);
				}
			} else if (ACTION_CLOSE_XMPP.equals(action)) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_CLOSE_XMPP);
				}
			} else if (ACTION_CLOSE_XMPP_DELAY.equals(action)) {
				if (mHandler != null) {
					// The delay is 30 * 10 * 1000 = 300000 ms, which is five minutes. A later
					// ACTION_START_XMPP cancels it.
					mHandler.sendEmptyMessageDelayed(MSG_CLOSE_XMPP, 30 * 10 * 1000);
				}
			} else if ("action_update_angle_mark".equals(action)) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(MSG_UPDATE_ANGLE_MARK);
				}
			} else if (ACTION_POST_ERROR.equals(action)) {
				// A single ErrorInfo is wrapped in a list, so it goes through the same postError
				// path as a batch.
				ErrorInfo errorInfo = (ErrorInfo) intent.getSerializableExtra("error_info");
				if (errorInfo != null) {
					List<ErrorInfo> errorInfos = new ArrayList<ErrorInfo>();
					errorInfos.add(errorInfo);
					postError(errorInfos);
				}
			} else if (ACTION_POST_ALL_RECORDED_ERROR.equals(action)) {
				if (mHandler != null) {
					mHandler.obtainMessage(MSG_LOAD_RECORDED_ERROR_AND_POST).sendToTarget();
				}
			}
		}
		// START_NOT_STICKY means that if the process is killed, the service is not recreated until
		// a new start command arrives.
		return START_NOT_STICKY;
	}

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
	
	@Override
	public void onDestroy() {
	    LogUtils.d(TAG, "onDestroy()");

		// Listeners are detached from the connection held by the XmppManager singleton, so packets
		// stop reaching this destroyed instance.
		if (mXmppManager != null && mXmppManager.getConnection() != null) {
			mXmppManager.getConnection().removePacketListener(mXmppMessageListener);
			mXmppManager.getConnection().removePacketListener(mXmppPresenceListener);
			mXmppManager.getConnection().removeConnectionListener(mXmppConnectionListener);
		}

		if (mMsgReceiver != null) {
			unregisterReceiver(mMsgReceiver);
			mMsgReceiver = null;
		}
		// Quitting ends mHandler's looper. Messages still queued there are discarded.
		if (mHandlerThread != null) {
			mHandlerThread.quit();
			mHandlerThread = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacks(null);
		}
		// Cancels id 1, the only id showNotification uses.
		if (mNotificationManager != null) {
			mNotificationManager.cancel(1);
			mNotificationManager = null;
		}
		if (mContactRequestingPrivateMessageCache != null) {
			mContactRequestingPrivateMessageCache.clear();
		}
		if (sendSwitchChangeProcessor != null) {
			sendSwitchChangeProcessor.destroy();
			sendSwitchChangeProcessor = null;
		}
		if(updateAngleMarkToServerProcessor != null){
			updateAngleMarkToServerProcessor.destroy();
		}
		if (mUserIdentityProcessor != null) {
			mUserIdentityProcessor.destroy();
			mUserIdentityProcessor = null;
		}
		if (mPostErrorProcessor != null) {
			mPostErrorProcessor.destroy();
			mPostErrorProcessor = null;
		}
		
		super.onDestroy();
	}

	/**
	 * A group message is stored as read if it is self-sent, if group prompts are off, if this
	 * group's switch is off, if its messageType is 4, or if chatStatus equals the group id.
	 * Example: with groupId 42 and chatStatus "42", the message is stored read.
	 */
	private boolean isReceivedGroupMessageRead(ChatMessage chatMessage) {
		if (chatMessage.isSelfSend() || !ChatSessionStore.isGroupMessagePromptOn()
				|| !ChatSessionStore.isPrivateContactOn(chatMessage.groupId)
				|| chatMessage.messageType == 4
				|| ChatSessionStore.chatStatus.equals(String.valueOf(chatMessage.groupId))) {
			return true;
		}
		return false;
	}

    /**
     * 将新收到群消息保存到数据库中
     */
	public void saveGroupMessage(ChatMessage chatMessage) {
		// Messages without a sender identity are dropped. The user's own messages go to
		// updateSelfSendGroupMessage instead of being inserted. Others are saved with status 4,
		// and the group's offline unread gap count is updated.
		if (chatMessage == null || chatMessage.senderIdentity == null) {
			return;
		}
		if (chatMessage.senderIdentity.equals(ChatSessionStore.getIdentity())) {
			chatMessage.isRead = true;
			updateSelfSendGroupMessage(chatMessage);
		} else {
			List<ChatMessage> messages = new ArrayList<ChatMessage>();
			messages.add(chatMessage);
			boolean isRead = isReceivedGroupMessageRead(chatMessage);
			chatMessage.isRead = isRead;
			mDBHelper.saveGroupMessages(this, messages, isRead, 4, true);
			mDBHelper.updateGroupMessageOfflineUnreadGapCount(chatMessage.groupId);
		}
	}
	
	/**
	 * Synchronized with the other synchronized methods of this instance. Own messages are updated
	 * and then removed from the caller's list, so handleGroupMessage's notification check sees
	 * only the rest. Entries with a null sender are skipped but stay in the list. The remaining
	 * messages get a read flag and are saved grouped by groupId.
	 */
	private synchronized void saveBatchGroupMessages(List<ChatMessage> messages) {
		if (messages != null && !messages.isEmpty()) {
			// Walks backwards, so removing an element does not shift the ones still to be visited.
			for (int index = messages.size() - 1; index >= 0; index--) {
				ChatMessage chatMessage = messages.get(index);
				if (chatMessage == null || chatMessage.senderIdentity == null) {
					continue;
				}
				if (chatMessage.senderIdentity.equals(ChatSessionStore.getIdentity())) {
					chatMessage.isRead = true;
					updateSelfSendGroupMessage(messages.get(index));
					messages.remove(index);
				} 
			}
			for (ChatMessage message : messages) {
				boolean isRead = isReceivedGroupMessageRead(message);
				message.isRead = isRead;
			}
			mDBHelper.saveGroupMessagesByGroup(this, getMessageMap(messages));
		}
	}
	
	/**
	 * Groups messages by groupId in list order, creating a list the first time an id appears. A
	 * null or empty input gives an empty map, never null. Example: ids [7, 9, 7] give {7: [first,
	 * third], 9: [second]}.
	 */
	private Map<Long, List<ChatMessage>> getMessageMap(List<ChatMessage> messages) {
		Map<Long, List<ChatMessage>> messageMap = new HashMap<Long, List<ChatMessage>>();
		if (messages != null && !messages.isEmpty()) {
			for (ChatMessage message : messages) {
				if (messageMap.containsKey(message.groupId)) {
					messageMap.get(message.groupId).add(message);
				} else {
					List<ChatMessage> temp = new ArrayList<ChatMessage>();
					temp.add(message);
					messageMap.put(message.groupId, temp);
				}
			}
		}
		return messageMap;
	}
	
	private void updateSelfSendGroupMessage(ChatMessage chatMessage) {
		mDBHelper.updateSelfSendGroupMessage(this, chatMessage);
	}
	
	private boolean isReceivedPrivateMessageRead(ChatMessage chatMessage) {
		// The contact is the recipient for the user's own messages and the sender otherwise. The
		// message is read if self-sent, if private prompts are off globally or for that contact,
		// or if chatStatus equals that contact.
		String jid = "";
		if (chatMessage.isSelfSend()) {
			jid = chatMessage.toJID;
		} else {
			jid = chatMessage.senderIdentity;
		}
		if (chatMessage.isSelfSend() || !ChatSessionStore.isPrivateMessagePromptOn()
				|| !ChatSessionStore.isPrivateContactPromptOn(jid)
				|| ChatSessionStore.chatStatus.equals(jid)) {
			return true;
		}
		return false;
	}

    /**
     * 将新收到私聊消息保存到数据库中
     */
	public boolean savePrivateMessage(ChatMessage chatMessage) {
		if (chatMessage == null) {
			return false;
		}
		boolean isRead = isReceivedPrivateMessageRead(chatMessage);
		chatMessage.isRead = isRead;
		// Send status 2 marks a message sent from this account and 4 a received one. The returned
		// boolean decides whether handleSinglePrivateMessage keeps and broadcasts the message.
		int sendStatus = chatMessage.isSelfSend() ? 2 : 4;
		return mDBHelper.savePrivateMessage(this, chatMessage, sendStatus);
	}
	
	/**
	 * Callers must pass a non-null list with non-null elements; there is no null check here.
	 */
	public void saveBatchPrivateMessages(List<ChatMessage> chatMessages) {
		for (ChatMessage message : chatMessages) {
			boolean isRead = isReceivedPrivateMessageRead(message);
			message.isRead = isRead;
		}
		mDBHelper.saveReceivedPrivateMessages(this, chatMessages);
	}
	
	private boolean isReceivedConsultMessageRead(ChatMessage chatMessage) {
		// Consult messages are read if self-sent, if global prompts are off, or if chatStatus
		// equals their serviceSessionId.
		if (chatMessage.isSelfSend() || !ChatSessionStore.isGlobalMessagePromptOn()
				|| ChatSessionStore.chatStatus.equals(chatMessage.serviceSessionId)) {
			return true;
		}
		return false;
	}

    /**
     * 将新收到的咨询消息保存到数据库中
     */
	public boolean saveConsultMessage(ChatMessage chatMessage) {
		if (chatMessage == null) {
			return false;
		}
		boolean isRead = isReceivedConsultMessageRead(chatMessage);
		chatMessage.isRead = isRead;
		int sendStatus = chatMessage.isSelfSend() ? 2 : 4;
		return mDBHelper.saveReceivedConsultMessage(this, chatMessage, sendStatus);
	}
	
	/**
	 * Same precondition as saveBatchPrivateMessages: a non-null list with non-null elements.
	 */
	public void saveBatchConsultMessages(List<ChatMessage> chatMessages) {
		for (ChatMessage message : chatMessages) {
			boolean isRead = isReceivedConsultMessageRead(message);
			message.isRead = isRead;
		}
		mDBHelper.saveReceivedConsultMessages(this, chatMessages);
	}
	
	public Map<String, List<ChatMessage>> classifyConsultMessages(List<ChatMessage> chatMessages) {
		// Groups messages by serviceSessionId, dropping null messages and those without an id.
		// Returns null, not an empty map, for a null or empty list.
		if (chatMessages != null && !chatMessages.isEmpty()) {
			Map<String, List<ChatMessage>> messageMap = new HashMap<String, List<ChatMessage>>();
			for (ChatMessage message : chatMessages) {
				if (message != null && message.serviceSessionId != null) {
					if (messageMap.containsKey(message.serviceSessionId)) {
						List<ChatMessage> temps = messageMap.get(message.serviceSessionId);
						if (temps == null) {
							temps = new ArrayList<ChatMessage>();
							messageMap.put(message.serviceSessionId, temps);
						}
						temps.add(message);
					} else {
						List<ChatMessage> temps = new ArrayList<ChatMessage>();
						temps.add(message);
						messageMap.put(message.serviceSessionId, temps);
					}
				}
			}
			return messageMap;
		}
		return null;
	}
	
	/**
	 * 将服务号的系统消息转换成系统提示。同时处理聊天结束、评价的消息
	 */
	final void filterConsultSystemMessage(List<ChatMessage> messages) {
		ChatMessage message = null;
		
		// The loop removes entries in place and steps index back, so the element that slides into
		// the freed slot is not skipped. Example: in [A, null, B], null is removed at 1, index
		// drops to 0 and then rises to 1, reaching B.
		for (int index = 0; index < messages.size(); index++) {
			message = messages.get(index);
			if (message == null) {
				messages.remove(index);
				index--;
				continue;
			}
			// Only messageType 7 is inspected. A system payload that fails to decode is removed
			// from the list.
			if (message.messageType == 7) {
				ConsultSystemMessageInfo consultSystemMessageInfo = ChatUtil.decodeConsultSystemMessageInfo(message.content);
				if (consultSystemMessageInfo == null) {
					messages.remove(index);
					index--;
				} else {
					switch (consultSystemMessageInfo.status) {
						// Status 3 is broadcast and counted here, with a notification only when no
						// chat is open. It is then removed, so the caller's list no longer holds
						// it.
						case 3:
							Intent intent = new Intent();
							intent.setAction(ACTION_XMPP_CONSULT_MSG_RECEIVED);
							intent.putExtra(MSG_KEY, message);
							sendBroadcast(intent);
							// 未读数更新
							broadcastChatCount();
							// 不在聊天页面时发送提醒消息
							if (ChatSessionStore.chatStatus.equals("not in chatting")) {
								performNotifyMessage(message);
							}
							messages.remove(index);
							index--;
							break;
						// Statuses 2 and 4 keep the message. For chatType 6 only, they replace its
						// text with a string resource and re-encode the payload into content.
						case 2:
							if (message.chatType == 6) {
								consultSystemMessageInfo.message = getString(2131099740);
								message.content = ChatUtil.encodeToJson(consultSystemMessageInfo);
							}
							break;
						case 4:
							if (message.chatType == 6) {
								consultSystemMessageInfo.message = getString(2131099759);
								message.content = ChatUtil.encodeToJson(consultSystemMessageInfo);
							}
							break;
						default:
					}
				}
			}
		}
	}
	
	public void saveServeMessage(ChatMessage chatMessage) {
		if (chatMessage == null || chatMessage.senderIdentity == null) {
			return;
		}
		// Serve messages start as read with prompt status 0. They become unread with status 1 only
		// when global prompts are on and chatStatus is not this message's groupId.
		boolean isRead = true;
		int promptStatus = 0;
		if (ChatSessionStore.isGlobalMessagePromptOn() 
				&& !ChatSessionStore.chatStatus.equals(String.valueOf(chatMessage.groupId))) {
			promptStatus = 1;
			isRead = false;
		}
		chatMessage.isRead = isRead;
		mDBHelper.saveReceivedServeMessage(chatMessage, promptStatus);
	}
	
	final void performNotifyMessage(ChatMessage chatMessage) {
		// Sound and vibration run before showNotification, so they happen even when
		// showNotification returns early for a foreground app or an unhandled chat type.
		CommonUtils.playSound(getApplicationContext());
		CommonUtils.executeVibrate(getApplicationContext());
		showNotification(chatMessage);
	}
	
	/**
	 * 处理单条咨询消息
	 */
	final synchronized void handleSingleConsultMessage(List<ChatMessage> messages) {
		// Keeps in the list only messages the database accepted, removing the rest in place with
		// index stepped back. Each accepted message gets its own broadcast and chat-count request.
		int index = 0;
		ChatMessage message = null;
		for (index = 0; index < messages.size(); index++) {
			message = messages.get(index);
			if (saveConsultMessage(message)) {
				Intent intent = new Intent();
				intent.setAction(ACTION_XMPP_CONSULT_MSG_RECEIVED);
				intent.putExtra(MSG_KEY, message);
				sendBroadcast(intent);
				// 未读数更新
				broadcastChatCount();
			} else {
				messages.remove(index);
				index--;
			}
		}
	}

	/**
	 * 处理单条私聊消息
	 */
	final synchronized void handleSinglePrivateMessage(List<ChatMessage> messages) {
		// Same steps as handleSingleConsultMessage, broadcasting ACTION_XMPP_PRIVATE_MSG_RECEIVED
		// for each accepted private message.
		int index = 0;
		ChatMessage message = null;
		for (index = 0; index < messages.size(); index++) {
			message = messages.get(index);
			if (savePrivateMessage(message)) {
				Intent intent = new Intent();
				intent.setAction(ACTION_XMPP_PRIVATE_MSG_RECEIVED);
				intent.putExtra(MSG_KEY, message);
				sendBroadcast(intent);
				// 未读数更新
				broadcastChatCount();
			} else {
				messages.remove(index);
				index--;
			}
		}
	}
	
	final void dispatchGroupMessage(String from, ChatMessage chatMessage) {
		if (StringUtil.isNullOrEmpty(from) || chatMessage == null) {
			return;
		}
		// Each new message resets the 500 ms timer on mGroupMessageTask, and a cache of 100 posts
		// it at once. Example: messages at 0, 200 and 400 ms lead to one run at about 900 ms.
		mGroupMessageCache.add(chatMessage);
		mMessageIdleFlagHandler.removeCallbacks(mGroupMessageTask);
		if (mGroupMessageCache.size() >= MESSAGE_CACHE_MAX_SIZE) {
			mMessageIdleFlagHandler.post(mGroupMessageTask);
		} else {
			mMessageIdleFlagHandler.postDelayed(mGroupMessageTask, MESSAGE_RECEIVE_INTERVAL);
		}
		// The user's own group messages from XMPP also get an immediate
		// ACTION_XMPP_GROUP_SELF_MSG_RECEIVED broadcast, before any flush.
		if (ACTION_XMPP_RECEIVED_SELF_GROUP_MSG.equals(from)) {
			Intent intent = new Intent();
			intent.setAction(ACTION_XMPP_GROUP_SELF_MSG_RECEIVED);
			intent.putExtra(MSG_KEY, chatMessage);
			sendBroadcast(intent);
		}
	}
	
	final void dispatchPrivateMessage(ChatMessage chatMessage) {
		if (chatMessage == null) {
			return;
		}
		// Same debounce as dispatchGroupMessage, driving mClearPrivateMessageIdleFlagTask with the
		// private cache.
		mPrivateMessageCache.add(chatMessage);
		mMessageIdleFlagHandler.removeCallbacks(mClearPrivateMessageIdleFlagTask);
		if (mPrivateMessageCache.size() >= MESSAGE_CACHE_MAX_SIZE) {
			mMessageIdleFlagHandler.post(mClearPrivateMessageIdleFlagTask);
		} else {
			mMessageIdleFlagHandler.postDelayed(mClearPrivateMessageIdleFlagTask, MESSAGE_RECEIVE_INTERVAL);
		}
	}
	
	final void dispatchConsultMessage(ChatMessage chatMessage) {
		if (chatMessage == null) {
			return;
		}
		// Same debounce again, driving mClearConsultMessageIdleFlagTask with the consult cache.
		mConsultMessageCache.add(chatMessage);
		mMessageIdleFlagHandler.removeCallbacks(mClearConsultMessageIdleFlagTask);
		if (mConsultMessageCache.size() >= MESSAGE_CACHE_MAX_SIZE) {
			mMessageIdleFlagHandler.post(mClearConsultMessageIdleFlagTask);
		} else {
			mMessageIdleFlagHandler.postDelayed(mClearConsultMessageIdleFlagTask, MESSAGE_RECEIVE_INTERVAL);
		}
	}

    /**
     * 处理群消息
     */
	final void handleGroupMessage(List<ChatMessage> messages) {
		if (messages != null && !messages.isEmpty()) {	
			// Example: 5 messages are saved and broadcast one at a time, with 5 chat-count
			// requests. 6 messages go through saveBatchGroupMessages with one
			// ACTION_BATCH_GROUP_MSG_RECEIVED broadcast that carries no message.
			if (messages.size() <= MESSAGE_BATCH_THRESHOLD) {
				for (int index = 0; index < messages.size(); index++) {
					ChatMessage chatMessage = messages.get(index);
					saveGroupMessage(chatMessage);
					Intent broadcast = new Intent();
					broadcast.setAction(ACTION_GROUP_MSG_RECEIVED);
					broadcast.putExtra(MSG_KEY, chatMessage);
					sendBroadcast(broadcast);
					broadcastChatCount();
				}
			} else {
				saveBatchGroupMessages(messages);
				Intent broadcast = new Intent();
				broadcast.setAction(ACTION_BATCH_GROUP_MSG_RECEIVED);
				sendBroadcast(broadcast);
				broadcastChatCount();
			}
			// Runs on what the list holds after saving. After the batch path, that no longer
			// includes the user's own messages.
			checkGroupMsgNotification(messages);		
		}
	}

	private void checkGroupMsgNotification(List<ChatMessage> messages) {
		if (!ChatSessionStore.isGroupMessagePromptOn()) {
			return;
		}
		// At most one notification per call: the first message passing every check is notified,
		// then the loop stops.
		if (messages != null && !messages.isEmpty()) {
			for (ChatMessage chatMessage : messages) {
				Boolean isGroupMessageOn = ChatSessionStore.isPrivateContactOn(chatMessage.groupId);
				LogUtils.w(TAG, "isGroupMessageOn = "+isGroupMessageOn);
				// 群提示关闭不提醒；自己的消息不提醒；在聊天页面时不提醒；群更新通知不提醒
				if (isGroupMessageOn && chatMessage.senderIdentity != null
						&& !chatMessage.senderIdentity.equals(ChatSessionStore.getIdentity())
						&& ChatSessionStore.chatStatus.equals("not in chatting")
						&& chatMessage.messageType != 4) {
					performNotifyMessage(chatMessage);
					break;
				}	
			}
		}
	}
	
	/**
	 * Built during construction. requestGroupList registers this same instance on each new
	 * UserGroupProcessor.
	 */
	private UserGroupListener mGroupListLoadListener = new GroupChatService$GroupListLoadListener(this);
	
	final void requestGroupList() {
		// Until mDBHelper is set, the request is retried every 500 ms through mHandler. Otherwise,
		// the request carries per-group info loaded for the current identity, plus that identity
		// and the session id.
		if (mDBHelper == null) {
			mHandler.sendEmptyMessageDelayed(MSG_REQUEST_GROUP_LIST, 500);
		} else {
			LogUtils.i(TAG, "requestGroupList called!");
			UserGroupProcessor request = new UserGroupProcessor(this);
			request.registerListener(mGroupListLoadListener);
			UserGroupRequest userGroupRequest = new UserGroupRequest();
			List<GroupRequestMessageInfo> msgInfoList = mDBHelper.loadGroupRequestInfos(ChatSessionStore.getIdentity());
			userGroupRequest.userIdentity = ChatSessionStore.getIdentity();
			userGroupRequest.sessionId = ChatSessionStore.getSessionId();
			userGroupRequest.groupMsgInfo = msgInfoList;
			request.request(userGroupRequest);
		}
	}
	
	final void saveGroupList(UserGroupInfoResponse response) {
		LogUtils.i(TAG, "saveGroupList");
		// Groups and prompt switches are saved before ACTION_GROUP_LIST_REQUEST_COMPLETED goes
		// out. Group presences follow only if the connection is usable.
		mDBHelper.saveAllGroupList(response);
		mDBHelper.savePromptOnStatuses(this, ChatSessionStore.getIdentity(), response);

		sendBroadcast(new Intent(ACTION_GROUP_LIST_REQUEST_COMPLETED));
		broadcastChatCount();
		if (mXmppManager.isXmppAvailable()) {
			xmppJoinGroup();
		}
	}
	
	/**
	 * One listener instance, shared by every GroupMemberProcessor2 created in requestGroupMember.
	 */
	private GroupMemberListener2 mGroupMemberLoadListener = new GroupChatService$GroupMemberLoadListener(this);

	final void requestGroupMember(long groupId) {
		// A group with no stored update time is requested with lastUpdateTime "0".
		String updateTime = mDBHelper.loadGroupMemberUpdateTime(groupId, ChatSessionStore.getIdentity());
		if (updateTime == null) {
			updateTime = "0";
		}
		LogUtils.i(TAG, "groupMemberUpdateTime from DB : "+updateTime);
		GroupMemberProcessor2 request = new GroupMemberProcessor2(getApplicationContext());
		request.registerListener(mGroupMemberLoadListener);
		GroupMemberRequest groupMemberRequest = new GroupMemberRequest();
		groupMemberRequest.groupId = groupId;
		groupMemberRequest.userIdentity = ChatSessionStore.getIdentity();
		groupMemberRequest.sessionID = ChatSessionStore.getSessionId();
		groupMemberRequest.lastUpdateTime = updateTime;
		request.request(groupMemberRequest);
	}

	final void requestNormalGroup(long groupId) {
		// Each call builds a new processor and a new listener for the given id.
		NormalGroupInfoProcessor request = new NormalGroupInfoProcessor(getApplicationContext());
		request.registerListener(new GroupChatService$NormalGroupLoadListener(this));
		request.request(groupId);
	}
	
	final void updateGroupMember(GroupMemberResponse response) {
		// The member update broadcast goes out after the database call returns.
		mDBHelper.updateGroupMember(response);
		
		Intent intent = new Intent();
		intent.setAction(ACTION_GROUP_MEMBER_UPDATED);
		sendBroadcast(intent);
	}
	
	/**
	 * 用户身份信息请求回调
	 */
	private UserIdentityListener mUserIdentityRequestListener = new GroupChatService$UserIdentityRequestListener(this);
	
	final void requestUserIdentity() {
	    LogUtils.i(TAG, "requestUserIdentity called");

	    // One processor is created on first use, reused for every later request, and destroyed in
	    // onDestroy.
	    if (mUserIdentityProcessor == null) {
	        mUserIdentityProcessor = new UserIdentityProcessor(getApplicationContext());
	        mUserIdentityProcessor.registerListener(mUserIdentityRequestListener);
	    }
	    mUserIdentityProcessor.requestUserIdentity();
	}
	
	final void initXMPP()
	{
        LogUtils.d(TAG, "initXMPP");

        // The XMPP user name is the numeric user id, the password is the session id and the
        // resource is the token, all read from ChatSessionStore on each call.
        XmppConfig.setUserName(String.valueOf(ChatSessionStore.getUserId()));
        XmppConfig.setPassword(ChatSessionStore.getSessionId());
        XmppConfig.setResource(ChatSessionStore.getToken());
        mXmppManager = XmppManager.getInstance();
        // Nothing happens when the connection is already usable.
        if (!mXmppManager.isXmppAvailable())
        {
            sendBroadcast(new Intent("start_connect"));
            if (mXmppManager.connect())
            {
                // If the fresh connection is already authenticated, this path only broadcasts
                // login_success. Otherwise the message and presence listeners are added before
                // logIn, so they are in place for packets arriving right after login.
                if (mXmppManager.getConnection().isAuthenticated()) {
                    LogUtils.d(TAG, "xmpp already Authenticated");
                    sendBroadcast(new Intent("login_success"));
                } else {
                    /**
                     * 设置xmpp回调，即xmpp收到消息以后，在processPacket方法可以进行消息的处理
                     */
                    mXmppManager.getConnection().addPacketListener(mXmppMessageListener, mXmppMessagePacketFilter);
                    mXmppManager.getConnection().addPacketListener(mXmppPresenceListener, new PacketTypeFilter(Presence.class));

                    // On success, onXmppLoginSuccess joins the groups. Failure only broadcasts
                    // login_failed. The connection listener is attached after either outcome.
                    if (mXmppManager.logIn(XmppConfig.getUserName(), XmppConfig.getPassword())) {
                        onXmppLoginSuccess();
                    } else {
                        sendBroadcast(new Intent("login_failed"));
                        LogUtils.i(TAG, "xmpp login failed, send broadcast : {}", "login_failed");
                    }
                    try {
                        /**
                         * 没有连上服务器的情况下该方法会抛IllegalStateException
                         */
                        mXmppManager.getConnection().addConnectionListener(mXmppConnectionListener);
                    } catch (IllegalStateException ise) {
                        LogUtils.i(TAG, "addConnectionListener error : Not connected to server.", ise);
                    }
                }
            } else {
                sendBroadcast(new Intent("login_failed"));
                LogUtils.i(TAG, "xmpp connect failed, send broadcast : {}", "login_failed");
            }
        }
	}
	
	final void onXmppLoginSuccess() {
        LogUtils.d(TAG, "onXmppLoginSuccess");

        // Sends the carbon IQ with true on each successful login. The once-connected flag is only
        // ever set here, never cleared.
        XmppManager.getInstance().sendCarbonIQ(true);
		if (!ChatSessionStore.isHasXmppOnceConnected()) {
			ChatSessionStore.setHasXmppOnceConnected(true);
		}
		xmppJoinGroup();
		sendBroadcast(new Intent("login_success"));
	}
	
	final void initGroupChat()
	{
        LogUtils.i(TAG, "initGroupChat called");

		SDCardFileUtils.initChatDir(this);
		requestUserIdentity();
	}
	
	private void updateSettingToServer(long groupId, String settingKey, String settingValue) {
		if (sendSwitchChangeProcessor == null) {
			sendSwitchChangeProcessor = new SwitchChangeProcessor(getApplicationContext());
		}
		// Example: groupId -1, key "group_message_on", value "1" sends type 1, group 0, value 1.
		// groupId 42 with "message_prompt_on" sends type 2, group 42. Unknown keys, and any key
		// other than message_prompt_on for a real group, send type -1. A null or empty value is
		// sent as -1.
		int type = -1;
		long newGroupId = 0;
		int messagePromptOn = -1;
		if (groupId == -1) {
			newGroupId = 0;
			if ("group_message_on".equals(settingKey)) {
				type = 1;
			} else if ("message_prompt_on".equals(settingKey)) {
				type = 0;
			} else if ("private_message_on".equals(settingKey)) {
				type = 3;
			} else if ("group_message_prompt_on".equals(settingKey)) {
				type = 5;
			} else if ("private_message_prompt_on".equals(settingKey)) {
				type = 6;
			} else if ("service_message_prompt_on".equals(settingKey)) {
				type = 7;
			}
		} else {
			newGroupId = groupId;
			if ("message_prompt_on".equals(settingKey)) {
				type = 2;
			}
		}
		if (!StringUtil.isNullOrEmpty(settingValue)) {
			messagePromptOn = NumberUtil.getInteger(settingValue);
		}
		sendSwitchChangeProcessor.requestSwitchChange(type, newGroupId, messagePromptOn);
	}
	
	/**
	 * 发送presence加入Xmpp群聊
	 */
	private void xmppJoinGroup(){
		// Sends one presence per group id from the database, each with its own reply listener
		// holding the connection and that id. Nothing is sent while the connection is unusable.
		if (mXmppManager.isXmppAvailable()) {
			List<Long> groupIds = mDBHelper.loadXmppSupportedGroupIds();
			for (final long groudId : groupIds) {
				mXmppManager.sendPresenceToJoinGroup(groudId, new GroupChatService$JoinGroupReplyListener(this, mXmppManager.getConnection(), groudId));
			}
		}
	}

    private void showNotification(ChatMessage chatMessage) {
    	// Nothing is shown while the app is in the foreground. Unknown chat types, and group
    	// messages whose group info is not stored, are also dropped.
    	if (chatMessage == null || CommonUtils.isAppOnForeground(this)) {
    		return;
    	}
        String text = CommonUtils.constructDisplayLatestMessage(this, chatMessage);
        
		Intent intent = new Intent("notification_clicked");
		intent.putExtra("chat_type", chatMessage.chatType);
		switch (chatMessage.chatType) {
		case 2:
			intent.putExtra("jid", chatMessage.senderIdentity);
			break;
		case 0:
			GroupSimpleInfo groupInfo = mDBHelper.loadGroupInfo(chatMessage.groupId);
			if (groupInfo != null) {
				intent.putExtra("group_id", chatMessage.groupId);
				intent.putExtra("group_type", chatMessage.groupType);
				intent.putExtra("group_name", groupInfo.groupName);
			} else {
				return;
			}
			break;
		case 3:
			break;
		case 6:
		case 7:
			intent.putExtra("service_session_id", chatMessage.serviceSessionId);
			break;
		default:
			return;
		}
		// Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras. Notify id 1 replaces the previous notification, so only the latest message
		// shows. Tapping sends the notification_clicked broadcast this service listens for.
		PendingIntent pIntent = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification  = new NotificationCompat.Builder(this)
		           .setContentIntent(pIntent)
		           .setSmallIcon(2130837798)
		           .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), 2130837798))
		           .setWhen(System.currentTimeMillis())
		           .setContentTitle(getText(2131100117))
		           .setContentText(text).build();
	     mNotificationManager.notify(1, notification);        
    }
    
    /**
     * 更新角标数
     */
    final void updateAngleMarkToServer(){
    	// The count is the total session unread count from the database. The second argument is 0
    	// when logged in and 1 otherwise.
    	if (updateAngleMarkToServerProcessor == null) {
			updateAngleMarkToServerProcessor = new AngleMarkProcessor(getApplicationContext());
		}
    	ChatDatabaseHelper mySQLiteOpenHelper = ChatDatabaseHelper.getInstance(getApplicationContext());
    	int number = mySQLiteOpenHelper.getTotalSessionUnreadCount();
    	updateAngleMarkToServerProcessor.updateAngleMark(number, ChatSessionStore.isLogin() ? 0 : 1);
    }
    
    /**
     * 上传错误
     */
    final void postError(List<ErrorInfo> errorInfos) {
        // A null or empty list is ignored. The processor is created on first use and kept until
        // onDestroy.
        if (errorInfos != null && !errorInfos.isEmpty()) {
        	if (mPostErrorProcessor == null) {
        		mPostErrorProcessor = new ErrorReportProcessor(getApplicationContext());
        	}
        	mPostErrorProcessor.post(errorInfos);
        }
    }
    
    /**
     * clear idle status flag
     */
	private Handler mMessageIdleFlagHandler = new Handler();
	
	/**
	 * Each flush task is a single instance, so the dispatch methods can cancel its pending run
	 * with removeCallbacks before posting it again.
	 */
	private Runnable mClearPrivateMessageIdleFlagTask = new GroupChatService$PrivateMessageFlushTask(this);
	
	private Runnable mClearConsultMessageIdleFlagTask = new GroupChatService$ConsultMessageFlushTask(this);
	
	private Runnable mGroupMessageTask = new GroupChatService$GroupMessageFlushTask(this);
	
	final void broadcastChatCount() {
		// Counting is queued on mHandler as MSG_BROADCAST_CHAT_COUNT instead of running on the
		// caller's thread. After onDestroy has quit the looper, the message is not delivered.
		if (mHandler != null) {
			mHandler.obtainMessage(MSG_BROADCAST_CHAT_COUNT).sendToTarget();
		}
	}

	
    /**
     * Xmpp消息过滤器：只接收chat、groupchat和error类型的Message
     */
    private PacketFilter mXmppMessagePacketFilter = new GroupChatService$XmppMessagePacketFilter(this);
}
