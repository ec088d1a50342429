/*
 * Shows one of four status indicators for a voice message: an idle icon, a playing animation, a
 * loading spinner, or a failure icon with retry text. The constructors inflate the layout into
 * this view, cache its children and then apply the current state. Callers drive it through
 * setPlayState, which stores a bounded state code and redraws, and getCurrentState reads the
 * stored code back.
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

public class AudioPlayerSendView extends RelativeLayout {

    private Context mContext;
    private View mRootView;
    private final String TAG = AudioPlayerFromView.class.getSimpleName();

    /**
     * State codes accepted by setPlayState; they run from 0 to 3 without gaps, which is what its
     * range check relies on.
     */
    public static final int PLAY_STATE_INITIAL   = 0x0;
    public static final int PLAY_STATE_LOADING   = 0x1;
    public static final int PLAY_STATE_LOAD_FAIL = 0x2;
    public static final int PLAY_STATE_PLAYING   = 0x3;

    /**
     * The constructors call updatePlayState, so a newly built view shows the idle icon until
     * setPlayState is called.
     */
    private int mCurrentState = PLAY_STATE_INITIAL;

    private ImageView   mPlayView;
    private ImageView   mNormalView;
    private ProgressBar mAudioLoadingPb;
    private ImageView   mLoadFailedIcon;
    private TextView    mRetryText;
    /**
     * Frame animation taken from the playing icon's drawable; it is started each time the PLAYING
     * state is applied.
     */
    AnimationDrawable animationDrawable;

    public AudioPlayerSendView(Context context) {
        super(context);
        mContext = context;
        initViews();
        updatePlayState();
    }

    public AudioPlayerSendView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        initViews();
        updatePlayState();
    }

    public AudioPlayerSendView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
        updatePlayState();
    }

    private void initViews () {
        // Inflating with this view as root and attachToRoot true returns this view itself, so
        // mRootView and the plain findViewById below search the same children.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.audio_player_ver_layout,
                        AudioPlayerSendView.this, true);
        mPlayView = (ImageView) mRootView.findViewById(R.id.id_voice_play);
        // The cast requires the playing icon's drawable in the layout to be an AnimationDrawable,
        // otherwise construction fails with ClassCastException.
        animationDrawable = (AnimationDrawable)mPlayView.getDrawable();
        mNormalView = (ImageView) mRootView.findViewById(R.id.id_voice_normal);
        mAudioLoadingPb = (ProgressBar) mRootView.findViewById(R.id.progress_bar);
        mLoadFailedIcon = (ImageView) mRootView.findViewById(R.id.id_voice_download_failed);
        mRetryText = (TextView)findViewById(R.id.send_fail);

        // Matches the INITIAL case of updatePlayState, so only the idle icon shows before any
        // state is applied.
        mNormalView.setVisibility(View.VISIBLE);
        mPlayView.setVisibility(View.GONE);
        mAudioLoadingPb.setVisibility(View.GONE);
        mLoadFailedIcon.setVisibility(View.GONE);
        mRetryText.setVisibility(View.GONE);
    }

    public int getCurrentState () {
        return mCurrentState;
    }

    public void setPlayState (int playState) {
        // Codes outside 0..3 fall back to INITIAL: setPlayState(5) and setPlayState(-1) both store
        // 0 and show the idle icon.
        mCurrentState = (playState >= 0) && (playState <= PLAY_STATE_PLAYING) ?
                            playState : PLAY_STATE_INITIAL;
        updatePlayState();
    }

    private void updatePlayState () {
        // Each case shows one indicator group and hides the rest; LOAD_FAIL is the only group of
        // two views, the failure icon plus the retry text.
        switch (mCurrentState) {
            case PLAY_STATE_INITIAL:
                mNormalView.setVisibility(View.VISIBLE);
                mPlayView.setVisibility(View.GONE);
                mAudioLoadingPb.setVisibility(View.GONE);
                mLoadFailedIcon.setVisibility(View.GONE);
                mRetryText.setVisibility(View.GONE);
                break;

            case PLAY_STATE_LOADING:
                mNormalView.setVisibility(View.GONE);
                mPlayView.setVisibility(View.GONE);
                mAudioLoadingPb.setVisibility(View.VISIBLE);
                mLoadFailedIcon.setVisibility(View.GONE);
                mRetryText.setVisibility(View.GONE);
                break;

            case PLAY_STATE_LOAD_FAIL:
                mNormalView.setVisibility(View.GONE);
                mPlayView.setVisibility(View.GONE);
                mAudioLoadingPb.setVisibility(View.GONE);
                mLoadFailedIcon.setVisibility(View.VISIBLE);
                mRetryText.setVisibility(View.VISIBLE);
                break;

            case PLAY_STATE_PLAYING:
                mNormalView.setVisibility(View.GONE);
                mPlayView.setVisibility(View.VISIBLE);
                mAudioLoadingPb.setVisibility(View.GONE);

                // Repeated PLAYING calls do not restart the animation, because start has no effect
                // while it is already running.
                animationDrawable.start();

                mLoadFailedIcon.setVisibility(View.GONE);
                mRetryText.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
