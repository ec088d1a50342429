/*
 * Drives voice messages through the chat screens against the servers that ChatStandIns.start
 * brings up. The tests record and send a voice in group 101, download and play a received one, and
 * play two private voices from contact 20002. Robolectric's recorder writes no file and its player
 * reads none. So each test writes the bytes itself to the path the shadow recorder reports, and
 * setUp makes every media source last 3000 ms. Results are read back through a group history
 * request in lastInHistory and through private fields reached with ReflectionHelpers. touch feeds
 * raw events to the hold-to-talk button.
 */
package com.veltezo.chat.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.StandInApi;
import com.veltezo.app.common.codec.JsonUtils;
import com.veltezo.chat.R;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.MessageHistoryRequest;
import com.veltezo.chat.model.MessageHistoryResponse;
import com.veltezo.chat.model.MessageInfo;
import com.veltezo.chat.model.xmpp.PrivateChatMessage;
import com.veltezo.chat.request.MessageHistoryListener;
import com.veltezo.chat.request.MessageHistoryProcessor;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.SDCardFileUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice messages in group 101 and from guide_wang in private. Robolectric's MediaRecorder and
 * MediaPlayer hold no codecs: the recorder writes no file and the player reads none, so the test
 * writes the bytes the microphone would have given, and the player is told every file lasts 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAudioTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ChatStandIns.start();
        // MediaInfo(3000, 0) gives every data source a 3000 ms duration and no preparation delay,
        // which is where the 3 s duration checked later comes from.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Closes the shared database helper before any chat screen of this test uses it.
        ChatDatabaseHelper.getInstance(app).close();
    }

    @Test
    public void voiceRecordedAndSentThenAReceivedVoiceDownloadedAndPlayed() throws Exception {
        // The await below expects the posted voice to carry this file's name as its message key.
        File voice = File.createTempFile("voice", ".m4a");
        Files.write(voice.toPath(), "voice of wang".getBytes(StandardCharsets.UTF_8));
        // Posted before the screen opens, so the voice is already in the history the screen loads;
        // 2 is the voice message type and 3 the duration in seconds, as asserted on the sent
        // message later.
        ChatStandIns.wangPosts(voice, 2, 3);
        // Granted up front, so pressing the hold-to-talk button starts recording without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent open = new Intent(app, NormalGroupChattingActivity.class).putExtra("group_id", "101");
        NormalGroupChattingActivity chat = Robolectric.buildActivity(NormalGroupChattingActivity.class, open).setup().get();
        // Waits until the posted voice is the last message, since the final part of the test taps
        // that row.
        await(() -> !chat.messages.isEmpty() && chat.messages.get(chat.messages.size() - 1).msg.msgKey.equals(voice.getName()));
        ChatMessageWrapper received = chat.messages.get(chat.messages.size() - 1);

        // held down: recording from the microphone into the chat's audio folder
        chat.findViewById(R.id.input_switch_button).performClick();
        View button = chat.findViewById(R.id.record_voice_button);
        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(chat.mRecorderManager.isRecording());
        // The recorder sits in a private field; its shadow reports the audio source, the state and
        // the output path the real recorder would have written.
        ShadowMediaRecorder mic = shadowOf((MediaRecorder) ReflectionHelpers.getField(chat.mRecorderManager, "recorder"));
        assertEquals(MediaRecorder.AudioSource.MIC, mic.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mic.getState());
        File recorded = new File(mic.getOutputPath());
        assertEquals(SDCardFileUtils.getChatRecoderPath(), recorded.getParent());
        // The shadow wrote nothing, so the test puts the content there; both the upload and the
        // byte comparison further down read this file.
        Files.write(recorded.toPath(), "voice of li".getBytes(StandardCharsets.UTF_8));
        // A real sleep of 1.1 s carries the press past the one-second mark the release relies on.
        Thread.sleep(1100);

        // released after more than a second: sent as a 3 s voice message
        touch(button, MotionEvent.ACTION_UP);
        // Release stops recording, and the message to send is then the last entry of the list.
        assertTrue(!chat.mRecorderManager.isRecording());
        ChatMessageWrapper sent = chat.messages.get(chat.messages.size() - 1);
        assertEquals(2, sent.msg.messageType);
        assertEquals(3, sent.msg.duration);
        // Upload and sending finish asynchronously, so the test waits for sendStatus to reach 2.
        await(() -> sent.sendStatus == 2);

        // the group's history holds it: 3 s, the recorded bytes behind its URL
        MessageInfo stored = lastInHistory();
        assertEquals(sent.msg.msgKey, stored.msgKey);
        assertEquals(3, stored.audioLen);
        // Fetches the stored content URL and compares its body, byte for byte, with the recorded
        // file.
        try (InputStream in = new URL(stored.content).openStream()) {
            assertArrayEquals(Files.readAllBytes(recorded.toPath()), in.readAllBytes());
        }

        // wang's voice, tapped, is downloaded into the chat's audio folder and played
        View row = chat.mMsgAdapter.getView(chat.messages.indexOf(received), null, chat.mPullRefreshListView);
        // The row is built straight from the adapter, since no layout pass places it in the list;
        // clicking its audio view starts the download and playback.
        row.findViewById(R.id.chat_msg_list_item_audio).performClick();
        // Waits for audioStatus 3; after that, localPath names the downloaded file.
        await(() -> received.audioStatus == 3);
        File downloaded = new File(received.msg.localPath);
        assertEquals(SDCardFileUtils.getChatRecoderPath(), downloaded.getParent());
        assertArrayEquals(Files.readAllBytes(voice.toPath()), Files.readAllBytes(downloaded.toPath()));
        // The adapter's audioPlayer field holds an object whose player field is the MediaPlayer;
        // its shadow reports the state and the data source.
        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(chat.mMsgAdapter, "audioPlayer"), "player");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(downloaded.getPath()), shadowOf(player).getDataSource());
    }

    @Test
    public void aVoiceHeldWithTheFingerStillOnTheButtonIsSent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent open = new Intent(app, NormalGroupChattingActivity.class).putExtra("group_id", "101");
        NormalGroupChattingActivity chat = Robolectric.buildActivity(NormalGroupChattingActivity.class, open).setup().get();
        // Waits only for the history to load, so the voice sent next is appended after it as the
        // last message.
        await(() -> !chat.messages.isEmpty());
        chat.findViewById(R.id.input_switch_button).performClick();
        View button = chat.findViewById(R.id.record_voice_button);
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowMediaRecorder mic = shadowOf((MediaRecorder) ReflectionHelpers.getField(chat.mRecorderManager, "recorder"));
        // As in the first test, the file must hold bytes at the shadow's output path before the
        // release sends it.
        Files.write(new File(mic.getOutputPath()).toPath(), "voice of li".getBytes(StandardCharsets.UTF_8));

        // the finger stirs where it pressed, not sliding up to cancel: released, the voice goes out
        touch(button, MotionEvent.ACTION_MOVE);
        Thread.sleep(1100);
        touch(button, MotionEvent.ACTION_UP);
        // Read without waiting, right after the release; an empty list gives null, which fails the
        // assertion instead of throwing.
        ChatMessageWrapper sent = chat.messages.isEmpty() ? null : chat.messages.get(chat.messages.size() - 1);
        assertTrue(sent != null && sent.msg.messageType == 2 && sent.selfSend);
        await(() -> sent.sendStatus == 2);
    }

    @Test
    public void twoVoicesOfAContactEachPlayTheirOwn() throws Exception {
        // the chat service, started as the chat screens start it, receives guide_wang's messages
        ChatUtil.startXmpp(app);
        // ChatUtil.startXmpp only requests the service; the test builds it from that started
        // intent and runs one start command with start id 1.
        ServiceController<GroupChatService> service = Robolectric.buildService(GroupChatService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(() -> XmppManager.getInstance().isXmppAvailable());
        // A second XMPP connection acting as user 20002, using the session ChatStandIns keeps for
        // that account.
        XMPPConnection wang = StandInApi.xmppPeer("20002", ChatStandIns.wangSession);
        Intent open = new Intent(app, PrivateChattingActivity.class).putExtra("jid", ChatStandIns.jid("20002"));
        PrivateChattingActivity chat = Robolectric.buildActivity(PrivateChattingActivity.class, open).setup().get();
        String[] words = {"first voice of wang", "second voice of wang"};
        // Each voice's client send time is this value plus its index, so the two times differ by
        // one millisecond in sending order.
        long sent = System.currentTimeMillis();
        for (int i = 0; i < words.length; i++) {
            PrivateChatMessage voice = new PrivateChatMessage();
            voice.userId = 20002;
            voice.msgType = 2;
            File recorded = File.createTempFile("voice", ".m4a");
            Files.write(recorded.toPath(), words[i].getBytes(StandardCharsets.UTF_8));
            // his voice kept on the server (through a post to their group, for its URL)
            ChatStandIns.wangPosts(recorded, 2, 3);
            // The content URL of the voice just posted to the group becomes this private message's
            // content.
            voice.content = lastInHistory().content;
            voice.audioLenth = 3;
            // Each voice gets its own key, built from its index.
            voice.msgKey = "wang-voice-" + i;
            voice.clientSendTime = sent + i;
            // Addressed to user 20001, the account the chat screen is logged in as, with the voice
            // encoded as JSON.
            wang.sendPacket(StandInApi.chatMessage(ChatStandIns.jid("20001"), Message.Type.chat, 2, JsonUtils.encode(voice)));
        }
        // Both voices must have reached the screen before any row is tapped.
        await(() -> chat.messages.size() == 2);

        // each, tapped, plays its own bytes
        for (int i = 0; i < words.length; i++) {
            ChatMessageWrapper voice = chat.messages.get(i);
            // A fresh row for each index, with no recycled view, so each click acts on message i.
            View row = chat.mMsgAdapter.getView(i, null, chat.mPullRefreshListView);
            row.findViewById(R.id.chat_msg_list_item_audio).performClick();
            // The voice tapped in this pass must be played before its player is inspected.
            await(() -> voice.audioStatus == 3);
            MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(chat.mMsgAdapter, "audioPlayer"), "player");
            // The shadow's DataSource keeps the path in a private dataSource field; reading that
            // file shows which voice is playing.
            String played = ReflectionHelpers.getField(shadowOf(player).getDataSource(), "dataSource");
            assertEquals(words[i], new String(Files.readAllBytes(new File(played).toPath()), StandardCharsets.UTF_8));
        }
        // Closes the contact's connection and destroys the service so neither carries over into
        // the next test.
        wang.disconnect();
        service.destroy();
    }

    /**
     * Requests up to 20 messages of group 101 with the current session, and returns the last one
     * in the response. It waits until the listener has filled the list, so a failed request leaves
     * the await waiting.
     */
    private MessageInfo lastInHistory() throws Exception {
        List<MessageInfo> history = new ArrayList<MessageInfo>();
        MessageHistoryProcessor processor = new MessageHistoryProcessor(app);
        processor.registerListener(new MessageHistoryListener() {
            public void onRequestSuccess(MessageHistoryResponse response) {
                history.addAll(response.messageList);
            }

            public void onRequestFailed() {
            }
        });
        MessageHistoryRequest request = new MessageHistoryRequest();
        request.sessionID = ChatSessionStore.getSessionId();
        request.groupId = 101;
        request.pageCount = 20;
        processor.request(request);
        await(() -> !history.isEmpty());
        return history.get(history.size() - 1);
    }

    /**
     * Builds a single-pointer event at (10, 10), with its down time and event time both set to
     * now, and dispatches it straight to the view.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }
}
