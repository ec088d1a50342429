/*
 * Renders one received chat message as a list row. bind shows an optional timestamp, then either a
 * one-line system prompt (type 4) or the sender block: avatar, nickname, role badge, and one
 * content view picked by message type. The content can be text or emoji GIF, image, audio, or a
 * card. Subclasses can take over binding through the two override hooks. Clicks and long clicks
 * are forwarded to an OnMessageClickListener with the row position. Image loads finish in a Fresco
 * controller listener that posts MSG_CLOSE_PROGRESS_BAR to a SoftHandler, and onHandleMessage then
 * hides the loading spinner.
 */
package com.veltezo.chat.view;

import android.content.Context;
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
import com.veltezo.app.customview.GifView;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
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

import android.content.Intent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * received message view。
 *
 */
public class ChattingMsgFromView extends RelativeLayout implements HandleMessageCallback {

	private static String TAG = ChattingMsgFromView.class.getSimpleName();

	/**
	 * The only message code onHandleMessage acts on. The image load listener sends it on both
	 * success and failure, so the spinner is hidden through the handler rather than inside the
	 * load callback.
	 */
	private static final int MSG_CLOSE_PROGRESS_BAR = 1;

	/**
	 * Contact JID for private chats, set only by the (Context, String) constructor. Tapping an
	 * image in chatType 2 does nothing while this is null or empty.
	 */
	String mContactJID = null;
	View normalMessageView;
	RelativeLayout mMsgRootView;
	TextView mDateView;
	TextView newMemberPrompt;
	VeltezoImageView mAvatar;
	TextView mNickNameView;
	TextView mAdminIndicator;
	TextView mGroupOwnerIndicator;
	TextView mPlainMsgView;
	GifView mFromGifView;
	VeltezoImageView mImageMsgView;
	ProgressBar mPictureLoadingProgressBar;
	AudioPlayerFromView mAudioView;
	TextView mAudioDuarationView;
	FrameLayout mMessageContainer;
	PicTextInfoCardView mCardContainer;
	ImageView mTourStatus;
	private boolean isForInterestGroup = false;
	/**
	 * Parsed as an integer in bind for non-admin senders in groupType 2: 0, 1 and 2 pick the tour
	 * icon, and any other number hides it. Constructors that don't take it keep "0".
	 */
	private String tourStatus = "0";

	/**
	 * Built on this view as the HandleMessageCallback, in every constructor, before init runs.
	 */
	Handler mHandler;

	/**
	 * May be null; every forwarding click handler checks it before calling.
	 */
	OnMessageClickListener mMessageClickListener;

	public ChattingMsgFromView(Context c) {
		super(c);
		mHandler = new SoftHandler(this);
		init();
	}

	public ChattingMsgFromView(Context c, AttributeSet attrSet) {
		super(c, attrSet);
		mHandler = new SoftHandler(this);
		init();
	}

	public ChattingMsgFromView(Context c, String jid) {
		super(c);
		mContactJID = jid;
		isForInterestGroup = false;
		tourStatus = "0";
		mHandler = new SoftHandler(this);
		init();
	}

	public ChattingMsgFromView(Context context, boolean isForInterestGroup, String tourStatus) {
		super(context);
		mContactJID = null;
		this.isForInterestGroup = isForInterestGroup;
		this.tourStatus = tourStatus;
		mHandler = new SoftHandler(this);
		init();
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the spinner keeps its space until hideAllMsgContentView
	 * runs on the next bind.
	 */
	@Override
	public void onHandleMessage(Message msg) {
		if(msg != null){
			switch (msg.what){
				// 关闭图片加载 progress bar
				case MSG_CLOSE_PROGRESS_BAR:
					mPictureLoadingProgressBar.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Inflates layout_chat_message_from with this view as root and caches its children; bind and
	 * every other method assume these lookups found their views. It also gives the avatar a
	 * circular placeholder and the image view 5dp rounded corners.
	 */
	private void init() {
		View myView = View.inflate(this.getContext(), R.layout.layout_chat_message_from, this);
		mMsgRootView = (RelativeLayout) myView.findViewById(R.id.msg_view_root);
		mDateView = (TextView) myView.findViewById(R.id.tv_msg_timestamp);

		newMemberPrompt = (TextView) myView.findViewById(R.id.new_member_view);
		normalMessageView = myView.findViewById(R.id.msg_window_view);

		mNickNameView = (TextView) myView.findViewById(R.id.tv_conv_nickname);
		mTourStatus = (ImageView) myView.findViewById(R.id.iv_tour_status);
		mAdminIndicator = (TextView) myView.findViewById(R.id.tv_conv_admin_indicator);
		mGroupOwnerIndicator = (TextView) myView.findViewById(R.id.tv_conv_group_owner);
		mAvatar = (VeltezoImageView) myView.findViewById(R.id.iv_conv_avatar);

		mPlainMsgView = (TextView) myView.findViewById(R.id.tv_in_chat_msg);
		mFromGifView = (GifView) myView.findViewById(R.id.iv_in_chat_msg_gif);
		mFromGifView.setAutoPlay(true);
		mImageMsgView = (VeltezoImageView) myView.findViewById(R.id.iv_in_chat_msg_image);
		mPictureLoadingProgressBar = (ProgressBar) myView.findViewById(R.id.iv_in_chat_msg_image_loading);
		mAudioView = (AudioPlayerFromView) myView.findViewById(R.id.chat_msg_list_item_audio);
		// View.inflate with a root returns that root, so myView is this view and both lookups
		// search the same tree.
		mAudioDuarationView = (TextView) findViewById(R.id.tv_in_chat_msg_audio_duration);
		mMessageContainer = (FrameLayout) myView.findViewById(R.id.chat_msg_list_item_content);
		mCardContainer = (PicTextInfoCardView) myView.findViewById(R.id.view_card_information);
		
		CommonUtils.frescoSetCircle(this.getContext(), mAvatar,
				R.drawable.default_personal_photo);
		CommonUtils
				.frescoSetCorner(
						getContext(),
						mImageMsgView,
						R.drawable.default_photo,
						ExtendUtil.dip2px(getContext(), 5.0F));
	}

	/**
	 * Fills the row for one message at the given list position. Rows are reused, so each step
	 * resets the visibility it may have changed on an earlier bind.
	 */
	public void bind(final ChatMessageWrapper messageWrapper, final int position) {

		if (messageWrapper == null || messageWrapper.msg == null) {
			return;
		}

		final ChatMessage msg = messageWrapper.msg;
		// When the subclass hook returns true it has done all binding, and none of the views below
		// are touched.
		if (overrideMessageViewBind(messageWrapper, position)) {
			return;
		}

		if (messageWrapper.indicator) {
			mDateView.setVisibility(View.VISIBLE);
			long sendTime = msg.sendTime;
			Calendar oCalendar = Calendar.getInstance();
			// A send time of exactly 10 digits is taken as seconds: 1500000000 becomes
			// 1500000000000 ms. Any other length is used as milliseconds.
			if(String.valueOf(sendTime).length() == 10){
				oCalendar.setTimeInMillis(sendTime * 1000);
			}else{
				oCalendar.setTimeInMillis(sendTime);
			}

			// Formats in the device's default time zone and locale.
			SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			mDateView.setText(oSimpleDateFormat.format(oCalendar.getTime()));
		} else {
			mDateView.setVisibility(View.GONE);
		}

		// Type 4 shows only the prompt text and hides the whole sender block. No listeners are
		// reset in this branch.
		if(msg.messageType == 4){
			newMemberPrompt.setVisibility(View.VISIBLE);
			newMemberPrompt.setText(msg.content);
			normalMessageView.setVisibility(View.GONE);
		}else{
			newMemberPrompt.setVisibility(View.GONE);
			normalMessageView.setVisibility(View.VISIBLE);
			// Type 7 shows a fixed nickname string and avatar drawable instead of the sender's own
			// fields.
			if (msg.messageType == 7) {
				mNickNameView.setText(getContext().getString(R.string.head_for_nickname));
				mAvatar.setImageResource(R.drawable.head_for_avatar);
			} else {
				mNickNameView.setText(msg.senderNickName);
				mAvatar.setImageURL(msg.senderImage);
			}

			// Clear the specified effect.
			mAdminIndicator.setVisibility(View.GONE);
			// Every badge is cleared first because the row is reused; the switch below shows at
			// most one of them again.
			mTourStatus.setVisibility(View.GONE);
			mGroupOwnerIndicator.setVisibility(View.GONE);

			// groupType 2: a sender with userType above 0 gets the admin badge, and anyone else
			// gets the tour status icon. groupType 3: userType above 0 gets the owner badge.
			switch (msg.groupType) {
			case 2:
				if (msg.userType > 0) {
					mAdminIndicator.setVisibility(View.VISIBLE);
				} else {
					mTourStatus.setVisibility(View.VISIBLE);
					if (!StringUtil.isNullOrEmpty(this.tourStatus)) {
						switch (NumberUtil.getInteger(this.tourStatus)) {
						case 0:
							mTourStatus
									.setImageResource(R.drawable.icon_has_not_been);
							break;
						case 1:
							mTourStatus
									.setImageResource(R.drawable.icon_has_been_in);
							break;
						case 2:
							mTourStatus
									.setImageResource(R.drawable.icon_has_been_out);
							break;
						default:
							mTourStatus.setVisibility(View.GONE);
							break;
						}
					}
				}
				break;
			case 3:
				if (msg.userType > 0) {
					mGroupOwnerIndicator.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

			mMessageContainer.setVisibility(View.VISIBLE);
			
			// 根据聊天消息类型，显示不同的内容
			this.hideAllMsgContentView();
			updateViewByMsgType(messageWrapper, position);
			
			// Set background.
			if(ChatUtil.isCardMessageType(msg.messageType)){
				mMessageContainer.setBackgroundResource(R.drawable.card_msg_panel_background);
			}else{
				if (msg.chatType == 0 && msg.userType > 0) {
					if(getContext() != null){
						mPlainMsgView.setTextColor(getContext().getResources().getColor(R.color.chat_msg_color_from3));
					}
					mMessageContainer.setBackgroundResource(R.drawable.chatting_msg_panel_background3);
				} else {
					if(getContext() != null){
						mPlainMsgView.setTextColor(getContext().getResources().getColor(R.color.chat_msg_text_color));
					}
					mMessageContainer.setBackgroundResource(R.drawable.chatting_msg_panel_background);
				}
			}

			// Each click listener captures this bind's position, so rebinding replaces them and
			// events report the current row.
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
			// Child visibility and sizes changed above, so a new layout pass is requested.
			requestLayout();
		}
	}

	/**
	 * 可在子类重写该方法处理特殊业务逻辑
	 * @param msgWrapper
	 * @param position
     */
	protected boolean overrideMessageViewBind(ChatMessageWrapper msgWrapper, int position){
		return false;
	}

	/**
	 * 可在子类覆写处理特殊消息类型
	 * @param msgWrapper
	 * @param position
     */
	protected boolean overrideUpdateViewByMsgType(ChatMessageWrapper msgWrapper, int position){
		return false;
	}

	
	/**
	 * Dispatches on messageType: 0 text, 1 image, 2 audio, 5 product card, 6 order card, 10 call
	 * card. Any other type leaves every content view hidden.
	 */
	private void updateViewByMsgType(ChatMessageWrapper msgWrapper, int position) {
		
		if (overrideUpdateViewByMsgType(msgWrapper, position)) {
			return;
		}

		if (msgWrapper == null || msgWrapper.msg == null) {
			return;
		}

		final ChatMessage msg = msgWrapper.msg;
		if (msg.messageType == 0) {
			// 文本消息
			showTextMessage(msgWrapper.msg.content, position);
		} else if (msg.messageType == 1) {
			// 图片消息
			mImageMsgView.setVisibility(View.VISIBLE);
			mPictureLoadingProgressBar.setVisibility(View.VISIBLE);
			mImageMsgView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 弹出图片浏览界面
					Intent oIntent = new Intent();
					// The new-task flag lets startActivity work when getContext() is not an
					// Activity.
					oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					 // chatType picks the picture viewer and its keys: 0 uses the group viewer
					 // with group id and message key; 2 uses the private viewer with contact JID
					 // and send time; 3, 6 and 7 use the consult viewer with session id and send
					 // time. Other values, or a missing id, return without opening anything.
					 switch (msg.chatType) {
					case 0:
						oIntent.setClass(getContext(), com.veltezo.chat.activity.GroupChatBrowsePictureActivity.class);
						oIntent.putExtra("intent_group_id", msg.groupId);
						oIntent.putExtra("intent_message_key" ,msg.msgKey);
						break;
					case 2:
						if(StringUtil.isNullOrEmpty(mContactJID)){
							return;
						}
						oIntent.setClass(getContext(), com.veltezo.chat.activity.PrivateChatBrowsePictureActivity.class);
						oIntent.putExtra("intent_contact_jid", mContactJID);
						oIntent.putExtra("intent_send_time",msg.sendTime);
						break;
					case 3:
					case 6:
					case 7:
						if(StringUtil.isNullOrEmpty(msg.serviceSessionId)){
							return;
						}
						oIntent.setClass(getContext(), com.veltezo.chat.activity.ConsultChatBrowsePictureActivity.class);
						oIntent.putExtra("intent_service_session_id", msg.serviceSessionId);
						oIntent.putExtra("intent_send_time",msg.sendTime);
						break;
					default:
						return;
					}
					 //判断界面是否还存活
					 if (getContext() != null) {
						 getContext().startActivity(oIntent);
					 }
				}
			});

			// Returning true consumes the long press so the tap handler does not also fire. Code 3
			// is passed for non-text content, while text passes 1.
			mImageMsgView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mMessageClickListener != null) {
						mMessageClickListener.onLongClick(mImageMsgView, position, 3);
					}
					return true;
				}
			});

			Uri oUri;
			// An existing local file is preferred. Otherwise the content URL is used with "_w800"
			// swapped for "_w350", so "x_w800.jpg" loads "x_w350.jpg". Null content gives an empty
			// URI.
			if(!StringUtil.isNullOrEmpty(msg.localPath) && new File(msg.localPath).exists()){
				// Take local file first.
				oUri = Uri.parse("file://" + msg.localPath);
			} else {
				oUri = Uri.parse(msg.content == null ? "" : msg.content.replace("_w800", "_w350"));
			}
			
			// The listener hides the spinner and resizes the view once the image size is known.
			mImageMsgView.setImageURIWithListener(oUri, imageMessageLoadListener);
		} else if (msg.messageType == 2) {
			// 语音消息
			mAudioView.setVisibility(View.VISIBLE);
			mAudioDuarationView.setVisibility(View.VISIBLE);
			// Any non-zero userType switches both play icons to the alternate set.
			if (msg.userType != 0) {
				mAudioView.mNormalView
						.setImageResource(R.drawable.audio_receive_play3);
				mAudioView.mPlayView.setImageResource(R.drawable.audio_playing_from_3);
			} else {
				mAudioView.mNormalView
						.setImageResource(R.drawable.audio_receive_play);
				mAudioView.mPlayView.setImageResource(R.drawable.audio_playing_from);
			}

			// Duration is shown followed by two apostrophes; 12 becomes 12''.
			mAudioDuarationView.setText(msg.duration + "''");
			if (msg.isRead) {
				mAudioView.mUnreadDot.setVisibility(View.GONE);
			} else {
				mAudioView.mUnreadDot.setVisibility(View.VISIBLE);
			}
			// The bubble width grows with duration, as computed by getAudioDisplayWidth.
			ViewGroup.LayoutParams oLayoutParams = mAudioView.getLayoutParams();
			oLayoutParams.width = getAudioDisplayWidth(msg.duration);
			mAudioView.setLayoutParams(oLayoutParams);
			mAudioView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mMessageClickListener != null) {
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
			// 带图片的文本消息
			mCardContainer.setVisibility(View.VISIBLE);
			// The decoded object is kept as the tag. If decoding yields null, instanceof in the
			// click handler is false and the tap does nothing.
			SearchByIdData data = ChatUtil.decodeFromJson(msg.content, SearchByIdData.class);
			mCardContainer.setTag(data);
			mCardContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!(mCardContainer.getTag() instanceof SearchByIdData)){
						return;
					}
					SearchByIdData oSearchByIdData = (SearchByIdData)mCardContainer.getTag();
					// Taps are ignored when the product name is empty, equals the card load error
					// marker, or the product type is 96.
					if (StringUtil.isNullOrEmpty(oSearchByIdData.productName) || ChatConstants.cardInfoLoadErrorPref.equals(oSearchByIdData.productName) || 96 == oSearchByIdData.productType) {
						return;
					}
					
					Intent mIntent = new Intent();
					mIntent.putExtra("productId", oSearchByIdData.productId);
					mIntent.putExtra("productType", oSearchByIdData.productType);
				}
			});
			
			mCardContainer.setViewData(ChatUtil.convertToCardMessageInfo(getContext(), data));
			
			mCardContainer.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mMessageClickListener != null) {
						mMessageClickListener.onLongClick(mCardContainer, position, 3);
					}
					return true;
				}
			});
		}else if(msg.messageType == 6 ){
			mCardContainer.setVisibility(View.VISIBLE);
			// Tapping the order card hands orderDetailJumpUrl to ChatUtil.handleUrlJump.
			OrderMessageData orderInfo = ChatUtil.decodeFromJson(msg.content, OrderMessageData.class);
			mCardContainer.setTag(orderInfo);
			mCardContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!(mCardContainer.getTag() instanceof OrderMessageData)) {
						return;
					}
					OrderMessageData oSearchByIdData = (OrderMessageData) mCardContainer.getTag();
					ChatUtil.handleUrlJump(getContext(),oSearchByIdData.orderDetailJumpUrl);
				}
			});

			mCardContainer.setViewData(ChatUtil.convertToCardMessageInfo(getContext(),orderInfo));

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
			//声网消息
			mCardContainer.setVisibility(View.VISIBLE);
			// Tapping the call card opens the call room for the decoded channelId.
			AgoraCallData data = ChatUtil.decodeFromJson(msg.content, AgoraCallData.class);
			mCardContainer.setTag(data);
			mCardContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!(mCardContainer.getTag() instanceof AgoraCallData)){
						return;
					}
					AgoraCallData data = (AgoraCallData)mCardContainer.getTag();
					ChatUtil.jumpToAgoraRoom(getContext(), data.channelId);
				}
			});

			mCardContainer.setViewData(ChatUtil.convertToCardMessageInfo(getContext(),data));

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
	 * 加载聊天文本消息
	 * @param content
	 * @param position
     */
	protected void showTextMessage(String content, final int position){
		mPlainMsgView.setVisibility(View.VISIBLE);
		int resId = EmotionUtils.parseMessageToGif(content, getContext());

		if (resId == -1) {
			mFromGifView.setVisibility(View.GONE);
			mMessageContainer.setVisibility(View.VISIBLE);
			SpannableString s = EmotionUtils.parseMessage(content,
					getContext());
			mPlainMsgView.setText(s);
			
			// Clears any URL listener left from an earlier bind, so text without links does not
			// open an old URL.
			mPlainMsgView.setOnClickListener(null);
			CharSequence text = mPlainMsgView.getText();  
            if( text instanceof Spannable ){  
                Spannable sp = (Spannable) text;  
                // Each URLSpan's range gets an EmptyClickableSpan in a copy of the text, and the
                // whole TextView opens strUrl on tap. With several links the last one wins: for
                // two links, tapping anywhere opens the second.
                URLSpan[] urls = sp.getSpans( 0, sp.length(), URLSpan.class );
                String strUrl = null;
                SpannableStringBuilder style = new SpannableStringBuilder( text );  
                  
                for( URLSpan url : urls ){  
                    style.setSpan( new EmptyClickableSpan(), sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
                    strUrl = url.getURL();
                }  
                mPlainMsgView.setText( style );  
                if (null != strUrl) {
                	mPlainMsgView.setOnClickListener(new UrlClickListener(strUrl));
				}
            }
			
			mPlainMsgView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mMessageClickListener != null) {
						mMessageClickListener.onLongClick(mPlainMsgView,
								position, 1);
					}
					return true;
				}
			});
		} else {
			// The bubble container is hidden so the GIF appears on its own at 120dp wide.
			mMessageContainer.setVisibility(View.GONE);
			mFromGifView.setVisibility(View.VISIBLE);
			mFromGifView.setResourceId(resId);
			mFromGifView.setImageWidth(ExtendUtil.dip2px(getContext(), 120));
			// Play is started only when the GIF isn't already running, so rebinding doesn't
			// restart it.
			if(!mFromGifView.isPlaying()) {
				mFromGifView.play();
			}
			mFromGifView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (mMessageClickListener != null) {
						mMessageClickListener.onLongClick(mFromGifView, position, 3);
					}
					return true;
				}
			});
		}
	}
	
	/**
	 * Clears the avatar and image tap listeners and stops a running emoji GIF. Other listeners
	 * remain until the next bind replaces them.
	 */
	public void unbind() {
		mAvatar.setOnClickListener(null);
		if (null != mFromGifView && mFromGifView.isPlaying()) {
			mFromGifView.stop();
		}
		mImageMsgView.setOnClickListener(null);
	}

	public GifView getFromGifView() {
		return mFromGifView;
	}

	public void setOnMessageClickListener(
			OnMessageClickListener mMessageClickListener) {
		this.mMessageClickListener = mMessageClickListener;
	}

	public void updateAudioState(int state) {
		mAudioView.setPlayState(state);
	}

	/**
	 * Width in dp: 40 for durations up to 2, 200 for 60 and above, otherwise (duration - 2) * 5 +
	 * 40 capped at 200. For example, 20 gives 130dp, and anything from 34 upward already reaches
	 * the 200 cap.
	 */
	public int getAudioDisplayWidth(int duration) {
		int beginWidth = 40;
		if (duration <= 2) {
			return ExtendUtil.dip2px(getContext(), beginWidth);
		} else if (duration >= 60) {
			return ExtendUtil.dip2px(getContext(), 200);
		} else {
			int tempWidth = (duration - 2) * 5 + beginWidth;
			return ExtendUtil.dip2px(getContext(), tempWidth <= 200 ? tempWidth : 200);
		}
	}

	/**
	 * On load, wide or square images have their width capped at 140dp with height on wrap; tall
	 * images have their height capped at 250dp with width on wrap. The aspect ratio then sets the
	 * other side: a 1000x500 pixel image gets width 140dp and ratio 2, so height is 70dp.
	 */
	private ControllerListener imageMessageLoadListener = new BaseControllerListener<ImageInfo>() {
		@Override
		public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
			super.onFinalImageSet(id, imageInfo, anim);
			mHandler.sendEmptyMessage(MSG_CLOSE_PROGRESS_BAR);
			if(imageInfo != null) {
				int maxWidth = ExtendUtil.dip2px(getContext(), 140.0F);
				int maxHeight = ExtendUtil.dip2px(getContext(), 250.0F);

				int imageWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
				int imageHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
				if (imageInfo.getWidth() >= imageInfo.getHeight()) {
					imageWidth = (imageInfo.getWidth() > maxWidth ? maxWidth : imageInfo.getWidth());
					imageHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
				} else {
					imageHeight = (imageInfo.getHeight() > maxHeight ? maxHeight : imageInfo.getHeight());
					imageWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
				}

				FrameLayout.LayoutParams oLayoutP = new FrameLayout.LayoutParams(imageWidth, imageHeight);
				oLayoutP.gravity = Gravity.CENTER;
				mImageMsgView.setLayoutParams(oLayoutP);
				mImageMsgView.setAspectRatio((float)imageInfo.getWidth() / imageInfo.getHeight());
			}
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			super.onFailure(id, throwable);
			mHandler.sendEmptyMessage(MSG_CLOSE_PROGRESS_BAR);
		}
	};
	
	/**
	 * 隐藏所有消息
	 */
	protected void hideAllMsgContentView(){
		mPlainMsgView.setVisibility(View.GONE);
		mPlainMsgView.setOnClickListener(null);
		
		mFromGifView.setVisibility(View.GONE);
		mImageMsgView.setVisibility(View.GONE);
		mPictureLoadingProgressBar.setVisibility(View.GONE);
		mAudioView.setVisibility(View.GONE);
		mAudioDuarationView.setVisibility(View.GONE);
		
		mCardContainer.setVisibility(View.GONE);
		mCardContainer.stopGif();
	}
}
