/*
 * A voice-message widget for incoming audio, driven by a small state machine with four states:
 * initial, loading, load failed and playing. Each constructor inflates the layout, caches the
 * children and then applies the current state. setPlayState stores a state, turning any
 * out-of-range value into initial, and updatePlayState shows the indicator set for that state.
 * Only the playing state starts the play icon's animation; other states just hide that icon. The
 * unread dot is hidden at init and never touched by state changes, so callers manage it through
 * the public field.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltezo.chat.R;

/**
 *  语音聊天 - 别人发送语音消息ViewHolder
 */
public class AudioPlayerFromView extends RelativeLayout {
	
	private final String TAG = AudioPlayerFromView.class.getSimpleName();
	/** 播放的状态，初始UI，加载中UI，加载失败UI，播放中UI */
	public static final int PLAY_STATE_INITIAL = 0;
	public static final int PLAY_STATE_LOADING = 1;
	public static final int PLAY_STATE_LOAD_FAIL = 2;
	public static final int PLAY_STATE_PLAYING = 3;
	
	/**
	 * Starts in the initial state. The constructors call updatePlayState after initViews, so a
	 * new view shows the normal icon that initViews set.
	 */
	private int mCurrentState = PLAY_STATE_INITIAL;
	public ImageView mPlayView;
	public ImageView mNormalView;
	private ProgressBar mAudioLoadingPb;
	private ImageView mLoadFailedIcon;
	private TextView mRetryText;
	public ImageView mUnreadDot;
	
	AnimationDrawable animationDrawable;
	
	/** this view */
	private View mRootView;
	/** context */
	private Context mContext;
	
	public AudioPlayerFromView(Context context) {
		super(context);
		mContext = context;
		initViews();
		updatePlayState();
	}

	public AudioPlayerFromView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
		updatePlayState();
	}

	public AudioPlayerFromView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initViews();
		updatePlayState();
	}
	
	/** initialize view */
	private void initViews() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.chat_item_msg_from_audio, this, true);
		mPlayView = (ImageView) mRootView.findViewById(R.id.iv_play);
		// The play icon's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException during construction.
		animationDrawable = (AnimationDrawable) mPlayView.getDrawable();
		mNormalView = (ImageView) mRootView.findViewById(R.id.cha_audio_normal_show);
		mAudioLoadingPb = (ProgressBar) mRootView.findViewById(R.id.pb_audio_loading);
		mLoadFailedIcon = (ImageView) mRootView.findViewById(R.id.load_failed_icon);
		// These two are looked up on this instead of mRootView. That is the same view, because
		// inflating with attachToRoot true returns the root passed in.
		mRetryText = (TextView) findViewById(R.id.retry_audio_down);
		mUnreadDot = (ImageView) findViewById(R.id.unread_indicator);

		mNormalView.setVisibility(VISIBLE);
		mPlayView.setVisibility(GONE);
		mAudioLoadingPb.setVisibility(GONE);
		mLoadFailedIcon.setVisibility(GONE);
		mRetryText.setVisibility(GONE);
		mUnreadDot.setVisibility(GONE);
	}
	
	public int getCurrentState() {
		return mCurrentState;
	}

	public void setPlayState(int state) {
		// Only 0 to 3 are kept; for example, setPlayState(5) or setPlayState(-1) becomes
		// PLAY_STATE_INITIAL and shows the normal icon.
		if (state < 0 || state > 3) {
			// 初始的正常UI
			mCurrentState = PLAY_STATE_INITIAL;
		} else {
			mCurrentState = state;
		}
		updatePlayState();
	}
	
	private void updatePlayState() {
		switch (mCurrentState) {
		// Leaving the playing state hides mPlayView but does not call stop() on its animation.
		case PLAY_STATE_INITIAL:
			mNormalView.setVisibility(VISIBLE);
			mPlayView.setVisibility(GONE);
			mAudioLoadingPb.setVisibility(GONE);
			mLoadFailedIcon.setVisibility(GONE);
			mRetryText.setVisibility(GONE);
			break;
		case PLAY_STATE_LOADING:
			mNormalView.setVisibility(GONE);
			mPlayView.setVisibility(GONE);
			mAudioLoadingPb.setVisibility(VISIBLE);
			mLoadFailedIcon.setVisibility(GONE);
			mRetryText.setVisibility(GONE);
			break;
		case PLAY_STATE_LOAD_FAIL:
			mNormalView.setVisibility(GONE);
			mPlayView.setVisibility(GONE);
			mAudioLoadingPb.setVisibility(GONE);
			mLoadFailedIcon.setVisibility(VISIBLE);
			mRetryText.setVisibility(VISIBLE);
			break;
		case PLAY_STATE_PLAYING:
			mNormalView.setVisibility(GONE);
			mPlayView.setVisibility(VISIBLE);
			mAudioLoadingPb.setVisibility(GONE);
			// The drawable is read again here, so a drawable later set on the public mPlayView is
			// the one started; it must still be an AnimationDrawable.
			animationDrawable = (AnimationDrawable) mPlayView.getDrawable();
			animationDrawable.start();
			mLoadFailedIcon.setVisibility(GONE);
			mRetryText.setVisibility(GONE);
			break;
		default:
			break;
		}
	}
	
}
