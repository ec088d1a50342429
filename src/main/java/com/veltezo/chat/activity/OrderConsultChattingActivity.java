/*
 * Runs a customer consultation chat over XMPP, tied to a server-side service session. On start it
 * requests a service session id, sending order or destination details from the launching intent.
 * The response supplies the contact JID, title and pre-allocation status, which decide whether
 * input opens, a launch button shows, or queue mode starts. History is fetched from the server,
 * saved to the local database on a pool thread, then reloaded from the database into the list.
 * Local system notices created before the first load are cached and merged in by send time.
 * Messages sent before XMPP connects are held by send time, then flushed on login or marked failed
 * after a wait.
 */
package com.veltezo.chat.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.listener.TempSendMessageListener;
import com.tellenix.imp.manager.XmppManager;
import com.tellenix.imp.model.ChatState;
import com.tellenix.imp.util.SmackUtil;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.VeltezoCrashHandler;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.DialogUtil;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.ChatMessageAdapter2;
import com.veltezo.chat.adapter.ConsultChatAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.download.MediaFileUploadListener;
import com.veltezo.chat.download.MediaFileUploadTask;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.request.ConsultAllocListener;
import com.veltezo.chat.request.ConsultAllocProcessor;
import com.veltezo.chat.request.ConsultEvaluationProcessor;
import com.veltezo.chat.request.ConsultHistoryCallback;
import com.veltezo.chat.request.ConsultHistoryProcessor;
import com.veltezo.chat.request.OrderCardListener;
import com.veltezo.chat.request.OrderCardProcessor;
import com.veltezo.chat.request.ServiceSessionIdListener2;
import com.veltezo.chat.request.ServiceSessionIdProcessor2;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.ui.OnViewMoreBottomClickListener;
import com.veltezo.chat.view.AutoLoadListView;
import com.veltezo.chat.view.ConsultChattingMsgFromView.OnPartTextClickListener;
import com.veltezo.chat.view.ConsultMsgSatisfactionEvaluationView.OnEvaluationItemClickListener;
import com.veltezo.imageengine.VeltezoImageView;
import com.veltezo.chat.model.AllocDestinationInfo;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ClickableTextInfo;
import com.veltezo.chat.model.ConsultAllocInfo;
import com.veltezo.chat.model.ConsultAllocInfoV3;
import com.veltezo.chat.model.ConsultAllocResponse;
import com.veltezo.chat.model.ConsultHistoryMessage;
import com.veltezo.chat.model.ConsultHistoryMessageResponse;
import com.veltezo.chat.model.ConsultSpecialFromMsgInfo;
import com.veltezo.chat.model.ConsultSystemMessageInfo;
import com.veltezo.chat.model.MediaFileUploadInputInfo;
import com.veltezo.chat.model.MediaFileUploadResponse;
import com.veltezo.chat.model.OrderMessageData;
import com.veltezo.chat.model.PartClickableTextInfo;
import com.veltezo.chat.model.SatisfactionEvaluationData;
import com.veltezo.chat.model.SatisfactionEvaluationItem;
import com.veltezo.chat.model.ServiceSessionIdNewResponse;
import com.veltezo.chat.model.xmpp.ChatStateMessage;
import com.veltezo.chat.model.xmpp.ConsultChatMessage;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.JumpOutUtil;
import com.veltezo.chat.utils.MessageUtils;
import com.veltezo.chat.utils.XmppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderConsultChattingActivity extends BaseChattingActivity implements
		OnViewMoreBottomClickListener,
		OrderCardListener,
		ServiceSessionIdListener2,
		ConsultAllocListener,
		ConsultHistoryCallback,
		OnPartTextClickListener,
		OnEvaluationItemClickListener {
	String TAG = OrderConsultChattingActivity.class.getSimpleName();
	/**
	 * Starts as the intent's value and is replaced by the server's id in onGetServiceSessionId.
	 * While it is null or empty, history requests are skipped and incoming consult broadcasts are
	 * ignored.
	 */
	String mServiceSessionId;
	/**
	 * Set only from the service session response. It is the target of every XMPP send and chat
	 * state, and the sender that typing notifications are matched against.
	 */
	String mContactJID;
	String mTitle;
	String mIntroduceH5Url;
	private TextView mTitleView;
	private TextView mTVShutdown;
	private ServiceSessionIdProcessor2 mServiceSessionIdProcessor;
	private ConsultAllocProcessor mConsultAllocProcessor;
	// 用于获取订单信息，组成订单卡片消息
	private OrderCardProcessor mOrderCardInfoProcessor;
	private ConsultHistoryProcessor mInitialHistoryMessageProcessor;
	private ConsultHistoryProcessor mMoreHistoryMessageProcessor;
	/**
	 * Built in getIntentData whenever the intent exists, with -1 for a missing or unparsable order
	 * id or product type. The order card request later replaces it with full order data.
	 */
	private OrderMessageData mFromOrderInfo;
	private AllocDestinationInfo mFromAllocDestinationInfo;
	private View mChattingInputView;
	private View mBtnLaunchSession;
	/**
	 * The order card message (type 6) shown when the screen opens with an order. Its content is
	 * refilled once the order card info arrives.
	 */
	private ChatMessage mFromCardMessage;
	private ChatMessageWrapper mFromCardMessageWrapper;
	/**
	 * The entrance type of this activity.
	 * 2: opened with an order, an order info card message is shown
	 * 3: opened without order info
	 */
	private int mEntranceType = 3;
	/**
	 * Card sending needs all three flags. Enabled is set when pre-allocated or when the first user
	 * message triggers allocation. Completed is set when order card info arrives. Sent makes sure
	 * the card goes out at most once.
	 */
	private boolean mCardMessageSendEnabled = false;
	private boolean mCardInfoCompleted = false;
	private boolean mCardMessageSent = false;
	private final int ORDER_LIST_REQUEST_CODE_SEND_MSG = 1;
	/**
	 * Handler code posted after history has been saved on a worker thread. Its Boolean obj tells
	 * the initial page from a "load more" page.
	 */
	private final int MSG_SAVE_HISTORY_MSG_COMPLETED = 7;
	/**
	 * Delay in milliseconds passed to the database reload after a "load more" page.
	 */
	private final int MESSAGE_LOAD_DELAY = 500;
	private ConsultAllocInfo mPreAllocInfo;
	/**
	 * Server imStatus from the session response. 1 means pre-allocated, and 6 starts queue mode
	 * instead of the normal entrance flow.
	 */
	private int mPreAllocStatus = 0;
	// indicate whether has successfully pre allocated.
	private boolean mHasPreAlloc = false;
	/**
	 * True only when pre-allocated and the server's action type is 1.
	 */
	private boolean mIsPreAllocOrder = false;
	/**
	 * One wrapper reused for the queue notice, so re-entering queue mode moves it instead of
	 * adding copies.
	 */
	private ChatMessageWrapper mInQueueMessageWrapper;
	/**
	 * Paging cursor taken from the last item of each filtered history page. The initial request
	 * always starts from 0.
	 */
	long mMinHistoryMessageId = 0;
	// 上一次请求历史消息的用户发送消息时间，在数据库中查询相应消息
	private long mCurrentMinMsgSendTime = -1;
	/**
	 * Reset to false by each requestLatestMessage and set to true on the next non-refresh
	 * onMessagesAdded. While false, local notices are also cached for merging.
	 */
	private boolean mInitialHistoryMessageLoaded = false;
	/**
	 * Synchronized because it is cleared in onDestroy and otherwise touched from main-thread
	 * callbacks. Entries are matched by send time when merged.
	 */
	protected List<ChatMessageWrapper> mFakeMessageWrapperCache = Collections.synchronizedList(new ArrayList<ChatMessageWrapper>());
	// 是否处于请求咨询师分配的过程
	private boolean mIsConsultAllocOnGoing = false;
	// 是否已经正常完成咨询师分配
	private boolean mHasConsultAllocFinished = false;
	// 标识是否已经分配到咨询师
	private boolean mHasAllocSucceeded = false;
	/**
	 * Queue mode blocks allocation through checkAllocEnabled until a later system message calls
	 * quitInQueueMode.
	 */
	private boolean mIsInQueue = false;
	private ConsultEvaluationProcessor mConsultEvaluationProcessor;
	/**
	 * Milliseconds to wait for XMPP before offline sends count as failed.
	 */
	private final int XMPP_CONNECT_WAIT_TIME = 3000;
	/**
	 * False during the wait after start or return to foreground. When true, an offline send fails
	 * at once instead of being held.
	 */
	boolean mExceededXmppConnectWaitTime = false;
    /**
     * Send time of the latest status-7 system message. A requeue link click works only when its
     * url parses to this value, and -1 disables every requeue link.
     */
    private long mEnabledRequeueMsgSendTime = -1;
    /**
     * Send times of messages shown as sending while XMPP was unavailable. They are resolved either
     * by the login broadcast or by the wait timer.
     */
    private List<Long> mSentBeforeXmppConnectMsgTimeCache = Collections.synchronizedList(new ArrayList<Long>());

	@Override
	protected void handleMainHandlerMessage(Message msg) {
		super.handleMainHandlerMessage(msg);
		switch (msg.what) {
			case MSG_SAVE_HISTORY_MSG_COMPLETED:
				if ((boolean) msg.obj) {
					// 初始历史消息已保存
					runInThreadPool(new LoadLatestMessageTask(this, 20, true));
				} else {
					// 更多历史消息已保存
					runInThreadPool(new LoadLatestMessageTask(this, 10, false, MESSAGE_LOAD_DELAY));
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_order_consult_chatting;
	}

	@Override
	protected void getIntentData() {
		super.getIntentData();
		Intent intent = getIntent();
		if (intent != null) {
			mServiceSessionId = intent.getStringExtra("service_session_id");
			mFromOrderInfo = new OrderMessageData();
			mFromOrderInfo.orderId = NumberUtil.getInteger(intent.getStringExtra("order_id"), -1);
			mFromOrderInfo.productType = NumberUtil.getInteger(intent.getStringExtra("product_type"), -1);
			if (mFromOrderInfo.orderId > 0) {
				mEntranceType = 2;
			}

			// The destination group JSON may be absent. getServiceSessionId and
			// jumpToOrderLeaveMessageH5 both tolerate a null result.
			mFromAllocDestinationInfo = ChatUtil.decodeFromJson(
					intent.getStringExtra("destination_group_info"),
					AllocDestinationInfo.class);
		}
	}

	@Override
	protected void initHeaderView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		mTitle = getString(R.string.chat_consult);
		mTitleView = (TextView) findViewById(R.id.tv_tile);
		mTitleView.setText(mTitle);
		mTVShutdown = (TextView) findViewById(R.id.tv_shut_down);
		mTVShutdown.setOnClickListener(this);
	}

	@Override
	protected boolean sendChatState(boolean typing) {
		if (StringUtil.isNullOrEmpty(mContactJID)) {
			return false;
		} else {
			// 发送ChatState（正在输入）消息
			XmppManager.getInstance().sendChatState(mContactJID, typing ? 
					ChatState.composing : ChatState.inactive);
			return true;
		}
	}

	@Override
	protected void initInputView() {
		super.initInputView();		
		findViewById(R.id.iv_bbs_attenion).setVisibility(View.GONE);
		mRecorderIconView.setVisibility(AppConfigLib.consultAudioEnabled ? View.VISIBLE : View.GONE);
		mChattingInputView = findViewById(R.id.fl_input);
		mBtnLaunchSession = findViewById(R.id.btn_launch_session);
		setOnClickListener(mBtnLaunchSession);
        View addIcon = findViewById(R.id.add);
        addIcon.setVisibility(View.VISIBLE);
        addIcon.setOnClickListener(this);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		// Input stays disabled until onGetServiceSessionId or a system message decides whether the
		// user may type.
		setInputEnable(false);
	}

	@Override
	protected void initData() {
		super.initData();
		// The session request goes out first. The XMPP wait timer starts at the same time, so
		// sends made before the response also get the grace period.
		getServiceSessionId();
		startToWaitForXmppConnection();
	}

	@Override
	protected void onBackToForeground() {
		super.onBackToForeground();
		if (!XmppManager.getInstance().isXmppAvailable()) {
			startToWaitForXmppConnection();
		}
	}

	/**
	 * Clears the flag, then after XMPP_CONNECT_WAIT_TIME sets it and fails every held message if
	 * XMPP is still unavailable. Each call posts a separate runnable, so an earlier pending one
	 * can still fire.
	 */
	private void startToWaitForXmppConnection() {
		mExceededXmppConnectWaitTime = false;
		mRootLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mExceededXmppConnectWaitTime = true;
				if (!XmppManager.getInstance().isXmppAvailable()) {
					updateCachedBeforeXmppConnectMessagesToFailed();
				}
			}
		}, XMPP_CONNECT_WAIT_TIME);

	}

	/**
	 * Builds the card from the intent's order data, using null content if JSON encoding throws.
	 * The wrapper gets status 2. Then it asks the server for full order details, which arrive in
	 * onOrderCardInfoSuccess.
	 */
	private void showFromOrderInfoCardMessage() {
		String orderInfo = null;
		try {
			orderInfo = JsonUtils.encode(mFromOrderInfo);
		} catch (RuntimeException e) {
			LogUtils.e(TAG, e.toString());
		}
		mFromCardMessage = constructSendChatMessage(6, orderInfo, "", 0);
		mFromCardMessageWrapper = wrapMessage(mFromCardMessage, 2);
		// A zero userId means the user identity is not loaded yet. The identity-succeed broadcast
		// later fills the sender fields and shows the card.
		if (mFromCardMessage.userId != 0) {
			addFakeMessageWrapperToCache(mFromCardMessageWrapper);
			showMessageWrapper(mFromCardMessageWrapper);
		}
		if (mFromOrderInfo != null) {
			requestOrderCardInfo(mFromOrderInfo.orderId,
								 mFromOrderInfo.productType);
		}
	}

	/**
	 * Creates the processor and registers this activity as its listener only once. Later calls
	 * reuse it.
	 */
	private void requestOrderCardInfo(int orderId, int orderType) {
		if (mOrderCardInfoProcessor == null) {
			mOrderCardInfoProcessor = new OrderCardProcessor(getApplicationContext());
			mOrderCardInfoProcessor.registerListener(this);
		}
		mOrderCardInfoProcessor.loadOrderCard(orderId, orderType);
	}

	/**
	 * The request always uses container id 2. When an earlier response left pre-allocation info,
	 * its action type, identity and destination are echoed back. Otherwise the identity comes from
	 * the intent's order id and product type, which can be -1 when absent, and the destination
	 * from the intent's group info. From initData, mPreAllocInfo is still null.
	 */
	private void getServiceSessionId() {
		if (mServiceSessionIdProcessor == null) {
			mServiceSessionIdProcessor = new ServiceSessionIdProcessor2(getApplicationContext());
			mServiceSessionIdProcessor.registerListener(this);
		}
		ConsultAllocInfoV3 consultAllocInfo = new ConsultAllocInfoV3();
		consultAllocInfo.containerId = 2;
		if (mPreAllocInfo != null) {
			consultAllocInfo.actionType = mPreAllocInfo.actionType;
			consultAllocInfo.identity = mPreAllocInfo.identity;
			consultAllocInfo.identityType = mPreAllocInfo.identityType;
			consultAllocInfo.destinationGroup = mPreAllocInfo.destinationGroup;
			mServiceSessionIdProcessor.requestServiceSessionId(mServiceSessionId, consultAllocInfo);
		} else {
			consultAllocInfo.identity = mFromOrderInfo == null ? 0 : mFromOrderInfo.orderId;
			consultAllocInfo.identityType = mFromOrderInfo == null ? 0 : mFromOrderInfo.productType;
			consultAllocInfo.destinationGroup = mFromAllocDestinationInfo;
			mServiceSessionIdProcessor.requestServiceSessionId(mServiceSessionId, consultAllocInfo);
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeSoftInput();
                finish();
                break;
            case R.id.tv_shut_down:
                //点击结束对话按钮
                if (mXmppManager.isXmppAvailable()) {
                    //Send message to consultant to close session.
                    ChatMessage leaveMsg = constructSendChatMessage(
                            0, getString(R.string.close_consult_session_consumer), "", 0);
                    // The closing text is not shown in the list and does not trigger card or
                    // allocation logic. Its delete tag 1 is stored with it in the database.
                    sendMessage(leaveMsg, false, false, 1);
                    closeSoftInput();
                    finish();
                }
                break;
            case R.id.btn_launch_session:
                //点击快速对话咨询按钮
                promptSendMessageToConsult();
                showBottomLaunchSessionButton(false);
                break;
            case R.id.add:
                // 点击此按钮前往订单列表，选择订单发送
                Intent intent = new Intent(this, ConsultOrderListActivity.class);
                intent.putExtra("consult_plus", true);
                startActivityForResult(intent, ORDER_LIST_REQUEST_CODE_SEND_MSG);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

	/**
	 * Shown only for new users. It adds a clickable header that opens mIntroduceH5Url and disables
	 * the list's pull mode. The corner radius is 3dp, converted to pixels.
	 */
	private void showConsultIntroduceView() {
		LayoutInflater inflator = LayoutInflater.from(OrderConsultChattingActivity.this);
		View view = inflator.inflate(R.layout.include_consult_introduce_header_view, null);
		VeltezoImageView imageView = (VeltezoImageView) view.findViewById(R.id.iv_consult_introduce);
		imageView.setImageResource(R.drawable.consult_introduce);
		view.findViewById(R.id.ll_consult_introduce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpOutUtil.jumpToH5(OrderConsultChattingActivity.this,
						OrderConsultChattingActivity.this.mContext.getString(R.string.contact_customer_service), mIntroduceH5Url);
			}
		});
		mPullRefreshListView.addHeaderView(view, null, true);
		mPullRefreshListView.setMode(AutoLoadListView.Mode.DISABLED);
		imageView.setAspectRatio(2.44f);
		CommonUtils.frescoSetCorner(this, imageView, R.drawable.bg_consult_introduction, ExtendUtil.dip2px(this, 3));
	}

	@Override
	protected boolean filterInvalidMessage(ChatMessage message) {
		return message == null;
	}

	@Override
	public void onDestroy() {
		closeAllBaseProcessV2(
				mServiceSessionIdProcessor,
				mConsultAllocProcessor,
				mInitialHistoryMessageProcessor,
				mMoreHistoryMessageProcessor,
				mOrderCardInfoProcessor);
		if (mSentBeforeXmppConnectMsgTimeCache != null) {
			mSentBeforeXmppConnectMsgTimeCache.clear();
		}
		if (mFakeMessageWrapperCache != null) {
			mFakeMessageWrapperCache.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void registerMsgReceiver() {
		IntentFilter consultMsgFilter = new IntentFilter();
		consultMsgFilter.addAction(GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED);
		consultMsgFilter.addAction(GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED);
		consultMsgFilter.addAction("login_success");
		consultMsgFilter.addAction(GroupChatService.ACTION_XMPP_CHAT_STATE_RECEIVED);
		consultMsgFilter.addAction("action_request_user_identity_succeed");
		registerReceiver(mMsgReceiver, consultMsgFilter);
	}

	@Override
	protected void onMessageReceiverReceive(Intent intent) {
		String action = intent.getAction();
		if (GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED.equals(action)) {
			final ChatMessage message = (ChatMessage) intent.getSerializableExtra(GroupChatService.MSG_KEY);
			if (message != null
					&& mServiceSessionId != null
					&& mServiceSessionId.equals(message.serviceSessionId)) {
				// 语音消息标记为未读
				if (message.messageType == 2) {
					message.isRead = false;
				}
				if (message.messageType == 8) {
					// 收到咨询评价消息，咨询被拉黑
					showMessage(message, 4);
					ChatMessage blackListedMsg = constructFakeSystemMessage(
							getString(R.string.evaluation_gray_consult_session_prompt));
					blackListedMsg.senderImage = message.senderImage;
					blackListedMsg.senderNickName = message.senderNickName;
					showConsultPartClickableTextMessage(
							blackListedMsg, getString(R.string.evaluation_gray_consult_session_prompt_2),
							getString(R.string.reconnect_to_consult_prompt));
					// After this reset, and with mHasConsultAllocFinished cleared just below, both
					// checkAllocEnabled and shouldAllocWhileSendMessage can pass again once input
					// is re-enabled. The reconnect link can then start a new allocation.
					clearPreAllocStatus();
					// 咨询师预分配成功之后被拉黑也可以再发消息，重新分配咨询师。
					mHasConsultAllocFinished = false;
                    mEnabledRequeueMsgSendTime = -1;
					hideExtendInputLayout();
					CommonUtils.hideSoftInput(mContext,mInput);
					setInputEnable(false);
					mTVShutdown.setVisibility(View.GONE);
				} else {
					// A system message whose content does not decode is dropped entirely and never
					// shown.
					if (message.messageType == 7) {
						//收到咨询结果通知消息
						ConsultSystemMessageInfo messageInfo = ChatUtil.decodeConsultSystemMessageInfo(message.content);
						if (messageInfo == null) {
							return;
						}
						boolean hasHandledSystemMessageInfo = false;
						// Statuses 1 and 7 update state and still show the raw message. Statuses
						// 2, 3 and 4 are consumed and replaced by local notices or queue mode.
						// Statuses 5, 6 and any other value just show the message. Case 3 falls
						// into default, which only breaks.
						switch (messageInfo.status) {
							// 分配成功
							case 1:
								showBottomLaunchSessionButton(false);
								setInputEnable(true);
								mHasConsultAllocFinished = true;
								mHasPreAlloc = true;
								mHasAllocSucceeded = true;
								mEnabledRequeueMsgSendTime = -1;
								// 可能收到重新分配的消息，需要再次退出排队模式。
								quitInQueueMode();
								break;
							case 2:
								// 无法分配，提示留言
								hasHandledSystemMessageInfo = true;
								quitInQueueMode();
								showConsultPartClickableTextMessage(
										constructFakeSystemMessage(messageInfo.message),
										messageInfo.message,
										getString(R.string.order_consult_leave_message));
								break;
							case 7:
								//重新发起咨询
								quitInQueueMode();
								// Only links created for this message's send time will start a
								// requeue from now on.
								mEnabledRequeueMsgSendTime = message.sendTime;
								break;
							case 4:
								hasHandledSystemMessageInfo = true;
								quitInQueueMode();
								showConsultPartClickableTextMessage(
										constructFakeSystemMessage(
												messageInfo.message), messageInfo.message,
										getString(R.string.order_consult_leave_message));
								break;
							case 5:
								break;
							case 6:
								break;
							case 3:
								// 排队中
								showBottomLaunchSessionButton(false);
								enterInQueueMode();
								hasHandledSystemMessageInfo = true;
							default:
								break;
						}
						// For every decoded system message, including consumed ones, the shutdown
						// button follows the pre-allocation flag.
						mTVShutdown.setVisibility(mHasPreAlloc ? View.VISIBLE : View.GONE);
						if (hasHandledSystemMessageInfo) {
							return;
						}
					}
					// 其他情况正常显示消息
					mMainHandler.obtainMessage(MSG_MESSAGE_RECEIVED, message).sendToTarget();
				}
			}
		} else if (GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED.equals(action)) {
			// A batch of unread messages for this session triggers a full reload from the server
			// rather than adding them one by one.
			String serviceSessionId = intent.getStringExtra("service_session_id");
			if (mServiceSessionId != null && mServiceSessionId.equals(serviceSessionId)) {
				// 收到了用户的批量未读消息，请求最近的消息
				requestLatestMessage();
			}
		} else if ("login_success".equals(action)) {
			// Held messages are flushed only if XMPP is actually usable when login succeeds.
			// Otherwise the wait timer fails them.
			if (XmppManager.getInstance().isXmppAvailable()) {
				sendCachedBeforeXmppConnectMessages();
			}
		} else if (GroupChatService.ACTION_XMPP_CHAT_STATE_RECEIVED.equals(action)) {
			// 收到ChatState（正在输入）消息
			ChatStateMessage chatStateMessage = (ChatStateMessage) intent.getSerializableExtra(GroupChatService.MSG_KEY);
			// Only notifications from the current contact count. State 2 shows typing, state 1
			// clears it, and other states are ignored.
			if (chatStateMessage != null
					&& chatStateMessage.fromJID != null
					&& SmackUtil.isSamePerson(chatStateMessage.fromJID, mContactJID)) {
				switch(chatStateMessage.state) {
					case 2:
						changeContactComposingState(true);
						break;
					case 1:
						changeContactComposingState(false);
						break;
					default:
						break;
				}
			}
		} else if ("action_request_user_identity_succeed".equals(action)) {
			// Runs only when the card wrapper is not already listed and a card exists, which
			// requires entrance type 2 and a session response. It fills in the now-known user
			// identity, shows the card and sends it once.
			if (messages == null || !messages.contains(mFromCardMessageWrapper)) {
				if (mFromCardMessage != null) {
					GroupMemberInfo userInfo = ChatSessionStore.getChatUserInfo();
					if (userInfo != null) {
						mFromCardMessage.userId = userInfo.userId;
						mFromCardMessage.senderImage = userInfo.avatar;
						mFromCardMessage.senderNickName = userInfo.nickName;
					}
					showMessageWrapper(mFromCardMessageWrapper);
					sendCardMessageQuietly();
				}
			}
		}
	}

	/**
	 * For each held send time, the first listed message with the same send time is resent without
	 * being shown again and without allocation logic. The cache is cleared afterwards. For
	 * example, with held [1000, 2000] and only 1000 listed, 1000 is sent and 2000 is dropped.
	 */
	private void sendCachedBeforeXmppConnectMessages() {
		if (mSentBeforeXmppConnectMsgTimeCache != null
				&& !mSentBeforeXmppConnectMsgTimeCache.isEmpty()) {
			for (long sendTime : mSentBeforeXmppConnectMsgTimeCache) {
				for (ChatMessageWrapper wrapper : messages) {
					if (wrapper != null
							&& wrapper.msg != null
							&& wrapper.msg.sendTime == sendTime) {
						sendMessage(wrapper.msg, false, false);
						break;
					}
				}
			}
			mSentBeforeXmppConnectMsgTimeCache.clear();
		}
	}

	/**
	 * Marks every listed message matching a held send time as failed (status 3) in the list and
	 * the database, refreshes the adapter and clears the cache. A held message is therefore
	 * resolved once, by either this method or the flush.
	 */
	final void updateCachedBeforeXmppConnectMessagesToFailed() {
		if (mSentBeforeXmppConnectMsgTimeCache != null) {
			for (long sendTime : mSentBeforeXmppConnectMsgTimeCache) {
				for (ChatMessageWrapper wrapper : messages) {
					if (wrapper != null
							&& wrapper.msg != null
							&& wrapper.msg.sendTime == sendTime) {
						wrapper.sendStatus = 3;
						updateMessageSendStatusToDB(wrapper.msg.msgKey, 3);
						break;
					}
				}
			}
			mMsgAdapter.notifyDataSetChanged();
			mSentBeforeXmppConnectMsgTimeCache.clear();
		}
	}

	/**
	 * Resets pre-allocation and queue flags only. mHasConsultAllocFinished and mHasAllocSucceeded
	 * are left for callers to handle.
	 */
	private void clearPreAllocStatus() {
		mPreAllocStatus = 0;
		mHasPreAlloc = false;
		mIsPreAllocOrder = false;
		mIsInQueue = false;
	}

	@Override
	protected boolean isChatMessageSelfSend(ChatMessage message) {
		return message != null && message.userId == ChatSessionStore.getUserId();
	}

	@Override
	protected ChatMessageAdapter2 getChattingListAdapter() {
		ConsultChatAdapter adapter = new ConsultChatAdapter(this, mActionListener);
		adapter.setPartTextClickListener(this);
		adapter.setEvaluationClickListener(this);
		adapter.setMsgBottomClickListener(this);
		return adapter;
	}

	@Override
	protected void requestLatestMessage() {
		// 会话id或联系人为空时不请求
		if (StringUtil.isNullOrEmpty(mServiceSessionId)
				|| StringUtil.isNullOrEmpty(mContactJID)) {
			return;
		}
		super.requestLatestMessage();
		mCurrentMinMsgSendTime = -1;
		if (mInitialHistoryMessageProcessor == null) {
			mInitialHistoryMessageProcessor = new ConsultHistoryProcessor(getApplicationContext());
			mInitialHistoryMessageProcessor.registerListener(requestLatestMessageListener);
		}
		mInitialHistoryMessageProcessor.requestHistoryMessages(mServiceSessionId, 0, 20);
		mInitialHistoryMessageLoaded = false;
	}

	/**
	 * A separate callback for the initial page, so its results post true, while "load more"
	 * results come to the activity's own methods and post false. An empty list or a failure skips
	 * saving and reloads 20 from the database directly.
	 */
	private ConsultHistoryCallback requestLatestMessageListener = new ConsultHistoryCallback() {

		@Override
		public void onRequestConsultHistoryMessageSuccess(
				final ConsultHistoryMessageResponse response) {
			if (response != null && response.messageList != null && !response.messageList.isEmpty()) {
				final List<ConsultHistoryMessage> list = MessageUtils.filterConsultMessageType(response.messageList);
				if (!list.isEmpty()) {
					// The last element of the filtered page becomes the cursor for the next "load
					// more" request.
					mMinHistoryMessageId = list.get(list.size() - 1).messageId;
				}
				// 设置自己发送的消息的头像和昵称
				setSelfAvatarAndNicknameToHistoryMessageList(list);

				// Saving runs on the pool thread. The handler message is posted only after the
				// save finishes, so the reload sees the new rows.
				runInThreadPool(new Runnable() {
					@Override
					public void run() {
						ChatDatabaseHelper.getInstance(getApplicationContext())
								.saveConsultHistoryMessages(list);
						mMainHandler.obtainMessage(MSG_SAVE_HISTORY_MSG_COMPLETED, true).sendToTarget();
					}
				});
			} else {
				runInThreadPool(new LoadLatestMessageTask(OrderConsultChattingActivity.this, 20, true));
			}
		}

		@Override
		public void onRequestConsultHistoryMessageFailed(String reason) {
			runInThreadPool(new LoadLatestMessageTask(OrderConsultChattingActivity.this, 20, true));
		}
	};

	@Override
	protected void requestMoreMessage() {
		super.requestMoreMessage();
		refreshTime++;
		mCurrentMinMsgSendTime = getCurrentMinMsgSendTime();
		if (mMoreHistoryMessageProcessor == null) {
			mMoreHistoryMessageProcessor = new ConsultHistoryProcessor(getApplicationContext());
			mMoreHistoryMessageProcessor.registerListener(this);
		}
		mMoreHistoryMessageProcessor.requestHistoryMessages(mServiceSessionId, mMinHistoryMessageId, 10);
	}

	@Override
	public void onRequestConsultHistoryMessageSuccess(
			final ConsultHistoryMessageResponse response) {
		if (response != null
				&& response.messageList != null
				&& !response.messageList.isEmpty()) {
			final List<ConsultHistoryMessage> list = MessageUtils.filterConsultMessageType(response.messageList);
			if (!list.isEmpty()) {
				mMinHistoryMessageId = list.get(list.size() - 1).messageId;
			}
			// 设置自己发送的消息的头像和昵称
			setSelfAvatarAndNicknameToHistoryMessageList(list);
			runInThreadPool(new Runnable() {
				@Override
				public void run() {
					ChatDatabaseHelper.getInstance(getApplicationContext())
							.saveConsultHistoryMessages(list);
					mMainHandler.obtainMessage(MSG_SAVE_HISTORY_MSG_COMPLETED, false).sendToTarget();
				}
			});
		} else {
			runInThreadPool(new LoadLatestMessageTask(this, 10, false, MESSAGE_LOAD_DELAY));
		}
	}

	@Override
	public void onRequestConsultHistoryMessageFailed(String reason) {
		runInThreadPool(new LoadLatestMessageTask(this, 10, false, MESSAGE_LOAD_DELAY));
	}

	/**
	 * Only messages with sourceFrom 0 and the current userId get the stored avatar and nickname.
	 * If no user info is stored, they stay unchanged.
	 */
	final void setSelfAvatarAndNicknameToHistoryMessageList(List<ConsultHistoryMessage> list) {
		for (ConsultHistoryMessage historyMsg : list) {
			if (historyMsg != null
					&& historyMsg.sourceFrom == 0
					&& historyMsg.userId == ChatSessionStore.getUserId()) {
				GroupMemberInfo userInfo = ChatSessionStore.getChatUserInfo();
				if (userInfo != null) {
					historyMsg.senderAvatar = userInfo.avatar;
					historyMsg.senderNickName = userInfo.nickName;
				}
			}
		}
	}

	/**
	 * Takes the first list item as the oldest. Returns -1 for an empty list or a missing message.
	 */
	private long getCurrentMinMsgSendTime() {
		long time = -1;
		if (messages != null
				&& messages.size() > 0
				&& messages.get(0) != null
				&& messages.get(0).msg != null) {
			time = messages.get(0).msg.sendTime;
		}
		LogUtils.d(TAG, "mCurrentMinMsgSendTime:" + time);
		return time;
	}

	/**
	 * True only when the first listed message exists and is a type 7 system message.
	 */
	private boolean isFirstMessageSystemMessage() {
		return messages != null
				&& !messages.isEmpty()
				&& messages.get(0) != null
				&& messages.get(0).msg != null
				&& messages.get(0).msg.messageType == 7;
	}

    @Override
    protected void onMessagesLoaded(List<ChatMessageWrapper> messages) {
        super.onMessagesLoaded(messages);
        boolean hasMoreData = !(messages == null || messages.isEmpty());
        mPullRefreshListView.finishLoading(!hasMoreData);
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
	protected List<ChatMessageWrapper> loadLatestMessagesFormDB(int messagesNumber) {
		List<ChatMessageWrapper> messageWrappers;
		// 首次加载或第一条消息为咨询系统消息时，使用另一种查询
		if (mCurrentMinMsgSendTime != -1 && !isFirstMessageSystemMessage()) {
			messageWrappers = ChatDatabaseHelper.getInstance(getApplicationContext()).loadLatestConsultMessages(
					mServiceSessionId, getChatType(), mCurrentMinMsgSendTime, messagesNumber);
		} else {
			messageWrappers = ChatDatabaseHelper.getInstance(getApplicationContext()).loadConsultMessagesWithLatestSystemMessage(
					mServiceSessionId, getChatType(), mCurrentMinMsgSendTime, messagesNumber);
		}
		return messageWrappers;
	}

	@Override
	protected void updateMessageSendStatusToDB(final String msgKey, final int sendStatus) {
		runInThreadPool(new Runnable() {
			@Override
			public void run() {
				ChatDatabaseHelper.getInstance(getApplicationContext()).updateConsultMessageSendStatus(
						OrderConsultChattingActivity.this, mServiceSessionId, getChatType(), msgKey, sendStatus, isLatestMessage(msgKey));
			}
		});
	}

	@Override
	protected void updateDBSendingMsgToFailed() {
		ChatDatabaseHelper.getInstance(getApplicationContext()).updateSendingConsultMessageToFailed(mServiceSessionId);
	}

	@Override
	protected void deleteMessageFromDB(final ChatMessageWrapper messageWrapper) {
		if (messageWrapper != null && messageWrapper.msg != null) {
			runInThreadPool(new Runnable() {
				@Override
				public void run() {
					ChatDatabaseHelper.getInstance(getApplicationContext())
							.deleteConsultMessage(mServiceSessionId, messageWrapper.msg.msgKey);
				}
			});
		}
	}

	@Override
	protected void onSendTextMessage(String content, int msgType) {
		ChatMessage msg = constructSendChatMessage(msgType, content, "", 0);
		sendMessage(msg);
	}

	/**
	 * isDelete is stored with the message. The closing message passes 1, and every other send
	 * passes 0.
	 */
	private void saveSendMessageToDB(final ChatMessage message,final int isDelete) {
		runInThreadPool(new Runnable() {
			@Override
			public void run() {
				ChatDatabaseHelper.getInstance(getApplicationContext())
						.saveConsultMessage(getApplicationContext(),message, isDelete);
			}
		});
	}

	/**
	 * Uses one System.currentTimeMillis value for both clientSendTime and msgKey, so the key is
	 * that millisecond as text. The sender avatar and nickname are filled only when stored user
	 * info exists.
	 */
	private ChatMessage constructSendChatMessage(int msgType, String content, String localPath, int audioLength) {
		long currentTime = System.currentTimeMillis();
		String currentTimeString = String.valueOf(currentTime);
		ConsultChatMessage consultChatMessage = new ConsultChatMessage();
		consultChatMessage.serviceSessionId = mServiceSessionId;
		consultChatMessage.senderJID = XmppConfig.getSelfJIDWithoutResource();
		consultChatMessage.userId = ChatSessionStore.getUserId();
		consultChatMessage.msgType = msgType;
		consultChatMessage.content = content;
		consultChatMessage.resourceId = "";
		consultChatMessage.audioLenth = audioLength;
		consultChatMessage.clientSendTime = currentTime;
		consultChatMessage.msgKey = currentTimeString;
		ChatMessage message = MessageUtils.convertConsultChatMessageToChatMessage(consultChatMessage, getChatType());
		message.localPath = localPath;
		GroupMemberInfo userInfo = ChatSessionStore.getChatUserInfo();
		if (userInfo != null) {
			message.senderImage = userInfo.avatar;
			message.senderNickName = userInfo.nickName;
		}
		return message;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onSendAudioMessage(String filePath, int timeLength) {
		ChatMessage msg = constructSendChatMessage(2, "", filePath, timeLength);
		sendMessage(msg);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onSendImageMessage(File temp) {
		ChatMessage msg = constructSendChatMessage(1, "", temp.getAbsolutePath(), 0);
		sendMessage(msg);
	}
	/**
	 * The public entry used by the composer: the message is shown at once and may trigger card
	 * sending and allocation.
	 */
	public void sendMessage(ChatMessage msg) {
		sendMessage(msg, true, true);
	}
	private void sendMessage(ChatMessage msg, boolean isRealTimeShow, boolean isAutoSendCardMessage) {
		sendMessage(msg, isRealTimeShow, isAutoSendCardMessage, 0);
	}

	/**
	 * Saves first, then branches. With XMPP available, types 1 and 2 upload before sending, types
	 * 0, 5, 6 and 10 go out directly, and any other type is only saved. Without XMPP, the message
	 * fails at once after the wait, or is held by send time before it. Allocation is requested
	 * after the send.
	 */
	private void sendMessage(ChatMessage msg, boolean isRealTimeShow, boolean isAutoSendCardMessage, int msgDeleteTag) {
		if (msg != null) {
			// When this send will start allocation, the card is enabled and, if its info is
			// already loaded, sent ahead of the user's message. sendCardMessageQuietly passes
			// false here, so it cannot recurse into allocation.
			if (isAutoSendCardMessage && shouldAllocWhileSendMessage()) {
				mCardMessageSendEnabled = true;
				if (mCardInfoCompleted) {
					// 如果卡片消息内容已加载完成，点击发送时发出卡片消息
					sendCardMessageQuietly();
				}
			}
			saveSendMessageToDB(msg,msgDeleteTag);
			LogUtils.d(TAG, "on send message, xmpp available:{}", mXmppManager.isXmppAvailable());
			if (mXmppManager.isXmppAvailable()) {
				switch (msg.messageType) {
					case 2:
					case 1:
						// 语音、图片消息需要先上传到媒体服务器上，再发出
						MediaFileUploadTask task = new MediaFileUploadTask();
						task.setUploadMediaFileListener(new XmppUploadMediaFileListener(msg));
						MediaFileUploadInputInfo info = new MediaFileUploadInputInfo();
						info.groupId = 0;
						info.mediaType = msg.messageType;
						info.path = msg.localPath;
						info.serviceType = getChatType();
						info.time = msg.duration;
						// The serial executor runs uploads one at a time in submission order.
						task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, info);
						if (isRealTimeShow) {
							// 即时显示上传中的语音、图片
							showMessage(msg, 5);
							// The timeout carries the adapter position of the message just shown
							// (count - 1) and fires after SENDING_MSG_EXPIRE_TIME.
							Message uploadMessage = mMainHandler.obtainMessage(MSG_SEND_TIMEOUT,
									Integer.valueOf(mMsgAdapter.getCount() - 1));
							mMainHandler.sendMessageDelayed(uploadMessage, SENDING_MSG_EXPIRE_TIME);
						}
						break;
					case 0:
					case 5:
					case 6:
					case 10:
						sendXmppMessage(msg, "");
						if (isRealTimeShow) {
							showMessage(msg, 2);
						}
						// Recorded as sent (status 2) as soon as the send is dispatched.
						updateMessageSendStatusToDB(msg.msgKey, 2);
						break;
				}
			} else {
				if (mExceededXmppConnectWaitTime) {
					if (isRealTimeShow) {
						// 消息加入到界面列表中，标识为失败，更新数据库
						showMessage(msg, 3);
					}
					updateMessageSendStatusToDB(msg.msgKey, 3);
					// Besides failing the message, restarts XMPP and reports the error with code
					// 1.
					ChatUtil.startXmpp(this);
					ChatUtil.reportError(this, 1,
							"", getChatType(), msg.messageType, msg.content);
				} else {
					if (isRealTimeShow) {
						showMessage(msg, 2);
					}
					// Held by send time, because the flush and the fail paths both look messages
					// up by send time in the list.
					mSentBeforeXmppConnectMsgTimeCache.add(msg.sendTime);
				}
			}
			if (isAutoSendCardMessage && shouldAllocWhileSendMessage()) {
				// Starts allocation with the server's action info, which may be null when no
				// pre-allocation info was returned.
				startConsultAllocWithActionInfo(mPreAllocInfo);
			}
		}
	}

	/**
	 * Bound to one message. On success it stores the remote URL in the database, replaces the
	 * content with that URL and sends it with the resource id. On failure it marks the message
	 * failed and reports code 2. A null success response changes nothing.
	 */
	class XmppUploadMediaFileListener implements MediaFileUploadListener {
		ChatMessage message;
		public XmppUploadMediaFileListener(ChatMessage message) {
			this.message = message;
		}
		@Override
		public void onSuccess(int goodType, final MediaFileUploadResponse response) {
			if (response != null) {
				LogUtils.v(TAG, "uploadMediaFile:onSuccess:type = " + goodType + "; resourceId = " + response.resourceId +
						"; resourceUrl = " + response.resourceUrl);
				runInThreadPool(new Runnable() {
					@Override
					public void run() {
						ChatDatabaseHelper.getInstance(getApplicationContext())
								.updateConsultMediaMessageUrl(mServiceSessionId, message.msgKey, response.resourceUrl);
					}
				});
				message.content = response.resourceUrl;
				sendXmppMessage(message, response.resourceId);
				updateMessageSendStatusToDB(message.msgKey, 2);
				updateMessageSendStatusView(message.msgKey, 2);
			}
		}

		@Override
		public void onFail(int goodType) {
			LogUtils.v(TAG, "uploadMediaFile:onFail:type = " + goodType);
			updateMessageSendStatusToDB(message.msgKey, 3);
			updateMessageSendStatusView(message.msgKey, 3);
			ChatUtil.reportError(OrderConsultChattingActivity.this, 2,
					"", getChatType(), message.messageType, message.content);
		}

		@Override
		public void onProgress(Integer... values) {

		}
	}

	/**
	 * Smack escapes the body for XML when it writes the packet. Only error replies change the
	 * stored status.
	 */
	final void sendXmppMessage(final ChatMessage message, final String resourceId) {
		runInThreadPool(new Runnable() {
			@Override
			public void run() {
				mXmppManager.sendPrivateChatMessage(mContactJID,
						XmppUtils.generateConsultMessageBody(message, resourceId),
						new TempSendMessageListener(mXmppManager.getConnection(), message.msgKey) {
							@Override
							protected void onProcessMessage(Packet packet, String msgKey, boolean isError, String errorMessage) {
								if (isError) {
									updateMessageSendStatusToDB(msgKey, 3);
									updateMessageSendStatusView(msgKey, 3);
									ChatUtil.reportError(OrderConsultChattingActivity.this, 3,
											errorMessage, getChatType(), message.messageType, message.content);
								}
							}
						});
			}
		});
	}

	@Override
	public void onAvatarClick(ChatMessageWrapper messageWrapper) {
		closeSoftInput();
	}

	/**
	 * Set whether input is enabled.
	 */
	@Override
	protected void setInputEnable(boolean isEnable) {
		super.setInputEnable(isEnable);
		if (isEnable) {
			mInput.setHint("");
		} else {
			mInput.setText("");
		}
	}

	@Override
	public void onGetServiceSessionId(final ServiceSessionIdNewResponse response) {
		if (response != null) {
			mServiceSessionId = response.serviceSessionId;
			mContactJID = response.jid;
			mTitle = response.serviceSessionName;
			mTitleView.setText(mTitle);
			runInThreadPool(new Runnable() {
				@Override
				public void run() {
					ChatDatabaseHelper.getInstance(getApplicationContext()).updateMultiWindowConsultSessionTitleAndAvatar(
							OrderConsultChattingActivity.this,
							mServiceSessionId, mTitle, response.serviceCustomerIconUrl, false,
							6);
				}
			});
			mPreAllocStatus = response.imStatus;
			mPreAllocInfo = response.actionInfo;
			mHasPreAlloc = mPreAllocStatus == 1;
			mIsPreAllocOrder = mHasPreAlloc && mPreAllocInfo != null
					&& mPreAllocInfo.actionType == 1;
			// When pre-allocated, the card goes out as soon as its info loads. Otherwise it waits
			// for the user's first allocating send.
			mCardMessageSendEnabled = mHasPreAlloc;
			mTVShutdown.setVisibility(mHasPreAlloc ? View.VISIBLE : View.GONE);
			if (response.isNewUser) {
				mIntroduceH5Url = response.skipUrl;
				showConsultIntroduceView();
			}
			// Stores the current session id globally in ChatSessionStore.
			ChatSessionStore.chatStatus = mServiceSessionId;
			requestLatestMessage();
			if (mPreAllocStatus == 6) {
				enterInQueueMode();
			} else {
				if (mEntranceType == 2) {
					showFromOrderInfoCardMessage();
				}
				if (mHasPreAlloc) {//已预分配，直接开启输入
					setInputEnable(true);
				} else if (mEntranceType == 2) {
					// 提示发送消息，即将开启人工咨询
					promptSendMessageToConsult();
				} else if (mEntranceType == 3) {
					// 未预分配时显示快速对话咨询按钮
					setInputEnable(false);
					showBottomLaunchSessionButton(true);
				}

				// 当被禁止输入时，将目前输入内容清空
				if (!mInput.isEnabled()) {
					mInput.setText("");
				}
			}
		}
	}

	/**
	 * Shows a local system prompt and opens input. Used on entrance 2, on the launch button, and
	 * on the reconnect link.
	 */
	private void promptSendMessageToConsult() {
		showSystemTextMessage(getString(R.string.to_send_message_to_consult, getString(2131100110)));
		setInputEnable(true);
	}

	/**
	 * Exactly one of the launch button and the input area is visible after each call.
	 */
	private void showBottomLaunchSessionButton(boolean show) {
		if (show) {
			mBtnLaunchSession.setVisibility(View.VISIBLE);
			mChattingInputView.setVisibility(View.GONE);
		} else {
			mBtnLaunchSession.setVisibility(View.GONE);
			mChattingInputView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shown with status 4. A second wrapper of the same message goes to the local-notice cache.
	 * When merging, a cached entry whose send time equals a listed message's is dropped rather
	 * than inserted again.
	 */
	private void showSystemTextMessage(String message) {
		ChatMessage chatMessage = constructFakeSystemMessage(message);
		showMessage(chatMessage, 4);
		addFakeMessageWrapperToCache(wrapMessage(chatMessage, 4));
	}

	/**
	 * A null varargs array shows nothing. Each clickable text becomes a link matched by text in
	 * onPartTextClick.
	 */
	private void showConsultPartClickableTextMessage(
			ChatMessage message, String allStr, String ... clickableTexts) {
		if (clickableTexts != null) {
			List<ClickableTextInfo> clickableTextInfoList = new ArrayList<>();
			for (String text : clickableTexts) {
				ClickableTextInfo textInfo = new ClickableTextInfo();
				textInfo.text = text;
				// URL set to the same value as text.
				textInfo.url = text;
				clickableTextInfoList.add(textInfo);
			}
			showPartClickableTextMessage(message, allStr, clickableTextInfoList);
		}
	}

	/**
	 * Skipped when the message is null or the full text is empty. Otherwise it is shown and cached
	 * as special type 1.
	 */
	private void showPartClickableTextMessage(
			ChatMessage message, String allStr,
			List<ClickableTextInfo> clickableTextInfoList) {
		if (message != null && !StringUtil.isNullOrEmpty(allStr)) {
			PartClickableTextInfo partClickableTextInfo = new PartClickableTextInfo();
			partClickableTextInfo.allStr = allStr;
			partClickableTextInfo.clickableTextInfoList = clickableTextInfoList;
			showSpecialFromMessage(partClickableTextInfo, message, 1);
		}
	}

	/**
	 * Blocks allocation, locks and clears the input, and shows the queue notice.
	 */
	private void enterInQueueMode() {
		mIsInQueue = true;
		setInputEnable(false);
		mInput.setHint("");
		showInQueueMessage();
	}

	/**
	 * Called for statuses 1, 2, 4 and 7 even when not queued. It removes the shared notice from
	 * the list and the cache and refreshes the adapter.
	 */
	private void quitInQueueMode() {
		mIsInQueue = false;
		messages.remove(mInQueueMessageWrapper);
		mMsgAdapter.notifyDataSetChanged();
		removeFakeMessageWrapperFromCache(mInQueueMessageWrapper);
	}

	/**
	 * The first call creates, tags (special type 6) and caches the notice. Later calls rebuild its
	 * message with a new send time. If it is already listed, it is removed and extraMessageCount
	 * is decremented to match, so it reappears once at the end. Otherwise it is cached again. The
	 * adapter refresh is posted to run after this call.
	 */
	private void showInQueueMessage() {
		if (mInQueueMessageWrapper == null) {
			mInQueueMessageWrapper = new ChatMessageWrapper();
			mInQueueMessageWrapper.msg = constructFakeSystemMessage(getString(R.string.consult_in_queue));
			ConsultSpecialFromMsgInfo msgExtraInfo = new ConsultSpecialFromMsgInfo();
			msgExtraInfo.type = 6;
			msgExtraInfo.content = getString(R.string.consult_in_queue);
			mInQueueMessageWrapper.extra = msgExtraInfo;
			addFakeMessageWrapperToCache(mInQueueMessageWrapper);
		} else {
			mInQueueMessageWrapper.msg =
					constructFakeSystemMessage(getString(R.string.consult_in_queue));
			if (messages.contains(mInQueueMessageWrapper)) {
				messages.remove(mInQueueMessageWrapper);
				extraMessageCount--;
			} else {
				addFakeMessageWrapperToCache(mInQueueMessageWrapper);
			}
		}
		showMessageWrapper(mInQueueMessageWrapper);
		mChattingInputView.post(new Runnable() {
			@Override
			public void run() {
				mMsgAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Wraps the message with a type and content extra so the consult adapter can render it, then
	 * shows it and caches it.
	 */
	private void showSpecialFromMessage(Object content, ChatMessage msg, int type) {
		ChatMessageWrapper wrapper = new ChatMessageWrapper();
		wrapper.msg = msg;
		ConsultSpecialFromMsgInfo msgExtraInfo = new ConsultSpecialFromMsgInfo();
		msgExtraInfo.type = type;
		msgExtraInfo.content = content;
		wrapper.extra = msgExtraInfo;
		showMessageWrapper(wrapper);
		addFakeMessageWrapperToCache(wrapper);
	}

	/**
	 * A local-only, already-read message stamped with the current time. That time is what the
	 * cache merge uses to place it among loaded history.
	 */
	private ChatMessage constructFakeSystemMessage(String message) {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.content = message;
		chatMessage.sendTime = System.currentTimeMillis();
		chatMessage.userType = 0;
		chatMessage.senderImage = "res:///2130837781";
		chatMessage.senderNickName = getString(R.string.veltezo_customer_manager);
		chatMessage.isRead = true;
		chatMessage.chatType = getChatType();
		chatMessage.serviceSessionId = mServiceSessionId;
		return chatMessage;
	}

	/**
	 * Only caches before the initial history load. After it, notices are just shown.
	 */
	private void addFakeMessageWrapperToCache(ChatMessageWrapper wrapper) {
		LogUtils.d("FakeMessageWrapperCache", "try to add, mInitialHistoryMessageLoaded is {}", mInitialHistoryMessageLoaded);
		if (!mInitialHistoryMessageLoaded) {
			mFakeMessageWrapperCache.add(wrapper);
			LogUtils.d("FakeMessageWrapperCache", "add, wrapper is {}", wrapper.toString());
		}
	}

	/**
	 * Removes the wrapper only if the cache holds it.
	 */
	private void removeFakeMessageWrapperFromCache(ChatMessageWrapper wrapper) {
		if (mFakeMessageWrapperCache != null
				&& mFakeMessageWrapperCache.contains(wrapper)) {
			mFakeMessageWrapperCache.remove(wrapper);
			LogUtils.d("FakeMessageWrapperCache", "remove, wrapper is {}", wrapper.toString());
		}
	}

	@Override
	protected void onMessagesAdded(List<ChatMessageWrapper> addedMessages) {
		super.onMessagesAdded(addedMessages);
		if (!isByRefresh) {
			// 最初的咨询消息加载已完毕
			mInitialHistoryMessageLoaded = true;
			LogUtils.d("FakeMessageWrapperCache", "On InitialHistoryMessageLoaded, cache size is {}",
					mFakeMessageWrapperCache == null ? 0 : mFakeMessageWrapperCache.size());
			addFakeMessageWrapperCacheToMessageList();
			findEnabledRequeueMsgTime();
		} else if (mEnabledRequeueMsgSendTime == -1
				&& addedMessages != null) {
			ChatMessageWrapper wrapper = addedMessages.get(addedMessages.size() - 1);
			if (wrapper != null && wrapper.msg != null
					&& wrapper.msg.messageType == 7) {
				findEnabledRequeueMsgTime();
			}
		}
	}

	/**
	 * Scans from newest to oldest and the first decisive message wins. A type 8 or a status-1
	 * system message gives -1, and a status-7 system message gives its send time. For example,
	 * [status7@3000, text@4000] gives 3000, and [status7@3000, type8@5000] gives -1. With no
	 * decisive message, the value is left unchanged.
	 */
	private void findEnabledRequeueMsgTime() {
		for (int index = messages.size() - 1; index >= 0; index--) {
			ChatMessageWrapper wrapper = messages.get(index);
			if (wrapper != null
					&& wrapper.msg != null) {
				if (wrapper.msg.messageType == 8) {
					mEnabledRequeueMsgSendTime = -1;
					break;
				} else if (wrapper.msg.messageType == 7) {
					ConsultSystemMessageInfo info = ChatUtil.decodeConsultSystemMessageInfo(wrapper.msg.content);
					if (info != null) {
						if (info.status == 1) {
							mEnabledRequeueMsgSendTime = -1;
							break;
						} else if (info.status == 7) {
							mEnabledRequeueMsgSendTime = wrapper.msg.sendTime;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * For each cached notice, scans the list from newest back. An equal send time removes it from
	 * the cache, and i-- keeps the index on the next entry. Otherwise it is inserted right after
	 * the first message not newer than itself. For example, times [100, 200, 300] with a notice at
	 * 250 give [100, 200, 250, 300]. A notice older than every message is not inserted, and
	 * inserted notices stay cached.
	 */
	private void addFakeMessageWrapperCacheToMessageList() {
		if (mFakeMessageWrapperCache != null
				&& !mFakeMessageWrapperCache.isEmpty()) {
			for (int i = 0; i < mFakeMessageWrapperCache.size(); i++) {
				ChatMessageWrapper fakeWrapper = mFakeMessageWrapperCache.get(i);
				if (fakeWrapper != null && fakeWrapper.msg != null) {
					// 尝试从最近消息往前找，找到时间戳小于但最邻近的消息，将fakeWrapper插到它的后边
					for (int j = messages.size() - 1; j >= 0; j--) {
						ChatMessageWrapper wrapper = messages.get(j);
						if (wrapper != null && wrapper.msg != null) {
							if (fakeWrapper.msg.sendTime == wrapper.msg.sendTime) {
								mFakeMessageWrapperCache.remove(i);
								i--;
								break;
							} else if (fakeWrapper.msg.sendTime >= wrapper.msg.sendTime) {
								messages.add(j + 1, fakeWrapper);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Prefers the pre-allocation destination group, then the intent's group. Without either,
	 * orderId stays -1 and no page opens. orderType defaults to 0.
	 */
	private void jumpToOrderLeaveMessageH5() {
		int orderId;
		int orderType = 0;
		if (mPreAllocInfo != null && mPreAllocInfo.destinationGroup != null) {
			orderId = mPreAllocInfo.destinationGroup.orderId;
			orderType = mPreAllocInfo.destinationGroup.orderType;
		} else if (mFromAllocDestinationInfo != null) {
			orderId = mFromAllocDestinationInfo.orderId;
			orderType = mFromAllocDestinationInfo.orderType;
		} else {
			orderId = -1;
		}

		if (orderId != -1) {
			JumpOutUtil.jumpToH5(this, getString(R.string.consult_leave_message_h5),
					ChatUtil.getOrderLeaveMessageUrl(orderId, orderType));
		}
	}

	@Override
	public void onPartTextClick(ClickableTextInfo clickableTextInfo) {
		if (clickableTextInfo == null) {
			return;
		}
		String text = clickableTextInfo.text;
		if (text == null) {
			return;
		}
		if (text.equals(getString(R.string.order_consult_leave_message))) {
			// 跳转到订单留言
			jumpToOrderLeaveMessageH5();
		} else if (checkAllocEnabled()) {
			if (text.equals(getString(R.string.reconnect_to_consult_prompt))) {
				// 咨询被拉黑之后的重新发起咨询链接
				promptSendMessageToConsult();
			} else if (text.equals(getString(R.string.requeue))) {
				// For example, a link with url "3000" starts allocation only while
				// mEnabledRequeueMsgSendTime is 3000. Once a newer status-7 message at 5000
				// arrives, the older link only shows a toast.
				if (NumberUtil.getLong(clickableTextInfo.url) == mEnabledRequeueMsgSendTime) {
					// 咨询结果到达之后的重新发起咨询链接
					startConsultAllocWithActionInfo(mPreAllocInfo);
				} else {
					DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.click_requeue_link_prompt));
				}
			}
		}
	}

	/**
	 * Sometimes cannot allocate to consultant, such as have already allocated to
	 * consultant, or is in queueing.
	 * @return whether alloc is enabled
	 */
	private boolean checkAllocEnabled() {
		// In the shown code, mHasConsultAllocFinished is cleared again only by a type 8 message,
		// so after a final result only that case re-enables allocation.
		return !mIsInQueue
				&& !mIsConsultAllocOnGoing
				&& !mHasConsultAllocFinished;
	}

	private boolean shouldAllocWhileSendMessage() {
		// Locked input, as in queue mode or behind the launch button, prevents sends from starting
		// allocation.
		return !mHasPreAlloc && !mHasConsultAllocFinished && mInput.isEnabled();
	}

	/**
	 * Does nothing unless allocation is allowed. The on-going flag then blocks repeated requests
	 * until a success or failure callback clears it.
	 */
	private void startConsultAllocWithActionInfo(ConsultAllocInfo info) {
		if (checkAllocEnabled()) {
			if (mConsultAllocProcessor == null) {
				mConsultAllocProcessor = new ConsultAllocProcessor(getApplicationContext());
				mConsultAllocProcessor.registerListener(this);
			}
			mConsultAllocProcessor.requestAllocSecondary(mServiceSessionId, info);
			showProgressDialog(R.string.request_consultant_on_going);
			mIsConsultAllocOnGoing = true;
		}
	}

	@Override
	public void onConsultAllocSuccess(ConsultAllocResponse response) {
		mIsConsultAllocOnGoing = false;
		dismissProgressDialog();
		if (response == null) {
			onConsultAllocFailed(null);
		} else {
			switch (response.imStatus) {
				case 1:
					mHasConsultAllocFinished = true;
					mHasPreAlloc = true;
					mHasAllocSucceeded = true;
					setInputEnable(true);
					if (response.serviceStatus == 0) {
						showSystemTextMessage(getString(R.string.consultant_offline_prompt));
					} else if (2 == response.serviceStatus) {
						showSystemTextMessage(getString(R.string.consultant_buddy_prompt));
					}
					break;
				case 2:
					DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.chat_user_in_black_list_tip));
					break;
				case 3:
					showSystemTextMessage(getString(R.string.cannot_alloc_order_status, response.orderStatusDesc));
					setInputEnable(mHasPreAlloc);
					mHasConsultAllocFinished = true;
					break;
			}
			mTVShutdown.setVisibility(mHasPreAlloc ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onConsultAllocFailed(String reason) {
		mIsConsultAllocOnGoing = false;
		dismissProgressDialog();
		DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.chat_user_in_black_list_tip));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_CANCELED && data != null) {
			OrderMessageData orderMessageData = (OrderMessageData) data.getSerializableExtra("order_info");
			if (orderMessageData != null) {
				switch (requestCode) {
					case ORDER_LIST_REQUEST_CODE_SEND_MSG:
						onSendTextMessage(ChatUtil.encodeToJson(orderMessageData), 6);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Created without a registered listener, so the submission's outcome is not handled here.
	 */
	private void sendEvaluationToServer(int channelId, int itemId) {
		if (mConsultEvaluationProcessor == null) {
			mConsultEvaluationProcessor = new ConsultEvaluationProcessor(getApplicationContext());
		}
		mConsultEvaluationProcessor.submitEvaluation(mServiceSessionId, channelId, itemId);
	}

	@Override
	public void onEvaluationItemClick(ChatMessageWrapper wrapper, SatisfactionEvaluationItem item) {
		// 显示已评价
		showSystemTextMessage(getString(R.string.already_evaluated));
		if (wrapper == null || wrapper.msg == null || item == null) {
			return;
		} else {
			SatisfactionEvaluationData evaluationData = null;
			try {
				evaluationData = JsonUtils.decode(wrapper.msg.content, SatisfactionEvaluationData.class);
			} catch (RuntimeException e) {
				LogUtils.e(TAG, e.toString());
			}
			if (evaluationData == null) {
				return;
			} else {
				// 给服务器发评价选项
				sendEvaluationToServer(evaluationData.channelId, item.itemId);
				// 将评价选项存入消息的content中，以便重新打开界面时可以显示已评价过的样式
				evaluationData.chosenItemId = item.itemId;
				String newContentJson = null;
				try {
					newContentJson = JsonUtils.encode(evaluationData);
				} catch (RuntimeException e) {
					LogUtils.e(TAG, e.toString());
				}
				if (!StringUtil.isNullOrEmpty(newContentJson)) {
					wrapper.msg.content = newContentJson;
					final String contentJson = newContentJson;
					final long sendTime = wrapper.msg.sendTime;
					runInThreadPool(new Runnable() {
						@Override
						public void run() {
							ChatDatabaseHelper.getInstance(getApplicationContext())
									.updateConsultMessageContent(mServiceSessionId, sendTime, contentJson);
						}
					});
					if (item.itemId == 2
							|| item.itemId == 1) {
						jumpToConsultFeedbackActivity(evaluationData.channelId);
					}
				}
			}
		}
	}

	/**
	 * Passes the channel id and the session id so the feedback screen can attach to this session.
	 */
	private void jumpToConsultFeedbackActivity(int channelId) {
		Intent intent = new Intent(this, ConsultFeedbackActivity.class);
		intent.putExtra("consult_channel_id", channelId);
		intent.putExtra("service_session_id", mServiceSessionId);
		startActivity(intent);
	}

	@Override
	public void onViewMoreBottomClick(String content, String url) {
		if (!StringUtil.isNullOrEmpty(url) && url.startsWith("jump_to_consult_feedback")) {
			String channelIdText = null;
			try {
				channelIdText = url.substring(url.lastIndexOf("_") + 1);
			} catch (StringIndexOutOfBoundsException e) {
				VeltezoCrashHandler.getInstance().sendExceptionLog(e);
			}
			if (channelIdText != null) {
				int channelId = NumberUtil.getInteger(channelIdText);
				jumpToConsultFeedbackActivity(channelId);
			}
		}
	}

	@Override
	protected void onDeleteMessage(ChatMessageWrapper wrapper) {
		super.onDeleteMessage(wrapper);
		removeFakeMessageWrapperFromCache(wrapper);
	}

	@Override
	public void onOrderCardInfoSuccess(OrderMessageData info) {
		// 加载完成之后立即更新卡片消息内容
		if (info == null) {
			mFromOrderInfo.orderName = ChatConstants.cardInfoLoadErrorPref;
		} else {
			mFromOrderInfo = info;
		}
		mFromCardMessage.content = ChatUtil.encodeToJson(mFromOrderInfo);
		updateAndSendFromCardMessage();
	}

	/**
	 * Marks the card info as complete and redraws it. It is sent now only if sending was already
	 * enabled, otherwise the next allocating send will send it.
	 */
	private void updateAndSendFromCardMessage() {
		mCardInfoCompleted = true;
		mMsgAdapter.notifyDataSetChanged();
		if (mCardMessageSendEnabled) {
			sendCardMessageQuietly();
		}
	}

	/**
	 * Sends the card at most once, without showing it again and without allocation logic. It waits
	 * until the user id is known.
	 */
	private void sendCardMessageQuietly() {
		if (mFromCardMessage != null
				&& mFromCardMessage.userId != 0
				&& !mCardMessageSent) {
			sendMessage(mFromCardMessage, false, false);
			mCardMessageSent = true;
		}
	}

	@Override
	protected void changeContactComposingState(boolean isComposing) {
		super.changeContactComposingState(isComposing);
		((TextView) findViewById(R.id.tv_tile))
				.setText(isComposing ? getString(R.string.consult_typing_prompt) : mTitle);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void saveDraft(String draft) {
		super.saveDraft(draft);
		ChatDatabaseHelper.getInstance(getApplicationContext())
				.saveDraft(this, getChatType(), mServiceSessionId, draft);
	}

	@Override
	protected String loadDraftFromDB() {
		return ChatDatabaseHelper.getInstance(getApplicationContext())
				.loadDraft(getChatType(), mServiceSessionId);
	}

	@Override
	protected void updateMessageToSession(ChatMessageWrapper wrapper) {
		super.updateMessageToSession(wrapper);
		if (wrapper != null) {
			ChatDatabaseHelper.getInstance(mContext).updateConsultSession(
					mContext, wrapper.msg, mServiceSessionId, getChatType(), wrapper.sendStatus);
		} else {
			ChatDatabaseHelper.getInstance(mContext).updateConsultSession(
					mContext, null, mServiceSessionId, getChatType(), 0);
		}
	}

	@Override
	protected int getChatType() {
		return 6;
	}
}
