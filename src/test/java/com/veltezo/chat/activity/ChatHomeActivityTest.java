/*
 * Exercises the chat home screen, GroupChatMainActivity, and the screens reached from it for
 * account 20001, with GroupChatService run by hand. setUp starts the servers, drops any XMPP
 * connection and sets the stored user id to 0 before building the home, which then requests the
 * service. runService replays each start the app requested since its last call. Most tests use
 * openGroupList to reach groups 101 and 301, and build each started intent into the next screen
 * with Robolectric. Results are checked against server state: membership through ChatStandIns, the
 * prompt switch through a group info request, and QR codes by decoding the shown bitmap.
 */
package com.veltezo.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.customview.SwitchView;
import com.veltezo.chat.R;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.fragment.NiuxinContactFragment;
import com.veltezo.chat.fragment.NiuxinSessionFragment;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.model.SimpleGroupInfo;
import com.veltezo.chat.request.NormalGroupInfoListener;
import com.veltezo.chat.request.NormalGroupInfoProcessor;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.view.AutoLoadPullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat home of guide_li with the chat service it starts, run on the stand-in servers: its
 * connection state, the travel groups and closed groups, and the info screens of groups 101 and 301.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHomeActivityTest {

    private Application app;
    /**
     * Created from the first matching start seen by runService and reused for later ones; tearDown
     * destroys it if a test started it.
     */
    private ServiceController<GroupChatService> service;
    /**
     * Keeps rising across runService calls, so each start command gets a new id.
     */
    private int startId;
    private GroupChatMainActivity home;
    private TextView header;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ChatStandIns.start();
        // Disconnects first, so the home begins in the connecting state the first test checks.
        XmppManager.getInstance().disconnect();
        ChatSessionStore.setUserId(0);
        home = Robolectric.buildActivity(GroupChatMainActivity.class).setup().get();
        header = (TextView) home.findViewById(R.id.tv_header);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void headerFollowsTheServiceConnectionOnTheSessionsTab() throws Exception {
        // Before runService nothing has connected, so the header still reads the connecting title.
        assertEquals(home.getString(R.string.chat_title_connecting), header.getText().toString());
        // the home asked the service to connect and load the groups: connected and loaded
        runService();
        // A connect status of 1 together with a finished group fetch is the state in which the
        // messages title is expected.
        await(() -> home.mConnectStatus == 1 && home.mGroupListFetchCompleted);
        assertEquals(home.getString(R.string.chat_title_messages), header.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tv_networkTips).getVisibility());

        home.findViewById(R.id.rd_btnContacts).performClick();
        // Idling the main looper runs the fragment change the click queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_niuxin_content) instanceof NiuxinContactFragment);
        assertEquals(home.getString(R.string.chat_title_contacts), header.getText().toString());
        // a lost connection is not shown on the contacts tab, and shown once back on sessions
        home.sendBroadcast(new Intent("closed_on_error"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.chat_title_contacts), header.getText().toString());
        home.findViewById(R.id.rd_btnConversation).performClick();
        // A second loss is broadcast once the sessions tab is showing again.
        home.sendBroadcast(new Intent("closed_on_error"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.chat_title_disconnected), header.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_networkTips).getVisibility());
    }

    @Test
    public void backFromTheContactsTabShowsTheSessionsTabWithTheConnectionLostMeanwhile() throws Exception {
        runService();
        await(() -> home.mConnectStatus == 1 && home.mGroupListFetchCompleted);
        home.findViewById(R.id.rd_btnContacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.sendBroadcast(new Intent("closed_on_error"));
        shadowOf(Looper.getMainLooper()).idle();

        // Back from the contacts tab returns to the sessions tab instead of leaving. The sessions
        // tab then shows the loss that arrived while contacts was showing.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_niuxin_content) instanceof NiuxinSessionFragment);
        assertTrue(((RadioButton) home.findViewById(R.id.rd_btnConversation)).isChecked());
        assertEquals(home.getString(R.string.chat_title_disconnected), header.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_networkTips).getVisibility());
    }

    @Test
    public void travelGroupsThenClosedGroupsFromTheContactsTab() throws Exception {
        GroupListActivity groups = openGroupList();
        ListView list = (ListView) groups.findViewById(R.id.lv_chat);
        // The travel groups list puts 101 first and 301 second.
        assertEquals(101, ((SimpleGroupInfo) list.getAdapter().getItem(0)).groupId);
        assertEquals(301, ((SimpleGroupInfo) list.getAdapter().getItem(1)).groupId);

        TextView closed = (TextView) groups.findViewById(R.id.tv_right);
        // The closed groups entry becomes visible only after its data arrives, hence the wait
        // before clicking.
        await(() -> closed.getVisibility() == View.VISIBLE);
        closed.performClick();
        ClosedChatGroupActivity closedGroups = Robolectric.buildActivity(ClosedChatGroupActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        ListView closedList = (ListView) closedGroups.findViewById(R.id.lv_group_list);
        assertEquals(1, closedList.getAdapter().getCount());
        SimpleGroupInfo oldTown = (SimpleGroupInfo) closedList.getAdapter().getItem(0);
        assertEquals(102, oldTown.groupId);
        assertEquals("Old town walk", oldTown.groupName);
        // Row 0 is group 102, the only closed group.
        shadowOf(closedList).performItemClick(0);
        Intent chat = shadowOf(closedGroups).getNextStartedActivity();
        assertEquals(NormalGroupChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("102", chat.getStringExtra("group_id"));
        // read-only, it still lists the group's messages
        NormalGroupChattingActivity oldTownChat = Robolectric.buildActivity(NormalGroupChattingActivity.class, chat)
                .setup().get();
        // Once its history loads, the closed group's chat shows its one message.
        await(() -> oldTownChat.messages.size() == 1);
        assertEquals("Thanks for the walk, everyone", oldTownChat.messages.get(0).msg.content);
    }

    @Test
    public void groupInfoSwitchesThePromptThenQuitsTheGroup() throws Exception {
        GroupListActivity groups = openGroupList();
        ListView list = (ListView) groups.findViewById(R.id.lv_chat);
        // Occupant JIDs carry a resource after the slash, so membership is matched by this prefix.
        String me = ChatStandIns.jid("20001") + "/";
        // Waits until the account has joined room 101 before opening its chat.
        await(() -> joined("101", me));
        shadowOf(list).performItemClick(0);
        NormalGroupChattingActivity chat = Robolectric.buildActivity(NormalGroupChattingActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.iv_intro).performClick();
        GroupInfoDetailActivity info = Robolectric.buildActivity(GroupInfoDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // it asks the service for the members; the service stores them and tells the screen
        runService();
        TextView admins = (TextView) info.findViewById(R.id.group_admin_title);
        TextView members = (TextView) info.findViewById(R.id.group_info_member_number);
        // group_member_title is formatted with 1 for the admin line and with 2 for the member
        // line.
        await(() -> admins.getText().toString().equals(info.getString(R.string.group_member_title, 1))
                && members.getText().toString().equals(info.getString(R.string.group_member_title, 2)));
        info.findViewById(R.id.group_info_qr_code_layout).performClick();
        GroupQRCodeInfoActivity qrCode = Robolectric.buildActivity(GroupQRCodeInfoActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The group's QR code must read "group:101".
        assertEquals("group:101", qrCodeText(qrCode));

        SwitchView prompt = (SwitchView) info.findViewById(R.id.disturb_toggle);
        // The switch starts in whatever state earlier tests left it, so the test checks a flip
        // rather than a fixed value.
        boolean was = prompt.isSwitchOn();
        prompt.performClick();
        assertEquals(!was, prompt.isSwitchOn());
        // The local store changes at once, while the server's openNotice changes only after the
        // request, hence the wait on serverPromptOn.
        assertEquals(!was, ChatSessionStore.isPrivateContactOn(101));
        await(() -> serverPromptOn(101) != was);

        info.findViewById(R.id.group_quit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the quit is confirmed, the info screen finishes. Membership is then checked in
        // turn in the server's member list, the XMPP room and the local group table.
        await(info::isFinishing);
        assertFalse(ChatStandIns.api.groupMembers("101").contains("20001"));
        await(() -> !joined("101", me));
        assertEquals(GroupChatMainActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Of the two groups openGroupList showed, one remains in the local table.
        await(() -> ChatDatabaseHelper.getInstance(app).loadAllGroupList(ChatSessionStore.promptEnabled).size() == 1);
    }

    @Test
    public void phrasePickedByAnEntourageAdminFillsTheInput() throws Exception {
        GroupListActivity groups = openGroupList();
        ListView list = (ListView) groups.findViewById(R.id.lv_chat);
        // guide_li is an admin of the entourage group 301: its chat fetches the phrases and opens them
        shadowOf(list).performItemClick(1);
        EntourageGroupChattingActivity chat = Robolectric.buildActivity(EntourageGroupChattingActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // A one-element array, so the lambda can hand back the entry it polled.
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        await(() -> {
            // (starts without a result are listed here too)
            opened[0] = shadowOf(chat).getNextStartedActivityForResult();
            // Entries for plain starts carry a negative request code and are passed over until a
            // start for result appears.
            return opened[0] != null && opened[0].requestCode >= 0;
        });
        assertEquals(PhraseActivity.class.getName(), opened[0].intent.getComponent().getClassName());
        // The phrase input is shown for an admin of this group.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.phrase_input_tv).getVisibility());
        PhraseActivity phrases = Robolectric.buildActivity(PhraseActivity.class, opened[0].intent).setup().get();
        ListView phraseList = ((AutoLoadPullToRefreshListView) phrases.findViewById(R.id.search_result_list))
                .getRefreshableView();
        ((EditText) phrases.findViewById(R.id.search_input)).setText("lobby");
        phrases.findViewById(R.id.search_button).performClick();
        await(() -> phrases.mPhraseList.size() == 1);
        // The first data row comes after the list's header views.
        int first = phraseList.getHeaderViewsCount();
        // Clicking a freshly built row through the ListView runs its item listener, which asks for
        // confirmation in a dialog.
        phraseList.performItemClick(phraseList.getAdapter().getView(first, null, phraseList), first, first);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirmation queued, after which the phrase screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phrases.isFinishing());

        // Feeds the phrase screen's result code and data back to the chat, paired with the request
        // intent it was opened with.
        shadowOf(chat).receiveResult(opened[0].intent, shadowOf(phrases).getResultCode(), shadowOf(phrases).getResultIntent());
        // The picked phrase fills the chat's text input.
        assertEquals("We meet in the hotel lobby", ((EditText) chat.findViewById(R.id.input_text)).getText().toString());
    }

    @Test
    public void entourageGroupInfoShowsTheGroupsQRCode() throws Exception {
        GroupListActivity groups = openGroupList();
        shadowOf((ListView) groups.findViewById(R.id.lv_chat)).performItemClick(1);
        EntourageGroupChattingActivity chat = Robolectric.buildActivity(EntourageGroupChattingActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // an admin's chat opens the phrase list from the thread that saves the phrases: it opens first
        await(() -> shadowOf(chat).peekNextStartedActivity() != null && PhraseActivity.class.getName()
                .equals(shadowOf(chat).peekNextStartedActivity().getComponent().getClassName()));
        // The phrase screen's start has already been checked, so the intro click's start is read
        // next.
        chat.findViewById(R.id.iv_intro).performClick();
        EntourageGroupInfoActivity info = Robolectric.buildActivity(EntourageGroupInfoActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.btn_entourage_group_qrcode).performClick();
        EntourageGroupQRCodeActivity qrCode = Robolectric.buildActivity(EntourageGroupQRCodeActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ImageView image = (ImageView) qrCode.findViewById(R.id.iv_qrcode);
        // The QR bitmap is set asynchronously, so decoding waits until the image has a drawable.
        await(() -> image.getDrawable() != null);
        assertEquals("group:301", qrCodeText(qrCode));
    }

    /** The text of the QR code a QR code page shows, half the screen wide, read with zxing's reader. */
    private static String qrCodeText(Activity page) throws Exception {
        // Takes the ImageView's bitmap, asserts it is square at half the display width, and
        // decodes its ARGB pixels with zxing. For a 480-pixel-wide display, that is a 240 × 240
        // bitmap and 57600 pixels. QRCodeReader.decode throws if no code is found.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int width = page.getWindowManager().getDefaultDisplay().getWidth() / 2;
        assertEquals(width, bitmap.getWidth());
        assertEquals(width, bitmap.getHeight());
        int[] pixels = new int[width * width];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, width);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, width, pixels)))).getText();
    }

    /** Once the service has connected, from the contacts tab the travel groups entry (-1), listing both groups. */
    private GroupListActivity openGroupList() throws Exception {
        // Starts the service; the messages title in the header then shows that it has connected.
        runService();
        await(() -> home.getString(R.string.chat_title_messages).equals(header.getText().toString()));
        home.findViewById(R.id.rd_btnContacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NiuxinContactFragment contacts = (NiuxinContactFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.fl_niuxin_content);
        ListView contactList = ((AutoLoadPullToRefreshListView) contacts.getView()
                .findViewById(R.id.lv_contact)).getRefreshableView();
        // More than one row means the entries have loaded; row 1 after the headers is the travel
        // groups entry.
        await(() -> contactList.getCount() > 1);
        // The row is built by the adapter and clicked directly, since no layout places it on
        // screen.
        contactList.getAdapter().getView(1 + contactList.getHeaderViewsCount(), null, contactList).performClick();
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // Both groups, 101 and 301, must be listed before the screen is handed back.
        await(() -> ((ListView) groups.findViewById(R.id.lv_chat)).getAdapter().getCount() == 2);
        return groups;
    }

    /** The group's prompt switch as the server tells the app. */
    private boolean serverPromptOn(long groupId) throws Exception {
        // Requests the group's info from the server and returns openNotice from the first answer.
        // A failed request adds nothing, so the await keeps waiting.
        List<NormalGroupInfo> got = new ArrayList<NormalGroupInfo>();
        NormalGroupInfoProcessor processor = new NormalGroupInfoProcessor(app);
        processor.registerListener(new NormalGroupInfoListener() {
            public void onGetNormalGroupInfoSuccess(NormalGroupInfo normalGroupInfo) {
                got.add(normalGroupInfo);
            }

            public void onGetNormalGroupInfoFailed() {
            }
        });
        processor.request(groupId);
        await(() -> !got.isEmpty());
        return got.get(0).openNotice;
    }

    /**
     * True if any occupant JID of the room begins with the prefix; an empty room gives false.
     */
    private boolean joined(String groupId, String jidPrefix) {
        for (String jid : ChatStandIns.xmpp.joined(groupId)) {
            if (jid.startsWith(jidPrefix)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the service with each start the app asked for since the last call. */
    private void runService() {
        // Drains the queue of started services; starts of other services are taken off and
        // ignored.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (!GroupChatService.class.getName().equals(next.getComponent().getClassName())) {
                continue;
            }
            if (service == null) {
                // The first start creates the service; later starts reuse it with their new
                // intent, each with the next start id.
                service = Robolectric.buildService(GroupChatService.class, next).create().startCommand(0, ++startId);
            } else {
                service.withIntent(next).startCommand(0, ++startId);
            }
        }
    }
}
