/*
 * Runs the chat screen for a one-to-one consult session with a human service agent, reached from a
 * product, an order, an FAQ link or the plain entrance. initData asks the server for a service
 * session id, and onGetServiceSessionIdSuccess then stores the session id, the peer JID and any
 * pre-allocation. That callback also starts the history load and picks the opening prompts and
 * input state for the entrance type. Outgoing messages are saved to the local database first, then
 * sent over XMPP, uploaded first when they are media, or held by send time until the connection is
 * up; after a 3 second wait they are marked failed instead. Choosing an order, category or FAQ
 * item only records an allocation choice, and the next message the user sends triggers the
 * allocation request. Locally built system and card messages are cached until the first history
 * load finishes, then merged into the list by send time.
 */
package com.veltezo.chat.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.manager.XmppManager;
import com.tellenix.imp.model.ChatState;
import com.tellenix.imp.util.SmackUtil;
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
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.download.MediaFileUploadTask;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.ui.OnFAQMsgItemClickListener;
import com.veltezo.chat.ui.OnViewMoreBottomClickListener;
import com.veltezo.chat.request.ConsultCategoryListener;
import com.veltezo.chat.request.ConsultCategoryProcessor;
import com.veltezo.chat.request.ConsultServiceInfoListener;
import com.veltezo.chat.request.ConsultServiceInfoProcessor;
import com.veltezo.chat.request.ServiceSessionIdListener;
import com.veltezo.chat.request.ServiceSessionIdProcessor;
import com.veltezo.chat.request.Top3ConsultOrderListener;
import com.veltezo.chat.request.Top3ConsultOrderProcessor;
import com.veltezo.chat.request.ConsultEntranceProcessor;
import com.veltezo.chat.request.ConsultEntranceListener;
import com.veltezo.chat.request.OrderCardProcessor;
import com.veltezo.chat.request.OrderCardListener;
import com.veltezo.chat.request.ProductCardProcessor;
import com.veltezo.chat.request.ProductCardListener;
import com.veltezo.chat.request.ConsultActionInfoProcessor;
import com.veltezo.chat.request.ConsultActionInfoListener;
import com.veltezo.chat.request.ConsultAllocProcessor;
import com.veltezo.chat.request.ConsultAllocListener;
import com.veltezo.chat.request.ConsultEvaluationProcessor;
import com.veltezo.chat.request.ConsultHistoryProcessor;
import com.veltezo.chat.request.ConsultHistoryCallback;
import com.veltezo.chat.model.AllocDestinationInfo;
import com.veltezo.chat.model.ArtificialConsultCategoryResponse;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ClickableTextInfo;
import com.veltezo.chat.model.ConsultAllocInfo;
import com.veltezo.chat.model.ConsultAllocResponse;
import com.veltezo.chat.model.ConsultCategory;
import com.veltezo.chat.model.ConsultFAQCategoryResponse;
import com.veltezo.chat.model.ConsultFAQItem;
import com.veltezo.chat.model.ConsultHistoryMessage;
import com.veltezo.chat.model.ConsultHistoryMessageResponse;
import com.veltezo.chat.model.ConsultOrderInfo;
import com.veltezo.chat.model.ConsultServiceInfo;
import com.veltezo.chat.model.ConsultSpecialFromMsgInfo;
import com.veltezo.chat.model.ConsultSystemMessageInfo;
import com.veltezo.chat.model.FAQVeltezoProtocolInfo;
import com.veltezo.chat.model.JudgeConsultEntranceResponse;
import com.veltezo.chat.model.MediaFileUploadInputInfo;
import com.veltezo.chat.model.OrderMessageData;
import com.veltezo.chat.model.PartClickableTextInfo;
import com.veltezo.chat.model.SatisfactionEvaluationData;
import com.veltezo.chat.model.SatisfactionEvaluationItem;
import com.veltezo.chat.model.SearchByIdData;
import com.veltezo.chat.model.ServiceSessionIdResponse;
import com.veltezo.chat.model.Top3ConsultOrderListResponse;
import com.veltezo.chat.model.xmpp.ChatStateMessage;
import com.veltezo.chat.model.xmpp.ConsultChatMessage;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.JumpOutUtil;
import com.veltezo.chat.utils.MessageUtils;
import com.veltezo.chat.view.AutoLoadListView.Mode;
import com.veltezo.chat.view.ConsultChattingMsgFromView.OnPartTextClickListener;
import com.veltezo.chat.view.ConsultMsgOrderChooseView.OnChooseOrderItemListener;
import com.veltezo.chat.view.ConsultMsgSatisfactionEvaluationView.OnEvaluationItemClickListener;
import com.veltezo.chat.view.ConsultServiceInfoDialog;
import com.veltezo.imageengine.VeltezoImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 人工客服聊天界面
 */
public class ConsultChattingActivity extends BaseChattingActivity implements OnViewMoreBottomClickListener,
        OnFAQMsgItemClickListener, ConsultCategoryListener, ConsultServiceInfoListener, ServiceSessionIdListener,
        Top3ConsultOrderListener, ConsultEntranceListener, OrderCardListener, ProductCardListener,
        ConsultActionInfoListener, ConsultAllocListener, ConsultHistoryCallback, OnPartTextClickListener,
        OnChooseOrderItemListener, OnEvaluationItemClickListener {

    /**
     * Tag passed to every LogUtils call in this activity.
     */
    String TAG = ConsultChattingActivity.class.getSimpleName();

    /**
     * The main handler receives this what-code once a page of server history has been written to
     * the database; msg.obj is a Boolean that is true for the initial page and false for an older
     * page.
     */
    final int MSG_SAVE_HISTORY_MSG_COMPLETED = 7;
    /**
     * Delay in milliseconds given to LoadLatestMessageTask when an older page is loaded, used by
     * both the paging callback and the save-completed handler.
     */
    private final int MESSAGE_LOAD_DELAY = 500;

    /**
     * 显示服务信息的Dialog
     */
    private ConsultServiceInfoDialog mServiceInfoDialog;

    /**
     * 标题栏中结束会话的按钮
     */
    private TextView mTVShutdown;

    /**
     * 底部聊天输入区域
     */
    private View mChattingInputView;
    /**
     * 底部发起会话按钮
     */
    private View mBtnLaunchSession;


    /**
     * 业务处理逻辑类：请求人工客服服务信息
     */
    private ConsultServiceInfoProcessor mServiceInfoProcessor;
    /**
     * 业务处理逻辑类：获取人工客服请求sessionId
     */
    private ServiceSessionIdProcessor mServiceSessionIdProcessor;
    /**
     * 业务处理逻辑类：获取前三条咨询订单
     */
    private Top3ConsultOrderProcessor mTop3OrderListProcessor;

    /**
     * 业务处理逻辑类：获取最新历史消息
     */
    private ConsultHistoryProcessor mInitialHistoryMessageProcessor;
    /**
     * 业务处理逻辑类：加载更多历史消息
     */
    private ConsultHistoryProcessor mMoreHistoryMessageProcessor;
    /**
     * 业务处理逻辑类：分配人工客服
     */
    private ConsultAllocProcessor mConsultAllocProcessor;
    /**
     * This processor and the five below are built on first use by their request methods, which
     * register this activity as the listener, except for the evaluation processor.
     */
    private ProductCardProcessor mProductCardInfoProcessor;
    private OrderCardProcessor mOrderCardInfoProcessor;
    private ConsultCategoryProcessor mConsultCategoryProcessor;
    private ConsultActionInfoProcessor mConsultActionInfoProcessor;
    private ConsultEvaluationProcessor mConsultEvaluationProcessor;
    private ConsultEntranceProcessor mJudgeConsultEntranceProcessor;

    /**
     * 入口带来的卡片消息
     */
    private ChatMessage mFromCardMessage;
    /**
     * Wrapper around mFromCardMessage, built with status 2. The identity-success broadcast checks
     * whether the message list already holds it, so the card is shown only once.
     */
    private ChatMessageWrapper mFromCardMessageWrapper;

    /**
     * 直接跳转过来时候（从产品页面或者订单详情页面直接跳转来的），传递过来的业务信息
     */
    private SearchByIdData mFromProductInfo;
    /**
     * Order counterpart of mFromProductInfo, filled from the order_id and product_type extras for
     * entrance type 2 and replaced by the server card in onOrderCardInfoSuccess.
     */
    private OrderMessageData mFromOrderInfo;

    /**
     * 来自于跳转协议FAQ的参数
     */
    private String mFromProtocolCategoryName;

    /**
     * 入口类型
     */
    private int mEntranceType = 0;

    /**
     * 是否已有预分配
     */
    private boolean mHasPreAlloc;
    /**
     * Starts from the stored consult session id so the database and draft calls have a value
     * before the server answers; onGetServiceSessionIdSuccess overwrites it and stores the new id
     * back.
     */
    String mServiceSessionId = ChatSessionStore.getConsultSessionId();
    /**
     * Peer JID from the session response. Chat states are sent only while it is non-empty, and
     * requestLatestMessage does nothing until it is set.
     */
    String mContactJID;
    /**
     * skipUrl from the session response, set only for new users; the introduce header's view-more
     * button opens it when it is non-empty.
     */
    String mIntroduceH5Url;

    /**
     * actionInfo from the session response. For entrance type 2, allocDefaultConsult takes its
     * identity and identityType when the pre-allocation is a different order.
     */
    private ConsultAllocInfo mPreAllocInfo;

    /**
     * Value of response.state that onConsultCategoryLoaded needs before it shows the category
     * list.
     */
    private final int CONSULT_CATEGORY_AVAILABLE = 1;
    /**
     * 会话接口返回的预分配状态
     */
    private int mPreAllocStatus = 0;

    /**
     * Parsed from the from_faq_protocol extra; when true, the protocol URL may replace the
     * category name and the destination group.
     */
    private boolean mIsFromFAQVeltezoProtocol = false;
    // 预分配是否为订单
    private boolean mIsPreAllocOrder = false;
    // 预分配的是否为当前订单
    private boolean mIsPreAllocThisOrder = false;
    // 是否存在其它订单
    private boolean mHasOtherOrder = false;
    // 是否排队状态，用于控制输入框及相关入口可用性
    private boolean mIsInQueue = false;

    /**
     * 分配目的组信息
     */
    private AllocDestinationInfo mAllocDestinationInfo;

    /**
     * 选中的待分配的业务
     */
    private ConsultAllocInfo mSelectedConsultAllocInfo;

    /**
     * False until the first non-refresh onMessagesAdded after a latest-history request. While
     * false, addFakeMessageWrapperToCache keeps locally built messages so they can be merged into
     * the reloaded list; requestLatestMessage sets it back to false.
     */
    private boolean mInitialHistoryMessageLoaded = false;
    /**
     * Locally built system, card and queue wrappers shown before the initial history arrived.
     * addFakeMessageWrapperCacheToMessageList inserts them by send time, and only a wrapper found
     * with an equal send time is dropped from the cache.
     */
    protected List<ChatMessageWrapper> mFakeMessageWrapperCache = Collections
            .synchronizedList(new ArrayList<ChatMessageWrapper>());

    /**
     * True from an allocation or requeue request until its callback; checkAllocEnabled refuses a
     * new allocation while it is set.
     */
    private boolean mIsConsultAllocOnGoing = false;
    /**
     * Set when an allocation response or system message reports status 1, and cleared by the
     * session-end message. While true, no further allocation is started from sending or from
     * prompt clicks.
     */
    private boolean mHasConsultAllocFinished = false;

    /**
     * Request codes that tell onActivityResult whether ConsultOrderListActivity was opened to pick
     * an order to allocate to (0) or an order to send as a message (1).
     */
    private final int ORDER_LIST_REQUEST_CODE_ALLOC = 0;
    private final int ORDER_LIST_REQUEST_CODE_SEND_MSG = 1;

    /**
     * 可以重新排队的系统消息发送时间，-1表示不可重新排队
     */
    private long mEnabledRequeueMsgSendTime = -1;

    @Override
    protected void handleMainHandlerMessage(Message msg) {
        super.handleMainHandlerMessage(msg);
        // A true flag reloads the latest 20 messages at once after the initial history save; a
        // false flag loads 10 more after MESSAGE_LOAD_DELAY for paging.
        switch (msg.what) {
            case MSG_SAVE_HISTORY_MSG_COMPLETED:
                if ((Boolean) msg.obj) {
                    runInThreadPool(new LoadLatestMessageTask(this, 20, true));
                } else {
                    runInThreadPool(new LoadLatestMessageTask(this, 10, false, MESSAGE_LOAD_DELAY));
                }
                break;
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_consult_chatting;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent != null) {

            // Every extra arrives as a string and is parsed by NumberUtil with default 0, so a
            // missing or non-numeric entrance type falls back to 0, the plain entrance.
            mEntranceType = NumberUtil.getInteger(intent.getStringExtra("consult_entrance_type"), 0);

            // Entrance type 1 carries a product: the product prompt is armed to show once after
            // the order list arrives, and a product card model is built from the extras.
            if (mEntranceType == 1) {
                mShouldShowProductConsultPrompt = true;

                mFromProductInfo = new SearchByIdData();
                mFromProductInfo.productId = NumberUtil.getInteger(intent.getStringExtra("product_id"), 0);
                mFromProductInfo.productType = NumberUtil.getInteger(intent.getStringExtra("product_type"), 0);
            } else if (mEntranceType == 2) {

                mFromOrderInfo = new OrderMessageData();
                mFromOrderInfo.orderId = NumberUtil.getInteger(intent.getStringExtra("order_id"), 0);
                mFromOrderInfo.productType = NumberUtil.getInteger(intent.getStringExtra("product_type"), 0);
            }

            // Destination group decoded from a JSON extra. allocDefaultConsult uses it instead of
            // an action type whenever its groupId is not -1.
            mAllocDestinationInfo = ChatUtil.decodeFromJson(
                    intent.getStringExtra("destination_group_info"), AllocDestinationInfo.class);

            mIsFromFAQVeltezoProtocol = NumberUtil.getBoolean(intent.getStringExtra("from_faq_protocol"));
            // When the protocol URL does not parse, the destination decoded above is kept and no
            // category name is set.
            if (mIsFromFAQVeltezoProtocol) {
                FAQVeltezoProtocolInfo faqVeltezoProtocolInfo = ChatUtil.parseFAQVeltezoProtocolInfo(intent
                        .getStringExtra("faq_protocol_url"));
                if (faqVeltezoProtocolInfo != null) {
                    mFromProtocolCategoryName = faqVeltezoProtocolInfo.categoryName;
                    mAllocDestinationInfo = faqVeltezoProtocolInfo.allocDestinationInfo;
                }
            }
        }
    }

    @Override
    protected void initHeaderView() {
        // Hides the soft keyboard before finishing so it does not stay on screen over the previous
        // activity.
        findViewById(R.id.iv_leftb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                closeSoftInput();
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_tittle)).setText(getString(R.string.chat_title_consult_default));
        // Title-bar button that ends the session; its visibility follows mHasPreAlloc each time
        // allocation state changes.
        mTVShutdown = (TextView) findViewById(R.id.tv_shutdowm);
        mTVShutdown.setOnClickListener(this);
    }

    @Override
    protected boolean sendChatState(boolean composing) {
        // Reports false while no peer JID is known, so nothing is sent; otherwise composing maps
        // to ChatState.composing and anything else to ChatState.inactive.
        boolean success = false;
        if (!StringUtil.isNullOrEmpty(mContactJID)) {
            XmppManager.getInstance().sendChatState(mContactJID, composing ? ChatState.composing : ChatState.inactive);
            success = true;
        }

        return success;
    }

    @Override
    protected void initInputView() {
        super.initInputView();
        // Hides the group input row; the recorder icon is shown only when consult audio is enabled
        // in AppConfigLib.
        findViewById(R.id.rl_group_input).setVisibility(View.GONE);
        mRecorderIconView.setVisibility(AppConfigLib.consultAudioEnabled ? View.VISIBLE : View.GONE);
        mChattingInputView = findViewById(R.id.chat_bottom_input_view);
        mBtnLaunchSession = findViewById(R.id.btn_launch_session);
        setOnClickListener(mBtnLaunchSession);

        // Tapping this icon opens ConsultOrderListActivity with consult_plus set; the picked order
        // comes back through ORDER_LIST_REQUEST_CODE_SEND_MSG and is sent as a type 6 message.
        View ivShutdown = findViewById(R.id.iv_shutdown);
        ivShutdown.setVisibility(View.VISIBLE);
        ivShutdown.setOnClickListener(this);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Input stays disabled until the session response or an allocation choice enables it.
        setInputEnable(false);
    }

    @Override
    protected void initData() {
        super.initData();

        // Order matters: the session id request comes first because the whole flow waits for its
        // callback, then the 3 second connection window opens and chat-state sending is turned on.
        getServiceSessionId();
        startToWaitForXmppConnection();
        enableSendChatStates();
    }

    @Override
    protected void onBackToForeground() {
        super.onBackToForeground();
        // Returning to the foreground opens a new wait window only when XMPP is down, so messages
        // sent meanwhile are queued again instead of failing at once.
        if (!XmppManager.getInstance().isXmppAvailable()) {
            startToWaitForXmppConnection();
        }
    }

    /**
     * Milliseconds sendMessage keeps queuing messages while XMPP is unavailable before it starts
     * marking them failed.
     */
    private final int XMPP_CONNECT_WAIT_TIME = 3000;
    /**
     * Read by sendMessage: false means queue the message for resending, true means mark it failed
     * and restart XMPP.
     */
    boolean mExceededXmppConnectWaitTime = false;

    /**
     * Clears the flag and posts a check on the root layout. After 3000 ms the flag is set, and if
     * XMPP is still unavailable, every message queued so far is marked failed.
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

    private void showFromProductInfoCardMessage() {
        // If JSON encoding throws, data stays null and the card is still built with empty content
        // until the card request fills it.
        String data = null;
        try {
            data = JsonUtils.encode(mFromProductInfo);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, e.toString());
        }

        // Builds a type 5 card as the user's own message. It is shown now only when the user id is
        // known (non-zero); otherwise the identity-success broadcast fills the sender fields and
        // shows it later.
        mFromCardMessage = constructSendChatMessage(5, data, "", 0);
        mFromCardMessageWrapper = wrapMessage(mFromCardMessage, 2);
        if (mFromCardMessage != null && mFromCardMessage.userId != 0) {
            addFakeMessageWrapperToCache(mFromCardMessageWrapper);
            showMessageWrapper(mFromCardMessageWrapper);
        }

        // Full product details are requested in every case; onProductCardInfoSuccess rewrites the
        // card content and may send it.
        if (mFromProductInfo != null) {
            requestProductCardInfo(mFromProductInfo.productId, mFromProductInfo.productType);
        }
    }

    private void showFromOrderInfoCardMessage() {
        String data = null;
        try {
            data = JsonUtils.encode(mFromOrderInfo);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, e.toString());
        }

        // Same flow as the product card, but with message type 6 and the order card request.
        mFromCardMessage = constructSendChatMessage(6, data, "", 0);
        mFromCardMessageWrapper = wrapMessage(mFromCardMessage, 2);
        if (mFromCardMessage != null && mFromCardMessage.userId != 0) {
            addFakeMessageWrapperToCache(mFromCardMessageWrapper);
            showMessageWrapper(mFromCardMessageWrapper);
        }

        if (mFromOrderInfo != null) {
            requestOrderCardInfo(mFromOrderInfo.orderId, mFromOrderInfo.productType);
        }
    }

    private void requestProductCardInfo(int productId, int productType) {
        if (mProductCardInfoProcessor == null) {
            mProductCardInfoProcessor = new ProductCardProcessor(getApplicationContext());
            mProductCardInfoProcessor.registerListener(this);
        }

        // The listener callback is onProductCardInfoSuccess.
        mProductCardInfoProcessor.loadProductCard(productId, productType);
    }

    private void requestOrderCardInfo(int orderId, int productType) {
        if (mOrderCardInfoProcessor == null) {
            mOrderCardInfoProcessor = new OrderCardProcessor(getApplicationContext());
            mOrderCardInfoProcessor.registerListener(this);
        }

        // The listener callback is onOrderCardInfoSuccess.
        mOrderCardInfoProcessor.loadOrderCard(orderId, productType);
    }

    private void getServiceSessionId() {
        if (mServiceSessionIdProcessor == null) {
            mServiceSessionIdProcessor = new ServiceSessionIdProcessor(getApplicationContext());
            mServiceSessionIdProcessor.registerListener(this);
        }

        // The response reaches onGetServiceSessionIdSuccess or onGetServiceSessionIdFailed.
        mServiceSessionIdProcessor.requestServiceSessionId();
    }

    private void getTop3OrderList() {
        if (mTop3OrderListProcessor == null) {
            mTop3OrderListProcessor = new Top3ConsultOrderProcessor(getApplicationContext());
            mTop3OrderListProcessor.registerListener(this);
        }

        // The result reaches onGetTop3ConsultOrderListSuccess or onGetTop3ConsultOrderListFailed.
        mTop3OrderListProcessor.requestTop3ConsultOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shutdowm:
                // Ending works only while XMPP is available: it sends the quit text with send
                // status 1, without showing it or triggering allocation, then closes. Otherwise
                // the tap does nothing.
                if (mXmppManager.isXmppAvailable()) {
                    ChatMessage message = constructSendChatMessage(0,
                            getString(R.string.chat_consult_quit_help_me), "", 0);
                    sendMessage(message, false, false, 1);
                    closeSoftInput();
                    finish();
                }

                break;
            case R.id.btn_launch_session:
                // Launching a session loads the category list and swaps the launch button back to
                // the input area.
                getConsultCategory();
                showBottomLaunchSessionButton(false);
                break;
            case R.id.iv_shutdown:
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
     * 显示人工客服初始介绍页面
     */
    private void showConsultIntroduceView() {
        // Builds the introduce header shown to new users; the view-more button opens
        // mIntroduceH5Url only when the server supplied one.
        View view = LayoutInflater.from(this).inflate(R.layout.header_consult_introduce_view, null);
        VeltezoImageView imgView = (VeltezoImageView) view.findViewById(R.id.iv_consult_introduce);
        imgView.setImageResource(R.drawable.bg_consult_introduce);
        view.findViewById(R.id.iv_consult_introduce_view_more).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!StringUtil.isNullOrEmpty(mIntroduceH5Url)) {
                    ChatUtil.handleUrlJump(ConsultChattingActivity.this, mIntroduceH5Url);
                }
            }
        });
        
        // Pull-to-load is switched off once this header is added.
        mPullRefreshListView.addHeaderView(view, null, true);
        mPullRefreshListView.setMode(Mode.DISABLED);
        
        // Image height follows an aspect ratio of 2.44, with corners rounded by 3 dp converted to
        // pixels.
        imgView.setAspectRatio(2.44F);
        CommonUtils.frescoSetCorner(ConsultChattingActivity.this, imgView, R.drawable.bg_default, ExtendUtil.dip2px(
                ConsultChattingActivity.this, 3.0F));
    }
    
    private void getServiceInfo() {
        if (mServiceInfoProcessor == null) {
            mServiceInfoProcessor = new ConsultServiceInfoProcessor(getApplicationContext());
            mServiceInfoProcessor.registerListener(this);
        }

        // Requests service info for the current session id; a non-null result opens the info
        // dialog.
        mServiceInfoProcessor.request(mServiceSessionId);
    }

    @Override
    protected boolean filterInvalidMessage(ChatMessage msg) {
        // Only null messages are filtered out; every other consult message is kept.
        return msg == null;
    }

    @Override
    public void onDestroy() {
        // Closes the request processors and empties both caches before the base class tears down.
        closeAllBaseProcessV2(mServiceSessionIdProcessor, mTop3OrderListProcessor, mConsultAllocProcessor,
                mServiceInfoProcessor, mInitialHistoryMessageProcessor, mMoreHistoryMessageProcessor,
                mConsultCategoryProcessor, mConsultActionInfoProcessor, mJudgeConsultEntranceProcessor,
                mProductCardInfoProcessor, mOrderCardInfoProcessor);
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
        // Listens for single and batch consult messages, login success, peer chat states and the
        // user-identity result.
        IntentFilter filter = new IntentFilter();
        filter.addAction(GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED);
        filter.addAction(GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED);
        filter.addAction("login_success");
        filter.addAction(GroupChatService.ACTION_XMPP_CHAT_STATE_RECEIVED);
        filter.addAction("action_request_user_identity_succeed");
        registerReceiver(mMsgReceiver, filter);
    }

    @Override
    protected void onMessageReceiverReceive(Intent intent) {
        String action = intent.getAction();
        if (GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED.equals(action)) {
            ChatMessage message = (ChatMessage) intent.getSerializableExtra(GroupChatService.MSG_KEY);
            // Messages for another session are ignored, and while mServiceSessionId is null every
            // incoming message is dropped.
            if (message != null && mServiceSessionId != null && mServiceSessionId.equals(message.serviceSessionId)) {
                // Type 2 messages arrive marked unread.
                if (message.messageType == 2) {
                    message.isRead = false;
                }
                // A type 8 message ends the session: it is shown with status 4, followed by a
                // local quit prompt that uses the agent's avatar and name and lists the relaunch
                // text as clickable.
                if (message.messageType == 8) {
                    showMessage(message, 4);

                    ChatMessage fakeMessage = constructFakeSystemMessage(getString(R.string.chat_consult_session_quit));
                    fakeMessage.senderImage = message.senderImage;
                    fakeMessage.senderNickName = message.senderNickName;
                    showConsultPartClickableTextMessage(
                            fakeMessage,
                            AppConfigLib.artificialConsultClosed ? getString(R.string.chat_consult_session_quit) :
                                    getString(R.string.chat_consult_session_quit_with_launch),
                            getString(R.string.text_relaunch_text));

                    // Returns to the state before allocation: pre-allocation cleared, allocation
                    // not finished, no requeue time, input and extended panel hidden and disabled,
                    // and the end-session button gone.
                    clearPreAllocStatus();
                    mHasConsultAllocFinished = false;
                    mEnabledRequeueMsgSendTime = -1;
                    hideExtendInputLayout();
                    CommonUtils.hideSoftInput(mContext, mInput);
                    setInputEnable(false);

                    mTVShutdown.setVisibility(View.GONE);
                    
                } else {
                    // Type 7 carries a ConsultSystemMessageInfo in its content. One that cannot be
                    // decoded is dropped before it reaches the handler, so it is never displayed.
                    if (message.messageType == 7) {
                        ConsultSystemMessageInfo systemMessageInfo = ChatUtil
                                .decodeConsultSystemMessageInfo(message.content);
                        if (systemMessageInfo == null) {
                            return;
                        } else {
                            // Status 1 marks allocation done and enables input; statuses 2 and 4
                            // only leave the queue; status 3 enters queue mode and is not
                            // displayed; status 7 leaves the queue and records its send time as
                            // the time a requeue is allowed.
                            switch (systemMessageInfo.status) {
                                case 1:
                                    showBottomLaunchSessionButton(false);
                                    setInputEnable(true);
                                    mHasConsultAllocFinished = true;
                                    mHasPreAlloc = true;
                                    mHasAllocSucceeded = true;
                                    mEnabledRequeueMsgSendTime = -1;
                                    quitInQueueMode();
                                    break;
                                case 2:
                                    quitInQueueMode();
                                    break;
                                case 3:
                                    showBottomLaunchSessionButton(false);
                                    // 进入排队模式，该系统消息不再交给主线程显示
                                    enterInQueueMode();
                                    return;
                                case 4:
                                    quitInQueueMode();
                                    break;
                                case 7:
                                    quitInQueueMode();
                                    mEnabledRequeueMsgSendTime = message.sendTime;
                                    break;
                                default:
                                    break;
                            }
                            // Runs for every decoded system message except status 3, which returns
                            // above.
                            mTVShutdown.setVisibility(mHasPreAlloc ? View.VISIBLE : View.GONE);
                        }
                    }

                    // MSG_MESSAGE_RECEIVED hands the message to the main handler for display.
                    mMainHandler.obtainMessage(MSG_MESSAGE_RECEIVED, message).sendToTarget();
                }
            }

        } else if (GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED.equals(action)) {
            String serviceSessionId = intent.getStringExtra("service_session_id");
            // A batch arrival for this session reloads the latest history from the server instead
            // of adding messages one by one.
            if (mServiceSessionId != null && mServiceSessionId.equals(serviceSessionId)) {
                requestLatestMessage();
            }
        } else if ("login_success".equals(action)) {
            // After login, messages held during the wait window are resent, but only if XMPP
            // really is available.
            if (XmppManager.getInstance().isXmppAvailable()) {
                sendCachedBeforeXmppConnectMessages();
            }
        } else if (GroupChatService.ACTION_XMPP_CHAT_STATE_RECEIVED.equals(action)) {
            ChatStateMessage chatStateMessage = (ChatStateMessage) intent
                    .getSerializableExtra(GroupChatService.MSG_KEY);
            // Only states from the current peer count: state 1 clears the typing title, state 2
            // shows it, and other values are ignored.
            if (chatStateMessage != null && chatStateMessage.fromJID != null
                    && SmackUtil.isSamePerson(chatStateMessage.fromJID, mContactJID)) {
                switch (chatStateMessage.state) {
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
        } else if ("action_request_user_identity_succeed".equals(action)) {
            // Once the user identity arrives, a card that was not yet shown (because its userId
            // was 0) gets the stored user id, avatar and nickname, is shown and is sent without a
            // second copy on screen.
            if (messages == null || !messages.contains(mFromCardMessageWrapper)) {
                if (mFromCardMessage != null) {
                    GroupMemberInfo groupMemberInfo = ChatSessionStore.getChatUserInfo();
                    if (groupMemberInfo != null) {
                        mFromCardMessage.userId = groupMemberInfo.userId;
                        mFromCardMessage.senderImage = groupMemberInfo.avatar;
                        mFromCardMessage.senderNickName = groupMemberInfo.nickName;
                    }
                    showMessageWrapper(mFromCardMessageWrapper);
                    sendCardMessageQuietly();
                }
            }
        }
    }

    /**
     * Send times of messages shown while XMPP was unavailable inside the wait window; they serve
     * as keys to find the wrappers again in the message list.
     */
    private List<Long> mSentBeforeXmppConnectMsgTimeCache = Collections.synchronizedList(new ArrayList<Long>());

    /**
     * For each held send time, resends the first wrapper in the list with that time without
     * showing it again or allocating, then empties the cache. Example: held times 1000 and 1005
     * resend those two messages in that order.
     */
    private void sendCachedBeforeXmppConnectMessages() {
        if (mSentBeforeXmppConnectMsgTimeCache != null && !mSentBeforeXmppConnectMsgTimeCache.isEmpty()) {
            for (Long sendTime : mSentBeforeXmppConnectMsgTimeCache) {
                for (ChatMessageWrapper wrapper : messages) {
                    if (wrapper != null && wrapper.msg != null) {
                        if (wrapper.msg.sendTime == sendTime) {
                            sendMessage(wrapper.msg, false, false);
                            break;
                        }
                    }
                }
            }
            mSentBeforeXmppConnectMsgTimeCache.clear();
        }
    }

    /**
     * Marks each held message failed (status 3) in its wrapper and in the database, refreshes the
     * list once and empties the cache so nothing is resent after a later login.
     */
    final void updateCachedBeforeXmppConnectMessagesToFailed() {
        if (mSentBeforeXmppConnectMsgTimeCache != null) {
            for (Long sendTime : mSentBeforeXmppConnectMsgTimeCache) {
                for (ChatMessageWrapper wrapper : messages) {
                    if (wrapper != null && wrapper.msg != null) {
                        if (wrapper.msg.sendTime == sendTime) {
                            wrapper.sendStatus = 3;
                            updateMessageSendStatusToDB(wrapper.msg.msgKey, 3);
                            break;
                        }
                    }
                }
            }
            mMsgAdapter.notifyDataSetChanged();
            mSentBeforeXmppConnectMsgTimeCache.clear();
        }
    }

    /**
     * Resets every pre-allocation flag and the queue flag; the queue message stays in the list,
     * since this method only changes fields.
     */
    private void clearPreAllocStatus() {
        mPreAllocStatus = 0;
        mPreAllocInfo = null;
        mHasPreAlloc = false;
        mIsPreAllocOrder = false;
        mIsPreAllocThisOrder = false;
        mHasOtherOrder = false;
        mIsInQueue = false;
    }

    
    @Override
    protected boolean isChatMessageSelfSend(ChatMessage message) {
        // A message counts as self-sent only when its userId equals the stored user id; null is
        // never self-sent.
        return message != null && message.userId == ChatSessionStore.getUserId();
    }

    @Override
    protected ChatMessageAdapter2 getChattingListAdapter() {
        // Wires this activity into the adapter as the listener for order choice, clickable text,
        // evaluation, view-more and FAQ item clicks.
        ConsultChatAdapter consultChatAdapter = new ConsultChatAdapter(this,mActionListener);
        consultChatAdapter.setOnChooseOrderItemListener(this);
        consultChatAdapter.setPartTextClickListener(this);
        consultChatAdapter.setEvaluationClickListener(this);
        consultChatAdapter.setMsgBottomClickListener(this);
        consultChatAdapter.setFAQItemClickListener(this);
        return consultChatAdapter;
    }

    @Override
    protected void requestLatestMessage() {
        // No-op until both the session id and the peer JID are known, so the initial history load
        // waits for the session response.
        if (StringUtil.isNullOrEmpty(mServiceSessionId) || StringUtil.isNullOrEmpty(mContactJID)) {
            return;
        }

        super.requestLatestMessage();
        // 重置当前最小消息发送时间
        mCurrentMinMsgSendTime = -1;

        // Uses its own listener, separate from the paging callbacks this activity implements, so
        // the initial save posts true and reloads 20 messages.
        if (mInitialHistoryMessageProcessor == null) {
            mInitialHistoryMessageProcessor = new ConsultHistoryProcessor(getApplicationContext());
            mInitialHistoryMessageProcessor.registerListener(requestLatestMessageListener);
        }

        // Always starts from message id 0 and fetches 20 messages.
        mInitialHistoryMessageProcessor.requestHistoryMessages(mServiceSessionId, 0, 20);

        // Reset after the request so fake messages shown while the reload runs are cached again
        // and merged when the list is rebuilt.
        mInitialHistoryMessageLoaded = false;
    }

    @Override
    protected void requestMoreMessage() {
        super.requestMoreMessage();

        // Counts paging loads; the latest-history loads do not change it.
        ++refreshTime;

        // Send time of the first list entry is kept as the database bound for the reload that
        // follows the server page.
        mCurrentMinMsgSendTime = getCurrentMinMsgSendTime();

        if (mMoreHistoryMessageProcessor == null) {
            mMoreHistoryMessageProcessor = new ConsultHistoryProcessor(getApplicationContext());
            mMoreHistoryMessageProcessor.registerListener(this);
        }

        // Pages from the cursor left by the last server response, 10 messages at a time.
        mMoreHistoryMessageProcessor.requestHistoryMessages(mServiceSessionId, mMinHistoryMessageId, 10);
    }

    /**
     * messageId of the last entry in the latest filtered server page, used as the starting id for
     * the next older page.
     */
    long mMinHistoryMessageId = 0;
    /**
     * -1 means the next database load is an initial load; otherwise it holds the send time of the
     * first shown message at the moment paging began.
     */
    private long mCurrentMinMsgSendTime = -1;

    /**
     * 最新历史消息的回调
     */
    private ConsultHistoryCallback requestLatestMessageListener = new ConsultHistoryCallback() {
        @Override
        public void onRequestConsultHistoryMessageSuccess(ConsultHistoryMessageResponse response) {
            // A non-empty page is filtered, its last id becomes the paging cursor, own messages
            // get the local avatar and nickname, and the page is saved on the pool before the
            // handler reloads from the database.
            if (response != null && response.messageList != null && !response.messageList.isEmpty()) {
                final List<ConsultHistoryMessage> filterMessages =
                        MessageUtils.filterConsultMessageType(response.messageList);

                if (!filterMessages.isEmpty()) {
                    mMinHistoryMessageId = filterMessages.get(filterMessages.size() - 1).messageId;
                }
                setSelfAvatarAndNicknameToHistoryMessageList(filterMessages);
                runInThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        MessageUtils.saveConsultHistoryMessagesToDB(ConsultChattingActivity.this, filterMessages,
                                mServiceSessionId, getChatType());
                        mMainHandler.obtainMessage(MSG_SAVE_HISTORY_MSG_COMPLETED, true).sendToTarget();
                    }
                });
            } else {
                // With an empty page or a failed request, the latest 20 are still loaded from the
                // database so local messages appear.
                runInThreadPool(new LoadLatestMessageTask(ConsultChattingActivity.this, 20, true));
            }
        }

        @Override
        public void onRequestConsultHistoryMessageFailed(String errorMessage) {
            runInThreadPool(new LoadLatestMessageTask(ConsultChattingActivity.this, 20, true));
        }
    };

    @Override
    public void onRequestConsultHistoryMessageSuccess(ConsultHistoryMessageResponse response) {
        // Same as the latest-history callback, but the save-completed message carries false, so 10
        // messages are reloaded after the delay.
        if (response != null && response.messageList != null && !response.messageList.isEmpty()) {
            final List<ConsultHistoryMessage> filterMessages =
                    MessageUtils.filterConsultMessageType(response.messageList);

            if (!filterMessages.isEmpty()) {
                mMinHistoryMessageId = filterMessages.get(filterMessages.size() - 1).messageId;
            }
            setSelfAvatarAndNicknameToHistoryMessageList(filterMessages);
            runInThreadPool(new Runnable() {
                @Override
                public void run() {
                    MessageUtils.saveConsultHistoryMessagesToDB(ConsultChattingActivity.this, filterMessages,
                            mServiceSessionId, getChatType());
                    mMainHandler.obtainMessage(MSG_SAVE_HISTORY_MSG_COMPLETED, false).sendToTarget();
                }
            });
        } else {
            // An empty or failed page still triggers a delayed database load so the pull-to-load
            // indicator can finish.
            runInThreadPool(new LoadLatestMessageTask(this, 10, false, MESSAGE_LOAD_DELAY));
        }
    }

    @Override
    public void onRequestConsultHistoryMessageFailed(String errorMessage) {
        runInThreadPool(new LoadLatestMessageTask(this, 10, false, MESSAGE_LOAD_DELAY));
    }
    
    final void setSelfAvatarAndNicknameToHistoryMessageList(List<ConsultHistoryMessage> msgs) {
        // Only messages with sourceFrom 0 whose userId is the current user's get the stored avatar
        // and nickname; a missing stored profile leaves them unchanged.
        for (ConsultHistoryMessage msg : msgs) {
            if (msg != null && msg.sourceFrom == 0
                    && msg.userId == ChatSessionStore.getUserId()) {
                GroupMemberInfo groupMemberInfo = ChatSessionStore.getChatUserInfo();
                if (groupMemberInfo != null) {
                    msg.senderAvatar = groupMemberInfo.avatar;
                    msg.senderNickName = groupMemberInfo.nickName;
                }
            }
        }
    }

    /**
     * Returns the send time of the list's first entry, or -1 when the list is empty or that entry
     * has no message.
     */
    private long getCurrentMinMsgSendTime() {
        long currentMinSendTime = -1;
        if (messages != null && messages.size() > 0) {
            if (messages.get(0) != null && messages.get(0).msg != null) {
                currentMinSendTime = messages.get(0).msg.sendTime;
            }
        }

        LogUtils.d(TAG, "mCurrentMinMsgSendTime:" + currentMinSendTime);
        return currentMinSendTime;
    }

    private boolean isFirstMessageSystemMessage() {
        // True only when the first entry exists, has a message and that message has type 7.
        return !(messages == null || messages.isEmpty() || messages.get(0) == null
                || messages.get(0).msg == null) && messages.get(0).msg.messageType == 7;
    }

    @Override
    protected int getChatType() {
        // Chat type 3 keys every database, upload and conversion call made by this screen.
        return 3;
    }

    @Override
    protected void onMessagesLoaded(List<ChatMessageWrapper> resultMessages) {
        super.onMessagesLoaded(resultMessages);
        // Passing true tells the list that nothing more was loaded.
        mPullRefreshListView.finishLoading(resultMessages == null || resultMessages.isEmpty());
    }

    @Override
    protected void updateDBMessageToRead() {
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread pool, marking every message of this session and chat type as
                // read.
                ChatDatabaseHelper.getInstance(getApplicationContext()).updateAllMessageToHasRead(
                        mServiceSessionId, getChatType());
            }
        });
    }

    @Override
    protected List<ChatMessageWrapper> loadLatestMessagesFormDB(int messageLoadCount) {
        // Uses the loader that includes the latest system message for an initial load (-1) or when
        // the list starts with a system message; otherwise the plain loader. Example: paging while
        // the first message is type 0 uses loadLatestConsultMessages.
        return mCurrentMinMsgSendTime == -1 || isFirstMessageSystemMessage() ? 
                ChatDatabaseHelper.getInstance(this).loadConsultMessagesWithLatestSystemMessage(mServiceSessionId,
                    getChatType(), mCurrentMinMsgSendTime, messageLoadCount) :
                        ChatDatabaseHelper.getInstance(this).loadLatestConsultMessages(
                                mServiceSessionId, getChatType(), mCurrentMinMsgSendTime, messageLoadCount);
    }

    @Override
    protected void updateMessageSendStatusToDB(final String messageKey, final int messageSendStatus) {
        // Status writes go to the thread pool, so the in-memory status can change before the
        // database row does.
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseHelper.getInstance(getApplicationContext()).updateConsultMessageSendStatus(
                        mServiceSessionId, messageKey, messageSendStatus);
            }
        });
    }

    @Override
    protected void updateDBSendingMsgToFailed() {
        // Unlike the other writes here, this runs on the calling thread.
        ChatDatabaseHelper.getInstance(getApplicationContext()).updateSendingConsultMessageToFailed(
                mServiceSessionId);
    }

    @Override
    protected void deleteMessageFromDB(final ChatMessageWrapper messageWrapper) {
        // Wrappers without a message, such as one not yet filled, are skipped.
        if (messageWrapper == null || messageWrapper.msg == null) {
            return;
        }

        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                 ChatDatabaseHelper.getInstance(getApplicationContext()).deleteConsultMessage(
                         mServiceSessionId, messageWrapper.msg.msgKey);
            }
        });
    }

    @Override
    protected void onSendTextMessage(String text, int msgTypeText) {
        // msgTypeText comes from the caller; onActivityResult uses 6 to send an order as JSON.
        ChatMessage message = constructSendChatMessage(msgTypeText, text, "", 0);
        sendMessage(message);
    }

    private void saveSendMessageToDB(final ChatMessage message, final int sendStatus) {
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                // The session id is stamped when the task runs, so it is the current id at save
                // time.
                message.serviceSessionId = mServiceSessionId;
                ChatDatabaseHelper.getInstance(getApplicationContext()).addConsultMessageToDb(message, sendStatus,
                        getApplicationContext());
            }
        });
    }

    private ChatMessage constructSendChatMessage(int msgType, String text, String path, int duration) {
        // One clock reading feeds clientSendTime and msgKey; for example a reading of 123456789
        // gives the key "123456789", which later status updates and deletes use to find the row.
        long sendTimeLong = System.currentTimeMillis();
        String msgKey = String.valueOf(sendTimeLong);
        ConsultChatMessage chatMessage = new ConsultChatMessage();
        chatMessage.serviceSessionId = mServiceSessionId;
        chatMessage.senderJID = XmppConfig.getSelfJIDWithoutResource();
        chatMessage.userId = ChatSessionStore.getUserId();
        chatMessage.msgType = msgType;
        chatMessage.content = text;
        chatMessage.resourceId = "";
        chatMessage.audioLenth = duration;
        chatMessage.clientSendTime = sendTimeLong;
        chatMessage.msgKey = msgKey;

        // Conversion to ChatMessage uses chat type 3; the local path is added afterwards because
        // ConsultChatMessage does not carry it.
        ChatMessage msg = MessageUtils.convertConsultChatMessageToChatMessage(chatMessage, getChatType());
        msg.localPath = path;

        GroupMemberInfo groupMemberInfo = ChatSessionStore.getChatUserInfo();
        // Without a stored profile, the message keeps the sender fields set by the conversion.
        if (groupMemberInfo != null) {
            msg.senderImage = groupMemberInfo.avatar;
            msg.senderNickName = groupMemberInfo.nickName;
        }

        return msg;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onSendAudioMessage(String path, int audioTime) {
        // Audio messages use type 2 with the file path and duration; images below use type 1.
        ChatMessage message = constructSendChatMessage(2, "", path, audioTime);
        sendMessage(message);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onSendImageMessage(File uri) {
        ChatMessage message = constructSendChatMessage(1, "", uri.getAbsolutePath(), 0);
        sendMessage(message);
    }

    public void sendMessage(ChatMessage message) {
        // Entry point for user-composed messages: shown on screen and allowed to start allocation.
        sendMessage(message, true, true);
    }

    private void sendMessage(ChatMessage message, boolean shouldShow, boolean shouldAlloc) {
        sendMessage(message, shouldShow, shouldAlloc, 0);
    }

    private void sendMessage(ChatMessage message, boolean shouldShow, boolean shouldAlloc, int sendStatus) {
        if (message == null) {
            return;
        }

        // When this message will trigger allocation, card sending is enabled, and a card whose
        // details are already loaded goes out first, ahead of the user's message.
        if (shouldAlloc && shouldAllocWhileSendMessage()) {
            mCardMessageSendEnabled = true;
            if (mCardInfoCompleted) {
                sendCardMessageQuietly();
            }
        }
        // Every message is written to the database with the given initial status before any
        // network step, so it survives a failed send.
        saveSendMessageToDB(message, sendStatus);

        LogUtils.d(TAG, "on send message, " + "xmpp available:{}", mXmppManager.isXmppAvailable());

        if (mXmppManager.isXmppAvailable()) {
            // Types 0, 5, 6 and 10 go straight over XMPP and are stored as status 2; types 1 and 2
            // upload the file first and are shown with status 5 plus a timeout posted for their
            // adapter row; other types are saved but not sent.
            switch (message.messageType) {
                case 0:
                case 5:
                case 6:
                case 10:
                    sendXmppMessage(message, "");
                    if (shouldShow) {
                        showMessage(message, 2);
                    }
                    
                    updateMessageSendStatusToDB(message.msgKey, 2);
                    break;
                case 1:
                case 2:
                    MediaFileUploadTask task = new MediaFileUploadTask();
                    task.setUploadMediaFileListener(new XmppUploadMediaFileListener(this, message));
                    MediaFileUploadInputInfo info = new MediaFileUploadInputInfo();
                    info.groupId = 0;
                    info.mediaType = message.messageType;
                    info.path = message.localPath;
                    info.serviceType = getChatType();
                    info.time = message.duration;
                    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, info);
                    if (shouldShow) {
                        showMessage(message, 5);

                        Message msg = mMainHandler.obtainMessage(MSG_SEND_TIMEOUT, mMsgAdapter.getCount() - 1);
                        mMainHandler.sendMessageDelayed(msg, SENDING_MSG_EXPIRE_TIME);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // While XMPP is down, a message sent after the wait window is marked failed, XMPP is
            // restarted and an error is reported; inside the window it is shown as status 2 and
            // its send time is held for resending.
            if (mExceededXmppConnectWaitTime) {
                if (shouldShow) {
                    showMessage(message, 3);
                }
                updateMessageSendStatusToDB(message.msgKey, 3);
                ChatUtil.startXmpp(this);
                ChatUtil.reportError(this, 1, "", getChatType(), message.messageType, message.content);
            } else {
                if (shouldShow) {
                    showMessage(message, 2);
                }
                mSentBeforeXmppConnectMsgTimeCache.add(message.sendTime);
            }
        }

        // Allocation is requested after the message has been saved and sent or queued.
        if (shouldAlloc && shouldAllocWhileSendMessage()) {
            allocDefaultConsult();
        }
    }

    /**
     * A recorded choice wins; otherwise the entrance decides: 0 or 3 give action type 3 with no
     * identity, 1 gives type 0 with the product, 2 keeps type 1 with an order, and any other value
     * gives type 0. Example: entrance 2, pre-allocated to order 55 while the entrance order is 77,
     * gives identity 55.
     */
    private void allocDefaultConsult() {
        int actionType = 1;
        int identityId = 0;
        int identityType = 0;
        if (mSelectedConsultAllocInfo != null) {
            startConsultAllocWithActionInfo(mSelectedConsultAllocInfo);
        } else {
            switch (mEntranceType) {
                case 0:
                case 3:
                    actionType = 3;
                    break;

                case 1:
                    actionType = 0;
                    identityId = mFromProductInfo == null ? 0 : mFromProductInfo.productId;
                    identityType = mFromProductInfo == null ? 0 : mFromProductInfo.productType;
                    break;
                case 2:
                    if (mIsPreAllocOrder && !mIsPreAllocThisOrder) {
                        identityId = mPreAllocInfo == null ? 0 : mPreAllocInfo.identity;
                        identityType = mPreAllocInfo == null ? 0 : mPreAllocInfo.identityType;
                    } else {
                        identityId = mFromOrderInfo == null ? 0 : mFromOrderInfo.orderId;
                        identityType = mFromOrderInfo == null ? 0 : mFromOrderInfo.productType;
                    }

                    break;
                default:
                    actionType = 0;
                    break;
            }

            // A destination group whose groupId is not -1 replaces the computed action type and
            // identity entirely.
            if (mAllocDestinationInfo != null && mAllocDestinationInfo.groupId != -1) {
                startConsultAlloc(mAllocDestinationInfo);
            } else {
                startConsultAlloc(actionType, identityId, identityType);
            }
        }
    }

    final void sendXmppMessage(final ChatMessage message, final String resourceId) {
        // SendConsultMessageTask runs synchronously on a pool thread, keeping the XMPP send off
        // the main thread.
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                new SendConsultMessageTask(ConsultChattingActivity.this, message, resourceId).run();
            }
        });
    }

    @Override
    public void onGetConsultServiceInfoSuccess(ConsultServiceInfo serviceInfo) {
        // Null service info shows no dialog; a failure is ignored below.
        if (serviceInfo != null) {
            showServiceInfoDialog(serviceInfo);
        }
    }

    @Override
    public void onGetConsultServiceInfoFailed(String errorMessage) {
    }

    @Override
    public void onAvatarClick(ChatMessageWrapper messageWrapper) {
        // Avatar taps only close the keyboard; no profile is opened.
        closeSoftInput();
    }

    private void showServiceInfoDialog(ConsultServiceInfo item) {
        if (item == null) {
            return;
        }

        // The dialog is built from the first info it receives and reused on later calls.
        if (mServiceInfoDialog == null) {
            mServiceInfoDialog = new ConsultServiceInfoDialog(this, item, R.style.LoadingDialog);
        }
        mServiceInfoDialog.show();
    }

    @Override
    protected void setInputEnable(boolean enabled) {
        super.setInputEnable(enabled);
        // Enabling clears the hint; disabling clears any typed text.
        if (enabled) {
            mInput.setHint("");
        } else {
            mInput.setText("");
        }
    }

    @Override
    public void onGetServiceSessionIdSuccess(ServiceSessionIdResponse serviceSessionIdResponse) {
        if (serviceSessionIdResponse != null) {
            // The new session id is stored for later launches. imStatus 1 means pre-allocated,
            // actionType 1 marks an order, and an identity equal to the entrance order id marks
            // this order. Example: imStatus 1, actionType 1, identity 77, entrance order 77 makes
            // mIsPreAllocThisOrder true.
            mServiceSessionId = serviceSessionIdResponse.serviceSessionId;
            ChatSessionStore.setConsultSessionId(mServiceSessionId);
            mContactJID = serviceSessionIdResponse.jid;
            mPreAllocStatus = serviceSessionIdResponse.imStatus;
            mPreAllocInfo = serviceSessionIdResponse.actionInfo;
            mHasPreAlloc = (mPreAllocStatus == 1);
            mIsPreAllocOrder = mHasPreAlloc && mPreAllocInfo != null
                    && mPreAllocInfo.actionType == 1;
            mIsPreAllocThisOrder = mIsPreAllocOrder && mFromOrderInfo != null
                    && mFromOrderInfo.orderId == mPreAllocInfo.identity;

            // Cards may be sent right away only when already pre-allocated; otherwise sending
            // waits for the first message that triggers allocation.
            mCardMessageSendEnabled = mHasPreAlloc;
            mTVShutdown.setVisibility(mHasPreAlloc ? View.VISIBLE : View.GONE);
            if (serviceSessionIdResponse.isNewUser) {
                mIntroduceH5Url = serviceSessionIdResponse.skipUrl;
                showConsultIntroduceView();
            }

            // chatStatus holds the active session id.
            ChatSessionStore.chatStatus = mServiceSessionId;
            // Called here because the JID is now set, which requestLatestMessage needs.
            requestLatestMessage();
            // Status 6 puts the screen straight into queue mode and skips the entrance cards and
            // prompts.
            if (mPreAllocStatus == 6) {
                enterInQueueMode();
            } else {
                if (mEntranceType == 1) {
                    showFromProductInfoCardMessage();
                } else if (mEntranceType == 2 && !mIsPreAllocThisOrder) {
                    showFromOrderInfoCardMessage();
                }

                // Only one branch runs: order entrance, pre-allocated, entrance 3 launch button,
                // FAQ protocol prompt, product order list, or category list; a case matching none
                // leaves input disabled.
                if (mEntranceType == 2) {
                    disposeOrderEntranceConsult();
                } else if (mHasPreAlloc) {
                    setInputEnable(true);
                } else if (mEntranceType == 3) {
                    if (!AppConfigLib.artificialConsultClosed) {
                        showBottomLaunchSessionButton(true);
                    }
                } else if (mIsFromFAQVeltezoProtocol && !StringUtil.isNullOrEmpty(mFromProtocolCategoryName)) {
                    showConsultPartClickableTextMessage(
                            getString(R.string.chat_consult_general_prompt_format, mFromProtocolCategoryName),
                            getString(R.string.text_switch_suggestion));
                    setInputEnable(true);
                } else if (mEntranceType == 1) {
                    getTop3OrderList();
                    setInputEnable(true);
                } else if (mEntranceType == 0) {
                    getConsultCategory();
                }

                // Any draft restored into a disabled input is cleared.
                if (!mInput.isEnabled()) {
                    mInput.setText("");
                }
            }
        }
    }

    private void disposeOrderEntranceConsult() {
        // Input is enabled whatever the pre-allocation state, so the user can type at once.
        setInputEnable(true);

        // No prompt when already pre-allocated to this order. Pre-allocation to another order
        // offers redistribution; no pre-allocation offers a switch; a non-order pre-allocation
        // only announces automatic redistribution.
        if (!mIsPreAllocThisOrder) {
            if (mIsPreAllocOrder) {
                showConsultPartClickableTextMessage(
                        getString(R.string.chat_consult_order_assigned_prompt),
                        getString(R.string.text_please_redistribute));
            } else {
                if (!mHasPreAlloc) {
                    showConsultPartClickableTextMessage(
                            getString(R.string.chat_consult_general_prompt_format,
                                    getString(R.string.chat_consult_linked_callback_prompt)),
                            getString(R.string.text_switch_suggestion));
                } else {
                    showSystemTextMessage(getString(R.string.chat_consult_auto_redistribute_alloc_prompt,
                            getString(R.string.chat_consult_linked_callback_prompt)));
                }
            }
        }
    }

    /**
     * 获取“人工客服初始提示文本”显示的FAQ类目列表
     */
    private void getConsultCategory() {
        if (mConsultCategoryProcessor == null) {
            mConsultCategoryProcessor = new ConsultCategoryProcessor(getApplicationContext());
            mConsultCategoryProcessor.registerListener(this);
        }

        // The result reaches onConsultCategoryLoaded, which then always requests the top three
        // orders.
        mConsultCategoryProcessor.loadConsultCategory();
    }

    private void showBottomLaunchSessionButton(boolean needShow) {
        // The launch button and the input area are mutually exclusive.
        if (needShow) {
            mBtnLaunchSession.setVisibility(View.VISIBLE);
            mChattingInputView.setVisibility(View.GONE);
        } else {
            mBtnLaunchSession.setVisibility(View.GONE);
            mChattingInputView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetServiceSessionIdFailed(String errorMessage) {
        // Only a toast is shown; input stays disabled and no retry is made.
        DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.get_data_failed));
    }

    @Override
    public void onGetTop3ConsultOrderListSuccess(Top3ConsultOrderListResponse consultOrderListResponse) {
        if (consultOrderListResponse != null && consultOrderListResponse.list != null
                && !consultOrderListResponse.list.isEmpty()) {
            // Because && binds tighter than ||, there is another order when more than one is
            // listed, or when exactly one is listed and it differs from the entrance order.
            // Example: [77] with entrance order 77 gives false; [77, 88] gives true; [77] with no
            // entrance order gives false.
            mHasOtherOrder = consultOrderListResponse.list.size() > 1 || consultOrderListResponse.list.size() == 1
                    && consultOrderListResponse.list.get(0) != null
                    && (mFromOrderInfo != null
                            && consultOrderListResponse.list.get(0).orderId != mFromOrderInfo.orderId);
            showSystemChooseOrderMessage(consultOrderListResponse);
            
            // The product prompt replaces the send hint the first time the orders arrive for a
            // product entrance.
            if (mShouldShowProductConsultPrompt) {
                showProductConsultPrompt();
            } else {
                mInput.setHint(getString(R.string.chat_consult_send_to_input_prompt));
            }
        } else {
            // An empty list goes through the failure path, so the same prompt logic runs.
            onGetTop3ConsultOrderListFailed(null);
        }
    }
    
    private void showProductConsultPrompt() {
        // Cleared first so the product prompt appears at most once per screen.
        mShouldShowProductConsultPrompt = false;
        mInput.setHint("");
        showConsultPartClickableTextMessage(
                getString(R.string.chat_consult_general_prompt_format, getString(R.string.text_chat_product_ask)),
                getString(R.string.text_switch_suggestion));
    }

    @Override
    public void onGetTop3ConsultOrderListFailed(String errorMessage) {
        // When the category request also failed, the general entrance prompt is shown instead of a
        // hint.
        if (mConsultCategoryRequestFail) {
            showSystemTextMessage(getString(R.string.chat_consult_entrance_prompt));
        } else {
            if (mShouldShowProductConsultPrompt) {
                showProductConsultPrompt();
            } else {
                mInput.setHint(getString(R.string.chat_consult_send_to_input_prompt));
            }
            
        }
    }

    private ConsultFAQCategoryResponse convertToConsultFAQCategory(
            ArtificialConsultCategoryResponse artificialConsultCategoryResponse) {
        // Returns null when the response or its list is null; each category becomes an FAQ item
        // carrying its name and URL.
        ConsultFAQCategoryResponse consultFAQCategoryResponse = null;

        if (artificialConsultCategoryResponse != null && artificialConsultCategoryResponse.categoryList != null) {
            consultFAQCategoryResponse = new ConsultFAQCategoryResponse();
            List<ConsultFAQItem> consultFAQItems = new ArrayList<ConsultFAQItem>();

            ConsultFAQItem consultFAQItem;
            for (ConsultCategory artificialConsultCategory : artificialConsultCategoryResponse.categoryList) {
                consultFAQItem = new ConsultFAQItem();
                consultFAQItem.categoryName = artificialConsultCategory.categoryName;
                consultFAQItem.protocolUrl = artificialConsultCategory.url;
                consultFAQItems.add(consultFAQItem);
            }

            consultFAQCategoryResponse.categoryList = consultFAQItems;
            consultFAQCategoryResponse.title = artificialConsultCategoryResponse.title;
        }

        return consultFAQCategoryResponse;
    }

    private void showSystemTextMessage(String content) {
        // Shown with status 4 and cached so it survives the history reload.
        ChatMessage message = constructFakeSystemMessage(content);
        showMessage(message, 4);
        addFakeMessageWrapperToCache(wrapMessage(message, 4));
    }

    private void showSystemChooseOrderMessage(Top3ConsultOrderListResponse consultOrderListResponse) {
        if (consultOrderListResponse != null && consultOrderListResponse.list != null
                && !consultOrderListResponse.list.isEmpty()) {
            // Orders are copied into a new list. When the server reports more, a sentinel with
            // orderId -1 and the view-more text is appended, and onChooseOrderItem treats it as
            // opening the full order list.
            List<ConsultOrderInfo> orderInfoList = new ArrayList<ConsultOrderInfo>();
            for (ConsultOrderInfo orderInfo : consultOrderListResponse.list) {
                orderInfoList.add(orderInfo);
            }
            if (consultOrderListResponse.hasMore) {
                ConsultOrderInfo moreOrderInfo = new ConsultOrderInfo();
                moreOrderInfo.orderId = -1;
                moreOrderInfo.orderDesc = getString(R.string.text_view_more);
                orderInfoList.add(moreOrderInfo);
            }

            showSpecialFromMessage(orderInfoList, 0);
        }
    }

    /**
     * show a fake system message in which a part of the text is clickable
     *
     * @param allStr           the complete text, must not be null or empty
     * @param clickableStrings the sub texts that should be clickable
     */
    private void showConsultPartClickableTextMessage(String allStr, String... clickableStrings) {
        showConsultPartClickableTextMessage(constructFakeSystemMessage(allStr), allStr, clickableStrings);
    }

    private void showConsultPartClickableTextMessage(ChatMessage message, String allStr, String... clickableStrings) {
        // Each clickable string is used as both its text and its url; onPartTextClick dispatches
        // on the text.
        if (clickableStrings != null) {
            List<ClickableTextInfo> clickableTextInfoList = new ArrayList<ClickableTextInfo>();
            ClickableTextInfo clickableTextInfo;
            for (String clickableString : clickableStrings) {
                clickableTextInfo = new ClickableTextInfo();
                clickableTextInfo.text = clickableString;
                clickableTextInfo.url = clickableString;
                clickableTextInfoList.add(clickableTextInfo);
            }

            showPartClickableTextMessage(message, allStr, clickableTextInfoList);
        }
    }

    private void showPartClickableTextMessage(ChatMessage message, String allStr,
            List<ClickableTextInfo> clickableTextInfoList) {
        // Nothing is shown for a null message or empty text.
        if (message != null && !StringUtil.isNullOrEmpty(allStr)) {
            PartClickableTextInfo partClickableTextInfo = new PartClickableTextInfo();
            partClickableTextInfo.allStr = allStr;
            partClickableTextInfo.clickableTextInfoList = clickableTextInfoList;

            showSpecialFromMessage(partClickableTextInfo, message, 1);
        }
    }

    private void enterInQueueMode() {
        // Queue mode disables input and clears the hint; checkAllocEnabled then refuses allocation
        // with a toast.
        mIsInQueue = true;
        setInputEnable(false);
        mInput.setHint("");
        showInQueueMessage();
    }

    private void quitInQueueMode() {
        // Removing the queue wrapper when it is absent leaves the list unchanged; it is also
        // dropped from the fake cache so a reload does not bring it back.
        mIsInQueue = false;

        // remove InQueueMessage
        messages.remove(mInQueueMessageWrapper);
        mMsgAdapter.notifyDataSetChanged();

        removeFakeMessageWrapperFromCache(mInQueueMessageWrapper);
    }

    private ChatMessageWrapper mInQueueMessageWrapper;

    private void showInQueueMessage() {
        // The queue wrapper is built once as special type 6. On later calls it gets a fresh
        // message with a new send time and is moved: removed from the list if present, otherwise
        // cached again.
        if (mInQueueMessageWrapper == null) {
            mInQueueMessageWrapper = new ChatMessageWrapper();
            mInQueueMessageWrapper.msg = constructFakeSystemMessage(getString(R.string.text_you_are_in_queue));
            ConsultSpecialFromMsgInfo gifInfo = new ConsultSpecialFromMsgInfo();
            gifInfo.type = 6;
            gifInfo.content = getString(R.string.text_you_are_in_queue);
            mInQueueMessageWrapper.extra = gifInfo;

            addFakeMessageWrapperToCache(mInQueueMessageWrapper);
        } else {
            mInQueueMessageWrapper.msg = constructFakeSystemMessage(getString(R.string.text_you_are_in_queue));
            if (messages.contains(mInQueueMessageWrapper)) {
                messages.remove(mInQueueMessageWrapper);
                // The list entry was removed directly here, so the extra-message count is lowered
                // by one before it is shown again.
                extraMessageCount--;
            } else {
                addFakeMessageWrapperToCache(mInQueueMessageWrapper);
            }
        }

        showMessageWrapper(mInQueueMessageWrapper);

        // Posted so the scroll runs after the list has taken the new row, and only when the user
        // is near the bottom.
        mChattingInputView.post(new Runnable() {
            @Override
            public void run() {
                if (!isShouldNotAutoScrollToBottom()) {
                    scroll2Bottom();
                }
            }
        });
    }

    /**
     * True while the user has scrolled more than one row above the bottom of the list, the same
     * test showMessageWrapper uses for its new-message prompt.
     */
    private boolean isShouldNotAutoScrollToBottom() {
        return mPullRefreshListView.getLastVisiblePosition() < (mPullRefreshListView.getCount() - 2);
    }

    private void scroll2Bottom() {
        // Selects the last row of the list.
        mPullRefreshListView.setSelection(mPullRefreshListView.getCount() - 1);
    }

    private void showSpecialFromMessage(Object object, int msgType) {
        // The wrapper's message is a local system text naming the chosen special type, looked up
        // through ChatUtil.
        ChatMessage msgExtra = constructFakeSystemMessage(getString(R.string.text_you_choose_is,
                ChatUtil.getConsultSpecialMessageTypeName(this, msgType)));
        showSpecialFromMessage(object, msgExtra, msgType);
    }

    private void showSpecialFromMessage(Object object, ChatMessage msgExtra, int msgType) {
        // The payload and its type go into extra, which the adapter reads; the wrapper is shown
        // and then cached.
        ChatMessageWrapper messageWrapper = new ChatMessageWrapper();
        messageWrapper.msg = msgExtra;
        ConsultSpecialFromMsgInfo extra = new ConsultSpecialFromMsgInfo();
        extra.type = msgType;
        extra.content = object;
        messageWrapper.extra = extra;

        showMessageWrapper(messageWrapper);
        addFakeMessageWrapperToCache(messageWrapper);
    }

    private ChatMessage constructFakeSystemMessage(String content) {
        // Local system messages use the current time as send time, and the merge after a reload
        // orders them by that time; they carry the service avatar resource, are marked read and
        // use this session id.
        ChatMessage msgExtra = new ChatMessage();
        msgExtra.content = content;
        msgExtra.sendTime = System.currentTimeMillis();
        msgExtra.userType = 0;
        msgExtra.senderImage = "res:///" + R.drawable.icon_chat_customer_service;
        msgExtra.senderNickName = getString(R.string.text_chat_tittle);
        msgExtra.isRead = true;
        msgExtra.chatType = getChatType();
        msgExtra.serviceSessionId = mServiceSessionId;
        return msgExtra;
    }

    private void addFakeMessageWrapperToCache(ChatMessageWrapper messageWrapper) {
        LogUtils.d("FakeMessageWrapperCache", "try to add, mInitialHistoryMessageLoaded is {}",
                mInitialHistoryMessageLoaded);
        // Only wrappers shown before the initial history load are cached; after it they already
        // live in the list.
        if (!mInitialHistoryMessageLoaded) {
            mFakeMessageWrapperCache.add(messageWrapper);
            LogUtils.d("FakeMessageWrapperCache", "add, wrapper is {}", messageWrapper.toString());
        }
    }

    private void removeFakeMessageWrapperFromCache(ChatMessageWrapper messageWrapper) {
        // Checked first so the log line appears only for a real removal.
        if (mFakeMessageWrapperCache != null && mFakeMessageWrapperCache.contains(messageWrapper)) {
            mFakeMessageWrapperCache.remove(messageWrapper);
            LogUtils.d("FakeMessageWrapperCache", "remove, wrapper is {}", messageWrapper.toString());
        }
    }

    @Override
    protected void onMessagesAdded(List<ChatMessageWrapper> contextMessages) {
        super.onMessagesAdded(contextMessages);
        // A non-refresh load is the initial history: cached local messages are merged and the
        // requeue time is searched again. On a refresh page, the search runs only when no requeue
        // time is known and the page's last message is type 7.
        if (!isByRefresh) {
            mInitialHistoryMessageLoaded = true;
            LogUtils.d("FakeMessageWrapperCache", "On InitialHistoryMessageLoaded, cache size is {}",
                    mFakeMessageWrapperCache == null ? 0 : mFakeMessageWrapperCache.size());
            addFakeMessageWrapperCacheToMessageList();
            findEnabledRequeueMsgTime();
        } else {
            if (mEnabledRequeueMsgSendTime != -1 || contextMessages == null) {
                return;
            }

            ChatMessageWrapper wrapper = contextMessages.get(contextMessages.size() - 1);
            if (wrapper != null && wrapper.msg != null && wrapper.msg.messageType == 7) {
                findEnabledRequeueMsgTime();
            }
        }
    }

    private void findEnabledRequeueMsgTime() {
        // Scans from the end of the list backwards and stops at the first decisive entry: type 8
        // or system status 1 clears the requeue time, and status 7 sets it to that message's send
        // time. Example: a status 7 at time 500 followed by plain text gives 500.
        for (int i = messages.size() - 1; i >= 0; --i) {
            ChatMessageWrapper wrapper = messages.get(i);
            if (wrapper != null && wrapper.msg != null) {
                if (wrapper.msg.messageType == 8) {
                    mEnabledRequeueMsgSendTime = -1;
                    break;
                } else if (wrapper.msg.messageType == 7) {
                    ConsultSystemMessageInfo systemMessageInfo = ChatUtil.decodeConsultSystemMessageInfo(
                            wrapper.msg.content);
                    if (systemMessageInfo != null) {
                        if (systemMessageInfo.status == 1) {
                            mEnabledRequeueMsgSendTime = -1;
                            break;
                        } else if (systemMessageInfo.status == 7) {
                            mEnabledRequeueMsgSendTime = wrapper.msg.sendTime;
                            break;
                        }
                    }
                }
            }
        }
    }

    private void addFakeMessageWrapperCacheToMessageList() {
        if (mFakeMessageWrapperCache != null && !mFakeMessageWrapperCache.isEmpty()) {

            // For each cached wrapper, scans from the end: an equal send time means it is already
            // listed, so it leaves the cache (i-- keeps the index right); otherwise it is inserted
            // after the first entry with a send time not above its own. Example: times [100, 200,
            // 300] and cached 250 insert at index 2.
            for (int i = 0; i < mFakeMessageWrapperCache.size(); ++i) {
                ChatMessageWrapper cacheWrapper = mFakeMessageWrapperCache.get(i);
                if (cacheWrapper != null && cacheWrapper.msg != null) {
                    for (int j = messages.size() - 1; j >= 0; --j) {
                        ChatMessageWrapper wrapper = messages.get(j);
                        if (wrapper != null && wrapper.msg != null) {
                            if (cacheWrapper.msg.sendTime == wrapper.msg.sendTime) {
                                mFakeMessageWrapperCache.remove(i--);
                                break;
                            } else if (cacheWrapper.msg.sendTime >= wrapper.msg.sendTime) {
                                messages.add(j + 1, cacheWrapper);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void jumpToOrderListToPickAndAlloc() {
        // Gated like an allocation, so in queue or after allocation the order list does not open.
        if (checkAllocEnabled()) {
            startActivityForResult(new Intent(this, ConsultOrderListActivity.class),
                    ORDER_LIST_REQUEST_CODE_ALLOC);
        }
    }

    @Override
    public void onChooseOrderItem(ConsultOrderInfo consultOrderInfo) {
        if (consultOrderInfo != null) {
            // The sentinel orderId -1 opens the full order list; a real order is checked by the
            // server first, with a progress dialog until onJudgeConsultEntrance.
            if (consultOrderInfo.orderId == -1) {
                jumpToOrderListToPickAndAlloc();
            } else {
                if (mJudgeConsultEntranceProcessor == null) {
                    mJudgeConsultEntranceProcessor = new ConsultEntranceProcessor(this);
                }
                
                mJudgeConsultEntranceProcessor.registerListener(this);
                mJudgeConsultEntranceProcessor.checkConsultEntrance(consultOrderInfo.templateId, 
                        consultOrderInfo.orderId, consultOrderInfo.productType);
                showProgressDialog(R.string.consult_loading_progress_text);
            }
        }
    }

    @Override
    public void onPartTextClick(ClickableTextInfo clickableTextInfo) {
        if (clickableTextInfo != null) {
            String text = clickableTextInfo.text;
            // Every clickable text needs allocation to be allowed. The texts map to: view more
            // opens orders, redistribute records the entrance order, product ask records the
            // product, relaunch and switch reload categories, the protocol category records its
            // destination, and request human service requeues.
            if (text != null && checkAllocEnabled()) {
                if (text.equals(getString(R.string.text_view_more))) {
                    jumpToOrderListToPickAndAlloc();
                } else if (text.equals(getString(R.string.text_please_redistribute))) {
                    recordAllocActionAndPrompt(1,
                            mFromOrderInfo == null ? 0 : mFromOrderInfo.orderId,
                            mFromOrderInfo == null ? 0 : mFromOrderInfo.productType,
                            new AllocDestinationInfo(),
                            getString(R.string.chat_consult_linked_callback_prompt));
                } else if (text.equals(getString(R.string.chat_consult_product_ask))) {
                    recordAllocActionAndPrompt(0,
                            mFromProductInfo == null ? 0 : mFromProductInfo.productId,
                            mFromProductInfo == null ? 0 : mFromProductInfo.productType,
                            new AllocDestinationInfo(),
                            getString(R.string.chat_consult_free_talk));

                } else if (text.equals(getString(R.string.text_relaunch_text))) {
                    getConsultCategory();
                } else if (text.equals(getString(R.string.text_switch_suggestion))) {
                    getConsultCategory();
                } else if (text.equals(mFromProtocolCategoryName)) {
                    recordAllocActionAndPrompt(-1, -1, -1, mAllocDestinationInfo,
                            mFromProtocolCategoryName);
                } else if (text.equals(getString(R.string.text_request_human_service))) {
                    // The clicked url is parsed as a send time and must equal the latest requeue
                    // time; a link from an older system message only shows the late-request toast.
                    if (NumberUtil.getLong(clickableTextInfo.url) ==  mEnabledRequeueMsgSendTime) {
                        requestToRequeue();
                    } else {
                        DialogUtil.showShortPromptToast(getApplicationContext(), 
                                getString(R.string.text_late_request_human_service_prompt));
                    }
                }
            }
        }
    }
    
    private boolean checkAllocEnabled() {
        boolean allocEnabled = false;
        // In queue a toast explains the refusal. Otherwise allocation is allowed only when none is
        // running and none has finished; example: after a status 1 response, every call returns
        // false until the session-end message.
        if (mIsInQueue) {
            DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.consult_in_queue_prompt));
        } else if (!mIsConsultAllocOnGoing && !mHasConsultAllocFinished) {
            allocEnabled = true;
        }

        return allocEnabled;
    }
    
    private void requestToRequeue() {
        if (mConsultActionInfoProcessor == null) {
            mConsultActionInfoProcessor = new ConsultActionInfoProcessor(getApplicationContext());
            mConsultActionInfoProcessor.registerListener(this);
        }

        // The current session's action info goes to onGetConsultActionInfo, which starts the
        // allocation; the ongoing flag blocks other allocations meanwhile.
        mConsultActionInfoProcessor.request(mServiceSessionId);
        mIsConsultAllocOnGoing = true;
        showProgressDialog(R.string.consult_loading_progress_text);
    }

    private boolean shouldAllocWhileSendMessage() {
        // For the order entrance, allocation is due unless pre-allocated to this very order;
        // otherwise unless pre-allocated at all. In both cases allocation must not have finished
        // and input must be enabled. Example: entrance 2, pre-allocated to another order, input
        // enabled gives true.
        return (mEntranceType == 2 ? !mIsPreAllocThisOrder : !mHasPreAlloc)
                && !mHasConsultAllocFinished && mInput.isEnabled();
    }
    
    private void startConsultAlloc(int actionType, int identityId, int identityType) {
        // Passing null makes the request use the action fields with an empty destination.
        startConsultAlloc(actionType, identityId, identityType, null);
    }

    private void startConsultAlloc(AllocDestinationInfo allocDestinationInfo) {
        // -1 fills the action fields when a destination group drives the allocation.
        startConsultAlloc(-1, -1, -1, allocDestinationInfo);
    }

    private void startConsultAlloc(int actionType, int identityId, int identityType,
                                   AllocDestinationInfo allocDestinationInfo) {
        // With no destination, the action fields go out with an empty AllocDestinationInfo; with
        // one, the action fields are sent as -1.
        if (checkAllocEnabled()) {
            if (mConsultAllocProcessor == null) {
                mConsultAllocProcessor = new ConsultAllocProcessor(getApplicationContext());
                mConsultAllocProcessor.registerListener(this);
            }

            if (allocDestinationInfo == null) {
                mConsultAllocProcessor.requestAllocWithDestination(mServiceSessionId, actionType,
                        identityId, identityType, new AllocDestinationInfo());
            } else {
                mConsultAllocProcessor.requestAllocWithDestination(mServiceSessionId,
                        -1, -1, -1, allocDestinationInfo);
            }

            showProgressDialog(R.string.consult_allocating_progress_text);
            mIsConsultAllocOnGoing = true;
        }
    }

    private void startConsultAllocWithActionInfo(ConsultAllocInfo actionInfo) {
        // Not gated by checkAllocEnabled; it is reached from allocDefaultConsult and from the
        // requeue callback.
        if (mConsultAllocProcessor == null) {
            mConsultAllocProcessor = new ConsultAllocProcessor(getApplicationContext());
            mConsultAllocProcessor.registerListener(this);
        }

        mConsultAllocProcessor.requestAlloc(mServiceSessionId, actionInfo);
        showProgressDialog(R.string.consult_allocating_progress_text);
        mIsConsultAllocOnGoing = true;
    }

    @Override
    public void onConsultAllocSuccess(ConsultAllocResponse consultAllocResponse) {
        // The flag and dialog are cleared before the response is examined, so a null response
        // falls into the failure toast.
        mIsConsultAllocOnGoing = false;
        dismissProgressDialog();
        if (consultAllocResponse == null) {
            onConsultAllocFailed(null);
        } else {
            // imStatus 1 finishes allocation and enables input, with a prompt chosen by
            // serviceStatus 0 or 2; status 2 toasts and disables input; status 3 either notes the
            // frozen resource for a pre-allocated user or disables input and offers view more or
            // product ask.
            switch (consultAllocResponse.imStatus) {
                case 1:
                    mHasConsultAllocFinished = true;
                    mHasPreAlloc = true;
                    mHasAllocSucceeded = true;
                    setInputEnable(true);
                    if (consultAllocResponse.serviceStatus == 0) {
                        showSystemTextMessage(getString(R.string.chat_consult_assign_processing_success_prompt));
                    } else if (2 == consultAllocResponse.serviceStatus) {
                        showSystemTextMessage(getString(R.string.chat_consult_assign_success_prompt));
                    }
                    break;
                case 2:
                    DialogUtil.showShortPromptToast(getApplicationContext(),
                            getString(R.string.chat_consult_alloc_failed_prompt));
                    setInputEnable(false);
                    break;
                case 3:
                    if (mHasPreAlloc) {
                        showSystemTextMessage(getString(R.string.chat_consult_resource_frozen_with_allocated_prompt,
                                consultAllocResponse.orderStatusDesc));
                        mHasConsultAllocFinished = true;
                    } else {
                        setInputEnable(false);
                        
                        // With other orders, the user is offered the order list; otherwise a
                        // product question.
                        if (mHasOtherOrder) {
                            showConsultPartClickableTextMessage(
                                    getString(R.string.chat_consult_order_status_error_prompt,
                                            consultAllocResponse.orderStatusDesc),
                                    getString(R.string.text_view_more));
                        } else {
                            showConsultPartClickableTextMessage(
                                    getString(R.string.chat_consult_resource_frozen_prompt,
                                            consultAllocResponse.orderStatusDesc),
                                    getString(R.string.chat_consult_product_ask));
                        }
                    }
                    break;
                default:
                    break;
            }
            // The end-session button follows pre-allocation after every response.
            mTVShutdown.setVisibility(mHasPreAlloc ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Set true together with mHasPreAlloc when allocation succeeds, whether by response or by
     * system message status 1.
     */
    private boolean mHasAllocSucceeded = false;

    @Override
    public void onConsultAllocFailed(String errorMessage) {
        // Only the flag, the dialog and a toast change; allocation stays allowed for a retry.
        mIsConsultAllocOnGoing = false;
        dismissProgressDialog();
        DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.chat_consult_alloc_failed_prompt));
    }
    
    /**
     * 人工客服初始提示文本 类目信息
     */
    @Override
    public void onConsultCategoryLoaded(ArtificialConsultCategoryResponse response) {
        // The categories are shown as special type 3 only when the state is available and the list
        // is non-empty; otherwise the failure flag lets the order-list failure path show the
        // entrance prompt.
        if (response != null && response.state == CONSULT_CATEGORY_AVAILABLE && response.categoryList != null
                && !response.categoryList.isEmpty()) {
            showSpecialFromMessage(convertToConsultFAQCategory(response), 3);
        } else { 
            mConsultCategoryRequestFail = true;
        }

        // The top three orders are requested in both cases, so the category request always leads
        // to the order list request.
        getTop3OrderList();
    }
    
    /**
     * Set when the category response is unusable; read by onGetTop3ConsultOrderListFailed.
     */
    private boolean mConsultCategoryRequestFail = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_CANCELED && data != null) {
            switch (requestCode) {
                case ORDER_LIST_REQUEST_CODE_ALLOC:
                    // A picked order replaces the destination group and is recorded as an order
                    // choice (action type 1) to allocate on the next message.
                    mAllocDestinationInfo =
                            (AllocDestinationInfo) data.getSerializableExtra("destination_group_info");
                    recordAllocActionAndPrompt(1,
                            data.getIntExtra("order_id", 0),
                            data.getIntExtra("product_type", 0),
                            mAllocDestinationInfo,
                            getString(R.string.chat_consult_linked_prompt));
                    break;
                case ORDER_LIST_REQUEST_CODE_SEND_MSG:
                    // The chosen order is sent as JSON in a type 6 message, through the normal
                    // send path that may also allocate.
                    onSendTextMessage(ChatUtil.encodeToJson(data.getSerializableExtra("order_info")), 6);
                    break;
                default:
                    break;
            }
        }
    }

    private void sendEvaluationToServer(int channelId, int evaluationType) {
        if (mConsultEvaluationProcessor == null) {
            // No listener is registered, so the evaluation submission's result is not handled
            // here.
            mConsultEvaluationProcessor = new ConsultEvaluationProcessor(getApplicationContext());
        }

        mConsultEvaluationProcessor.submitEvaluation(mServiceSessionId, channelId, evaluationType);
    }

    @Override
    public void onEvaluationItemClick(final ChatMessageWrapper messageWrapper, SatisfactionEvaluationItem item) {
        // The thank-you message is shown even when the evaluation content cannot be decoded.
        showSystemTextMessage(getString(R.string.text_consult_thanks_feed_back));

        if (messageWrapper != null && messageWrapper.msg != null && item != null) {
            SatisfactionEvaluationData data = null;
            try {
                data = JsonUtils.decode(messageWrapper.msg.content, SatisfactionEvaluationData.class);
            } catch (RuntimeException e) {
                LogUtils.e(TAG, e.toString());
            }
            if (data != null) {
                // The chosen item is submitted, then stored in the message content both in memory
                // and in the database row found by send time.
                sendEvaluationToServer(data.channelId, item.itemId);
                data.chosenItemId = item.itemId;

                String content = null;
                try {
                    content = JsonUtils.encode(data);
                } catch (RuntimeException e) {
                    LogUtils.e(TAG, e.toString());
                }
                if (!StringUtil.isNullOrEmpty(content)) {
                    messageWrapper.msg.content = content;
                    final String toUpdateContent = content;
                    final long sendTime = messageWrapper.msg.sendTime;
                    runInThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseHelper.getInstance(getApplicationContext()).updateContentForTextMsgWithSendTime(
                                    sendTime, toUpdateContent);
                        }
                    });
                    
                    // Items 1 and 2 also open the feedback screen for the channel.
                    if (item.itemId == 2 || item.itemId == 1) {
                        jumpToConsultFeedbackActivity(data.channelId);
                    }
                }
            }
        }
    }

    @Override
    public void onFAQMsgItemClick(ConsultFAQItem consultFAQItem) {
        if (consultFAQItem != null) {
            // An FAQ item whose protocol URL does not parse is ignored; otherwise its destination
            // is recorded with -1 action fields.
            FAQVeltezoProtocolInfo protocolInfo = ChatUtil.parseFAQVeltezoProtocolInfo(consultFAQItem.protocolUrl);
            if (protocolInfo != null) {
                recordAllocActionAndPrompt(-1,
                        -1,
                        -1,
                        protocolInfo.allocDestinationInfo,
                        consultFAQItem.categoryName);
            }
        }
    }

    private void jumpToConsultFeedbackActivity(int channelId) {
        Intent intent = new Intent(ConsultChattingActivity.this, ConsultFeedbackActivity.class);
        intent.putExtra("consult_channel_id", channelId);
        // The feedback screen gets the channel id and the current session id.
        intent.putExtra("service_session_id", mServiceSessionId);
        startActivity(intent);
    }
    
    @Override
    public void onViewMoreBottomClick(String name, String url) {
        if (!StringUtil.isNullOrEmpty(url) && url.startsWith("jump_to_consult_feedback")) {
            String content = null;
            try {
                // The channel id is the text after the last underscore; example:
                // "jump_to_consult_feedback_12" gives 12.
                content = url.substring(url.lastIndexOf("_") + 1);
            } catch (StringIndexOutOfBoundsException e) {
                VeltezoCrashHandler.getInstance().sendExceptionLog(e);
            }
            
            if (content != null) {
                jumpToConsultFeedbackActivity(NumberUtil.getInteger(content));
            }
        }
    }

    @Override
    protected void onDeleteMessage(ChatMessageWrapper messageWrapper) {
        super.onDeleteMessage(messageWrapper);
        // A deleted message also leaves the fake cache so the next merge does not bring it back.
        removeFakeMessageWrapperFromCache(messageWrapper);
    }

    @Override
    public void onProductCardInfoSuccess(SearchByIdData searchByIdResponse) {
        if (searchByIdResponse == null) {
            // A null response keeps the entrance product but marks its name with the load-error
            // constant; the card content is re-encoded either way.
            mFromProductInfo.productName = ChatConstants.cardInfoLoadErrorPref;
        } else {
            mFromProductInfo = searchByIdResponse;
        }

        mFromCardMessage.content = ChatUtil.encodeToJson(mFromProductInfo);
        updateAndSendFromCardMessage();
    }

    @Override
    public void onOrderCardInfoSuccess(OrderMessageData orderMessage) {
        if (orderMessage == null) {
            mFromOrderInfo.orderName = ChatConstants.cardInfoLoadErrorPref;
        } else {
            mFromOrderInfo = orderMessage;
        }

        mFromCardMessage.content = ChatUtil.encodeToJson(mFromOrderInfo);
        updateAndSendFromCardMessage();
    }
    
    private void updateAndSendFromCardMessage() {
        // Marks the card ready and redraws it; it is sent now only if sending was enabled by
        // pre-allocation or by an allocation-triggering send. Whichever of the two happens second
        // sends it.
        mCardInfoCompleted = true;
        mMsgAdapter.notifyDataSetChanged();
        if (mCardMessageSendEnabled) {
            sendCardMessageQuietly();
        }
    }
    
    private void sendCardMessageQuietly() {
        // Sends at most once, and only when the sender user id is known, without showing a copy or
        // allocating.
        if (mFromCardMessage != null && mFromCardMessage.userId != 0 && !mCardMessageSent) {
            sendMessage(mFromCardMessage, false, false);
            mCardMessageSent = true;
        }
    }

    /**
     * Allowed to send the card, set by pre-allocation or by the first allocation-triggering
     * message.
     */
    private boolean mCardMessageSendEnabled = false;
    /**
     * Set once the product or order card details have arrived.
     */
    private boolean mCardInfoCompleted = false;
    /**
     * Guards sendCardMessageQuietly so the card is sent at most once.
     */
    private boolean mCardMessageSent = false;

    @Override
    public void onGetConsultActionInfo(ConsultAllocInfo actionInfo) {
        dismissProgressDialog();
        // A null action info ends the requeue attempt and clears the ongoing flag; otherwise
        // allocation starts with that info.
        if (actionInfo == null) {
            mIsConsultAllocOnGoing = false;
            DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.get_data_failed));
        } else {
            startConsultAllocWithActionInfo(actionInfo);
        }
    }

    @Override
    protected void changeContactComposingState(boolean status) {
        // The title shows the typing text while the peer is composing and the default consult
        // title otherwise.
        super.changeContactComposingState(status);
        ((TextView) findViewById(R.id.tv_tittle)).setText(status ? getString(R.string.text_in_typing) :
                getString(R.string.chat_title_consult_default));
    }
    
    private void recordAllocActionAndPrompt(int actionType, int identity, int identityType,
                                            AllocDestinationInfo allocDestinationInfo, String promptText) {
        // Records the choice and enables input but sends no request; allocDefaultConsult uses it
        // when the user next sends a message.
        mSelectedConsultAllocInfo = new ConsultAllocInfo();
        mSelectedConsultAllocInfo.actionType = actionType;
        mSelectedConsultAllocInfo.identity = identity;
        mSelectedConsultAllocInfo.identityType = identityType;
        mSelectedConsultAllocInfo.destinationGroup = allocDestinationInfo;
        
        showSystemTextMessage(getString(R.string.chat_consult_action_selected_free_prompt, promptText));
        setInputEnable(true);
    }
    
    @Override
    protected void saveDraft(String text) {
        super.saveDraft(text);
        // Drafts are keyed by chat type and service session id, so a changed session id loads a
        // different draft.
        ChatDatabaseHelper.getInstance(getApplicationContext()).saveDraft(this,
                getChatType(), mServiceSessionId, text);
    }
    
    @Override
    protected String loadDraftFromDB() {
        return ChatDatabaseHelper.getInstance(getApplicationContext()).loadDraft(getChatType(), mServiceSessionId);
    }

    @Override
    protected void updateMessageToSession(ChatMessageWrapper messageWrapper) {
        super.updateMessageToSession(messageWrapper);
        
        // A null wrapper still updates the session row, with no message and status 0.
        if (messageWrapper != null) {
            ChatDatabaseHelper.getInstance(mContext).updateConsultSession(mContext, 
                    messageWrapper.msg, mServiceSessionId, getChatType(), messageWrapper.sendStatus);
        } else {
            ChatDatabaseHelper.getInstance(mContext).updateConsultSession(mContext, 
                    null, mServiceSessionId, getChatType(), 0);
        }
    }

    @Override
    public void onJudgeConsultEntrance(JudgeConsultEntranceResponse judgeConsultEntranceResponse) {
        dismissProgressDialog();

        // businessTypeId 1 opens an H5 page; otherwise containerId 0 records the order for
        // allocation with the returned destination, and any other container follows the jump URL.
        if (judgeConsultEntranceResponse == null) {
            DialogUtil.showShortPromptToast(this, R.string.got_data_failed);
        } else if (judgeConsultEntranceResponse.businessTypeId == 1) {
            JumpOutUtil.jumpToH5(this, getString(R.string.experience_product_detail_title),
                    judgeConsultEntranceResponse.jumpUrl);
        } else {
            switch (judgeConsultEntranceResponse.containerId) {
                case 0:
                    recordAllocActionAndPrompt(1,
                            judgeConsultEntranceResponse.orderId,
                            judgeConsultEntranceResponse.productType,
                            judgeConsultEntranceResponse.destinationGroup,
                            getString(R.string.chat_consult_linked_prompt));
                    break;
                default:
                    ChatUtil.handleUrlJump(this, judgeConsultEntranceResponse.jumpUrl);
                    break;
            }
        }
    }
    
    /**
     * Set for product entrances and cleared by showProductConsultPrompt, so the product prompt
     * appears at most once.
     */
    private boolean mShouldShowProductConsultPrompt = false;
}
