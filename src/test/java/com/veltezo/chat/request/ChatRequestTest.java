package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.StandInApi;
import com.veltezo.chat.model.ConsultAllocInfo;
import com.veltezo.chat.model.ConsultAllocResponse;
import com.veltezo.chat.model.GroupMemberRequest;
import com.veltezo.chat.model.GroupMemberResponse;
import com.veltezo.chat.model.MessageHistoryRequest;
import com.veltezo.chat.model.MessageHistoryResponse;
import com.veltezo.chat.model.MessageInfo;
import com.veltezo.chat.model.SendMessageResponse;
import com.veltezo.chat.model.ServiceSessionIdResponse;
import com.veltezo.chat.model.UserGroupInfoResponse;
import com.veltezo.chat.model.UserGroupRequest;
import com.veltezo.chat.state.ChatSessionStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat requests through the app's processors, answered by the stand-in's chat paths. */
@RunWith(RobolectricTestRunner.class)
public class ChatRequestTest {

    private ApiServer server;
    private Context context;
    private final List<Object> answers = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        server = StandInApi.start();
        context = RuntimeEnvironment.getApplication();
        StandInApi.chatLogin();
    }

    @Test
    public void groupListMembersAndAMessageSentThenReadInTheHistory() throws Exception {
        UserGroupProcessor groups = new UserGroupProcessor(context);
        groups.registerListener(new UserGroupListener() {
            public void onRequestSuccess(UserGroupInfoResponse response) {
                answers.add(response);
            }

            public void onRequestFailed() {
                answers.add("failed");
            }
        });
        UserGroupRequest request = new UserGroupRequest();
        request.sessionId = ChatSessionStore.getSessionId();
        groups.request(request);
        UserGroupInfoResponse list = next();
        // the closed group 102 and the interest group of others are not listed
        assertEquals(1, list.normalGroupList.size());
        assertEquals(101, list.normalGroupList.get(0).groupId);
        assertEquals(301, list.entourageGroupList.get(0).groupId);
        assertEquals(1, list.entourageGroupList.get(0).adminType);
        assertTrue(list.interestGroupList.isEmpty());

        GroupMemberProcessor2 members = new GroupMemberProcessor2(context);
        members.registerListener(new GroupMemberListener2() {
            public void onRequestSuccess(GroupMemberResponse response) {
                answers.add(response);
            }

            public void onRequestFailed() {
                answers.add("failed");
            }
        });
        GroupMemberRequest memberRequest = new GroupMemberRequest();
        memberRequest.sessionID = ChatSessionStore.getSessionId();
        memberRequest.groupId = 101;
        members.request(memberRequest);
        GroupMemberResponse memberList = next();
        assertEquals(Arrays.asList("G20001", "G20002", "G20003"),
                Arrays.asList(memberList.members.get(0).identity, memberList.members.get(1).identity,
                        memberList.members.get(2).identity));

        SendMessageProcessor send = new SendMessageProcessor(context);
        send.registerListener(new SendMessageListener() {
            public void onSendSuccess(String msgKey, SendMessageResponse resp) {
                answers.add(msgKey + "=" + resp.messageId);
            }

            public void onSendFailed(String msgKey, int errorCode) {
                answers.add(msgKey + " failed " + errorCode);
            }
        });
        send.sendMessage("The bus leaves at nine", "key-1", 101, 1);
        String sent = next();
        assertTrue(sent, sent.startsWith("key-1="));
        long messageId = Long.parseLong(sent.substring("key-1=".length()));

        List<MessageInfo> history = history(101, 0);
        MessageInfo text = history.get(history.size() - 1);
        assertEquals(messageId, text.messageId);
        assertEquals("The bus leaves at nine", text.content);
        assertEquals("G20001", text.senderIdentity);
        // a page before the sent message holds only older ones
        List<MessageInfo> older = history(101, messageId);
        assertTrue(older.get(older.size() - 1).messageId < messageId);
    }

    @Test
    public void consultSessionAllocatedToAnAgentButNotForAFrozenOrder() throws Exception {
        ServiceSessionIdProcessor session = new ServiceSessionIdProcessor(context);
        session.registerListener(new ServiceSessionIdListener() {
            public void onGetServiceSessionIdSuccess(ServiceSessionIdResponse response) {
                answers.add(response);
            }

            public void onGetServiceSessionIdFailed(String errorMessage) {
                answers.add(errorMessage);
            }
        });
        session.requestServiceSessionId();
        ServiceSessionIdResponse before = next();
        assertEquals(0, before.imStatus);

        ConsultAllocProcessor alloc = new ConsultAllocProcessor(context);
        alloc.registerListener(allocListener());
        alloc.requestAlloc(before.serviceSessionId, order(9003));
        ConsultAllocResponse frozen = next();
        assertEquals(3, frozen.imStatus);
        assertEquals("Cancelled", frozen.orderStatusDesc);

        alloc.requestAlloc(before.serviceSessionId, order(9001));
        assertEquals(1, ((ConsultAllocResponse) next()).imStatus);

        session.requestServiceSessionId();
        ServiceSessionIdResponse after = next();
        assertEquals(before.serviceSessionId, after.serviceSessionId);
        assertEquals(1, after.imStatus);
        assertEquals(before.jid, after.jid);
        assertEquals(9001, after.actionInfo.identity);
    }

    @Test
    public void failureAnswersTakeTheListenersFailurePath() throws Exception {
        // guide_li is no member of the interest group 201
        MessageHistoryProcessor history = historyProcessor();
        MessageHistoryRequest request = new MessageHistoryRequest();
        request.sessionID = ChatSessionStore.getSessionId();
        request.groupId = 201;
        history.request(request);
        assertEquals("failed", next());

        ConsultAllocProcessor alloc = new ConsultAllocProcessor(context);
        alloc.registerListener(allocListener());
        alloc.requestAlloc("no-such-session", order(9001));
        assertEquals("no such service session", next());
    }

    private List<MessageInfo> history(long groupId, long minMsgId) throws Exception {
        MessageHistoryRequest request = new MessageHistoryRequest();
        request.sessionID = ChatSessionStore.getSessionId();
        request.groupId = groupId;
        request.pageCount = 20;
        request.minMsgId = minMsgId;
        historyProcessor().request(request);
        return ((MessageHistoryResponse) next()).messageList;
    }

    private MessageHistoryProcessor historyProcessor() {
        MessageHistoryProcessor history = new MessageHistoryProcessor(context);
        history.registerListener(new MessageHistoryListener() {
            public void onRequestSuccess(MessageHistoryResponse response) {
                answers.add(response);
            }

            public void onRequestFailed() {
                answers.add("failed");
            }
        });
        return history;
    }

    private ConsultAllocListener allocListener() {
        return new ConsultAllocListener() {
            public void onConsultAllocFailed(String errorMsg) {
                answers.add(errorMsg);
            }

            public void onConsultAllocSuccess(ConsultAllocResponse response) {
                answers.add(response);
            }
        };
    }

    private static ConsultAllocInfo order(int orderId) {
        ConsultAllocInfo info = new ConsultAllocInfo();
        info.actionType = 1;
        info.identity = orderId;
        return info;
    }

    /** The next answer a listener was given. */
    @SuppressWarnings("unchecked")
    private <T> T next() throws Exception {
        await(() -> !answers.isEmpty());
        return (T) answers.remove(0);
    }
}
