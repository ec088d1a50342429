/*
 * Runs chat work for a GroupChatService on the Looper given at construction, picking the action by
 * the integer code in msg.what. Each case casts msg.obj to the type that code expects, then does
 * one of three things: calls into the service, reads or resets shared state in ChatSessionStore
 * and the service's own fields, or sends broadcasts. Two codes post follow-up messages through
 * service.mHandler. Code 17 re-posts itself every 500 ms, up to ten times. Code 22 with arg1 1
 * splits a batch by session and re-posts each part with arg1 0. Cases that return early skip the
 * closing super.handleMessage call.
 */
package com.veltezo.chat.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tellenix.imp.constant.XmppConstant.XmppMessageType;
import com.tellenix.imp.model.PacketExtension.ServeDistributePacketExtension;
import org.jivesoftware.smack.packet.Presence;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.EntourageGroupInfo;
import com.veltezo.chat.model.ErrorInfo;
import com.veltezo.chat.model.GroupMemberResponse;
import com.veltezo.chat.model.InterestGroupInfo;
import com.veltezo.chat.model.MessageParseException;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.model.UserGroupInfoResponse;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handle all group chat business.
 */
public class GroupChatServiceHandler extends Handler {

    /**
     * The service whose methods and fields every case acts on; it is set once in the constructor.
     */
    final GroupChatService service;

    /**
     * The Looper decides which thread handleMessage runs on, and messages sent to this handler are
     * processed one at a time on that thread.
     */
    public GroupChatServiceHandler(GroupChatService s, Looper looper) {
        super(looper);
        this.service = s;
    }

    /**
     * obj is cast without a type check, so each sender must attach the type its code expects.
     * Codes with no case fall to default and only reach the superclass call.
     */
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                this.service.requestGroupList();
                break;
            case 2:
                // The response is passed to saveGroupList as it is, including when it is null.
                UserGroupInfoResponse response = (UserGroupInfoResponse) msg.obj;
                this.service.saveGroupList(response);
                break;
            case 3:
                this.service.initGroupChat();
                break;

            case 4:
                List<ChatMessage> messageList = (List<ChatMessage>) msg.obj;
                this.service.handleGroupMessage(messageList);
                break;

            case 7:
                Long id = (Long) msg.obj;
                this.service.requestGroupMember(id);
                break;

            case 8:
                GroupMemberResponse memberReponse = (GroupMemberResponse) msg.obj;
                this.service.updateGroupMember(memberReponse);
                break;
            // The message is saved through the service before the broadcast carries it under
            // MSG_KEY.
            case 12:
                ChatMessage serveMessage = (ChatMessage) msg.obj;
                service.saveServeMessage(serveMessage);
                Intent serveBroadcast = new Intent();
                serveBroadcast.setAction(GroupChatService.ACTION_XMPP_SERVE_MSG_RECEIVED);
                serveBroadcast.putExtra(GroupChatService.MSG_KEY, serveMessage);
                service.sendBroadcast(serveBroadcast);
                break;
            // Tears the session down in order. It closes the database if one exists, then clears
            // the user info, the user id and the per-contact prompt map. It then disconnects XMPP
            // and clears the connected flag. Finally it resets the identity retry counter so a
            // later code 17 starts a fresh run of ten attempts, and stops the service.
            case 14:
                if (service.mDBHelper != null) {
                    service.mDBHelper.close();
                }
                ChatSessionStore.setUserInfo(null);
                ChatSessionStore.setUserId(0L);
                ChatSessionStore.getPrivateContactPromptOnMap().clear();
                service.mXmppManager.disconnect();
                ChatSessionStore.setHasXmppOnceConnected(false);
                service.mRequestUserIdTime = 0;
                this.service.stopSelf();
                LogUtils.d(GroupChatService.TAG, "that stop self");
                break;
            case 15:
                org.jivesoftware.smack.packet.Message xmppMsg =
                        (org.jivesoftware.smack.packet.Message) msg.obj;
                // A null message, or one with an empty body, ends in return rather than break, so
                // super.handleMessage is skipped.
                if (null != xmppMsg) {

                    // Chat states are handled before the body check, so a CHAT message with no
                    // body still reaches handleXmppChatMessageStates.
                    if (XmppMessageType.CHAT == xmppMsg.getType()) {
                        this.service.handleXmppMessageChatStates(xmppMsg);
                    }

                    String msgBody = xmppMsg.getBody();
                    LogUtils.i("XmppMessageListener", "receive message :{}", msgBody);
                    if (!StringUtil.isNullOrEmpty(msgBody)) {
                        try {
                            // Only CHAT, GROUP_CHAT and ERROR bodies are passed on; any other type
                            // with a body is dropped but still takes the break path.
                            if (XmppMessageType.CHAT == xmppMsg.getType()) {
                                this.service.handleXmppChatMessage(CommonUtils.removeResourceFromJID(xmppMsg.getFrom()),
                                        CommonUtils.removeResourceFromJID(xmppMsg.getTo()), msgBody);
                            } else if (XmppMessageType.GROUP_CHAT == xmppMsg.getType()) {
                                this.service.handleXmppGroupChatMessage(msgBody);
                            } else if (XmppMessageType.ERROR == xmppMsg.getType()) {
                                this.service.handleXmppErrorMessage(xmppMsg, msgBody);
                            }
                        } catch (MessageParseException ex) {

                            // A body that fails to parse is reported with this code and the
                            // message's string form, and is otherwise dropped.
                            ChatUtil.reportErrorToElk(-8780, xmppMsg.toString());
                        }
                        break;
                    }
                }
                return;

            case 16:
                Presence msgPresence = (Presence) msg.obj;
                // The exit extension is checked first, so a presence carrying both extensions is
                // handled only as an exit. obj must be a non-null Presence.
                if (msgPresence.getExtension("x", "customerServiceExit") != null) {
                    this.service.handleXmppCustomerServiceExit();
                    LogUtils.i("XmppPresenceListener", "receive presence, extension is serve exit");
                    return;
                } else {
                    ServeDistributePacketExtension distributeExtension = (ServeDistributePacketExtension) msgPresence
                            .getExtension("x", "customerServiceDistribute");
                    // A presence with neither extension returns without doing anything.
                    if (null != distributeExtension) {
                        String serveJID = distributeExtension.serveJID;
                        this.service.handleXmppCustomerServiceDistribute(serveJID);
                        LogUtils.i("XmppPresenceListener",
                                "receive presence, extension is serve distribute, serveJID is {}",
                                serveJID);
                    } else {
                        return;
                    }
                }
                break;
            case 17:
                // Waits for a user id before starting XMPP. While the id is 0, each run requests
                // the identity, bumps the counter and re-posts code 17 after 500 ms. With the
                // counter starting at 0, runs 1 to 10 send ten requests. On run 11 the counter
                // reads 10, so it is reset and initXMPP is called about 5 seconds after the first
                // attempt. A non-zero id starts XMPP at once.
                if (ChatSessionStore.getUserId() == 0) {
                    if (this.service.mRequestUserIdTime < 10) {
                        this.service.requestUserIdentity();
                        this.service.mRequestUserIdTime++;
                        this.service.mHandler.sendEmptyMessageDelayed(17, 500);
                    } else {
                        this.service.mRequestUserIdTime = 0;
                        this.service.initXMPP();
                    }
                } else {
                    this.service.mRequestUserIdTime = 0;
                    this.service.initXMPP();
                }
                break;
            case 18:
                // The connection is dropped only when the session store says the user is not in a
                // chat.
                if (!ChatSessionStore.isInChat()) {
                    this.service.mXmppManager.disconnect();
                }
                break;
            case 23:
                Long groupId = (Long) msg.obj;
                this.service.requestNormalGroup(groupId);
                break;
            case 25:
                ChatUtil.broadcastChatCount(this.service);;
                break;
            case 24:
                // 将所有错误信息整合后提交给服务器，然后清空本地库中已经提交的错误信息.
                List<ErrorInfo> infoList = ChatDatabaseHelper.getInstance(
                    this.service.getApplicationContext()).loadAllErrorInfo();
                // The list is loaded before the table is cleared, so postError gets the rows that
                // deleteAllErrorInfo then removes.
                service.postError(infoList);
                ChatDatabaseHelper.getInstance(this.service.getApplicationContext()).deleteAllErrorInfo();
                break;
            case 19:
                this.service.updateAngleMarkToServer();
                break;
            case 13:
                List<ChatMessage> chatMessageList = (List<ChatMessage>) msg.obj;
                // A null or empty list returns before any notification.
                if(null != chatMessageList && chatMessageList.size() > 0)
                {
                    // Batches of 1 to 5 go through per-message handling; larger ones are saved in
                    // bulk and announced with one batch broadcast and a chat-count update. For
                    // example, 5 messages take the single path and 6 take the bulk path.
                    if(chatMessageList.size() <= 5) {
                        service.handleSinglePrivateMessage(chatMessageList);
                    }else {
                        service.saveBatchPrivateMessages(chatMessageList);
                        Intent privateMsgIntent = new Intent();
                        privateMsgIntent.setAction(GroupChatService.ACTION_XMPP_BATCH_PRIVATE_MSG_RECEIVED);
                        service.sendBroadcast(privateMsgIntent);
                        service.broadcastChatCount();
                    }
                }
                else {
                    return;
                }
                // Sends at most one notification per batch. It is for the first message in list
                // order that was not sent by self, whose contact has prompts on, while chatStatus
                // is "not in chatting".
                if (ChatSessionStore.isPrivateMessagePromptOn()) {
                    for (ChatMessage chatMessage:chatMessageList) {
                        if(!chatMessage.isSelfSend()) {
                            if (ChatSessionStore.isPrivateContactPromptOn(chatMessage.getPrivateContactJID())) {
                                if (ChatSessionStore.chatStatus.equals("not in chatting")) {
                                    service.performNotifyMessage(chatMessage);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 22:
                List<ChatMessage> consultMessageList = (List<ChatMessage>) msg.obj;
                if(null != consultMessageList && !consultMessageList.isEmpty()){
                    // The list is handed to filterConsultSystemMessage before its size decides
                    // which path to take.
                    service.filterConsultSystemMessage(consultMessageList);
                    if(consultMessageList.size() <= 5) {
                        service.handleSingleConsultMessage(consultMessageList);
                    }else {
                        // In the bulk path only the first message's session id goes into the
                        // broadcast, or "" if that element is null. Any arg1 other than 0 or 1
                        // skips both branches and goes straight to notification.
                        if(msg.arg1 == 0) {
                            service.saveBatchConsultMessages(consultMessageList);
                            Intent consultMsgIntent = new Intent();
                            consultMsgIntent.setAction(GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED);
                            ChatMessage serviceMessage = consultMessageList.get(0);
                            consultMsgIntent.putExtra("service_session_id",
                                    (null == serviceMessage) ? "" : serviceMessage.serviceSessionId);
                            service.sendBroadcast(consultMsgIntent);
                            service.broadcastChatCount();
                        } else if(msg.arg1 == 1) {
                            // Split by service session and requeue each part as its own batch.
                            Map<String,List<ChatMessage>> serviceSessionIdConsultMessageListMap =
                                    service.classifyConsultMessages(consultMessageList);
                            // Each session's list is re-posted as code 22 with arg1 0, so each
                            // part is filtered and sized again on its own. For example, 8 messages
                            // split 3 and 5 come back as two runs that both take the single path.
                            // Null or empty session keys and empty lists are skipped. This run
                            // returns without notifying; the re-posted runs do that.
                            if(null == serviceSessionIdConsultMessageListMap || serviceSessionIdConsultMessageListMap.isEmpty()) {
                                return;
                            }
                            for (String serviceSessionId : serviceSessionIdConsultMessageListMap.keySet()) {
                                if(StringUtil.isNullOrEmpty(serviceSessionId)) {
                                    continue;
                                }
                                List<ChatMessage> eachSessionConsultMessageList =
                                        serviceSessionIdConsultMessageListMap.get(serviceSessionId);
                                if(null == eachSessionConsultMessageList || eachSessionConsultMessageList.isEmpty()) {
                                    continue;
                                }
                                Message newMessage = this.service.mHandler.obtainMessage();
                                newMessage.what = 22;
                                newMessage.obj = eachSessionConsultMessageList;
                                newMessage.arg1 = 0;
                                newMessage.sendToTarget();
                            }
                            return;
                        }
                    }
                    if(ChatSessionStore.isGlobalMessagePromptOn()) {
                        // Scans from the end, so the latest message not sent by self is the one
                        // notified, and at most one per batch. Unlike code 13, there is no
                        // per-contact prompt check.
                        for (int i = consultMessageList.size() - 1; i >= 0; i--) {
                            ChatMessage chatMessage = consultMessageList.get(i);
                            if(null != chatMessage) {
                                if (!chatMessage.isSelfSend()
                                        && ChatSessionStore.chatStatus.equals("not in chatting")) {
                                    service.performNotifyMessage(chatMessage);
                                    break;
                                }
                            }
                        }
                    }
                }
                else {
                    return;
                }
                break;
            case 9:
                UserGroupInfoResponse groupInfoResponse = (UserGroupInfoResponse) msg.obj;
                // Group ids are gathered from the normal, interest and entourage lists in that
                // order. Null lists are skipped and ids repeated across lists are kept.
                List<Long> groupIdList = new ArrayList<>();
                if (groupInfoResponse != null) {
                    if (groupInfoResponse.normalGroupList != null) {
                        for (NormalGroupInfo normalGroupInfo : groupInfoResponse.normalGroupList) {
                            groupIdList.add(normalGroupInfo.groupId);
                        }
                    }
                    if (groupInfoResponse.interestGroupList != null) {
                        for (InterestGroupInfo interestGroupInfo : groupInfoResponse.interestGroupList) {
                            groupIdList.add(interestGroupInfo.groupId);
                        }
                    }
                    if (groupInfoResponse.entourageGroupList != null) {
                        for (EntourageGroupInfo entourageGroupInfo : groupInfoResponse.entourageGroupList) {
                            groupIdList.add(entourageGroupInfo.groupId);
                        }
                    }
                }
                // A null response still reaches loadSettings, with an empty id list.
                service.mDBHelper.loadSettings(groupIdList);
                break;
            default:
                break;

        }

        // Reached only by cases that end in break.
        super.handleMessage(msg);
    }


}
