/*
 * A product card used inside assistant messages, for example as the single product in
 * AssistantChatMsgView. init inflates the card and gives the product image rounded corners and a
 * placeholder. bind fills the image, title, formatted price and divider, stores the product url
 * and attaches the click handler; a tap then logs that url.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.chat.model.AssistantChatMessageProductInfo;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

/**
 * 小微聊天子View类
 */
public class AssistantMessageProductInfoView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = AssistantMessageProductInfoView.class.getSimpleName();
    private View mRootLayout;
    private VeltezoImageView mProductImage;
    private TextView mProductName;
    private TextView mProductPrice;
    private View mBottomDivider;
    private String mUrl;

    public AssistantMessageProductInfoView(Context context) {
        super(context);
        init();
    }

    public AssistantMessageProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.chat_assistant_message_product_info_item, this);
        mRootLayout = (View) findViewById(R.id.rl_product_root_layout);
        mProductImage = (VeltezoImageView) findViewById(R.id.iv_product_image);
        mProductName = (TextView) findViewById(R.id.tv_product_name);
        mProductPrice = (TextView) findViewById(R.id.tv_product_price);
        mBottomDivider = (View) findViewById(R.id.bottom_divider);
        // The 8dp corner radius is turned into pixels through dip2px, so the rounding scales with
        // screen density.
        CommonUtils.frescoSetCorner(getContext(), mProductImage, R.drawable.img_default_product,
            ExtendUtil.dip2px(getContext(), 8.0F));
    }

    public void bind(AssistantChatMessageProductInfo info, boolean bottomDividerVisibility) {
        // A null info leaves the card as it was, including the previous url.
        if (info != null) {
            mProductImage.setImageURL(info.image);
            mProductName.setText(info.title);
            // The price goes through a string resource as a format argument, so its layout text
            // comes from the resource.
            mProductPrice.setText(getContext().getString(R.string.assistant_chat_product_info, info.price));
            mBottomDivider.setVisibility(bottomDividerVisibility ? View.VISIBLE : View.GONE);
            mUrl = info.url;
            // This view's click handler is attached only after a non-null bind, so a tap before
            // then does not reach onClick.
            mRootLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(TAG, "the url is :{}", mUrl);
    }
}
