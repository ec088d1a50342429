package com.veltezo.chat.download;

import android.content.Context;
import android.media.MediaRecorder;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.utils.SDCardFileUtils;

/**
 * Recorder class through {@link MediaRecorder}
 */
public class AudioRecorder {
    // Log Tag
    private final String logTag = AudioRecorder.class.getSimpleName();
    // Context variable
    private Context context;
    // The recorder for recording voice files
    private MediaRecorder recorder;
    // Current state of the recorder
    private RecorderState state;

    /**
     * Construction
     * 
     * @param content
     *            context variable
     */
    public AudioRecorder(Context content) {
        // initialized recorder status
        state = RecorderState.IDLE;
        this.context = content;
        try {
            // If construction fails, recorder stays null and every method then logs and returns
            // false.
            recorder = new MediaRecorder();
        } catch (Exception e) {
            LogUtils.e(logTag, e.toString());
        }
    }

    /**
     * prepare MediaRecorder
     * 
     * @param filePath
     *            the recording voice save path
     * @return reset successful or not
     */
    public final boolean prepare(String filePath) {
        boolean isPrepared = false;
        if (recorder != null) {
            try {
                // The setter order is required by MediaRecorder: source, format, encoder, output
                // file, then prepare. Any other order throws IllegalStateException.
                recorder.reset();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(filePath);
                recorder.prepare();
                isPrepared = true;
                state = RecorderState.PREPARED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.w(logTag, "reset:mMediaRecoder = null");
        }
        if (!isPrepared) {
            state = RecorderState.IDLE;
        }
        return isPrepared;
    }

    /**
     * start recording voice
     * 
     * @return record operation successful or not
     */
    public final boolean start() {
        boolean isStarted = false;
        if (recorder != null) {
            try {
                // No state check is made here; starting an unprepared recorder throws, which is
                // caught, and false is returned.
                recorder.start();
                isStarted = true;
                state = RecorderState.START;
            } catch (Exception e) {
                LogUtils.d(logTag, "start failed:" + e.toString());
            }
        } else {
            LogUtils.w(logTag, "start:mMediaRecoder = null");
        }
        if (!isStarted) {
            state = RecorderState.IDLE;
        }
        return isStarted;
    }

    /**
     * Release
     * 
     * @return release operation successful or not
     */
    public final boolean release() {
        boolean isReleased = false;
        if (recorder != null) {
            try {
                // reset is used rather than release, so the same recorder can be prepared again
                // afterwards.
                recorder.reset();
                isReleased = true;
                state = RecorderState.IDLE;
            } catch (Exception e) {
                LogUtils.d(logTag, "release failed:" + e.toString());
            }
        } else {
            LogUtils.w(logTag, "release:mMediaRecoder = null");
        }
        if (!isReleased) {
            state = RecorderState.IDLE;
        }

        return isReleased;
    }

    /**
     * @return a new file path in the chat audio folder, named by the current time
     */
    public final String generateAudioFileName() {
        return SDCardFileUtils.getChatRecoderPath() + "/" + System.currentTimeMillis() + ".m4a";
    }

    /**
     * Prepares the recorder for the file and starts recording.
     *
     * @return recording started or not
     */
    public final boolean record(String filePath) {
        return prepare(filePath) && start();
    }

    /**
     * @return whether a recording is running
     */
    public final boolean isRecording() {
        return state == RecorderState.START;
    }

    /**
     * Get current recorder state.
     * 
     * @return current recorder state
     */
    public final RecorderState getState() {
        return state;
    }
}
