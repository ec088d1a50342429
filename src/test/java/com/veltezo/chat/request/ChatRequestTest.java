package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.StandInApi;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.processor.SessionLoginProcessor;
import com.veltezo.chat.download.MediaMessageUploadListener;
import com.veltezo.chat.download.MediaMessageUploadTask;
import com.veltezo.chat.model.ConsultAllocInfo;
import com.veltezo.chat.model.ConsultAllocResponse;
import com.veltezo.chat.model.ConsultFAQCategoryResponse;
import com.veltezo.chat.model.ConsultFAQQuestionResponse;
import com.veltezo.chat.model.FAQAnswerResponse;
import com.veltezo.chat.model.GroupMemberRequest;
import com.veltezo.chat.model.GroupMemberResponse;
import com.veltezo.chat.model.MediaMessageUploadInputInfo;
import com.veltezo.chat.model.MediaMessageUploadResponseData;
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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.api.ApiServer;

import static com.veltezo.app.StandInApi.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        List<Boolean> logins = new ArrayList<Boolean>();
        new SessionLoginProcessor(context, (ok, phone, name, error) -> logins.add(ok))
                .login("guide_li", "Guide2016", "", false, "device-chat");
        await(() -> logins.size() == 1);
        assertTrue(logins.get(0));
        GroupMemberInfo me = new GroupMemberInfo();
        me.identity = "G20001";
        ChatSessionStore.setUserInfo(me);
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

        File picture = File.createTempFile("photo", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 0, 13, 10, 45, 45, (byte) 0xFF, (byte) 0xD9});
        MediaMessageUploadInputInfo upload = new MediaMessageUploadInputInfo();
        upload.path = picture.getPath();
        upload.mediaType = 1;
        upload.groupId = "101";
        upload.msgKey = "key-2";
        MediaMessageUploadTask uploadTask = new MediaMessageUploadTask();
        uploadTask.setUploadMediaFileListener(new MediaMessageUploadListener() {
            public void onProgress(Integer... value) {
            }

            public void onSuccess(int mediaType, MediaMessageUploadResponseData data) {
                answers.add(data.messageId);
            }

            public void onFail(int mediaType) {
                answers.add("failed");
            }
        });
        uploadTask.execute(upload);
        assertTrue((Long) next() > messageId);

        List<MessageInfo> history = history(101, 0);
        MessageInfo text = history.get(history.size() - 2);
        assertEquals(messageId, text.messageId);
        assertEquals("The bus leaves at nine", text.content);
        assertEquals("G20001", text.senderIdentity);
        MessageInfo photo = history.get(history.size() - 1);
        assertEquals(1, photo.messageType);
        try (InputStream in = new URL(photo.content).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), readAll(in));
        }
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
        assertEquals("30001@" + server.chatDomain(), after.jid);
        assertEquals(9001, after.actionInfo.identity);
        assertTrue(server.chatAgents().contains("30001"));
    }

    @Test
    public void faqCategoriesQuestionsAndAnswer() throws Exception {
        FaqPrimaryCategoryProcessor primary = new FaqPrimaryCategoryProcessor(context);
        primary.registerListener(answers::add);
        primary.requestPrimaryCategories();
        ConsultFAQCategoryResponse categories = next();
        assertEquals("Booking", categories.categoryList.get(0).categoryName);
        assertEquals(2, categories.categoryList.size());

        FaqQuestionProcessor questions = new FaqQuestionProcessor(context);
        questions.registerListener(answers::add);
        questions.request(11);
        ConsultFAQQuestionResponse list = next();
        assertEquals(2, list.faqList.size());

        FaqAnswerProcessor answer = new FaqAnswerProcessor(context);
        answer.registerListener(answers::add);
        answer.request(list.faqList.get(0).faqId);
        FAQAnswerResponse faq = next();
        assertTrue(faq.faq.faqContent.startsWith("Open the order"));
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
        assertFalse(server.groupMembers("101").contains("20004"));
        assertNull(server.groupMembers("102"));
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

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
