package com.veltezo.chat.fragment;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.imp.constant.XmppConstant;
import com.veltezo.app.StandInApi;
import com.veltezo.chat.R;
import com.veltezo.chat.activity.AssistantAccountActivity;
import com.veltezo.chat.activity.GroupListActivity;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.AddRecentContactRequest;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.RecentContact;
import com.veltezo.chat.request.AddRecentContactListener;
import com.veltezo.chat.request.AddRecentContactProcessor;
import com.veltezo.chat.view.AutoLoadPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The contact tab of the chat home: the fixed entries, then the guide's recent contacts from the server. */
@RunWith(RobolectricTestRunner.class)
public class NiuxinContactFragmentTest {

    private Context context;
    private FragmentActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        StandInApi.start();
        context = RuntimeEnvironment.getApplication();
        StandInApi.chatLogin();
        addContact(20002);
        addContact(20003);

        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NiuxinContactFragment fragment = new NiuxinContactFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = ((AutoLoadPullToRefreshListView) fragment.getView().findViewById(R.id.lv_contact)).getRefreshableView();
    }

    @Test
    public void fixedEntriesThenContactsAndEntriesOpenTheirScreens() throws Exception {
        await(() -> contacts().getCount() == 5);
        long[] ids = {-3, -1, -2, 20002, 20003};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], ((RecentContact) contacts().getItem(i)).userId);
        }
        // the help centre (-2) shows in the system panel, under its own name
        ViewGroup help = (ViewGroup) contacts().getView(2, null, list).findViewById(R.id.rl_recent_contact_system_info);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals("Help centre", ((TextView) help.getChildAt(0)).getText().toString());

        contacts().getView(1, null, list).performClick();
        assertEquals(GroupListActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        contacts().getView(0, null, list).performClick();
        assertEquals(AssistantAccountActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletedContactLeavesServerListAndLocalChat() throws Exception {
        await(() -> contacts().getCount() == 5);
        String wang = "20002@" + XmppConstant.SERVICE;
        ChatMessage hello = new ChatMessage();
        hello.chatType = 2;
        hello.senderIdentity = wang;
        hello.userId = 20002;
        hello.content = "hello";
        hello.sendTime = System.currentTimeMillis();
        hello.msgKey = "hello";
        ChatDatabaseHelper.getInstance(context).savePrivateMessage(context, hello, 4);

        assertTrue(contacts().getView(3, null, list).performLongClick());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> contacts().getCount() == 4);
        assertEquals(20003, ((RecentContact) contacts().getItem(3)).userId);
        await(() -> ChatDatabaseHelper.getInstance(context).loadChatSessionList().size() == 1);

        // the server no longer lists the contact: a new page 1 still holds only the other one
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new NiuxinContactFragment()).commitNow();
        ListView reloaded = ((AutoLoadPullToRefreshListView) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getView().findViewById(R.id.lv_contact)).getRefreshableView();
        list = reloaded;
        await(() -> contacts().getCount() == 4);
    }

    @Test
    public void contactLimitPromptShowsOnTheFirstVisitOnly() throws Exception {
        View prompt = activity.findViewById(R.id.rl_contact_limit_promt);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new NiuxinContactFragment()).commitNow();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_contact_limit_promt).getVisibility());
    }

    @After
    public void tearDown() {
        activity.finish();
        ChatDatabaseHelper.getInstance(context).close();
    }

    private ListAdapter contacts() {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private void addContact(long userId) throws Exception {
        List<Boolean> added = new ArrayList<Boolean>();
        AddRecentContactProcessor processor = new AddRecentContactProcessor(context);
        processor.registerListener(new AddRecentContactListener() {
            @Override
            public void onAddRecentContactSuccess() {
                added.add(true);
            }

            @Override
            public void onAddRecentContactFailed(String message) {
                added.add(false);
            }
        });
        AddRecentContactRequest request = new AddRecentContactRequest();
        request.contactUserId = userId;
        processor.request(request);
        await(() -> added.size() == 1);
        assertTrue(added.get(0));
    }
}
