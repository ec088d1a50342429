/*
 * Receives callbacks from the shared RtcEngine and forwards the seven it overrides to whichever
 * AgoraEngineEventHandlerActivity was last set, doing nothing while none is set. onRtcStats is
 * passed on as onUpdateSessionStats. Because AgoraEngineManager keeps one dispatcher, setting a
 * new activity redirects all later events away from the previous one.
 */
package com.veltezo.chat.agora;

import io.agora.rtc.IRtcEngineEventHandler;

public final class RtcEngineEventDispatcher extends IRtcEngineEventHandler {
    private AgoraEngineEventHandlerActivity handlerActivity;

    /**
     * Sets handler activity.
     *
     * @param handlerActivity the handler activity
     */
    public final void setHandlerActivity(AgoraEngineEventHandlerActivity handlerActivity) {
        // AgoraEngineManager only passes a non-null activity here, so a later screen replaces the
        // earlier one.
        this.handlerActivity = handlerActivity;
    }

    @Override
    public final void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        if (handlerActivity != null) {
            handlerActivity.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public final void onUserJoined(int uid, int elapsed) {
        if (handlerActivity != null) {
            handlerActivity.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public final void onUserOffline(int uid, int reason) {
        if (handlerActivity != null) {
            // The reason argument is dropped; the activity sees every departure the same way.
            handlerActivity.onUserOffline(uid);
        }
    }

    @Override
    public final void onUserMuteVideo(final int uid, final boolean muted) {
        if (handlerActivity != null) {
            handlerActivity.onUserMuteVideo(uid, muted);
        }
    }

    @Override
    public final void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        if (handlerActivity != null) {
            handlerActivity.onUpdateSessionStats(stats);
        }
    }

    @Override
    public final void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        if (handlerActivity != null) {
            handlerActivity.onLeaveChannel(stats);
        }
    }

    @Override
    public final void onError(int err) {
        if (handlerActivity != null) {
            handlerActivity.onError(err);
        }
    }

}
