/*
 * Exercises the screens reached from the chats under Robolectric: the FAQ chain from category to
 * answer and on to a consult, picking an order for a consult, a complaint sent from private chat
 * settings, and the assistant list opening the interact and sales message screens. Each test
 * builds its activity, drives it by clicks or a delivered push, and polls with await until
 * asynchronous loads finish. Server-side effects are checked through ChatStandIns, whose
 * api.uploads() records what was sent. content() unwraps header-wrapped adapters, and last() finds
 * the latest upload with a given prefix.
 */
package com.veltezo.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.app.push.PushReceiver;
import com.veltezo.chat.R;
import com.veltezo.chat.model.AllocDestinationInfo;
import com.veltezo.chat.model.MessageNotificationInfo;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.veltezo.app.StandInApi.await;
import static com.veltezo.chat.activity.ChatStandIns.awaitSpecial;
import static com.veltezo.chat.activity.ChatStandIns.row;
import static com.veltezo.chat.activity.ChatStandIns.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens beside the chats, for guide_li on the stand-in API: FAQ, order pick, complaint, assistants. */
@RunWith(RobolectricTestRunner.class)
public class ChatSideScreensTest {

    @Before
    public void setUp() throws Exception {
        ChatStandIns.start();
    }

    @Test
    public void faqCategoryThenQuestionThenAnswer() throws Exception {
        ConsultFAQActivity faq = Robolectric.buildActivity(ConsultFAQActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsultFAQActivity.class)).setup().get();
        // opened from the chat screens, it is not its task's root
        shadowOf(faq).setIsTaskRoot(false);
        // awaitSpecial returns the row index it finds; each later search starts one past the
        // previous index, so it finds the reply to the latest tap and not an earlier row.
        int grid = awaitSpecial(faq, 3, 0);
        tap(faq, grid, 2131558772, 0);               // Booking
        int secondary = awaitSpecial(faq, 4, grid + 1);
        tap(faq, secondary, 2131558773, 0);          // Changing a booking
        int questions = awaitSpecial(faq, 4, secondary + 1);
        tap(faq, questions, 2131558773, 0);          // How do I change the date of a tour?
        int answer = awaitSpecial(faq, 5, questions + 1);
        View row = row(faq, answer);
        String text = ((TextView) row.findViewById(R.id.consult_msg_faq_answer_text)).getText().toString();
        assertTrue(text, text.startsWith("Open the order and choose another date"));
        // what was tapped is echoed as the guide's own message
        boolean echoed = false;
        // The echo of the category tap lies between the grid row and the secondary row that
        // answers it.
        for (int i = grid + 1; i < secondary; i++) {
            // The |= keeps echoed true once any row in the range matches.
            echoed |= faq.messages.get(i).selfSend && "Booking".equals(faq.messages.get(i).msg.content);
        }
        assertTrue(echoed);

        // its "ask the service" link opens a consult on the question's topic, ready for a question
        tap(faq, answer, R.id.consult_msg_faq_answer_bottom_list, 0);
        ConsultChattingActivity consult = Robolectric.buildActivity(ConsultChattingActivity.class,
                shadowOf(faq).getNextStartedActivity()).setup().get();
        // The consult's input is enabled only once the chat is ready for a question.
        await(() -> consult.mInput.isEnabled());
    }

    @Test
    public void orderPickedForTheConsultReturnsItsDestination() throws Exception {
        ConsultOrderListActivity orders = Robolectric.buildActivity(ConsultOrderListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConsultOrderListActivity.class)).setup().get();
        ListView list = ((com.veltezo.chat.view.AutoLoadPullToRefreshListView) orders.findViewById(R.id.order_list_view))
                .getRefreshableView();
        // Waits until the adapter holds four orders, leaving out header and footer rows from the
        // count.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        // Adapter positions include headers, so the second order sits one past the header count.
        int second = list.getHeaderViewsCount() + 1;
        View row = list.getAdapter().getView(second, null, list);
        assertEquals("Old town walk", ((TextView) row.findViewById(2131558778)).getText().toString());
        // Clicks the row with the position as its id, as a ListView would.
        list.performItemClick(row, second, second);
        await(orders::isFinishing);
        ShadowActivity shadow = shadowOf(orders);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // The result carries the picked order's id, product type and destination group.
        assertEquals(9002, result.getIntExtra("order_id", 0));
        assertEquals(2, result.getIntExtra("product_type", 0));
        assertEquals(12, ((AllocDestinationInfo) result.getSerializableExtra("destination_group_info")).groupId);
    }

    @Test
    public void complaintFromThePrivateChatSettingsReachesTheServer() throws Exception {
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), PrivateChatSettingActivity.class);
        settings.putExtra("jid", ChatStandIns.jid("20002"));
        PrivateChatSettingActivity setting = Robolectric.buildActivity(PrivateChatSettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.btn_complain).performClick();
        PrivateComplainActivity complain = Robolectric.buildActivity(PrivateComplainActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();

        // nothing typed: nothing sent
        complain.findViewById(R.id.btn_input_send).performClick();
        // An empty send only shows the empty-input toast; the screen stays open and nothing is
        // uploaded.
        assertEquals(complain.getString(R.string.chat_complain_input_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) complain.findViewById(R.id.input_view)).setText("Rude in the group");
        complain.findViewById(R.id.btn_input_send).performClick();
        await(complain::isFinishing);
        // The upload is in the form "complaint of <user> about <peer>: <text>", with the peer
        // taken from the settings intent's jid.
        assertEquals("complaint of 20001 about 20002: Rude in the group", last("complaint"));
    }

    @Test
    public void assistantListOpensTheInteractMessages() throws Exception {
        AssistantAccountActivity accounts = Robolectric.buildActivity(AssistantAccountActivity.class).setup().get();
        ListView list = (ListView) accounts.findViewById(R.id.chat_msg_list);
        // Seven assistant accounts are listed; row 1 opens the interact messages and row 0 the
        // sales assistant.
        assertEquals(7, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        InteractMessageChattingActivity interact = Robolectric.buildActivity(InteractMessageChattingActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        AdapterView<?> messages = interact.mPullRefreshListView;
        await(() -> content(messages).getCount() == 2);
        // Item 0 is the first message, not a header row, because content() unwraps the header
        // adapter.
        assertEquals("liked your photo", ((MessageNotificationInfo) content(messages).getItem(0)).desc);
        assertEquals("commented: nice view", ((MessageNotificationInfo) content(messages).getItem(1)).desc);

        // the sales assistant: a push of a message it already lists shows that message once
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SaleAssistantChattingActivity sale = Robolectric.buildActivity(SaleAssistantChattingActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        // Waits until the message tokens are loaded, so the pushed message can be matched against
        // what is already listed.
        await(() -> !sale.mMessagesTokenList.isEmpty());
        new PushReceiver().onReceive(sale, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(
                JPushInterface.EXTRA_EXTRA, "{\"pushId\":1,\"cat\":2,\"mt\":1,\"jpUrl\":\"C:title=Sale###type=1\"}"));
        // Once the list fills, it must hold one entry, showing the pushed message was not added a
        // second time.
        await(() -> sale.messages != null && !sale.messages.isEmpty());
        assertEquals(1, sale.messages.size());
        assertEquals("Summer lake tours", sale.messages.get(0).title);
    }

    @Test
    public void salesAssistantShowsItsMessagesWhenNoPushIdIsStored() throws Exception {
        SaleAssistantChattingActivity sale = Robolectric.buildActivity(SaleAssistantChattingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SaleAssistantChattingActivity.class)).setup().get();
        // Even with no stored pushId, the adapter must come to show the one message.
        await(() -> sale.mChattingListAdapter.getCount() == 1);
        assertEquals("Summer lake tours", sale.messages.get(0).title);
    }

    /**
     * A HeaderViewListAdapter counts header and footer rows in its positions; the wrapped adapter
     * indexes only the data.
     */
    private static ListAdapter content(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Scans every recorded upload and keeps the last one starting with the prefix; returns null
     * when none match.
     */
    private static String last(String prefix) {
        String found = null;
        for (String upload : ChatStandIns.api.uploads()) {
            found = upload.startsWith(prefix) ? upload : found;
        }
        return found;
    }
}
