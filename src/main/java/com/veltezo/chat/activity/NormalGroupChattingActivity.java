/*
 * Chat screen for a normal group, built on the base group chatting screen. It reads launch flags
 * from the intent. When group info must be fetched, it locks the list, the settings button and the
 * input until the info request succeeds. It then stores the group's notice and XMPP-support flags
 * in the shared session maps, unlocks the screen unless the group is closed, and requests the
 * member list. Saving the info, joining the group room over XMPP and storing members all run on
 * the pool, and the online count goes back to the main thread through a handler message.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.chat.R;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.chat.adapter.ChatMessageAdapter2;
import com.veltezo.chat.adapter.GroupMessageAdapter;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.GroupMemberRequest;
import com.veltezo.chat.model.GroupMemberResponse;
import com.veltezo.chat.model.GroupSimpleInfo;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.request.GroupMemberListener2;
import com.veltezo.chat.request.GroupMemberProcessor2;
import com.veltezo.chat.request.NormalGroupInfoListener;
import com.veltezo.chat.request.NormalGroupInfoProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.view.AutoLoadListView.Mode;
import com.veltezo.chat.view.WelcomeDialog;

public class NormalGroupChattingActivity extends BaseGroupChattingActivity implements
        NormalGroupInfoListener, GroupMemberListener2 {

    /**
     * When true, the header fetches group info from the server instead of using the name passed
     * in, and the content stays locked until that fetch succeeds.
     */
    boolean mNeedGetGroupInfo = false;

    /**
     * Only matters together with mNeedGetGroupInfo: both must be true before the welcome dialog is
     * considered.
     */
    boolean mIsNewUser = false;

    String mGuideUrl;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_normal_group_chatting;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // Each flag arrives as a string extra and is converted by NumberUtil.getBoolean;
        // mIsGroupClosed is an inherited field that initContentView and the info callback both
        // check.
        mNeedGetGroupInfo = NumberUtil.getBoolean(intent.getStringExtra("need_get_group_info"));
        mIsNewUser = NumberUtil.getBoolean(intent.getStringExtra("is_new_user"));
        mGuideUrl = intent.getStringExtra("guide_h5_url");
        mIsGroupClosed = NumberUtil.getBoolean(intent.getStringExtra("group_closed"));
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();

        // The name and count are read at click time, so the detail screen sees any values updated
        // by the info or member callbacks.
        headerSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInput();// 隐藏软键盘
                Intent intent = new Intent(NormalGroupChattingActivity.this,
                        GroupInfoDetailActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("groupName", groupName);
                intent.putExtra("groupMemberCount", groupMemberCount);
                startActivity(intent);
            }
        });

        // Either fetch the name from the server, in which case the count arrives later through the
        // member request, or show the name from the intent and load the count through the base
        // class.
        if (mNeedGetGroupInfo) {
            requestGroupInfo();
        } else {
            loadGroupCount();
            groupNameView.setText(groupName);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // A closed group takes priority over the pending-info case, and its input stays off for
        // good, because the info callback re-enables input only when the group is not closed.
        if (mIsGroupClosed) {
            findViewById(R.id.rl_more_messages_area).setVisibility(View.GONE);
            findViewById(R.id.rl_close_group_group).setVisibility(View.VISIBLE);
            setInputEnable(false);
        } else if (mNeedGetGroupInfo) {
            // Pull refresh, settings and input stay off until onGetNormalGroupInfoSuccess turns
            // them back on.
            mPullRefreshListView.setMode(Mode.DISABLED);
            headerSettingView.setVisibility(View.GONE);
            setInputEnable(false);
        }

        // Posted, so the check runs on a later pass of the main thread after the layout has been
        // set up.
        mRootLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mNeedGetGroupInfo && mIsNewUser
                        && !SharedPreferenceUtilsLib.getSharedPreferences(ChatConstants.chatWelcomeDialogShownPref, NormalGroupChattingActivity.this, false)) {
                    WelcomeDialog dialog = new WelcomeDialog(NormalGroupChattingActivity.this,
                            mGuideUrl);
                    dialog.show(mRootLayout);
                    // The preference is set right after showing, so the dialog appears at most
                    // once while the preference is kept.
                    SharedPreferenceUtilsLib.setSharedPreferences(ChatConstants.chatWelcomeDialogShownPref, true, NormalGroupChattingActivity.this);
                }
            }
        });
    }

    @Override
    protected ChatMessageAdapter2 getChattingListAdapter() {
        return new GroupMessageAdapter(this, mActionListener);
    }

    @Override
    protected int getGroupType() {
        return 1;
    }

    /***
     * 向服务端请求群详细信息
     */
    private void requestGroupInfo() {
        // A new processor is made on each call with this activity as its listener, so the result
        // comes back in onGetNormalGroupInfoSuccess or onGetNormalGroupInfoFailed.
        NormalGroupInfoProcessor groupInfoProcessor = new NormalGroupInfoProcessor(this);
        groupInfoProcessor.registerListener(this);
        groupInfoProcessor.request(groupId);

        // 显示headerView的loading
        showHeaderLoadingView(true);
    }

    // ================== 群详情接口请求回调================
    @Override
    public void onGetNormalGroupInfoSuccess(final NormalGroupInfo info) {
        // 隐藏headerView的loading
        showHeaderLoadingView(false);

        // A null info only hides the loading, which leaves the screen locked and makes no member
        // request.
        if (info != null) {
            groupName = info.groupName;
            groupNameView.setText(groupName);

            // The group's openNotice flag replaces any earlier value stored under this group id.
            ChatSessionStore.getPrivateContactMap().put(groupId, info.openNotice);

            // 更新内存中的群是否支持xmpp
            isThisGroupSupportXmpp = info.isSupportXmpp;
            ChatSessionStore.getSupportXmppMap().put(groupId, isThisGroupSupportXmpp);

            // 允许刷新
            if (!mIsGroupClosed) {
                mPullRefreshListView.setMode(Mode.HEADER);
                headerSettingView.setVisibility(View.VISIBLE);
                setInputEnable(true);
            }

            // Members are requested only after info succeeds, so on this path onRequestSuccess
            // supplies the member count.
            requestGroupMember();

            runInThreadPool(new Runnable() {
                @Override
                public void run() {
                    ChatDatabaseHelper.getInstance(mContext).addNormalGroup(info);
                    // Prepares a Looper on this pool thread if it has none, before any XMPP
                    // listener is created.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    if (isThisGroupSupportXmpp && mXmppManager.isXmppAvailable()) {
                        mXmppManager.sendPresenceToJoinGroup(groupId, new TempReceivePacketListener(mXmppManager.getConnection()) {
                            @Override
                            protected void onProcessPacket(Packet packet) {
                                // On an ERROR reply the join is tried once more; a second ERROR
                                // marks the group as not supporting XMPP, both in the field and in
                                // the shared map.
                                if (XmppConstant.XmppMessageType.ERROR == ((Message) packet).getType()) {
                                    mXmppManager.sendPresenceToJoinGroup(groupId, new TempReceivePacketListener(mXmppManager.getConnection()) {
                                        @Override
                                        protected void onProcessPacket(Packet packet) {
                                            if (XmppConstant.XmppMessageType.ERROR == ((Message) packet).getType()) {
                                                isThisGroupSupportXmpp = false;
                                                ChatSessionStore.getSupportXmppMap().put(groupId, false);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onGetNormalGroupInfoFailed() {
        // After a failed fetch the screen stays locked, and only a toast reports it.
        showHeaderLoadingView(false);
        DialogUtilsLib.showShortPromptToast(this, R.string.net_fail_tip);
    }

    // =======================群成员接口请求回调===============================
    private void requestGroupMember() {
        GroupMemberProcessor2 groupMemberProcessor = new GroupMemberProcessor2(this);
        groupMemberProcessor.registerListener(this);

        GroupMemberRequest request = new GroupMemberRequest();
        request.groupId = groupId;
        request.userIdentity = ChatSessionStore.getIdentity();
        request.sessionID = ChatSessionStore.getSessionId();
        request.lastUpdateTime = "0";
        groupMemberProcessor.request(request);
    }

    @Override
    public void onRequestSuccess(final GroupMemberResponse response) {
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                // Saves the members, then reloads the group so groupMemberCount takes its
                // onlineCount; the handler is signalled even when the reload returns null, which
                // keeps the old count.
                ChatDatabaseHelper.getInstance(NormalGroupChattingActivity.this).updateGroupMember(response);
                GroupSimpleInfo groupSimpleInfo = ChatDatabaseHelper.getInstance(NormalGroupChattingActivity.this).loadGroupInfo(groupId);
                if (groupSimpleInfo != null) {
                    groupMemberCount = groupSimpleInfo.onlineCount;
                }
                mMainHandler.sendEmptyMessage(MSG_GROUP_COUNT_LOADED);
            }
        });
    }

    @Override
    public void onRequestFailed() {
    }

}
