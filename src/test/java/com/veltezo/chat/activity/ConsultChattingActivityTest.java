package com.veltezo.chat.activity;

import android.content.Intent;
import android.widget.EditText;

import com.veltezo.chat.R;
import com.veltezo.chat.model.AllocDestinationInfo;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.ConsultAllocResponse;
import com.veltezo.chat.model.ServiceSessionIdResponse;
import com.veltezo.chat.request.ConsultAllocListener;
import com.veltezo.chat.request.ConsultAllocProcessor;
import com.veltezo.chat.request.ServiceSessionIdListener;
import com.veltezo.chat.request.ServiceSessionIdProcessor;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A consult with the agent the stand-in allocated (30001), over its XMPP server. */
@RunWith(RobolectricTestRunner.class)
public class ConsultChattingActivityTest {

    @Test
    public void textReachesTheAllocatedAgent() throws Exception {
        ChatStandIns.start();
        ChatStandIns.connectApp();
        allocate();
        PacketCollector agent = ChatStandIns.peer("30001", "agent");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultChattingActivity.class);
        intent.putExtra("consult_entrance_type", "0");
        ConsultChattingActivity activity = Robolectric.buildActivity(ConsultChattingActivity.class, intent).setup().get();
        await(() -> activity.mInput.isEnabled() && ChatStandIns.jid("30001").equals(activity.mContactJID));

        ((EditText) activity.findViewById(R.id.input_text)).setText("Can I change the date?");
        activity.findViewById(R.id.send_button).performClick();
        Message got = ChatStandIns.nextBody(agent);
        // a consult body (service type 3) naming the session and the text
        assertEquals(got.getBody(), 3, com.tellenix.imp.util.SmackUtil.getServiceTypeFromMessageBody(got.getBody()));
        assertTrue(got.getBody(), got.getBody().contains(activity.mServiceSessionId));
        assertTrue(got.getBody(), got.getBody().contains("Can I change the date?"));
        ChatMessageWrapper shown = activity.messages.get(activity.messages.size() - 1);
        assertEquals("Can I change the date?", shown.msg.content);
        assertEquals(2, shown.sendStatus);
    }

    /** The service session, and an agent allocated to it as the screen's first message would. */
    private static void allocate() throws Exception {
        List<Object> answers = new ArrayList<Object>();
        ServiceSessionIdProcessor session = new ServiceSessionIdProcessor(RuntimeEnvironment.getApplication());
        session.registerListener(new ServiceSessionIdListener() {
            public void onGetServiceSessionIdSuccess(ServiceSessionIdResponse response) {
                answers.add(response);
            }

            public void onGetServiceSessionIdFailed(String errorMessage) {
                answers.add(errorMessage);
            }
        });
        session.requestServiceSessionId();
        await(() -> answers.size() == 1);
        ConsultAllocProcessor alloc = new ConsultAllocProcessor(RuntimeEnvironment.getApplication());
        alloc.registerListener(new ConsultAllocListener() {
            public void onConsultAllocFailed(String errorMsg) {
                answers.add(errorMsg);
            }

            public void onConsultAllocSuccess(ConsultAllocResponse response) {
                answers.add(response);
            }
        });
        alloc.requestAllocWithDestination(((ServiceSessionIdResponse) answers.get(0)).serviceSessionId, 3, 0, 0,
                new AllocDestinationInfo());
        await(() -> answers.size() == 2);
        assertEquals(1, ((ConsultAllocResponse) answers.get(1)).imStatus);
    }
}
