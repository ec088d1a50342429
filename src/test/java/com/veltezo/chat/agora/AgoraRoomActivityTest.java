/*
 * Tests AgoraRoomActivity under Robolectric for channel "call-301". setUp starts the API server,
 * logs in to chat, creates the chat directory and grants RECORD_AUDIO before building the room,
 * and keeps the controller so a test can destroy the activity. Joins and leaves are checked in
 * agora.log under the chat root directory, and member callbacks are called directly on the
 * activity. tearDown closes the shared database helper so the next test opens it fresh.
 */
package com.veltezo.chat.agora;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tellenix.imp.util.SmackUtil;
import com.veltezo.app.StandInApi;
import com.veltezo.chat.R;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.utils.SDCardFileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The voice call room: it joins the channel, names the members who join and counts the call's time. */
@RunWith(RobolectricTestRunner.class)
public class AgoraRoomActivityTest {

    private Context context;
    private ActivityController<AgoraRoomActivity> controller;
    private AgoraRoomActivity room;

    @Before
    public void setUp() throws Exception {
        StandInApi.start();
        context = RuntimeEnvironment.getApplication();
        StandInApi.chatLogin();
        // Made before the room starts; logFile() reads from the chat root directory.
        SDCardFileUtils.initChatDir(context);
        // Granted before setup so the permission is in place when the room joins on creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(AgoraRoomActivity.class,
                new Intent(context, AgoraRoomActivity.class).putExtra("agora_channel_id", "call-301"));
        room = controller.setup().get();
    }

    @Test
    public void joinedMembersAreNamedAndLeaveAgain() throws Exception {
        // Right after setup the log already holds the join under uid 20001, the logged-in user.
        assertTrue(new String(Files.readAllBytes(logFile().toPath()), StandardCharsets.UTF_8)
                .contains("join call-301 uid 20001"));

        // Called directly as a join callback; the member's name arrives later, so it is polled.
        room.onUserJoined(20002, 0);
        await(() -> room.memberList.size() == 1 && "Fang".equals(room.memberList.get(0).nickName));
        assertEquals(20002, room.memberList.get(0).userId);
        assertEquals(View.GONE, room.findViewById(R.id.empty_view).getVisibility());
        // the member is kept as a private contact, so the next call names them from the database
        await(() -> ChatDatabaseHelper.getInstance(context)
                .loadPrivateContact(SmackUtil.constructJIDFromUserId(20002)) != null);

        room.onUserOffline(20002);
        await(() -> room.memberList.isEmpty());
    }

    @Test
    public void callTimeCountsAndLeavingEndsTheCall() throws Exception {
        CharSequence before = room.statusTextView.getText();
        // Polled until the room counts at least one member, then the status text must differ from
        // its value right after setup.
        await(() -> room.maxMemberCount >= 1);
        assertTrue(!before.equals(room.statusTextView.getText()));

        room.findViewById(R.id.header_btn_exit).performClick();
        // destroy runs the teardown that writes "leave call-301" to the log.
        controller.destroy();
        assertTrue(room.isFinishing());
        assertTrue(new String(Files.readAllBytes(logFile().toPath()), StandardCharsets.UTF_8)
                .contains("leave call-301"));
    }

    @After
    public void tearDown() {
        ChatDatabaseHelper.getInstance(context).close();
    }

    private static File logFile() {
        return new File(SDCardFileUtils.getChatRootDir(), "agora.log");
    }
}
