package com.veltezo.chat.agora;

import com.veltezo.chat.activity.BaseGroupChatActivity;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 处理声网回调消息的Activity的基础类
 */
public abstract class AgoraEngineEventHandlerActivity extends BaseGroupChatActivity {

    /**
     * On error.
     *
     * @param error the error
     */
    public void onError(int error) {
    }

    /**
     * On leave channel.
     *
     * @param stats the stats
     */
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
    }

    /**
     * On update session stats.
     *
     * @param stats the stats
     */
    public void onUpdateSessionStats(IRtcEngineEventHandler.RtcStats stats) {
    }

    /**
     * On recap.
     *
     * @param recapingInfo the recaping info
     */
    public void onRecap(byte [] recapingInfo){
    }

    /**
     * On network quality.
     *
     * @param quality the quality
     */
    public void onNetworkQuality(int quality){
    }

    /**
     * On user joined.
     *
     * @param uid     the uid
     * @param elapsed the elapsed
     */
    public void onUserJoined(int uid, int elapsed) {
    }

    /**
     * On user offline.
     *
     * @param uid the uid
     */
    public void onUserOffline(int uid) {
    }

    /**
     * On user mute video.
     *
     * @param uid   the uid
     * @param muted the muted
     */
    public void onUserMuteVideo(final int uid, final boolean muted){
    }

    /**
     * On audio recorder exception.
     *
     * @param errorId the error id
     */
    public void onAudioRecorderException(int errorId) {
    }

    /**
     * On first remote video decoded.
     *
     * @param uid     the uid
     * @param width   the width
     * @param height  the height
     * @param elapsed the elapsed
     */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /**
     * On media engine event.
     *
     * @param evt the evt
     */
    public void onMediaEngineEvent(int evt) {
    }

}
