/*
 * Runs a robot-style FAQ consult chat screen. On start it loads help-center header icons and a
 * first category set chosen from the intent extras, and shows each server reply as a synthetic
 * message from a robot sender. Tapping a category, question or keyword-result item echoes its text
 * as the user's message and requests the next level: primary category, then secondary category,
 * then question list, then answer. Typed text goes through a throttled keyword search. Requests
 * are sent through processor objects held in fields, which are closed together in onDestroy, and
 * their results come back through the listener methods this class implements. Human-consult
 * routing goes through jumpToConsult, which checks login and the entrance type before it opens the
 * consult chat or asks the server which entrance to use.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.imp.config.XmppConfig;
import com.facebook.drawee.drawable.ScalingUtils;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.DialogUtil;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.ChatMessageAdapter2;
import com.veltezo.chat.adapter.ConsultChatAdapter;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.request.FAQCategoryIdProcessor;
import com.veltezo.chat.request.FaqAnswerEvaluationProcessor;
import com.veltezo.chat.request.FaqAnswerListener;
import com.veltezo.chat.request.FaqAnswerProcessor;
import com.veltezo.chat.request.FaqHelpCenterListener;
import com.veltezo.chat.request.FaqHelpCenterProcessor;
import com.veltezo.chat.request.FaqKeywordSearchListener;
import com.veltezo.chat.request.FaqKeywordSearchProcessor;
import com.veltezo.chat.request.FaqPrimaryCategoryListener;
import com.veltezo.chat.request.FaqPrimaryCategoryProcessor;
import com.veltezo.chat.request.FaqQuestionListener;
import com.veltezo.chat.request.FaqQuestionProcessor;
import com.veltezo.chat.request.FaqSecondaryCategoryListener;
import com.veltezo.chat.request.FaqSecondaryCategoryProcessor;
import com.veltezo.chat.request.FAQCategoryIdListener;
import com.veltezo.chat.request.ServiceSessionIdListener;
import com.veltezo.chat.request.ServiceSessionIdProcessor;
import com.veltezo.chat.request.Top3ConsultOrderListener;
import com.veltezo.chat.request.Top3ConsultOrderProcessor;
import com.veltezo.chat.request.ConsultEntranceListener;
import com.veltezo.chat.request.ConsultEntranceProcessor;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ClickableTextInfo;
import com.veltezo.chat.model.ConsultFAQCategoryResponse;
import com.veltezo.chat.model.ConsultFAQItem;
import com.veltezo.chat.model.ConsultFAQQuestionResponse;
import com.veltezo.chat.model.ConsultOrderInfo;
import com.veltezo.chat.model.ConsultSpecialFromMsgInfo;
import com.veltezo.chat.model.FAQAnswerResponse;
import com.veltezo.chat.model.FAQHelpCenterItem;
import com.veltezo.chat.model.FAQHelpCenterResponse;
import com.veltezo.chat.model.FAQKeywordSearchResponse;
import com.veltezo.chat.model.FAQKeywordSearchResultItem;
import com.veltezo.chat.model.FAQQuestion;
import com.veltezo.chat.model.GetFAQCategoryIdResponse;
import com.veltezo.chat.model.JudgeConsultEntranceResponse;
import com.veltezo.chat.model.PartClickableTextInfo;
import com.veltezo.chat.model.ServiceSessionIdResponse;
import com.veltezo.chat.model.Top3ConsultOrderListResponse;
import com.veltezo.chat.model.xmpp.ConsultChatMessage;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.ui.OnFAQMsgItemClickListener;
import com.veltezo.chat.ui.OnViewMoreBottomClickListener;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.JumpOutUtil;
import com.veltezo.chat.utils.MessageUtils;
import com.veltezo.chat.view.AutoLoadListView.Mode;
import com.veltezo.chat.view.ConfirmDialog;
import com.veltezo.chat.view.ConsultMsgOrderChooseView.OnChooseOrderItemListener;
import com.veltezo.imageengine.VeltezoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Intelligent Consult Activity.
 */
public class ConsultFAQActivity extends BaseFAQActivity implements OnViewMoreBottomClickListener,
        OnFAQMsgItemClickListener, FaqAnswerListener, FaqHelpCenterListener, FaqKeywordSearchListener,
        FaqPrimaryCategoryListener, FaqQuestionListener, FaqSecondaryCategoryListener, FAQCategoryIdListener,
        ServiceSessionIdListener, Top3ConsultOrderListener, ConsultEntranceListener, OnChooseOrderItemListener {
    private String TAG = ConsultFAQActivity.class.getSimpleName();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_consult_faq;
    }

    /**
     * Time in milliseconds of the last accepted keyword search. onSendTextMessage drops a new send
     * that falls within ChatConstants.defaultLimit of it. The field starts at 0, so the first send
     * passes the check.
     */
    private long mLastFAQKeywordSearchTime;
    /**
     * Each request has its own processor. Most are created on first use and then reused, while
     * FAQCategoryIdProcessor is rebuilt on every product-type lookup. All of them are passed to
     * closeAllBaseProcessV2 in onDestroy, including any that are still null.
     */
    private ServiceSessionIdProcessor mServiceSessionIdProcessor;
    private FaqPrimaryCategoryProcessor mFAQPrimaryCategoryListProcessor;
    private FaqSecondaryCategoryProcessor mFAQSecondaryCategoryListProcessor;
    private FaqQuestionProcessor mFAQQuestionListProcessor;
    private FaqAnswerProcessor mFAQAnswerProcessor;
    private FaqAnswerEvaluationProcessor mFAQGetAnswerEvaluationProcessor;
    private FaqKeywordSearchProcessor mFAQKeywordSearchProcessor;
    private FaqHelpCenterProcessor mFAQHelpCenterProcessor;
    private Top3ConsultOrderProcessor mTop3OrderListProcessor;
    private ConsultEntranceProcessor mJudgeConsultEntranceProcessor;
    private FAQCategoryIdProcessor mFAQCategoryIdProcessor;

    // artificialConsultEnabled字段由帮助中心接口下发
    private boolean mArtificialConsultEnabled = true;
    /**
     * Cleared once the recent-orders request has been sent. Both the primary and the secondary
     * category callbacks check it, so the top-3 order list is requested at most once per activity.
     */
    private boolean mNeedShowTop3Order = true;

    // 跳转来的入口类型。1，带产品id进入；2，来自订单详情
    private int mEntranceType = 0;
    /**
     * Read from the intent only when the entrance type is 2, and otherwise left at 0.
     * jumpToConsult passes it, together with mTemplateId and mProductType, to the consult-entrance
     * check.
     */
    private int mOrderId;
    /**
     * getIntentData uses -1 as the fallback for this field, and switchRequestProcessor treats -1
     * as "no product type", which leads to the primary categories.
     */
    private int mProductType;
    private int mTemplateId;
    /**
     * When this is positive, requestInitialFAQData skips the product-type lookup and asks for this
     * category's secondary list directly.
     */
    private int mCategoryId;

    /**
     * Both header icons are filled from the help-center reply in onFAQHelpCenterLoaded. The right
     * icon takes the first usable item.
     */
    private ImageView mInputButtonConsult;
    private VeltezoImageView mHeaderRightIconLeft;
    private VeltezoImageView mHeaderRightIconRight;

    @Override
    protected void getIntentData() {
        super.getIntentData();

        Intent intent = getIntent();
        if (intent != null) {
            // The extras arrive as strings and are parsed with fallbacks. Entrance type and
            // category id fall back to 0, and product type falls back to -1, so that a missing
            // type can be told apart from type 0.
            mEntranceType = NumberUtil.getInteger(intent.getStringExtra("consult_entrance_type"), 0);
            mProductType = NumberUtil.getInteger(intent.getStringExtra("product_type"), -1);
            mCategoryId = NumberUtil.getInteger(intent.getStringExtra("category_id"), 0);

            if (mEntranceType == 2) {
                mOrderId = NumberUtil.getInteger(intent.getStringExtra("order_id"), 0);
                mTemplateId = NumberUtil.getInteger(intent.getStringExtra("template_id"), 0);
            }
        }
    }

    @Override
    protected void initHeaderView() {
        findViewById(R.id.layout_left_icon).setOnClickListener(new HeaderBackClickListener(this));
        TextView titleLabel = (TextView) findViewById(R.id.tv_header_title);
        titleLabel.setText(getString(R.string.consult_title));

        mHeaderRightIconRight = (VeltezoImageView) findViewById(R.id.iv_header_right_icon_right);
        mHeaderRightIconLeft = (VeltezoImageView) findViewById(R.id.iv_header_right_icon_left);

        mHeaderRightIconRight.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        mHeaderRightIconLeft.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);

        // Help-center data is requested during header setup. Its reply sets the two header icons
        // and mArtificialConsultEnabled, which decides later whether jumpToArtificialConsult may
        // leave this screen.
        requestFAQHelpCenter();
    }

    @Override
    protected void initMessageListView() {
        super.initMessageListView();
        // 关闭刷新加载历史功能
        mPullRefreshListView.setMode(Mode.DISABLED);
    }

    /**
     * 初始化input相关的view
     */
    @Override
    protected void initInputView() {
        super.initInputView();
        // initFAQInputView sets the visibility of mInputButtonConsult, and setInputEnable toggles
        // it, so the field is assigned before either of them uses it.
        mInputButtonConsult = (ImageView) findViewById(R.id.iv_input_consult);
        mInputButtonConsult.setOnClickListener(new ConsultButtonClickListener(this));

        initFAQInputView();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();

        // The initial FAQ request runs for every user. The service-session check, whose reply may
        // pop the consult dialog, runs only for a logged-in session.
        requestInitialFAQData();

        if (ChatSessionStore.isLogin()) {
            getServiceSessionId();
        }
    }

    /**
     * 请求最近常咨询的订单
     */
    private void requestTop3OrderList() {
        if (mTop3OrderListProcessor == null) {
            mTop3OrderListProcessor = new Top3ConsultOrderProcessor(getApplicationContext());
            mTop3OrderListProcessor.registerListener(this);
        }
        mTop3OrderListProcessor.requestTop3ConsultOrders();
    }

    /**
     * 请求初始FAQ数据
     */
    private void requestInitialFAQData() {
        // Picks the first request. With no intent it loads the primary categories. A category id
        // above 0 loads that category's secondaries, and entrance type 1 or 2 leads to a lookup by
        // product type. Anything else loads the primary categories. Example: entrance 2, category
        // 0 and product type 5 end in FAQCategoryIdProcessor.request(5).
        if (getIntent() == null) {
            requestFAQPrimaryCategory();
        } else {
            // 带分类id时直接请求二级分类
            if (mCategoryId > 0) {
                requestFAQSecondaryCategory(mCategoryId);
            } else {
                // 入口类型为1或2时按产品类型请求分类
                if (mEntranceType == 2 || mEntranceType == 1) {
                    switchRequestProcessor(mProductType);
                } else {
                    requestFAQPrimaryCategory();
                }
            }
        }
    }

    /**
     * 按productType切换请求的接口
     *
     * @param productType
     */
    private void switchRequestProcessor(int productType) {
        // -1 is the fallback that getIntentData gives when no product type was supplied.
        if (productType == -1) {
            requestFAQPrimaryCategory();
        } else {
            // A new processor is built on each call. Its reply arrives in
            // onGetFAQCategoryIdByProductType, and the progress dialog shown below is dismissed by
            // the primary or secondary category callback that the reply leads to.
            FAQCategoryIdProcessor processor = new FAQCategoryIdProcessor(getApplicationContext());
            mFAQCategoryIdProcessor = processor;
            processor.registerListener(this);
            processor.request(productType);
            showProgressDialog(R.string.loading);
        }
    }

    /**
     * 点击人工服务，判断入口类型进行跳转
     */
    final void jumpToConsult() {
        // A guest is sent to login and nothing else happens. The login state is read from
        // ChatSessionStore.
        if (!ChatSessionStore.isLogin()) {
            JumpOutUtil.jumpToLogin(this);
            return;
        }

        // Entrance type 2 asks the server which consult entrance fits the order, and the answer is
        // handled in onJudgeConsultEntrance. Every other type opens the consult chat directly.
        if (mEntranceType == 2) {
            judgeConsultEntranceAndJump(mTemplateId, mOrderId, mProductType);
        } else {
            jumpToArtificialConsult(false, null);
        }
    }

    /**
     * 跳转进入顾问模式
     *
     * @param isFaqConsult 是否是通过FAQ转顾问
     */
    private void jumpToArtificialConsult(boolean isFaqConsult, String faqJumpUrl) {
        // While the help-center reply has switched human consult off, the user stays on this
        // screen and sees a toast.
        if (!mArtificialConsultEnabled) {
            DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.now_consult_close));
            return;
        }

        // productId depends on the entrance type: the product_id extra for type 1, the order_id
        // extra for type 2, and 0 otherwise. productType is read again from the extra with 0 as
        // its fallback, not the -1 that mProductType holds.
        int productId = 0;
        int productType = 0;
        Intent intent = getIntent();
        if (intent != null) {
            if (mEntranceType == 1) {
                productId = NumberUtil.getInteger(intent.getStringExtra("product_id"), 0);
            } else if (mEntranceType == 2) {
                productId = NumberUtil.getInteger(intent.getStringExtra("order_id"), 0);
            }

            productType = NumberUtil.getInteger(intent.getStringExtra("product_type"), 0);
        }

        // When the jump comes from an FAQ link, the entrance type passed on is 0 and the link URL
        // is forwarded. In every case this FAQ screen then finishes.
        ChatUtil.jumpToConsultChattingActivity(this, isFaqConsult ? 0 : mEntranceType, productId, productType,
                isFaqConsult, faqJumpUrl);

        finish();
    }

    /**
     * 获取服务会话ID
     */
    private void getServiceSessionId() {
        if (mServiceSessionIdProcessor == null) {
            mServiceSessionIdProcessor = new ServiceSessionIdProcessor(getApplicationContext());
            mServiceSessionIdProcessor.registerListener(this);
        }
        mServiceSessionIdProcessor.requestServiceSessionId();
    }

    @Override
    protected int getChatType() {
        // The same chat type 5 is stamped on the robot messages from constructFakeSystemMessage
        // and passed to the converter in constructSendChatMessage.
        return 5;
    }

    @Override
    public void onDestroy() {
        closeAllBaseProcessV2(mServiceSessionIdProcessor, mFAQPrimaryCategoryListProcessor,
                mFAQSecondaryCategoryListProcessor, mFAQQuestionListProcessor, mFAQAnswerProcessor,
                mFAQKeywordSearchProcessor, mFAQHelpCenterProcessor, mTop3OrderListProcessor,
                mJudgeConsultEntranceProcessor, mFAQGetAnswerEvaluationProcessor, mFAQCategoryIdProcessor);
        super.onDestroy();
    }

    @Override
    protected boolean isChatMessageSelfSend(ChatMessage message) {
        // A message counts as self-sent only when it is non-null and its userId equals the current
        // session user id.
        return message != null && message.userId == ChatSessionStore.getUserId();
    }

    @Override
    protected ChatMessageAdapter2 getChattingListAdapter() {
        // The adapter sends FAQ item taps, "view more" taps and order choices back to this
        // activity's listener methods.
        ConsultChatAdapter adapter = new ConsultChatAdapter(this, mActionListener);
        adapter.setFAQItemClickListener(this);
        adapter.setMsgBottomClickListener(this);
        adapter.setOnChooseOrderItemListener(this);
        return adapter;
    }

    @Override
    protected void deleteMessageFromDB(ChatMessageWrapper wrapper) {

    }

    /**
     * 发送文本消息
     *
     * @param input       消息内容
     * @param messageType 消息类型
     */
    @Override
    protected void onSendTextMessage(String input, int messageType) {
        // Drops a send that comes within ChatConstants.defaultLimit milliseconds of the last
        // accepted one. For example, if the limit were 1000, sends at t=5000 and t=5800 would show
        // the duplicate toast for the second and discard it. Only accepted sends move the
        // timestamp forward.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - mLastFAQKeywordSearchTime <= ChatConstants.defaultLimit)) {
            DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.faq_keyword_duplicate_tip));
            return;
        }

        mLastFAQKeywordSearchTime = currentTime;

        // The typed text is echoed into the list as the user's own message, and then it is
        // searched or routed to consult.
        ChatMessage message = constructSendChatMessage(messageType, input, "", 0);
        showMessage(message, 2);

        performFAQQueryByKeyword(input);
    }

    /**
     * 构造发送的ChatMessage
     *
     * @param msgType
     * @param content
     * @param localpath
     * @param audioTime
     */
    private ChatMessage constructSendChatMessage(int msgType, String content, String localpath, int audioTime) {
        // The message key is the send time in milliseconds, rendered as a string.
        long currentTime = System.currentTimeMillis();
        String msgKey = String.valueOf(currentTime);

        ConsultChatMessage consultMessage = new ConsultChatMessage();
        consultMessage.serviceSessionId = "";
        consultMessage.senderJID = XmppConfig.getSelfJIDWithoutResource();
        consultMessage.userId = ChatSessionStore.getUserId();
        consultMessage.msgType = msgType;
        consultMessage.content = content;

        consultMessage.resourceId = "";
        consultMessage.audioLenth = audioTime;
        consultMessage.clientSendTime = currentTime;
        consultMessage.msgKey = msgKey;

        // The message is built as a ConsultChatMessage and converted with chat type 5. The local
        // path is then set, and the avatar and nickname come from the session user info when it
        // exists.
        ChatMessage message = MessageUtils.convertConsultChatMessageToChatMessage(consultMessage, 5);

        message.localPath = localpath;

        GroupMemberInfo info = ChatSessionStore.getChatUserInfo();
        if (info != null) {
            message.senderImage = info.avatar;
            message.senderNickName = info.nickName;
        }
        return message;
    }

    @Override
    protected void onInputTextChange(CharSequence input) {
    }

    @Override
    protected void setInputEnable(boolean enable) {
        super.setInputEnable(enable);
        mInputButtonConsult.setEnabled(enable);
    }

    @Override
    public void onAvatarClick(ChatMessageWrapper messageWrapper) {
        // The keyboard always closes. Only a guest who taps their own message avatar is sent to
        // login.
        closeSoftInput();
        if (messageWrapper != null && !ChatSessionStore.isLogin() && messageWrapper.selfSend) {
            JumpOutUtil.jumpToLogin(this);
        }
    }

    @Override
    public void onFAQMsgItemClick(ConsultFAQItem item) {
        if (item != null) {
            // The tapped item's name is echoed as a type-0 user message. The item type then picks
            // the next level: type 0 (primary) loads the secondary list, type 1 (secondary) loads
            // the question list, and type 2 (question) loads the answer. Any other type shows only
            // the echo.
            ChatMessage message = constructSendChatMessage(0, item.categoryName, "", 0);
            ChatMessageWrapper wrapperSend = wrapMessage(message, 2);
            showMessageWrapper(wrapperSend);

            switch (item.type) {
                case 0:
                    performFAQQuery(1, item.categoryId);
                    break;
                case 1:
                    performFAQQuery(2, item.categoryId);
                    break;
                case 2:
                    performFAQQuery(3, item.categoryId);
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public void onViewMoreBottomClick(String content, String viewMoreJumpUrl) {
        if (!StringUtil.isNullOrEmpty(viewMoreJumpUrl)) {
            handleFAQJumpUrl(viewMoreJumpUrl);
        }
    }

    /**
     * 处理FAQ跳转的URL
     */
    final void handleFAQJumpUrl(String jumpUrl) {
        if (!StringUtil.isNullOrEmpty(jumpUrl)) {
            Uri uri = Uri.parse(jumpUrl);
            String scheme = uri.getScheme();
            // Only the app's own scheme and http/https links are acted on, and other schemes are
            // ignored. Within the app scheme, the path picks the action: faq runs a query,
            // artificial_mode goes to jumpToConsult, faq2artificial opens the consult chat flagged
            // as coming from an FAQ, and faq2order_list opens the order list.
            if ("tuniuapp".equals(scheme)) {
                String path = uri.getPath();
                if ("/faq_consult/faq".equals(path)) {
                    int queryType = NumberUtil.getInteger(uri.getQueryParameter("query_type"));
                    int queryId = NumberUtil.getInteger(uri.getQueryParameter("query_id"));

                    // Example: path /faq_consult/faq with query_type=2 and query_id=15 ends in
                    // requestFAQQuestionData(15).
                    performFAQQuery(queryType, queryId);
                } else if ("/faq_consult/artificial_mode".equals(path)) {
                    jumpToConsult();
                } else if ("/faq_consult/tel".equals(path)) {
                    String tel = uri.getQueryParameter("tel");

                    if (!AppConfigLib.isMonkey && !StringUtil.isNullOrEmpty(tel)) {
                        // 不拨打电话
                    }
                } else if ("/faq_consult/faq2artificial".equals(path)) {
                    // This branch and faq2order_list check login through AppConfigLib, while
                    // jumpToConsult checks it through ChatSessionStore.
                    if (!AppConfigLib.isLogin()) {
                        JumpOutUtil.jumpToLogin(this);
                    } else {
                        jumpToArtificialConsult(true, jumpUrl);
                    }
                } else if ("/faq_consult/faq2order_list".equals(path)) {
                    if (!AppConfigLib.isLogin()) {
                        JumpOutUtil.jumpToLogin(this);
                    } else {
                        Intent intent = new Intent(this, ConsultOrderListActivity.class);
                        intent.putExtra("from_faq_activity", true);
                        startActivity(intent);
                    }
                }
            } else if (ExtendUtil.isHttpOrHttpsScheme(scheme)) {
                // Web links open in an in-app H5 page with an empty title.
                JumpOutUtil.jumpToH5(this, "", jumpUrl);
            }
        }
    }

    /**
     * 执行FAQ查询
     *
     * @param queryType
     * @param id
     */
    private void performFAQQuery(int queryType, int id) {
        // Query types map to levels: 0 is primary, 1 is secondary, 2 is the question list and 3 is
        // the answer. Unknown types do nothing. Only the primary request shows a progress dialog.
        switch (queryType) {
            case 0:
                requestFAQPrimaryCategory();
                break;
            case 1:
                requestFAQSecondaryCategory(id);
                break;
            case 2:
                requestFAQQuestionData(id);
                break;
            case 3:
                requestFAQAnswer(id);
                break;
            default:

                break;
        }
    }

    /**
     * 执行FAQ关键字查询
     *
     * @param keyword
     */
    private void performFAQQueryByKeyword(String keyword) {
        // Empty input is ignored. Text that exactly matches one of the three consult prompt
        // strings routes to jumpToConsult instead of being searched.
        if (!StringUtil.isNullOrEmpty(keyword)) {
            if (keyword.equals(getString(R.string.faq_consult_hint)) || keyword.equals(getString(R.string
                    .faq_consult_mismatch)) || keyword.equals(getString(R.string.faq_consult_mismatch_mini))) {
                jumpToConsult();
            } else {
                requestFAQResultByKeyword(keyword);
            }
        }
    }

    /**
     * 请求FAQ大分类
     */
    private void requestFAQPrimaryCategory() {
        if (mFAQPrimaryCategoryListProcessor == null) {
            // This processor gets the activity as its context, whereas the top-3, session and
            // category-id processors get the application context.
            mFAQPrimaryCategoryListProcessor = new FaqPrimaryCategoryProcessor(this);
            mFAQPrimaryCategoryListProcessor.registerListener(this);
        }
        mFAQPrimaryCategoryListProcessor.requestPrimaryCategories();
        // The dialog is dismissed in onFAQPrimaryCategoryListLoaded, whether the reply is null or
        // not.
        showProgressDialog(R.string.loading);
    }

    /**
     * 请求FAQ二级分类数据
     */
    private void requestFAQSecondaryCategory(int categoryId) {
        if (mFAQSecondaryCategoryListProcessor == null) {
            mFAQSecondaryCategoryListProcessor = new FaqSecondaryCategoryProcessor(this);
            mFAQSecondaryCategoryListProcessor.registerListener(this);
        }
        // This request shows no dialog of its own, but its callback dismisses any dialog left open
        // by switchRequestProcessor.
        mFAQSecondaryCategoryListProcessor.request(categoryId);
    }

    /**
     * 请求FAQ问题数据
     */
    private void requestFAQQuestionData(int faqId) {
        if (mFAQQuestionListProcessor == null) {
            mFAQQuestionListProcessor = new FaqQuestionProcessor(this);
            mFAQQuestionListProcessor.registerListener(this);
        }
        mFAQQuestionListProcessor.request(faqId);
    }

    /**
     * 请求FAQ答案数据
     */
    private void requestFAQAnswer(int faqId) {
        if (mFAQAnswerProcessor == null) {
            mFAQAnswerProcessor = new FaqAnswerProcessor(this);
            mFAQAnswerProcessor.registerListener(this);
        }
        mFAQAnswerProcessor.request(faqId);
    }

    /**
     * 搜索FAQ数据通过关键字
     */
    private void requestFAQResultByKeyword(String keyword) {
        if (mFAQKeywordSearchProcessor == null) {
            mFAQKeywordSearchProcessor = new FaqKeywordSearchProcessor(this);
            mFAQKeywordSearchProcessor.registerListener(this);
        }
        mFAQKeywordSearchProcessor.request(keyword);
    }

    /**
     * 获取帮助中心数据
     */
    private void requestFAQHelpCenter() {
        if (mFAQHelpCenterProcessor == null) {
            mFAQHelpCenterProcessor = new FaqHelpCenterProcessor(this);
            mFAQHelpCenterProcessor.registerListener(this);
        }
        mFAQHelpCenterProcessor.requestFAQHelpCenter();
    }

    @Override
    public void onFAQPrimaryCategoryListLoaded(ConsultFAQCategoryResponse faqCategoryResponse) {
        // Each item is tagged type 0 so that a tap leads to the secondary level, and the list is
        // shown as a grid. After the first non-null primary reply, a logged-in user also gets the
        // recent-orders request.
        dismissProgressDialog();

        if (faqCategoryResponse != null) {
            addFAQItemType(faqCategoryResponse, 0);
            showFAQGridMessage(faqCategoryResponse);

            if (mNeedShowTop3Order && ChatSessionStore.isLogin()) {
                requestTop3OrderList();
                mNeedShowTop3Order = false;
            }
        }
    }

    @Override
    public void onFAQSecondaryCategoryListLoaded(ConsultFAQCategoryResponse faqCategoryResponse) {
        dismissProgressDialog();

        // While the top-3 orders are still pending, a null reply falls back to the primary list,
        // whose callback then requests the orders, and a non-null reply requests them at once for
        // a logged-in user. Once the flag is false, a null reply shows nothing.
        if (mNeedShowTop3Order) {
            // faqCategoryResponse为空时，需要重新请求大分类接口
            if (faqCategoryResponse == null) {
                requestFAQPrimaryCategory();
            } else {
                if (ChatSessionStore.isLogin()) {
                    requestTop3OrderList();
                    mNeedShowTop3Order = false;
                }
            }
        }

        if (faqCategoryResponse != null) {
            // Each item is tagged type 1, so tapping it requests that category's question list.
            addFAQItemType(faqCategoryResponse, 1);
            showFaqListMessage(faqCategoryResponse);
        }
    }

    @Override
    public void onFAQQuestionListLoaded(ConsultFAQQuestionResponse questionResponse) {
        if (questionResponse != null) {
            // Questions are reshaped into category items of type 2, so the same list message and
            // tap handling lead to their answers.
            showFaqListMessage(convertToFAQCategoryResponse(questionResponse));
        }
    }

    @Override
    public void onFAQAnswerLoaded(FAQAnswerResponse answerResponse) {
        if (answerResponse != null) {
            showFAQAnswerMessage(answerResponse);
        }
    }

    @Override
    public void onFAQKeywordSearchLoaded(FAQKeywordSearchResponse searchResponse) {
        // A reply with faqEnable false sends the user to human consult instead of showing results,
        // and a null reply does nothing.
        if (searchResponse != null) {
            // FAQ不可用时转人工服务
            if (!searchResponse.faqEnable) {
                jumpToConsult();
            } else {
                showFaqListMessage(convertToFAQCategoryResponse(searchResponse));
            }
        }
    }

    @Override
    public void onFAQHelpCenterLoaded(FAQHelpCenterResponse helpCenterResponse) {
        // The reply is ignored unless helpCenter has at least one entry, and only then is
        // mArtificialConsultEnabled updated. The first item goes to the right icon. The second
        // goes to the left icon, or to the right icon when the first is null; for example, [null,
        // B] puts B on the right. Items after the second are not used.
        if (helpCenterResponse != null && helpCenterResponse.helpCenter != null && !helpCenterResponse.helpCenter
                .isEmpty()) {
            mArtificialConsultEnabled = helpCenterResponse.artificialConsultEnabled;

            FAQHelpCenterItem helpItem = helpCenterResponse.helpCenter.get(0);
            if (helpItem != null) {
                initHeaderRightIcon(mHeaderRightIconRight, helpItem);
            }

            if (helpCenterResponse.helpCenter.size() > 1) {
                FAQHelpCenterItem secondItem = helpCenterResponse.helpCenter.get(1);
                // 第一项为空时，第二项放在右侧图标
                if (helpItem == null) {
                    initHeaderRightIcon(mHeaderRightIconRight, secondItem);
                } else {
                    initHeaderRightIcon(mHeaderRightIconLeft, secondItem);
                }
            }
        }
    }

    private void initHeaderRightIcon(VeltezoImageView headerIcon, FAQHelpCenterItem helpItem) {
        // The item is stored as the view's tag, and HelpCenterItemClickListener reads it back to
        // get the link URL.
        if (headerIcon != null && helpItem != null) {
            headerIcon.setVisibility(View.VISIBLE);
            headerIcon.setImageURL(helpItem.iconUrl);
            headerIcon.setTag(helpItem);
            headerIcon.setOnClickListener(new HelpCenterItemClickListener(this));
        }
    }

    @Override
    public void onGetServiceSessionIdSuccess(ServiceSessionIdResponse response) {
        // The consult confirm dialog opens only when human consult is enabled and imStatus is 1.
        // Its confirm button leads to jumpToConsult.
        if (response != null && mArtificialConsultEnabled && (response.imStatus == 1)) {
            // 初始化dialog
            new ConfirmDialog(this, R.style.BasicDialog).prepareAndShow(getString(R.string.consult_service_guarantee),
                    getString(R.string.consult_descp), new ConsultDialogClickListener(this));
        }
    }

    @Override
    public void onGetServiceSessionIdFailed(String errorMsg) {

    }

    @Override
    public void onGetFAQCategoryIdByProductType(GetFAQCategoryIdResponse response) {
        // A matched category goes straight to its secondary list. No match, or a null reply, falls
        // back to the primary list. Either path ends in a callback that dismisses the dialog from
        // switchRequestProcessor.
        if (response != null && response.match) {
            requestFAQSecondaryCategory(response.matchCategoryId);
        } else {
            requestFAQPrimaryCategory();
        }
    }

    /**
     * 设置分类条目的类型
     *
     * @param categoryResponse
     * @param faqType
     */
    private void addFAQItemType(ConsultFAQCategoryResponse categoryResponse, int faqType) {
        // The type is overwritten in place on each non-null item. Null or empty lists are left
        // unchanged.
        if (categoryResponse != null && categoryResponse.categoryList != null && !categoryResponse.categoryList
                .isEmpty()) {
            for (ConsultFAQItem item : categoryResponse.categoryList) {
                if (item != null)
                    item.type = faqType;
            }
        }
    }

    /**
     * 问题列表转换为分类数据
     */
    private ConsultFAQCategoryResponse convertToFAQCategoryResponse(ConsultFAQQuestionResponse questionResponse) {
        // State, title and extend are copied unchanged. A null faqList stays null rather than
        // becoming empty, and showFaqListMessage treats that as having no items. Null questions
        // are skipped, and each faqId becomes the item id, so a tap requests that answer.
        ConsultFAQCategoryResponse categoryResponse = new ConsultFAQCategoryResponse();
        categoryResponse.state = questionResponse.state;
        categoryResponse.title = questionResponse.title;
        categoryResponse.extend = questionResponse.extend;
        List<ConsultFAQItem> itemList;
        if (questionResponse.faqList == null) {
            itemList = null;
        } else {
            itemList = new ArrayList<ConsultFAQItem>();
            for (FAQQuestion question : questionResponse.faqList) {
                if (question != null) {
                    ConsultFAQItem item = new ConsultFAQItem();
                    item.categoryId = question.faqId;
                    item.categoryName = question.faqTitle;
                    item.categoryParentId = question.categoryId;
                    item.type = 2;
                    itemList.add(item);
                }
            }
        }
        categoryResponse.categoryList = itemList;
        return categoryResponse;
    }

    /**
     * 关键字搜索结果转换为分类数据
     */
    private ConsultFAQCategoryResponse convertToFAQCategoryResponse(FAQKeywordSearchResponse searchResponse) {
        // Keyword results keep their own itemType, so a tap goes to whichever level that type
        // selects in onFAQMsgItemClick. The parent id is always 0.
        ConsultFAQCategoryResponse categoryResponse = new ConsultFAQCategoryResponse();
        categoryResponse.state = searchResponse.state;
        categoryResponse.title = searchResponse.title;
        categoryResponse.extend = searchResponse.extend;
        List<ConsultFAQItem> itemList;
        if (searchResponse.items == null) {
            itemList = null;
        } else {
            itemList = new ArrayList<ConsultFAQItem>();
            for (FAQKeywordSearchResultItem resultItem : searchResponse.items) {
                if (resultItem != null) {
                    ConsultFAQItem item = new ConsultFAQItem();
                    item.categoryId = resultItem.itemId;
                    item.categoryName = resultItem.itemName;
                    item.categoryParentId = 0;
                    item.type = resultItem.itemType;
                    itemList.add(item);
                }
            }
        }
        categoryResponse.categoryList = itemList;
        return categoryResponse;
    }

    /**
     * 显示富文本消息
     *
     * @param textInfos
     */
    private void showConsultPartClickableTextMessage(ChatMessage fromMessage, String text, String... textInfos) {
        // Each string serves as both the visible clickable text and its URL. A null array shows
        // nothing.
        if (textInfos != null) {
            List<ClickableTextInfo> clickableTextInfoList = new ArrayList<ClickableTextInfo>();

            for (String info : textInfos) {
                ClickableTextInfo clickableTextInfo = new ClickableTextInfo();
                clickableTextInfo.text = info;
                // url与text相同
                clickableTextInfo.url = info;
                clickableTextInfoList.add(clickableTextInfo);
            }

            showPartClickableTextMessage(fromMessage, text, clickableTextInfoList);
        }
    }

    /**
     * 显示富文本消息
     *
     * @param textInfos
     */
    private void showPartClickableTextMessage(ChatMessage fromMessage, String text, List<ClickableTextInfo>
            textInfos) {
        // Needs a sender message and non-empty text. The clickable list is passed on as given and
        // rendered as display type 1.
        if (fromMessage != null && !StringUtil.isNullOrEmpty(text)) {
            PartClickableTextInfo partClickableTextInfo = new PartClickableTextInfo();
            partClickableTextInfo.allStr = text;
            partClickableTextInfo.clickableTextInfoList = textInfos;

            showSpecialFromMessage(partClickableTextInfo, fromMessage, 1);
        }
    }

    /**
     * 显示FAQ宫格数据
     *
     * @param categoryResponse
     */
    private void showFAQGridMessage(ConsultFAQCategoryResponse categoryResponse) {
        // The grid is shown only for a non-empty category list.
        if (categoryResponse != null && categoryResponse.categoryList != null && !categoryResponse.categoryList
                .isEmpty()) {
            showSpecialFromMessage(categoryResponse, 3);
        }
    }

    /**
     * 显示FAQ列表数据
     *
     * @param categoryResponse
     */
    private void showFaqListMessage(ConsultFAQCategoryResponse categoryResponse) {
        // The list is shown when there are items, or when there are none but extend carries
        // non-empty content. For example, an empty keyword search that has an extend message still
        // appears.
        if (categoryResponse != null && ((categoryResponse.categoryList != null && !categoryResponse.categoryList
                .isEmpty()) || (categoryResponse.extend != null && !StringUtil
                .isNullOrEmpty(categoryResponse.extend.content)))) {
            showSpecialFromMessage(categoryResponse, 4);
        }
    }

    /**
     * 显示FAQ Answer数据
     *
     * @param answerResponse
     */
    private void showFAQAnswerMessage(FAQAnswerResponse answerResponse) {
        if (answerResponse != null) {
            // The answer is shown at once. The evaluation request later fills in
            // answerResponse.evaluation and redraws the list.
            showSpecialFromMessage(answerResponse, 5);
            // 获取FAQ是否有帮助
            getFAQAnswerEvaluation(answerResponse);
        }
    }

    /**
     * 获取FAQ是否有帮助
     *
     * @param answerResponse
     */
    private void getFAQAnswerEvaluation(FAQAnswerResponse answerResponse) {
        // Needs answer.faq for its id. The processor is created once without a listener, and each
        // call registers a new GetFAQAnswerEvaluationListener bound to this answer.
        if (answerResponse != null && answerResponse.faq != null) {
            if (mFAQGetAnswerEvaluationProcessor == null) {
                mFAQGetAnswerEvaluationProcessor = new FaqAnswerEvaluationProcessor(getApplicationContext());
            }

            mFAQGetAnswerEvaluationProcessor.registerListener(new GetFAQAnswerEvaluationListener(this, answerResponse));
            mFAQGetAnswerEvaluationProcessor.request(answerResponse.faq.faqId);
        }
    }

    /**
     * 构造假消息，显示特殊消息
     *
     * @param content
     * @param type
     */
    private void showSpecialFromMessage(Object content, int type) {
        showSpecialFromMessage(content, constructFakeSystemMessage(), type);
    }

    /**
     * 显示特殊消息
     *
     */
    private void showSpecialFromMessage(Object content, ChatMessage fromMsg, int type) {
        // The display type and payload travel in the wrapper's extra as a
        // ConsultSpecialFromMsgInfo. The types used in this class are 0 for orders, 1 for
        // part-clickable text, 3 for the grid, 4 for the list and 5 for the answer.
        ChatMessageWrapper messageWrapper = new ChatMessageWrapper();
        messageWrapper.msg = fromMsg;
        ConsultSpecialFromMsgInfo messageInfo = new ConsultSpecialFromMsgInfo();
        messageInfo.type = type;
        messageInfo.content = content;
        messageWrapper.extra = messageInfo;

        showMessageWrapper(messageWrapper);
    }

    /**
     * 构造假消息
     *
     * @return
     */
    private ChatMessage constructFakeSystemMessage() {
        // Builds the robot sender: user type 0, chat type 5, marked as read, an empty session id,
        // a fixed resource URI as avatar and the robot nickname string.
        ChatMessage message = new ChatMessage();
        message.sendTime = System.currentTimeMillis();
        message.userType = 0;
        message.senderImage = "res:///2130837781";
        message.senderNickName = getString(R.string.consult_robot_nick_name);

        message.isRead = true;
        message.chatType = 5;
        message.serviceSessionId = "";

        return message;
    }

    @Override
    protected void updateInputTypeViews() {
    }

    /**
     * 初始化FAQ InputView
     */
    private void initFAQInputView() {
        // The exit and extend buttons are hidden. The consult button shows unless
        // AppConfigLib.artificialConsultClosed is set.
        mExit.setVisibility(View.GONE);
        mInputButtonConsult.setVisibility(AppConfigLib.artificialConsultClosed ? View.GONE : View.VISIBLE);
        mInput.setVisibility(View.VISIBLE);
        selectInputHint();

        mSendExtendButton.setVisibility(View.GONE);
        mSendButton.setVisibility(View.VISIBLE);
    }

    public void selectInputHint() {
        // Entrance type 1 gets its own hint text, and every other type uses the default consult
        // hint.
        if (mEntranceType == 1) {
            mInput.setHint(getString(R.string.consult_input_hint_trun_on_address));
        } else {
            mInput.setHint(getString(R.string.consult_input_hint));
        }
    }

    /**
     * GET list of {@link com.veltezo.chat.model.ConsultOrderInfo} success action
     *
     * @param response response data
     */
    @Override
    public void onGetTop3ConsultOrderListSuccess(Top3ConsultOrderListResponse response) {
        // A null, missing or empty list goes to the failure handler, which does nothing.
        if (response == null || response.list == null || response.list.isEmpty()) {
            onGetTop3ConsultOrderListFailed(null);
            return;
        }

        List<ConsultOrderInfo> infoList = new ArrayList<ConsultOrderInfo>();
        for (ConsultOrderInfo info : response.list) {
            infoList.add(info);
        }
        // When hasMore is set, a sentinel entry with orderId -1 and the "more orders" label is
        // appended. onChooseOrderItem treats that entry as a request to open the full order list.
        if (response.hasMore) {
            ConsultOrderInfo info = new ConsultOrderInfo();
            info.orderId = -1;
            info.orderDesc = getString(R.string.consult_more_order);
            infoList.add(info);
        }

        showSpecialFromMessage(infoList, 0);
    }

    /**
     * Consult order Click action
     *
     * @param orderInfo
     */
    @Override
    public void onChooseOrderItem(ConsultOrderInfo orderInfo) {
        if (orderInfo != null) {
            // -1 marks the "more" sentinel added in onGetTop3ConsultOrderListSuccess.
            if (orderInfo.orderId == -1) {
                Intent intent = new Intent(this, ConsultOrderListActivity.class);
                intent.putExtra("from_faq_activity", true);
                startActivity(intent);
            } else {
                judgeConsultEntranceAndJump(orderInfo.templateId, orderInfo.orderId, orderInfo.productType);
            }
        }
    }

    @Override
    public void onGetTop3ConsultOrderListFailed(String errorMsg) {

    }

    /**
     * 判断人工服务入口及跳转至相应页面
     *
     * @param templateId 模板id
     * @param orderId    订单号
     */
    private void judgeConsultEntranceAndJump(int templateId, int orderId, int productType) {
        // This is the same server check that jumpToConsult uses for entrance type 2. The progress
        // dialog is dismissed in onJudgeConsultEntrance.
        if (mJudgeConsultEntranceProcessor == null) {
            mJudgeConsultEntranceProcessor = new ConsultEntranceProcessor(this);
            mJudgeConsultEntranceProcessor.registerListener(this);
        }
        mJudgeConsultEntranceProcessor.checkConsultEntrance(templateId, orderId, productType);
        showProgressDialog(R.string.loading);
    }

    @Override
    public void onJudgeConsultEntrance(JudgeConsultEntranceResponse response) {
        dismissProgressDialog();
        // A null reply shows a toast. businessTypeId 1 opens an H5 page titled with the consult
        // intent string, and every other value goes through ChatUtil.handleUrlJump. Only values
        // other than 1 and 2 also close this screen.
        if (response == null) {
            DialogUtil.showShortPromptToast(ConsultFAQActivity.this, R.string.toast_response_data_null_exception);
        } else {
            // businessTypeId 1=跳H5页面；其他按url跳转
            if (response.businessTypeId == 1) {
                JumpOutUtil.jumpToH5(this, getString(R.string.consult_intent), response.jumpUrl);
            } else if (response.businessTypeId == 2) {
                ChatUtil.handleUrlJump(this, response.jumpUrl);
            } else {
                ChatUtil.handleUrlJump(this, response.jumpUrl);
                finish();
            }
        }
    }


}
