/*
 * Shows the user's consult orders page by page and returns or acts on the one the user taps.
 * initData requests page 1 with PAGE_LIMIT items; onRequestSuccess appends each page to mOrderList
 * and records mCurrentPage, and LoadMoreListener asks for the next page through the same request
 * object. A tap takes one of two paths chosen by the consult_plus extra: it returns an order card
 * at once, or it asks ConsultEntranceProcessor where to consult, and onJudgeConsultEntrance then
 * opens a page or returns the allocation result. The progress dialog is shown before each request
 * and dismissed in the matching callback.
 */
package com.veltezo.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.app.utils.DialogUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.ConsultOrderAdapter;
import com.veltezo.chat.request.ConsultEntranceProcessor;
import com.veltezo.chat.request.ConsultEntranceListener;
import com.veltezo.chat.request.GroupChatOrderListProcessor;
import com.veltezo.chat.request.GroupChatOrderListCallback;
import com.veltezo.chat.model.AllocDestinationInfo;
import com.veltezo.chat.model.ConsultOrderInfo;
import com.veltezo.chat.model.GroupChatOrderListRequest;
import com.veltezo.chat.model.GroupChatOrderListResponse;
import com.veltezo.chat.model.JudgeConsultEntranceResponse;
import com.veltezo.chat.model.OrderMessageData;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.JumpOutUtil;
import com.veltezo.chat.view.AutoLoadPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询订单列表页面
 */
public class ConsultOrderListActivity extends BaseGroupChatActivity implements AdapterView.OnItemClickListener,
        ConsultEntranceListener, GroupChatOrderListCallback {

    private AutoLoadPullToRefreshListView mOrderListView;

    private ConsultOrderAdapter mConsultOrderListAdapter;

    /**
     * Set from the from_faq_activity extra; it only matters when onJudgeConsultEntrance gets
     * containerId 0, where it chooses a URL jump over returning the allocation result.
     */
    private boolean mIsFromFaq;

    /**
     * 选择订单后返回订单卡片数据
     */
    private boolean mIsFromPlus;

    /**
     * Package-private and shared with LoadMoreListener, which changes page on this same object
     * before resending it.
     */
    GroupChatOrderListRequest mGroupChatOrderListRequest = new GroupChatOrderListRequest();

    private List<ConsultOrderInfo> mOrderList = new ArrayList<ConsultOrderInfo>();

    GroupChatOrderListProcessor mConsultOrderListProcessor;

    /**
     * Page number of the last response that carried a list; stays 0 until the first such response.
     */
    int mCurrentPage;

    private ConsultEntranceProcessor mJudgeConsultEntranceProcessor;

    private static final int PAGE_LIMIT = 10;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_consult_order_list;
    }

    @Override
    protected void getIntentData() {
        if (getIntent() != null) {
            mIsFromFaq = getIntent().getBooleanExtra("from_faq_activity", false);
            mIsFromPlus = getIntent().getBooleanExtra("consult_plus", false);
        }
    }

    @Override
    protected void initData() {

        mConsultOrderListProcessor = new GroupChatOrderListProcessor(this);
        mConsultOrderListProcessor.registerListener(this);

        mGroupChatOrderListRequest.limit = PAGE_LIMIT;
        mGroupChatOrderListRequest.page = 1;
        mConsultOrderListProcessor.request(mGroupChatOrderListRequest);
        showProgressDialog(R.string.loading_text);
    }

    @Override
    protected void initHeaderView() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_header_title)).setText(R.string.consult_order_select_order_hint);
    }

    @Override
    protected void initContentView() {
        mOrderListView = (AutoLoadPullToRefreshListView)findViewById(R.id.order_list_view);
        mOrderListView.disableHeaderLoading();
        setListEmptyView();
        mConsultOrderListAdapter = new ConsultOrderAdapter(this);
        mOrderListView.setAdapter(mConsultOrderListAdapter);
        mOrderListView.setOnItemClickListener(this);
        mOrderListView.setLoadMoreListener(new LoadMoreListener(this));
    }

    // 初始化空列表布局
    private void setListEmptyView() {
        ((ImageView)findViewById(R.id.iv_empty_view_icon)).setImageResource(R.drawable.iv_no_order);
        ((TextView)findViewById(R.id.tv_empty_view_text)).setText(getString(R.string.comment_order_empty));
        ((TextView)findViewById(R.id.tv_empty_view_name)).setText(getString(R.string.consult_feedback_no_order_hint));
        mOrderListView.setEmptyView(findViewById(R.id.v_order_list_empty_view));
    }

    @Override
    public void onRequestSuccess(GroupChatOrderListResponse data) {
        dismissProgressDialog();
        if (data != null) {
            if (data.list != null) {
                // The last page is reached when page is not below totalPage, e.g. totalPage 3 and
                // page 3 gives true, page 2 gives false; onLoadFinish receives this flag.
                boolean isLastPage = data.totalPage <= data.page;
                mOrderListView.onLoadFinish(isLastPage);
                // Pages accumulate in response order and nothing here removes items before
                // onDestroy, so a page delivered twice would be listed twice.
                mOrderList.addAll(data.list);
                mConsultOrderListAdapter.setDataList(mOrderList);
                mConsultOrderListAdapter.notifyDataSetChanged();
                mCurrentPage = data.page;
            } else {
                // A response without a list, or no response at all, is treated as the last page
                // and leaves mCurrentPage unchanged.
                mOrderListView.onLoadFinish(true);
            }
        } else {
            mOrderListView.onLoadFinish(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConsultOrderInfo consultOrderInfo = mConsultOrderListAdapter.getItem(position);
        if (consultOrderInfo != null) {
            // On the consult_plus path the order goes back to the caller as a card without any
            // entrance check.
            if (mIsFromPlus) {
                setResultToSendCard(this, consultOrderInfo);
            } else {
                if (mJudgeConsultEntranceProcessor == null) {
                    mJudgeConsultEntranceProcessor = new ConsultEntranceProcessor(this);
                }
                // The listener is registered again on every tap, including when the processor is
                // reused from an earlier tap.
                mJudgeConsultEntranceProcessor.registerListener(this);
                mJudgeConsultEntranceProcessor.checkConsultEntrance(consultOrderInfo.templateId,
                        consultOrderInfo.orderId, consultOrderInfo.productType);

                showProgressDialog(R.string.loading_text);
            }
        }
    }

    /**
     * 返回分配目的地结果并关闭页面
     * 
     * @param orderId 订单ID
     * @param productType 产品类型
     * @param destinationGroupInfo 分配目的地信息
     */
    private void setResultToAlloc(int orderId, int productType, AllocDestinationInfo destinationGroupInfo) {

        // The extras here are destination_group_info, order_id and product_type, all taken from
        // the entrance response rather than the tapped list item.
        Intent intent = new Intent();
        intent.putExtra("destination_group_info", destinationGroupInfo);
        intent.putExtra("order_id", orderId);
        intent.putExtra("product_type", productType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 返回订单消息数据
     * 
     * @param context 上下文
     * @param consultOrderInfo 订单对象
     */
    private void setResultToSendCard(Context context, ConsultOrderInfo consultOrderInfo) {
        // A null context or order leaves the page open with no result set.
        if (context == null || consultOrderInfo == null) {
            return;
        }
        OrderMessageData orderMessageData = new OrderMessageData();

        orderMessageData.orderId = consultOrderInfo.orderId;
        orderMessageData.productType = consultOrderInfo.productType;
        orderMessageData.productTypeName = consultOrderInfo.orderTypeDesc;
        orderMessageData.orderName = consultOrderInfo.orderDesc;
        orderMessageData.orderDetailJumpUrl = consultOrderInfo.orderDetailJumpUrl;
        // Only for productType 18 is orderInfo appended on a new line, e.g. orderDesc A and
        // orderInfo B give the name A, a line break, then B.
        if (consultOrderInfo.productType == 18) {
            orderMessageData.orderName = orderMessageData.orderName + "\n" + consultOrderInfo.orderInfo;
        }

        Intent intent = new Intent();
        intent.putExtra("order_info", orderMessageData);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onJudgeConsultEntrance(JudgeConsultEntranceResponse consultEntrance) {
        dismissProgressDialog();
        // A null response only shows a server error toast; the list stays open for another tap.
        if (consultEntrance == null) {
            DialogUtil.showShortPromptToast(this, R.string.server_error);
        } else {
            // businessTypeId 1 takes priority over containerId and opens jumpUrl as an H5 page.
            if (consultEntrance.businessTypeId == 1) {
                JumpOutUtil.jumpToH5(this, getString(R.string.veltezo_business_name_pai), consultEntrance.jumpUrl);
            } else {
                switch (consultEntrance.containerId) {
                    // containerId 0 returns the allocation to the caller unless the page was
                    // opened from the FAQ flow, in which case it follows jumpUrl like any other
                    // container id.
                    case 0:
                        if (mIsFromFaq) {
                            ChatUtil.handleUrlJump(this, consultEntrance.jumpUrl);
                        } else {
                            setResultToAlloc(consultEntrance.orderId, consultEntrance.productType,
                                    consultEntrance.destinationGroup);
                        }
                        break;
                    default:
                        ChatUtil.handleUrlJump(this, consultEntrance.jumpUrl);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The list is cleared and the order-list and entrance processors closed before super.onDestroy.
        if (mOrderList != null) {
            mOrderList.clear();
            mOrderList = null;
        }
        closeAllBaseProcessV2(mConsultOrderListProcessor, mJudgeConsultEntranceProcessor);
        super.onDestroy();
    }

}
