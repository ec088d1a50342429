/*
 * Lets the user pick up to five participants, counting themself, from a group's members and then
 * starts a multi-person Agora call. The group id comes from the intent, the member list is fetched
 * through GroupMemberProcessor, and the current user is pulled out of that list and pre-selected
 * in the grid of chosen members. Taps on the member list toggle each member's selected flag, and
 * changeSelectedMembers keeps mSelectedMembers, the grid adapter and the start button colour in
 * step. Pressing start creates a channel id and sends each other chosen member a private call
 * message on a background thread, adding them as a contact first when needed. It then opens the
 * call room and closes this screen.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.imp.config.XmppConfig;
import com.tellenix.imp.listener.TempSendMessageListener;
import com.tellenix.imp.manager.XmppManager;
import com.tellenix.imp.util.SmackUtil;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.chat.R;
import com.veltezo.app.customview.CustomerGridView;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.DialogUtil;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.adapter.EntourageMemberAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.AddRecentContactRequest;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.EntourageGroupMember;
import com.veltezo.chat.model.EntourageGroupMemberResponse;
import com.veltezo.chat.model.xmpp.PrivateChatMessage;
import com.veltezo.chat.request.AddRecentContactListener;
import com.veltezo.chat.request.AddRecentContactProcessor;
import com.veltezo.chat.request.GroupMemberListener;
import com.veltezo.chat.request.GroupMemberProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.MessageUtils;
import com.veltezo.chat.utils.XmppUtils;
import com.veltezo.chat.view.AgoraMemberSelectListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建声网频道选择群聊成员的Activity
 */
public class AgoraChatMemberSelectActivity extends BaseGroupChatActivity {

    /* 其他群成员列表 */
    List<EntourageGroupMember> mOtherMembers = new ArrayList<EntourageGroupMember>();

    /* 被选中的好友列表 */
    List<EntourageGroupMember> mSelectedMembers = new ArrayList<EntourageGroupMember>();

    /* 群Id */
    long mGroupId;

    /* Self Member */
    EntourageGroupMember mSelfMember;

    /* 开始按钮 */
    private TextView mStartButton;

    /* 选中好友Grid列表适配器 */
    private EntourageMemberAdapter mSelectedMemberGridAdapter;

    /* 选成员列表适配器 */
    AgoraMemberSelectListAdapter mMemberSelectListAdapter;

    /* 最多可选成员数 */
    int MAX_COUNT = 5;

    /**
     * 获取布局资源Id
     * 
     * @return 本页的布局资源Id
     */
    @Override
    protected int getContentLayout() {
        return R.layout.chat_group_member_select;
    }

    /**
     * 获取传递的参数信息
     */
    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Without an intent mGroupId stays 0; the group_id extra is read as a string and parsed to
        // a long, with 0 passed as the fallback value.
        if (intent != null) {
            // 获取群Id
            mGroupId = NumberUtil.getLong(intent.getStringExtra("group_id"), 0);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initHeaderView() {
        TextView titleLabel = (TextView) findViewById(R.id.layout_header_tv_title);
        titleLabel.setText(getString(R.string.chat_member_select_title));

        findViewById(R.id.layout_header_iv_left).setOnClickListener(this);

        mStartButton = (TextView) findViewById(R.id.layout_header_tv_right);
        mStartButton.setText(getString(R.string.chat_member_select_action_start));
        mStartButton.setOnClickListener(this);
        // Starts with color_ECEDED; changeSelectedMembers later sets color_FF5B05 once more than
        // one member is selected and color_F97849 otherwise.
        mStartButton.setTextColor(getResources().getColor(R.color.color_ECEDED));
    }

    /**
     * 声网相关：控件初始化
     */
    @Override
    protected void initContentView() {
        //选中的成员信息
        CustomerGridView gridView = (CustomerGridView) findViewById(R.id.chat_member_select_grid_member_selected);
        mSelectedMemberGridAdapter = new EntourageMemberAdapter(this);
        mSelectedMemberGridAdapter.setSmallMode(true);
        mSelectedMemberGridAdapter.setMaxCount(100);
        gridView.setAdapter(mSelectedMemberGridAdapter);
        // changeSelectedMembers edits mSelectedMembers in place and then notifies this adapter,
        // instead of handing it a new list.
        mSelectedMemberGridAdapter.setDataList(mSelectedMembers);

        //群成员信息
        ListView listView = (ListView) findViewById(R.id.chat_member_select_list_member);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is assigned below, after this listener is set, so the null check
                // covers a tap before it exists; the item is also checked for null before the
                // cast.
                if (mMemberSelectListAdapter != null && mMemberSelectListAdapter.getItem(position) != null) {
                    EntourageGroupMember member = (EntourageGroupMember) mMemberSelectListAdapter.getItem(position);
                    if (member.selected) {
                        member.selected = false;
                        changeSelectedMembers(member, member.selected);
                    } else {
                        // mSelectedMembers includes the current user, so MAX_COUNT of 5 leaves
                        // room for four others: with self plus four chosen the size is 5, and a
                        // further tap shows a toast and leaves the flag unchanged.
                        if (mSelectedMembers != null && mSelectedMembers.size() == MAX_COUNT) {
                            DialogUtil.showShortPromptToast(getApplicationContext(), getString(R.string.chat_member_select_max_tips));
                            return;
                        }
                        member.selected = true;
                        changeSelectedMembers(member, member.selected);
                    }
                    // Redraws the list so each row reflects the member's updated selected flag.
                    mMemberSelectListAdapter.notifyDataSetChanged();
                }
            }
        });
        mMemberSelectListAdapter = new AgoraMemberSelectListAdapter(this);
        listView.setAdapter(mMemberSelectListAdapter);
        mMemberSelectListAdapter.setDataList(mOtherMembers);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Members are fetched only after the views are built, because the response callback
        // touches both adapters and the start button.
        super.initData();
        // 请求群成员
        requestGroupMember();
    }

    /**
     * 请求群成员
     */
    private void requestGroupMember() {
        GroupMemberProcessor processor = new GroupMemberProcessor(getApplicationContext());
        processor.registerListener(new GroupMemberListener() {

            @Override
            public void onRequestEntourageGroupMember(EntourageGroupMemberResponse response) {
                // The loading dialog shown after the request is dismissed on every callback, even
                // when the response is null and nothing else changes.
                dismissProgressDialog();
                if (response != null) {
                    // Admins are appended before ordinary members, so they come first in the
                    // selectable list.
                    if (response.admins != null && !response.admins.isEmpty()) {
                        mOtherMembers.addAll(response.admins);
                    }
                    if (response.members != null && !response.members.isEmpty()) {
                        mOtherMembers.addAll(response.members);
                    }
                    // The current user is taken out of the selectable list; whether found here or
                    // built below, that member is always put into mSelectedMembers, which is why
                    // Start needs more than one selection.
                    mSelfMember = removeSelfMember(mOtherMembers);
                    if (mSelfMember != null) {
                        changeSelectedMembers(mSelfMember, true);
                    } else {
                        // Not in the response: the self entry is built from the session user id,
                        // the locally stored admin type for this group and, when cached user info
                        // exists, its avatar and nickname.
                        mSelfMember = new EntourageGroupMember();
                        mSelfMember.userId = ChatSessionStore.getUserId();
                        mSelfMember.adminType = ChatDatabaseHelper.getInstance(getApplicationContext()).getEntourageGroupAdminType(mGroupId);
                        GroupMemberInfo currentUserMember = ChatSessionStore.getChatUserInfo();
                        if (currentUserMember != null) {
                            mSelfMember.avatar = currentUserMember.avatar;
                            mSelfMember.nickName = currentUserMember.nickName;
                        }
                        changeSelectedMembers(mSelfMember, true);
                    }
                    mMemberSelectListAdapter.notifyDataSetChanged();
                }
            }
        });
        // The request is issued before the loading dialog appears; the listener above hides it
        // when the response arrives.
        processor.requestGroupMembers(mGroupId, false);
        showProgressDialog(R.string.common_load);
    }

    /**
     * 点击事件处理
     * 
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header_tv_right:
                // The size must exceed 1 because the current user is always among the selections;
                // for example self plus one other gives 2 and starts a call.
                if (mSelectedMembers != null && mSelectedMembers.size() > 1) {
                    String agoraChannelId = ChatUtil.generateAgoraChannelId();
                    // Sending runs on its own thread, so the room is opened and this activity
                    // finished without waiting for the messages.
                    sendPrivateAgoraCallMessageToSelectedMembers(agoraChannelId);
                    ChatUtil.jumpToAgoraRoom(this, agoraChannelId);
                    finish();
                }
                break;
            case R.id.layout_header_iv_left:
                finish();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 去除群成员中的selfMember
     * 
     * @param groupMemberList 群成员列表
     * @return selfMember
     */
    final EntourageGroupMember removeSelfMember(List<EntourageGroupMember> groupMemberList) {
        if (groupMemberList != null && !groupMemberList.isEmpty()) {
            for (EntourageGroupMember member : groupMemberList) {
                if (member != null && member.userId == ChatSessionStore.getUserId()) {
                    // The return right after the removal means the for-each iterator is never
                    // advanced after the list changes, so no ConcurrentModificationException
                    // occurs; only the first matching entry is removed.
                    groupMemberList.remove(member);
                    return member;
                }
            }
        }
        // Reached for a null or empty list, or when no entry carries the current user id.
        return null;
    }

    /**
     * 修改选中的好友信息
     * 
     * @param member 被修改的好友
     * @param selected 是否被选中
     */
    final void changeSelectedMembers(EntourageGroupMember member, boolean selected) {
        // Recreates the list if it is null so the calls below can rely on it.
        if (mSelectedMembers == null) {
            mSelectedMembers = new ArrayList<EntourageGroupMember>();
        }
        if (selected) {
            // The contains checks keep duplicates out of the list and skip grid refreshes when the
            // member is already in the requested state.
            if (!mSelectedMembers.contains(member)) {
                mSelectedMembers.add(member);
                mSelectedMemberGridAdapter.notifyDataSetChanged();
            }
        } else {
            if (mSelectedMembers.contains(member)) {
                mSelectedMembers.remove(member);
                mSelectedMemberGridAdapter.notifyDataSetChanged();
            }
        }
        // The colour is recomputed on every call, even when the list did not change, so it always
        // matches the current count.
        mStartButton.setTextColor(mSelectedMembers.size() > 1 ? getResources().getColor(R.color.color_FF5B05)
                : getResources().getColor(R.color.color_F97849));
    }

    /**
     * 批量发送私聊的声网电话消息
     *
     * @param agoraChannelId 声网频道Id
     */
    private void sendPrivateAgoraCallMessageToSelectedMembers(final String agoraChannelId) {
        // No thread is started when nothing is selected.
        if (mSelectedMembers != null && !mSelectedMembers.isEmpty()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String jid;
                    for (EntourageGroupMember member : mSelectedMembers) {
                        if (member != null) {
                            // The current user is skipped; each other member is messaged directly
                            // when a private contact entry exists for their JID, otherwise only
                            // after the add-contact request succeeds.
                            if (member.userId != ChatSessionStore.getUserId()) {
                                jid = SmackUtil.constructJIDFromUserId(member.userId);
                                if (ChatSessionStore.hasPrivateContactPromptEntry(jid)) {
                                    sendPrivateAgoraCallMessage(jid, agoraChannelId);
                                } else {
                                    addContactAndSendAgoraCallMessage(member.userId, member.avatar, member.nickName, agoraChannelId);
                                }
                            }
                        }
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * 发送Private的电话消息
     *
     * @param partnerJID 会话对象的JID
     * @param agoraChannelId 声网频道Id
     */
    final void sendPrivateAgoraCallMessage(final String partnerJID, final String agoraChannelId) {
        if (StringUtil.isNullOrEmpty(partnerJID) || StringUtil.isNullOrEmpty(agoraChannelId)) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        // The millisecond timestamp serves as both the send time and msgKey; the same key
        // identifies the stored row and is passed to the send listener so a failure can update
        // that row.
        String msgKey = String.valueOf(timestamp);
        PrivateChatMessage privateMessage = new PrivateChatMessage();
        privateMessage.senderJID = XmppConfig.getSelfJIDWithoutResource();
        privateMessage.userId = ChatSessionStore.getUserId();
        // 声网电话消息类型
        privateMessage.msgType = 10;
        privateMessage.content = ChatUtil.encodeToJson(ChatUtil.generateAgoraCallData(this, agoraChannelId));
        privateMessage.resourceId = "";
        privateMessage.audioLenth = 0;
        privateMessage.clientSendTime = timestamp;
        privateMessage.msgKey = msgKey;
        // Sender name and image stay empty strings when no cached user info is available.
        String senderDisplayName = "";
        String senderDisplayImage = "";
        GroupMemberInfo currentUserMember = ChatSessionStore.getChatUserInfo();
        if (currentUserMember != null) {
            senderDisplayImage = currentUserMember.avatar;
            senderDisplayName = currentUserMember.nickName;
        }
        ChatMessage chatMessage = MessageUtils.convertPrivateMessageToChatMessage(privateMessage, senderDisplayName, senderDisplayImage);
        chatMessage.localPath = "";
        // When connected, the message is stored with status 2 and then sent. Only a send that
        // fails moves it to 3, the failed status that offers a resend.
        if (XmppManager.getInstance().isXmppAvailable()) {
            // The row is saved before sending so it already exists when the failure callback
            // updates its status.
            ChatDatabaseHelper.getInstance(getApplicationContext()).savePrivateMessageWithStatus(getApplicationContext(), partnerJID, chatMessage,
                    2);

            XmppManager.getInstance().sendPrivateChatMessage(partnerJID,
                    XmppUtils.generatePrivateMessageBody(timestamp, msgKey, chatMessage.content, chatMessage.messageType,
                            "", 0),
                    new TempSendMessageListener(XmppManager.getInstance().getConnection(), msgKey) {
                        @Override
                        protected void onProcessMessage(Packet packet, String msgKey, boolean isFailed,
                                                        String failReason) {
                            // Only failures are handled here; a successful send leaves the stored
                            // status as saved.
                            if (isFailed) {
                                ChatDatabaseHelper.getInstance(getApplicationContext())
                                        .updatePrivateMessageSendStatus(AgoraChatMemberSelectActivity.this, partnerJID, msgKey,
                                                3, true);
                            }
                        }
                    });

        } else {
            ChatDatabaseHelper.getInstance(getApplicationContext()).savePrivateMessageWithStatus(getApplicationContext(), partnerJID, chatMessage,
                    3);
            // An XMPP start is requested; this particular message is not sent again by this
            // method.
            ChatUtil.startXmpp(getApplicationContext());
        }
    }

    /**
     * 添加对方为好友，并发送声网电话消息
     *
     * @param contactUserId 对方的用户Id
     * @param avatar 对方的头像
     * @param nickName 对方的昵称
     * @param agoraChannelId 声网频道Id
     */
    final void addContactAndSendAgoraCallMessage(final long contactUserId, final String avatar, final String nickName,
                                                 final String agoraChannelId) {
        AddRecentContactProcessor processor = new AddRecentContactProcessor(getApplicationContext());
        processor.registerListener(new AddRecentContactListener() {

            @Override
            public void onAddRecentContactSuccess() {
                // Runs only after the contact request succeeds: the contact is saved locally with
                // the current time as join time, then the call message is sent to the JID built
                // from the user id.
                String currentContactJID = SmackUtil.constructJIDFromUserId(contactUserId);

                GroupMemberInfo member = new GroupMemberInfo();
                member.userJid = currentContactJID;
                member.avatar = avatar;
                member.nickName = nickName;
                String joinTime = String.valueOf(System.currentTimeMillis());
                member.joinTime = CommonUtils.convertTimestampToDateTime(joinTime);

                ChatDatabaseHelper.getInstance(getApplicationContext()).savePrivateContact(member);
                sendPrivateAgoraCallMessage(currentContactJID, agoraChannelId);
            }

            // On failure nothing is saved locally and no call message is sent to this member.
            @Override
            public void onAddRecentContactFailed(String errorMessage) {
            }
        });
        AddRecentContactRequest request = new AddRecentContactRequest();
        request.contactUserId = contactUserId;
        processor.request(request);
    }

}
