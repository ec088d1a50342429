/*
 * Renders a chat card in one of three states chosen from a CardMessageInfo: a loading panel with
 * an animated GIF, an error panel with an icon, or the normal product card with optional type, id,
 * image, name and "view more" text. Construction inflates the layout once and caches the child
 * views. setViewData then switches between mNormalView and mLoadingView and fills in the fields.
 * startGif and stopGif keep the GIF running only while the loading panel is up. The nameDesc field
 * also selects the state: empty means loading, and a value equal to
 * ChatConstants.cardInfoLoadErrorPref means failure.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltezo.app.customview.GifView;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.model.CardMessageInfo;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

public class PicTextInfoCardView extends FrameLayout {

    private View mNormalView;

    private View mTitleLayout;

    private TextView mProductTypeName;

    private View mProductTypeNameDivider;

    private TextView mProductIdTextView;

    private VeltezoImageView mProductShareImage;

    private TextView mProductNameTextView;

    private TextView mProductViewMoreView;

    private View mLoadingView;

    private GifView mLoadingGifView;

    private TextView mLoadingDescView;

    private View mLoadErrorIcon;

    /**
     * Every constructor ends in initView, so the child references are set whether the view is
     * created from code or from XML.
     */
    public PicTextInfoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PicTextInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PicTextInfoCardView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout as children of this FrameLayout,
        // and the lookups below search that tree.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pic_text_card_normal_view, this);
        mNormalView = rootView.findViewById(R.id.pic_text_card_normal_view);
        mTitleLayout = rootView.findViewById(R.id.product_title_layout);

        mProductTypeName = (TextView) rootView.findViewById(R.id.product_type_name);
        mProductTypeNameDivider = rootView.findViewById(R.id.product_divider);
        mProductIdTextView = (TextView) rootView.findViewById(R.id.chat_product_code);
        mProductShareImage = (VeltezoImageView) rootView.findViewById(R.id.chat_product_share_image);

        mProductNameTextView = (TextView) rootView.findViewById(R.id.chat_product_name);
        mProductViewMoreView = (TextView) rootView.findViewById(R.id.chat_product_viewmore);

        mLoadingView = rootView.findViewById(R.id.pic_text_card_cardInfoLoadingView);
        mLoadingDescView = (TextView) rootView.findViewById(R.id.pic_text_card_load_desc);
        mLoadingGifView = (GifView) rootView.findViewById(R.id.pic_text_card_cardInfoLoadGifView);
        // The GIF source is set once here; startGif only sets the size and starts playback.
        mLoadingGifView.setResourceId(R.raw.loading);
        mLoadErrorIcon = rootView.findViewById(R.id.pic_text_card_load_error_icon);

        // The share image gets the night default drawable and a corner value of dip2px(9) up
        // front, before setViewData loads any URL.
        CommonUtils.frescoSetCorner(getContext(), mProductShareImage, R.drawable.image_default_night, ExtendUtil
                .dip2px(getContext(), 9));
    }

    /**
     * Picks the state from the card in a fixed order: null card, empty name (loading), error
     * marker, then the normal card. Each branch sets the visibility of both panels, so a reused
     * view never shows two at once.
     */
    public void setViewData(CardMessageInfo cardInfo) {
        if (cardInfo == null) {
            // A null card is replaced by one whose nameDesc is the error marker and passed back
            // through this method, so it renders like a card that failed to load. The recursion is
            // one level deep because the new object is non-null.
            cardInfo = new CardMessageInfo();
            cardInfo.nameDesc = ChatConstants.cardInfoLoadErrorPref;
            setViewData(cardInfo);
        } else if (StringUtil.isNullOrEmpty(cardInfo.nameDesc)) {
            mNormalView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);

            mLoadingGifView.setVisibility(VISIBLE);
            mLoadErrorIcon.setVisibility(View.GONE);
            mLoadingDescView.setText(getContext().getString(R.string.chat_card_info_loading));
            // Runs on every loading-state render; startGif does nothing if the GIF is already
            // playing, so repeated calls do not restart it.
            startGif();
        } else if (ChatConstants.cardInfoLoadErrorPref.equals(cardInfo.nameDesc)) {
            mNormalView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);

            mLoadingGifView.setVisibility(GONE);
            mLoadErrorIcon.setVisibility(View.VISIBLE);
            mLoadingDescView.setText(getContext().getString(R.string.chat_card_info_load_error));
            stopGif();
        } else {
            mLoadingView.setVisibility(View.GONE);
            stopGif();
            mNormalView.setVisibility(View.VISIBLE);
            // The title row is made visible first and may be hidden again below, which clears a
            // state left by a previous card.
            mTitleLayout.setVisibility(View.VISIBLE);
            if (StringUtil.isNullOrEmpty(cardInfo.typeName)) {
                mProductTypeName.setVisibility(View.GONE);
                mProductTypeNameDivider.setVisibility(View.GONE);
            } else {
                mProductTypeName.setVisibility(View.VISIBLE);
                mProductTypeNameDivider.setVisibility(View.VISIBLE);
                mProductTypeName.setText(cardInfo.typeName);
            }
            if (StringUtil.isNullOrEmpty(cardInfo.idDesc)) {
                mProductIdTextView.setVisibility(GONE);
                // The title row is hidden only when both the type and the id are empty. For
                // example, typeName "" with idDesc "A1" hides the type label and its divider but
                // keeps the row for the id.
                if (StringUtil.isNullOrEmpty(cardInfo.typeName)) {
                    mTitleLayout.setVisibility(GONE);
                }
            } else {
                mProductIdTextView.setVisibility(VISIBLE);
                mProductIdTextView.setText(cardInfo.idDesc);
            }

            // The image is set on each normal render, with the night default drawable passed along
            // with the URL.
            ChatUtil.setVeltezoImageViewUrl(mProductShareImage, cardInfo.imageUrl,
                    R.drawable.image_default_night);
            mProductNameTextView.setText(cardInfo.nameDesc);
            if (!StringUtil.isNullOrEmpty(cardInfo.viewMoreText)) {
                mProductViewMoreView.setText(cardInfo.viewMoreText);
                mProductViewMoreView.setVisibility(VISIBLE);
            } else {
                mProductViewMoreView.setVisibility(GONE);
            }
        }
    }


    /**
     * Stops playback only when the GIF reports it is playing, so a call in the error or normal
     * state with nothing running does nothing.
     */
    public void stopGif() {
        if (mLoadingGifView != null) {
            if (mLoadingGifView.isPlaying()) {
                mLoadingGifView.stop();
            }
        }
    }

    /**
     * Autoplay and a width of dip2px(40) are applied just before each play call, and only when the
     * GIF is not already playing.
     */
    public void startGif() {
        if (mLoadingGifView != null) {
            if (!mLoadingGifView.isPlaying()) {
                mLoadingGifView.setAutoPlay(true);
                mLoadingGifView.setImageWidth(ExtendUtil.dip2px(getContext(), 40));
                mLoadingGifView.play();
            }
        }
    }
}
