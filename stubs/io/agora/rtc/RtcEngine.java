// Stand-in for the Agora voice-call SDK's RtcEngine (io.agora.rtc), a plain one: it keeps the
// engine's settings and the channel it is in, writes its events to the log file it is given and
// reports the call's length when the channel is left. No audio is sent or received.
package io.agora.rtc;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String logFile;
    private boolean videoEnabled = true;
    private String channel;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        return new RtcEngine(handler);
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        log("mute local audio " + muted);
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        log("speakerphone " + enabled);
        return 0;
    }

    /** Joins a channel; a missing channel name or a second join before leaving fails (-2, -17). */
    public synchronized int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        joinedAt = System.currentTimeMillis();
        log("join " + channelName + " uid " + optionalUid + " video " + videoEnabled);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        log("leave " + channel + " after " + stats.totalDuration + "s");
        channel = null;
        if (handler != null) {
            handler.onLeaveChannel(stats);
        }
        return 0;
    }

    private void log(String line) {
        if (logFile == null) {
            return;
        }
        try (FileWriter out = new FileWriter(logFile, true)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException ignored) {
            // the log is best effort, as the SDK's is
        }
    }
}
