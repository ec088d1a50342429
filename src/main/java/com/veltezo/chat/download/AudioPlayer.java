package com.veltezo.chat.download;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.StringUtil;

import java.io.IOException;

/**
 * Player class through {@link MediaPlayer}
 */
public class AudioPlayer {

    // Completion listener which specifies the callback to invoke when the media source is not playing anymore
    OnCompletionListener completionListener;
    // Log Tag
    private final String logTag = AudioPlayer.class.getSimpleName();
    // Context variable
    private Context context;
    // The player for playing voice files
    private MediaPlayer player;
    // Current state of the player
    PlayerState state;

    /**
     * Construction
     * 
     * @param content
     *            context variable
     */
    public AudioPlayer(Context content) {
        // initialized player status
        state = PlayerState.IDLE;
        this.context = content;
        this.player = new MediaPlayer();
        // Until setOnCompletionListener is called, completion only sets state back to IDLE.
        player.setOnCompletionListener(new IdlePlayerCompletionListener(this));
    }

    /**
     * prepare MediaPlayer
     * 
     * @param filePath
     *            path of the playing file
     * @return reset successful or not
     */
    public final boolean prepare(String filePath) {
        // A null or empty path only resets the player and returns false with state IDLE.
        boolean isPrepared = false;
        if (player != null) {
            if (StringUtil.isNullOrEmpty(filePath)) {
                player.reset();
            } else {
                try {
                    // Resetting first lets a player in any state accept a new data source.
                    player.reset();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource(filePath);
                    // The synchronous prepare blocks the calling thread until the file is ready.
                    player.prepare();
                    isPrepared = true;
                    state = PlayerState.PREPARED;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            LogUtils.w(logTag, "reset:mMediaPlayer = null");
        }
        if (!isPrepared) {
            state = PlayerState.IDLE;
        }
        return isPrepared;
    }

    /**
     * start playing voice file
     * 
     * @return play operation successful or not
     */
    public final boolean start() {
        boolean isStarted = false;
        // Playback starts only from PREPARED or PAUSE. Any other state sets IDLE without touching
        // the player, so after stop a new prepare is needed.
        if (player != null && (state.equals(PlayerState.PREPARED) || state.equals(PlayerState.PAUSE))) {
            try {
                player.start();
                isStarted = true;
                state = PlayerState.START;
            } catch (Exception e) {
                LogUtils.e(logTag, "start exception:" + e.toString());
            }
        } else {
            LogUtils.w(logTag, "start:mMediaPlayer = null or invalid state:mCurrentPlayerState = " + state);
        }
        if (!isStarted) {
            state = PlayerState.IDLE;
        }
        return isStarted;
    }

    /**
     * stop playing
     * 
     * @return play operation successful or not
     */
    public final boolean stop() {
        boolean isStop = false;
        if (player != null) {
            try {
                player.stop();
                isStop = true;
                // STOP is not accepted by start, so the next playback must go through prepare
                // again.
                state = PlayerState.STOP;
            } catch (Exception e) {
                LogUtils.e(logTag, "stop exception:" + e.toString());
            }
        } else {
            LogUtils.w(logTag, "stop:mMediaPlayer = null");
        }
        if (!isStop) {
            state = PlayerState.IDLE;
        }
        return isStop;
    }

    /**
     * decide whether the player is playing
     * 
     * @return player state
     */
    public final boolean isPlaying() {
        boolean isPlaying = false;
        if (player != null) {
            isPlaying = player.isPlaying();
        } else {
            LogUtils.w(logTag, "isPlaying:mMediaPlayer = null");
        }
        return isPlaying;
    }

    /**
     * decide whether the player is looping
     * 
     * @return player state
     */
    public final boolean isLooping() {
        boolean isLooping = false;
        if (player != null) {
            isLooping = player.isLooping();
        } else {
            LogUtils.w(logTag, "isLooping:mMediaPlayer = null");
        }
        return isLooping;
    }

    /**
     * set completion listener
     * 
     * @param listener
     *            completion listener
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
        // This replaces the idle listener installed by the constructor. The chained one keeps the
        // state update and then calls the given listener.
        player.setOnCompletionListener(new ChainedCompletionListener(this));
    }

}
