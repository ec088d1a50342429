/*
 * Group chat screen that adds admin detection, group info loading and a closed-group mode on top
 * of BaseGroupChattingActivity. When the need_get_group_info extra is true, paging, the settings
 * button and input stay disabled until onGetNormalGroupInfoSuccess fills in the group name, admin
 * type and XMPP flags, then restores them and hands off to GroupJoinRunnable to save the group and
 * join it over XMPP. Otherwise the name already held by the base class is shown and the member
 * count is loaded. initData always starts AdminTypeChecker in the thread pool.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.view.View;

import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.ChatMessageAdapter2;
import com.veltezo.chat.adapter.GroupMessageAdapter;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.request.GroupMemberProcessor;
import com.veltezo.chat.request.NormalGroupInfoProcessor;
import com.veltezo.chat.request.NormalGroupInfoListener;
import com.veltezo.chat.model.NormalGroupInfo;
import com.veltezo.chat.view.AutoLoadListView.Mode;

/**
 * 群聊页面
 */
public class EntourageGroupChattingActivity extends BaseGroupChattingActivity implements NormalGroupInfoListener {

    /**
     * Written both by AdminTypeChecker from the local database and by onGetNormalGroupInfoSuccess
     * from the server; SettingClickListener forwards it as admin_type.
     */
    int mAdminType = 0;

    private boolean mNeedGetGroupInfo = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_entourage_grouping_chatting;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            // Both flags arrive as string extras and are converted by NumberUtil.getBoolean.
            mNeedGetGroupInfo = NumberUtil.getBoolean(intent.getStringExtra("need_get_group_info"));
            mIsGroupClosed = NumberUtil.getBoolean(intent.getStringExtra("group_closed"));
        }
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();

        headerSettingView.setOnClickListener(new SettingClickListener(this));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // A closed group keeps input disabled even after group info loads, because the success
        // callback enables input only when mIsGroupClosed is false.
        if (mIsGroupClosed) {
            findViewById(R.id.group_close_layout).setVisibility(View.GONE);
            findViewById(R.id.ll_phrase_container).setVisibility(View.VISIBLE);
            // 禁止输入消息
            setInputEnable(false);
        }
        if (mNeedGetGroupInfo) {
            requestGroupInfo();
            // 不允许上拉、下拉分页
            mPullRefreshListView.setMode(Mode.DISABLED);
            headerSettingView.setVisibility(View.GONE);
            // 禁止输入消息
            setInputEnable(false);
        } else {
            groupNameView.setText(groupName);
            // The member count is loaded here only when no group info request is pending;
            // otherwise the success callback loads it.
            loadGroupCount();
        }
    }

    @Override
    protected void initInputView() {
        super.initInputView();
        mInput.setHint("");
        mInput.requestFocus();
    }

    @Override
    protected void initData() {
        super.initData();

        checkAdminTypeInThisGroup();
    }

    @Override
    protected ChatMessageAdapter2 getChattingListAdapter() {
        return new GroupMessageAdapter(this, mActionListener);
    }

    @Override
    protected int getGroupType() {
        return 3;
    }

    private void requestGroupInfo() {
        NormalGroupInfoProcessor normalGroupInfoProcessor = new NormalGroupInfoProcessor(this);
        normalGroupInfoProcessor.registerListener(this);
        normalGroupInfoProcessor.request(groupId);

        showHeaderLoadingView(true);
    }

    @Override
    protected void loadGroupCount() {
        GroupMemberProcessor processor = new GroupMemberProcessor(this);
        processor.registerListener(new GroupMemberCountListener(this));

        processor.requestGroupMembers(groupId, true);
    }

    private void checkAdminTypeInThisGroup() {
        runInThreadPool(new AdminTypeChecker(this));
    }

    @Override
    public void onGetNormalGroupInfoSuccess(NormalGroupInfo normalGroupInfo) {
        showHeaderLoadingView(false);
        // A null result hides the loading view but leaves paging, settings and input disabled.
        if (normalGroupInfo != null) {
            groupName = normalGroupInfo.groupName;
            groupNameView.setText(groupName);

            mAdminType = normalGroupInfo.adminType;

            // openNotice and the XMPP support flag are cached in ChatSessionStore maps keyed by
            // groupId, and isThisGroupSupportXmpp is set before GroupJoinRunnable reads it.
            ChatSessionStore.getPrivateContactMap().put(groupId, normalGroupInfo.openNotice);
            isThisGroupSupportXmpp = normalGroupInfo.isSupportXmpp;
            ChatSessionStore.getSupportXmppMap().put(groupId, isThisGroupSupportXmpp);
            // 成功获取到信息，恢复初始的上下分页
            mPullRefreshListView.setMode(Mode.HEADER);
            headerSettingView.setVisibility(View.VISIBLE);
            // 可以输入消息
            setInputEnable(!mIsGroupClosed);
            loadGroupCount();

            // The database save and the XMPP join run in the thread pool, after the UI has been
            // re-enabled above.
            runInThreadPool(new GroupJoinRunnable(this, normalGroupInfo));
        }
    }

    @Override
    public void onGetNormalGroupInfoFailed() {
        showHeaderLoadingView(false);
        DialogUtilsLib.showShortPromptToast(this, R.string.entourage_group_info_failed);
    }

}
