/*
 * A message card whose layout depends on a style number. The title is always shown, and the style
 * decides whether a divider, description, image and action button appear. bind stores the URL,
 * shows or hides each part and, for the styles with a button, makes the whole card clickable. A
 * click then reaches onClick, which logs the stored URL.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

public class OrderAssistantMessageView extends RelativeLayout implements View.OnClickListener {
    private final static String TAG = OrderAssistantMessageView.class.getSimpleName();
    private String mUrl;
    private View mRootLayout;
    private TextView mTitleView;
    private View mTitleDividerView;
    private View mLayoutImageAndDesc;
    private VeltezoImageView mImageView;
    private TextView mDescriptionView;
    private TextView mClickButton;

    public OrderAssistantMessageView(Context context) {
        super(context);
        init();
    }

    public OrderAssistantMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addChildren();
    }

    private void addChildren() {
        View.inflate(getContext(), R.layout.view_order_assistant_message, this);
        mRootLayout = findViewById(R.id.layout_root_message);
        mTitleView = (TextView) findViewById(R.id.oa_message_title);
        mTitleDividerView = findViewById(R.id.oa_message_divider_title_bottom);
        mLayoutImageAndDesc = findViewById(R.id.layout_oa_message_image_and_desc);
        mImageView = (VeltezoImageView) findViewById(R.id.oa_message_image);
        mDescriptionView = (TextView) findViewById(R.id.oa_message_description);
        mClickButton = (TextView) findViewById(R.id.oa_message_btn_click);
        CommonUtils.frescoSetCorner(getContext(), mImageView, R.drawable.default_image_bg,
                ExtendUtil.dip2px(getContext(), 18f));
    }

    /**
     * Style 0 shows the title and button; style 1 shows the title, divider and description; style
     * 2 shows the title, description and button; style 3 shows the title, image and description;
     * style 4 shows the title, image, description and button. Only styles 0, 2 and 4 attach the
     * click listener. Any other style changes only the stored URL and the title's visibility and
     * keeps everything else from the previous bind.
     */
    public void bind(int showType, String title, String image, String desc, String url) {
        // Stored before the switch, so onClick reports the URL of the latest bind.
        mUrl = url;
        mTitleView.setVisibility(VISIBLE);
        switch (showType) {
            case 0:
                mTitleDividerView.setVisibility(GONE);
                mLayoutImageAndDesc.setVisibility(GONE);
                mClickButton.setVisibility(VISIBLE);
                mTitleView.setText(title);
                mRootLayout.setOnClickListener(this);
                break;
            case 1:
                mTitleDividerView.setVisibility(VISIBLE);
                mLayoutImageAndDesc.setVisibility(VISIBLE);
                // The image stays hidden in styles 1 and 2, so the image argument is not loaded
                // for them.
                mImageView.setVisibility(GONE);
                mDescriptionView.setVisibility(VISIBLE);
                mClickButton.setVisibility(GONE);
                mTitleView.setText(title);
                mDescriptionView.setText(desc);
                break;
            case 2:
                mTitleDividerView.setVisibility(GONE);
                mLayoutImageAndDesc.setVisibility(VISIBLE);
                mImageView.setVisibility(GONE);
                mDescriptionView.setVisibility(VISIBLE);
                mClickButton.setVisibility(VISIBLE);
                mTitleView.setText(title);
                mDescriptionView.setText(desc);
                mRootLayout.setOnClickListener(this);
                break;
            case 3:
                mTitleDividerView.setVisibility(GONE);
                mLayoutImageAndDesc.setVisibility(VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mDescriptionView.setVisibility(VISIBLE);
                mClickButton.setVisibility(GONE);
                mTitleView.setText(title);
                mDescriptionView.setText(desc);
                mImageView.setImageURL(image);
                break;
            case 4:
                mTitleDividerView.setVisibility(GONE);
                mLayoutImageAndDesc.setVisibility(VISIBLE);
                mImageView.setVisibility(VISIBLE);
                mDescriptionView.setVisibility(VISIBLE);
                mClickButton.setVisibility(VISIBLE);
                mTitleView.setText(title);
                mDescriptionView.setText(desc);
                mImageView.setImageURL(image);
                mRootLayout.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Logs the URL from the most recent bind.
        LogUtils.d(TAG, "the url is :{}", mUrl);
    }
}
