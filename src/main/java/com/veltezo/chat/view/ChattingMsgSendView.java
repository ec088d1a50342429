/*
 * Renders one outgoing chat message row: a date header, the sender avatar, one content view chosen
 * by message type, and a send-status indicator. Callers construct the view, register an
 * OnMessageClickListener, then call bind for each message and unbind when the row is released.
 * bind hides every content view, lets updateViewByMsgType show the one that fits the type, and
 * then sets the status indicator from the wrapper's sendStatus. Image loads report back through a
 * Fresco controller listener, which posts to mHandler so that onHandleMessage hides the picture
 * progress bar.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.customview.GifView;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.activity.ConsultChatBrowsePictureActivity;
import com.veltezo.chat.activity.GroupChatBrowsePictureActivity;
import com.veltezo.chat.activity.PrivateChatBrowsePictureActivity;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.model.AgoraCallData;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.OnMessageClickListener;
import com.veltezo.chat.model.OrderMessageData;
import com.veltezo.chat.model.SearchByIdData;
import com.veltezo.chat.ui.EmptyClickableSpan;
import com.veltezo.chat.ui.UrlClickListener;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.EmotionUtils;
import com.veltezo.imageengine.VeltezoImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 发送消息
 *
 */
public class ChattingMsgSendView extends RelativeLayout implements HandleMessageCallback {

    /**
     * Log tag used when the image branch logs the local path and the content of the message.
     */
    private final static String TAG = ChattingMsgSendView.class.getSimpleName();

    /**
     * Message code that the image load listener posts to mHandler. On this code onHandleMessage
     * hides mPictureLoadingProgressBar.
     */
    private static final int MSG_CLOSE_PROGRESS_BAR = 1;

    /**
     * 时间头
     */
    TextView mDateView;

    /**
     * 消息内容
     */
    View mMessageContainer;

    /**
     * 昵称
     */
    TextView mNickNameView;

    /**
     * 出行状态
     */
    ImageView mTourStatus;

    /**
     * 管理员组标志
     */
    TextView mAdminIndicator;

    /**
     * 头像
     */
    VeltezoImageView mAvatar;

    /**
     * 展示详细sendStatus
     */
    View mIndicator;

    /**
     * 简单的发送中
     */
    ProgressBar mPlainSendingProgressBar;

    /**
     * 发送失败状态
     */
    public ImageView mSendStatusView;

    /**
     * 图片加载进度加载中
     */
    ProgressBar mPictureLoadingProgressBar;

    /**
     * 文字消息
     */
    TextView mPlainMsgView;

    /**
     * Gif图片消息内容，用gifview展示内容
     */
    GifView mSendGifView;

    /**
     * 图片消息
     */
    VeltezoImageView mImageMsgView;

    /**
     * 语音消息
     */
    AudioPlayerSendView mAudioView;

    /**
     * 语音时长
     */
    TextView mAudioDuarationView;

    /**
     * PicTextInfo内容
     */
    PicTextInfoCardView mCardContainer;

    /**
     * 新成员提示
     */
    TextView newMemberPrompt;

    /**
     * 普通消息容器
     */
    View normalMessageView;

    /**
     * Set only by the (Context, String) constructor. A tap on an image in a chatType 2 message
     * does nothing while this is null or empty.
     */
    String mContactJID = null;

    /**
     * 是否是兴趣小组
     */
    private boolean isForInterestGroup = false;

    /**
     * 兴趣小组是否出行
     */
    private String tourStatus = "0";

    /**
     * SoftHandler is given this view as its HandleMessageCallback, so each message sent to it
     * comes back to onHandleMessage.
     */
    Handler mHandler = new SoftHandler(this);
    /**
     * One listener shared by every image load of this view. When the final image arrives, it
     * resizes mImageMsgView to match the decoded dimensions.
     */
    private ControllerListener imageMessageLoadListener =
            new BaseControllerListener<ImageInfo>() {

                @Override
                public void onFinalImageSet(String s, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(s, imageInfo, animatable);
                    // The bar is hidden before the null check, so it closes even when no ImageInfo
                    // is delivered.
                    mHandler.sendEmptyMessage(MSG_CLOSE_PROGRESS_BAR);

                    if (imageInfo != null) {
                        // Caps are in dp and are converted with ExtendUtil.dip2px: 140 limits the
                        // width of wide or square images, and 250 limits the height of tall ones.
                        final int imageHeightMax = 250;
                        int imageWidthMax = 140;
                        imageWidthMax = ExtendUtil.dip2px(getContext(), imageWidthMax);
                        int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

                        // Wide or square case: only the width is fixed. Example: a 600x400 image
                        // where 140 dp converts to 280 px gets width 280, and its height stays
                        // WRAP_CONTENT.
                        if (imageInfo.getWidth() >= imageInfo.getHeight()) {
                            imageWidth = imageInfo.getWidth() > imageWidthMax ? imageWidthMax : imageInfo.getWidth();
                        } else {
                            // Tall case: only the height is fixed, at the 250 dp cap or the
                            // image's own height, whichever is smaller. Example: a 300x900 image
                            // where the cap converts to 500 px gets height 500.
                            imageHeight = ExtendUtil.dip2px(getContext(), imageHeightMax);
                            if (imageHeight > imageInfo.getHeight()) {
                                imageHeight = imageInfo.getHeight();
                            }
                        }

                        // The dimension that was not set stays WRAP_CONTENT. The params are
                        // FrameLayout ones and centre the image inside its parent.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                        layoutParams.gravity = Gravity.CENTER;
                        mImageMsgView.setLayoutParams(layoutParams);

                        // The aspect ratio fills in the WRAP_CONTENT side. It uses float division,
                        // so a zero height gives Infinity or NaN rather than throwing.
                        mImageMsgView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // A failed load also hides the bar, so the spinner does not stay visible over
                    // the error image.
                    mHandler.sendEmptyMessage(MSG_CLOSE_PROGRESS_BAR);
                }
            };

    /**
     * 消息点击监听
     */
    OnMessageClickListener mMessageClickListener;

    public ChattingMsgSendView(Context context) {
        super(context);
        init();
    }

    public ChattingMsgSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChattingMsgSendView(Context context, String contactJID) {
        super(context);
        mContactJID = contactJID;
        init();
    }

    /**
     * Stores the interest-group flag and tour status before init inflates the layout.
     */
    public ChattingMsgSendView(Context context, boolean isForInterestGroup, String tourStatus) {
        super(context);
        this.isForInterestGroup = isForInterestGroup;
        this.tourStatus = tourStatus;
        init();
    }

    @Override
    public void onHandleMessage(Message msg) {
        // A null message, or any code other than MSG_CLOSE_PROGRESS_BAR, is ignored.
        if (msg != null) {
            switch (msg.what) {
                case MSG_CLOSE_PROGRESS_BAR:
                    mPictureLoadingProgressBar.setVisibility(GONE);
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Exposes the card view so that callers can reach it, for example to control its gif.
     */
    public PicTextInfoCardView getmCardContainer() {
        return mCardContainer;
    }

    /**
     * setProperty does nothing, so init amounts to inflating the layout and looking up the child
     * views.
     */
    private void init() {
        setProperty();
        addChildren();
    }

    private void setProperty() {
    }

    private void addChildren() {
        // Inflates with this view as the root, so the findViewById lookups below resolve inside
        // this row.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chatting_msg_send, this);
        mDateView = (TextView) findViewById(R.id.view_date_indicator);
        mNickNameView = (TextView) findViewById(R.id.tv_ask_name);
        mTourStatus = (ImageView) findViewById(R.id.iv_tour_status);
        mAdminIndicator = (TextView) findViewById(R.id.v_admin_state);
        mAvatar = (VeltezoImageView) findViewById(R.id.iv_ask_avatar);
        mPlainMsgView = (TextView) findViewById(R.id.tv_content);
        mSendGifView = (GifView) findViewById(R.id.tv_content_gif);
        // Auto-play is switched on once here; updateViewByMsgType also calls play when the gif is
        // not already playing.
        mSendGifView.setAutoPlay(true);
        mImageMsgView = (VeltezoImageView) findViewById(R.id.iv_picture_content);
        mPictureLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_picture_progress);
        mAudioView = (AudioPlayerSendView) findViewById(R.id.apv_audio_content);
        mAudioDuarationView = (TextView) findViewById(R.id.tv_duration);
        mCardContainer = (PicTextInfoCardView) findViewById(R.id.ptiv_card_content);
        mIndicator = findViewById(R.id.v_send_status_indicator);
        mPlainSendingProgressBar = (ProgressBar) findViewById(R.id.v_sending_progress_plain);
        mSendStatusView = (ImageView) findViewById(R.id.iv_send_status);
        mMessageContainer = findViewById(R.id.rl_content_container);
        //新成员提示相关
        newMemberPrompt = (TextView) findViewById(R.id.tv_new_member_prompt);
        normalMessageView = findViewById(R.id.normal_message_view);
        // The avatar is drawn as a circle with a default placeholder. The picture gets 5 dp
        // rounded corners and an error image for failed loads.
        CommonUtils.frescoSetCircle(getContext(), mAvatar, R.mipmap.icon_chat_default);
        CommonUtils.frescoSetCorner(getContext(), mImageMsgView, R.mipmap.pic_picture_error, ExtendUtil.dip2px(getContext(), 5.0F));
    }

    /**
     * Does nothing when the wrapper or its message is null. The position is captured by the click
     * listeners and passed back to mMessageClickListener.
     */
    public void bind(final ChatMessageWrapper wrapper, final int position) {
        if (wrapper == null || wrapper.msg == null) {
            return;
        }

        final ChatMessage msg = wrapper.msg;

        // The wrapper's indicator flag alone decides whether this row shows a date header.
        if (wrapper.indicator) {
            mDateView.setVisibility(View.VISIBLE);
            long sendTime = msg.sendTime;
            Calendar calendar = Calendar.getInstance();
            // 10位时间戳按秒处理
            if (String.valueOf(sendTime).length() == 10) {
                calendar.setTimeInMillis(sendTime * 1000L);
            } else {
                calendar.setTimeInMillis(sendTime);
            }

            // A new formatter is created on each bind. It uses the default time zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            mDateView.setText(sdf.format(calendar.getTime()));
        } else {
            mDateView.setVisibility(View.GONE);
        }

        // Type 4 shows only the text of the content in the prompt and hides the whole
        // normal-message block, so none of the steps below run for it.
        if (msg.messageType == 4) {
            newMemberPrompt.setVisibility(VISIBLE);
            newMemberPrompt.setText(msg.content);
            normalMessageView.setVisibility(GONE);
        } else {
            newMemberPrompt.setVisibility(GONE);
            normalMessageView.setVisibility(VISIBLE);

            //不展示昵称和出行状态
            mNickNameView.setVisibility(View.GONE);
            // Nickname, tour status and admin badge are hidden on every bind of a normal message.
            // The nickname click listener set below therefore has no visible target.
            mTourStatus.setVisibility(View.GONE);
            mAdminIndicator.setVisibility(View.GONE);
            mAvatar.setImageURL(msg.senderImage);

            mMessageContainer.setVisibility(View.VISIBLE);
            // Hides every content view first, so a recycled row cannot keep showing the previous
            // message's content.
            hideAllMsgContentView();

            updateViewByMsgType(wrapper, position);
            // Card types get the card background. Every other type gets the bubble background, and
            // its text colour is reset to white on each bind.
            if (ChatUtil.isCardMessageType(msg.messageType)) {
                mMessageContainer.setBackgroundResource(R.mipmap.bg_card_send);
            } else {
                if (getContext() != null) {
                    mPlainMsgView.setTextColor(getContext().getResources().getColor(R.color.c_ffffff));
                }
                mMessageContainer.setBackgroundResource(R.mipmap.bg_popover_send);
            }

            // Sets the status indicator from sendStatus. For any value not listed, mIndicator
            // keeps whatever visibility the last bind left.
            switch (wrapper.sendStatus) {
                // Status 2 hides the indicator. For images it also hides the loading bar and
                // resets the filter to identityMatrix.
                case 2:
                    mIndicator.setVisibility(View.GONE);
                    if (msg.messageType == 1) {
                        mPictureLoadingProgressBar.setVisibility(View.INVISIBLE);
                        mImageMsgView.setColorFilter(new ColorMatrixColorFilter(ChatConstants.identityMatrix));
                    }
                    break;

                // Status 3 shows the retry icon in place of the plain spinner. Images get the same
                // bar and filter reset as status 2.
                case 3:
                    mIndicator.setVisibility(View.VISIBLE);
                    mSendStatusView.setVisibility(View.VISIBLE);
                    mSendStatusView.setImageResource(R.mipmap.icon_chat_retry);
                    mPlainSendingProgressBar.setVisibility(View.GONE);
                    if (msg.messageType == 1) {
                        mPictureLoadingProgressBar.setVisibility(View.INVISIBLE);
                        mImageMsgView.setColorFilter(new ColorMatrixColorFilter(ChatConstants.identityMatrix));
                    }
                    break;

                // Status 4 only hides the indicator.
                case 4:
                    mIndicator.setVisibility(View.GONE);
                    break;

                // Status 5 on an image shows the picture progress bar and applies shrinkMatrix. On
                // any other type it shows the plain sending spinner and hides the status icon.
                case 5:
                    if (msg.messageType == 1) {
                        mIndicator.setVisibility(View.GONE);
                        mPictureLoadingProgressBar.setVisibility(View.VISIBLE);
                        mImageMsgView.setColorFilter(new ColorMatrixColorFilter(ChatConstants.shrinkMatrix));
                    } else {
                        mIndicator.setVisibility(View.VISIBLE);
                        mSendStatusView.setVisibility(View.GONE);
                        mPlainSendingProgressBar.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;

            }

            // The listener field is read at click time, not at bind time, so a listener registered
            // after bind still receives the event.
            mAvatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mMessageClickListener != null) {
                        mMessageClickListener.onAvatarClick(position);
                    }
                }
            });

            mNickNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMessageClickListener != null) {
                        mMessageClickListener.onNameClick(position, msg.senderNickName);
                    }
                }
            });

            // Visibility and image sizes change during bind, so a new layout pass is requested.
            requestLayout();
        }
    }


    /**
     * Shows and wires the content view for types 0, 1, 2, 5, 6 and 10. Any other type leaves all
     * content views hidden.
     */
    private void updateViewByMsgType(final ChatMessageWrapper wrapper, final int position) {
        if (wrapper == null || wrapper.msg == null) {
            return;
        }
        final ChatMessage msg = wrapper.msg;
        if (msg.messageType == 0) {
            mPlainMsgView.setVisibility(View.VISIBLE);
            // A result of -1 means the content did not parse to a gif emotion, so the content is
            // shown as text.
            int gifResId = EmotionUtils.parseMessageToGif(msg.content, getContext());
            if (gifResId == -1) {
                mSendGifView.setVisibility(View.GONE);
                mMessageContainer.setVisibility(View.VISIBLE);
                SpannableString spannableString = EmotionUtils.parseMessage(msg.content, getContext());
                mPlainMsgView.setText(spannableString);
                // Clears any URL listener left from an earlier bind before the new text is checked
                // for links.
                mPlainMsgView.setOnClickListener(null);
                CharSequence text = mPlainMsgView.getText();
                // Covers each URLSpan range with an EmptyClickableSpan. A tap on the text view
                // then opens, through UrlClickListener, the URL of the last span. With no spans
                // the URL passed is the empty string.
                if (text instanceof Spannable) {
                    Spannable sp = (Spannable) text;
                    URLSpan[] urls = sp.getSpans(0, sp.length(), URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    String url = "";
                    for (URLSpan span : urls) {
                        style.setSpan(new EmptyClickableSpan(), sp.getSpanStart(span),
                                sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        url = span.getURL();
                    }
                    mPlainMsgView.setText(style);
                    mPlainMsgView.setOnClickListener(new UrlClickListener(url));
                }
                // The text long-click passes 1 as its third argument. The gif, image, audio and
                // card long-clicks pass 3.
                mPlainMsgView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mMessageClickListener != null) {
                            mMessageClickListener.onLongClick(mPlainMsgView, position, 1);
                        }
                        return true;
                    }
                });
            } else {
                // A gif emotion hides the whole bubble container and shows only the gif, sized to
                // 120 dp wide.
                mMessageContainer.setVisibility(View.GONE);
                mSendGifView.setVisibility(View.VISIBLE);
                mSendGifView.setResourceId(gifResId);
                mSendGifView.setImageWidth(ExtendUtil.dip2px(getContext(), 120));
                // Calls play only when the gif is not already playing, so a rebind does not
                // restart it.
                if (!mSendGifView.isPlaying()) {
                    mSendGifView.play();
                }
                mSendGifView.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (mMessageClickListener != null) {
                            mMessageClickListener.onLongClick(mSendGifView, position, 3);
                        }
                        return true;
                    }
                });
            }
        } else if (msg.messageType == 1) {
            mImageMsgView.setVisibility(View.VISIBLE);
            // The progress bar stays visible until the image load listener posts
            // MSG_CLOSE_PROGRESS_BAR.
            mPictureLoadingProgressBar.setVisibility(View.VISIBLE);

            mImageMsgView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // NEW_TASK lets startActivity work even when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // chatType picks the browse screen. 0 opens the group screen with groupId and
                    // msgKey. 2 needs mContactJID. 3, 6 and 7 need serviceSessionId. Any other
                    // value, or a missing id, returns without starting anything.
                    int msgType = msg.chatType;
                    if (msgType == 0) {
                        intent.setClass(getContext(), GroupChatBrowsePictureActivity.class);
                        intent.putExtra("intent_group_id", msg.groupId);
                        intent.putExtra("intent_message_key", msg.msgKey);
                    } else if (msgType == 2) {
                        if (StringUtil.isNullOrEmpty(mContactJID)) {
                            return;
                        }
                        intent.setClass(getContext(), PrivateChatBrowsePictureActivity.class);
                        intent.putExtra("intent_contact_jid", mContactJID);
                        intent.putExtra("intent_send_time", msg.sendTime);
                    } else if (msgType == 3 ||
                            msgType == 6 ||
                            msgType == 7) {
                        if (StringUtil.isNullOrEmpty(msg.serviceSessionId)) {
                            return;
                        }
                        intent.setClass(getContext(), ConsultChatBrowsePictureActivity.class);
                        intent.putExtra("intent_service_session_id", msg.serviceSessionId);
                        intent.putExtra("intent_send_time", msg.sendTime);
                    } else {
                        return;
                    }

                    if (getContext() != null) {
                        getContext().startActivity(intent);
                    }
                }
            });

            mImageMsgView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMessageClickListener != null) {
                        mMessageClickListener.onLongClick(mImageMsgView, position, 3);
                    }
                    return true;
                }
            });

            // 本地文件存在时直接从本地加载
            Uri uri;
            LogUtils.w(TAG, "localpath = " + msg.localPath + ", content = " + msg.content);
            // The local file is used only when its path is non-empty and the file exists.
            // Otherwise the remote content URL is loaded.
            if (!StringUtil.isNullOrEmpty(msg.localPath) && (new File(msg.localPath)).exists()) {
                uri = Uri.parse("file://" + msg.localPath);
            } else {
                // Replaces "_w800" with "_w350" in the content URL. Null content becomes an empty
                // Uri, which then goes to the failure path.
                uri = Uri.parse(msg.content == null ? "" : msg.content.replace("_w800", "_w350"));
            }

            mImageMsgView.setImageURIWithListener(uri,imageMessageLoadListener);
        } else if (msg.messageType == 2) {
            mAudioView.setVisibility(View.VISIBLE);
            mAudioDuarationView.setVisibility(View.VISIBLE);
            // Shows the duration with two apostrophes appended; for example, 15 is shown as 15''.
            mAudioDuarationView.setText(msg.duration + "''");
            ViewGroup.LayoutParams layoutParams = mAudioView.getLayoutParams();
            // The width grows with the duration; see getAudioDisplayWidth.
            layoutParams.width = getAudioDisplayWidth(msg.duration);
            mAudioView.setLayoutParams(layoutParams);
            mAudioView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mMessageClickListener != null) {
                        // Passes the player's current state so that the listener can decide
                        // whether to start or stop playback.
                        mMessageClickListener.onPlayClick(position, mAudioView.getCurrentState());
                    }
                }
            });
            mAudioView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMessageClickListener != null) {
                        mMessageClickListener.onLongClick(mAudioView, position, 3);
                    }
                    return true;
                }
            });

        } else if (msg.messageType == 5) {
            mCardContainer.setVisibility(View.VISIBLE);
            // The decoded object is stored as the tag so that the click handler reads the data of
            // the most recent bind.
            final SearchByIdData searchByIdData = ChatUtil.decodeFromJson(msg.content, SearchByIdData.class);
            mCardContainer.setTag(searchByIdData);
            mCardContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap proceeds only when productName is non-empty, is not
                    // cardInfoLoadErrorPref, and productType is not 96. The branch then puts
                    // productId and productType into an Intent.
                    if (mCardContainer.getTag() instanceof SearchByIdData) {
                        SearchByIdData searchByIdData = (SearchByIdData) mCardContainer.getTag();
                        if (!StringUtil.isNullOrEmpty(searchByIdData.productName)
                                && !ChatConstants.cardInfoLoadErrorPref.equals(searchByIdData.productName)
                                && 96 != searchByIdData.productType) {
                            Intent intent = new Intent();
                            intent.putExtra("productId", searchByIdData.productId);
                            intent.putExtra("productType", searchByIdData.productType);
                        }
                    }
                }
            });
            // The same decoded object fills the card's visible fields through
            // convertToCardMessageInfo.
            mCardContainer.setViewData(ChatUtil.convertToCardMessageInfo(getContext(), searchByIdData));
            mCardContainer.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMessageClickListener != null) {
                        mMessageClickListener.onLongClick(mCardContainer, position, 3);
                    }
                    return true;
                }
            });

        } else if (msg.messageType == 6) {
            mCardContainer.setVisibility(View.VISIBLE);
            // Order cards decode OrderMessageData; a tap hands orderDetailJumpUrl to
            // ChatUtil.handleUrlJump.
            final OrderMessageData messageData = ChatUtil.decodeFromJson(msg.content, OrderMessageData.class);
            mCardContainer.setTag(messageData);
            mCardContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCardContainer.getTag() instanceof OrderMessageData) {
                        OrderMessageData orderMessageData = (OrderMessageData) mCardContainer.getTag();
                        ChatUtil.handleUrlJump(getContext(), orderMessageData.orderDetailJumpUrl);
                    }
                }
            });
            mCardContainer.setViewData(ChatUtil.convertToCardMessageInfo(getContext(), messageData));
            mCardContainer.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMessageClickListener != null) {
                        mMessageClickListener.onLongClick(mCardContainer, position, 3);
                    }
                    return true;
                }
            });

        } else if (msg.messageType == 10) {
            mCardContainer.setVisibility(View.VISIBLE);
            // Type 10 cards decode AgoraCallData; a tap passes its channelId to
            // ChatUtil.jumpToAgoraRoom.
            final AgoraCallData agoraCallData = ChatUtil.decodeFromJson(msg.content, AgoraCallData.class);
            mCardContainer.setTag(agoraCallData);
            mCardContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCardContainer.getTag() instanceof AgoraCallData) {
                        AgoraCallData agoraCallData = (AgoraCallData) mCardContainer.getTag();
                        ChatUtil.jumpToAgoraRoom(getContext(), agoraCallData.channelId);
                    }
                }
            });
            mCardContainer.setViewData(ChatUtil.convertToCardMessageInfo(getContext(), agoraCallData));
            mCardContainer.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMessageClickListener != null) {
                        mMessageClickListener.onLongClick(mCardContainer, position, 3);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 卸载数据
     */
    public void unbind() {
        // Clears the avatar and image click listeners and stops a playing gif, so a released row
        // neither reacts to taps nor keeps animating.
        mAvatar.setOnClickListener(null);
        if (mSendGifView != null && mSendGifView.isPlaying()) {
            mSendGifView.stop();
        }

        mImageMsgView.setOnClickListener(null);
    }

    public GifView getSendGifView() {
        return mSendGifView;
    }


    /**
     * 更新语音播放状态
     */
    public void updateAudioState(int audioState) {
        // Forwards the state to the audio view, which then redraws its play state.
        mAudioView.setPlayState(audioState);
    }

    /**
     * 设置消息点击监听器
     */
    public void setOnMessageClickListener(OnMessageClickListener listener) {
        // Stored only; every click and long-click handler checks it for null before calling it.
        mMessageClickListener = listener;
    }

    /**
     * 获取音频界面布局的显示宽度
     */
    public int getAudioDisplayWidth(int duration) {
        // Width grows with duration: 2 s or less gives 40 dp, 60 s or more gives 200 dp, and
        // values in between are converted from dp with dip2px.
        int width = 0;
        if (duration <= 2) {
            width = ExtendUtil.dip2px(getContext(), 40);
        } else if (duration >= 60) {
            width = ExtendUtil.dip2px(getContext(), 200);
        } else {
            // Adds 5 dp for each second above 2. Example: 10 s gives 40 + 8*5 = 80 dp. From 34 s
            // the result reaches 200, and the cap below holds it there.
            width = 40 + (duration - 2) *
                    5;
            width = width > 200 ?  200 : width;
            width = ExtendUtil.dip2px(getContext(), width);
        }
        return width;
    }

    /**
     * Called before each type branch so that exactly one content view is visible afterwards. It
     * also stops the card's gif, so a recycled card does not keep playing.
     */
    protected void hideAllMsgContentView() {
        mPlainMsgView.setVisibility(View.GONE);
        ///隐藏GifView
        mSendGifView.setVisibility(View.GONE);
        mImageMsgView.setVisibility(View.GONE);
        mPictureLoadingProgressBar.setVisibility(View.GONE);
        mAudioView.setVisibility(View.GONE);
        mAudioDuarationView.setVisibility(View.GONE);
        mCardContainer.setVisibility(View.GONE);
        mCardContainer.stopGif();
    }
}
