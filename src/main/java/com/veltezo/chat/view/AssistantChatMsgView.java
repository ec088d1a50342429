/*
 * A chat bubble for an assistant message. init inflates the layout once, wires the product list to
 * its adapter and click listener, and sets up the top image. bind then picks which children are
 * visible from message.viewType: 0 is title and description, 1 adds a top image, 2 is an image
 * with an overlaid title and a product list, and 3 is a title with a single product card. The
 * message url is kept in mUrl. A tap on the content logs it, and an empty url hides the bottom
 * link.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.customview.CustomerListView;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.adapter.AssistantProductInfoAdapter;
import com.veltezo.chat.model.AssistantChatMessage;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

/**
 * 小微消息View类
 */
public class AssistantChatMsgView extends RelativeLayout implements android.view.View.OnClickListener {

    static final String TAG = AssistantChatMsgView.class.getSimpleName();
    private TextView mDateTextView;
    private View mContentLayout;
    private TextView mTitleView;
    private View mTitleDividerView;
    private VeltezoImageView mTopImageView;
    private TextView mAlineTopImageTextView;
    private TextView mDescView;
    private CustomerListView mProductListView;
    /**
     * Package-private so AssistantChatMsgItemClickListener can map a clicked position to a
     * product; it is created once in init and refilled by bind for viewType 2.
     */
    AssistantProductInfoAdapter mProductListAdapter;
    private AssistantMessageProductInfoView mSingleProductView;
    private View mBottomLinkView;
    private static final float IMAGEVIEW_RATIO_PROPORTION = 1.6F;
    /**
     * Set on every non-null bind; read by onClick and by the check after the switch that hides the
     * bottom link.
     */
    private String mUrl;

    public AssistantChatMsgView(Context context) {
        super(context);
        init();
    }

    public AssistantChatMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation must come first because every lookup below searches the inflated children.
     */
    private void init() {
        View.inflate(getContext(), R.layout.chat_assistant_message_item, this);
        mDateTextView = (TextView) findViewById(R.id.tv_date);
        mContentLayout = (View) findViewById(R.id.ll_content_layout);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mTitleDividerView = (View) findViewById(R.id.v_title_divider_line);
        mTopImageView = (VeltezoImageView) findViewById(R.id.iv_top_image);
        // The aspect ratio is set once here and not per message.
        mTopImageView.setAspectRatio(IMAGEVIEW_RATIO_PROPORTION);
        mAlineTopImageTextView = (TextView) findViewById(R.id.tv_aline_topimage);
        mDescView = (TextView) findViewById(R.id.tv_desc);
        mProductListView = (CustomerListView) findViewById(R.id.clv_product_list);
        CommonUtils.frescoSetCircle(getContext(), mTopImageView, R.drawable.img_default_asst);
        // The listener holds this view, so it reads mProductListAdapter at click time, after the
        // adapter is assigned just below.
        mProductListView.setOnItemClickListener(new AssistantChatMsgItemClickListener(this));
        mProductListAdapter = new AssistantProductInfoAdapter(getContext());
        mProductListView.setAdapter(mProductListAdapter);
        mSingleProductView = (AssistantMessageProductInfoView) findViewById(R.id.amp_single_product_view);
        mBottomLinkView = (View) findViewById(R.id.v_bottom_link);
    }

    public void bind(AssistantChatMessage message) {
        // A null message leaves the view untouched, including the previous mUrl and the date.
        if (message != null) {
            mUrl = message.url;
            mContentLayout.setOnClickListener(this);
            mDateTextView.setText(message.pushTime);
            // Each handled case sets the visibility of all eight content children, so state from
            // an earlier bind cannot leak into it; any other viewType changes no visibility and
            // keeps whatever an earlier bind left.
            switch (message.viewType) {
                case 0:
                    mTitleView.setVisibility(View.VISIBLE);
                    mTitleView.setText(message.title);
                    mTitleDividerView.setVisibility(View.GONE);
                    mTopImageView.setVisibility(View.GONE);
                    mAlineTopImageTextView.setVisibility(View.GONE);
                    // An empty description is hidden rather than shown blank.
                    if (StringUtil.isNullOrEmpty(message.desc)) {
                        mDescView.setVisibility(View.GONE);
                    } else {
                        mDescView.setVisibility(View.VISIBLE);
                        mDescView.setText(message.desc);
                    }
                    mSingleProductView.setVisibility(View.GONE);
                    mProductListView.setVisibility(View.GONE);
                    mBottomLinkView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mTitleView.setVisibility(View.VISIBLE);
                    mTitleView.setText(message.title);
                    mTitleDividerView.setVisibility(View.GONE);
                    mTopImageView.setVisibility(View.VISIBLE);
                    mTopImageView.setImageURL(message.image);
                    mAlineTopImageTextView.setVisibility(View.GONE);
                    if (StringUtil.isNullOrEmpty(message.desc)) {
                        mDescView.setVisibility(View.GONE);
                    } else {
                        mDescView.setVisibility(View.VISIBLE);
                        mDescView.setText(message.desc);
                    }
                    mSingleProductView.setVisibility(View.GONE);
                    mProductListView.setVisibility(View.GONE);
                    mBottomLinkView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mTitleView.setVisibility(View.GONE);
                    mTitleDividerView.setVisibility(View.GONE);
                    mTopImageView.setVisibility(View.VISIBLE);
                    mTopImageView.setImageURL(message.image);
                    mAlineTopImageTextView.setVisibility(View.VISIBLE);
                    mAlineTopImageTextView.setText(message.title);
                    mDescView.setVisibility(View.GONE);
                    mSingleProductView.setVisibility(View.GONE);
                    mProductListView.setVisibility(View.VISIBLE);
                    // The list's rows come entirely from message.productList through the shared
                    // adapter.
                    mProductListAdapter.setDataList(message.productList);
                    mBottomLinkView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTitleView.setVisibility(View.VISIBLE);
                    mTitleView.setText(message.title);
                    mTitleDividerView.setVisibility(View.VISIBLE);
                    mTopImageView.setVisibility(View.GONE);
                    mAlineTopImageTextView.setVisibility(View.GONE);
                    mDescView.setVisibility(View.GONE);
                    mSingleProductView.setVisibility(View.VISIBLE);
                    // Only the first product is shown, with its bottom divider hidden. If the list
                    // is null or empty, the card is still made visible but keeps its earlier
                    // contents.
                    if (message.productList != null && !message.productList.isEmpty()) {
                        mSingleProductView.bind(message.productList.get(0), false);
                    }
                    mProductListView.setVisibility(View.GONE);
                    mBottomLinkView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // This runs after the switch, so an empty url overrides the bottom-link visibility set
            // by cases 0 to 2. For example, viewType 1 with an empty url ends with the link GONE.
            if (StringUtil.isNullOrEmpty(mUrl)) {
                mBottomLinkView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the content only logs the url stored by the last bind.
        LogUtils.d(TAG, "the url is :{}", mUrl);

    }

}
