/*
 * Shows the detail screen of one interest group and lets the user page through its members, change
 * their tour status, toggle message prompts and quit the group. getIntentData reads the group id
 * and name from the intent and copies cached group info from the local database into intentInfo,
 * and initContentView then builds the views from those fields. Member pages arrive through the
 * InterestMemberProcessor callbacks: each page replaces the admin list and appends to the normal
 * member list. A tour status change goes through a chooser started for a result, then
 * TourStatusProcessor, and is held in tourStatusToModify until the success callback commits it. A
 * confirmed quit goes through InterestGroupProcessor, then local cleanup on a worker thread, then
 * finishes with RESULT_OK.
 */
package com.veltezo.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.imp.manager.XmppManager;
import com.tellenix.imp.util.SmackUtil;
import com.veltezo.chat.R;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.customview.SwitchView;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.adapter.AdminListAdapter;
import com.veltezo.chat.adapter.GroupMemberListAdapter;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.request.InterestGroupListener;
import com.veltezo.chat.request.InterestGroupProcessor;
import com.veltezo.chat.request.InterestMemberListener;
import com.veltezo.chat.request.InterestMemberProcessor;
import com.veltezo.chat.request.SwitchChangeProcessor;
import com.veltezo.chat.request.TourStatusListener;
import com.veltezo.chat.request.TourStatusProcessor;
import com.veltezo.chat.model.GetInterestMemberInputInfo;
import com.veltezo.chat.model.GetInterestMemberResponse;
import com.veltezo.chat.model.GroupMemberInfoWrapper;
import com.veltezo.chat.model.GroupSimpleInfo;
import com.veltezo.chat.model.InterestGroupIntentInfo;
import com.veltezo.chat.model.JoinInterestGroupResponseData;
import com.veltezo.chat.model.ModifyTourStatusRequest;
import com.veltezo.chat.model.NotAttentionToInterestInputInfo;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.JumpOutUtil;
import com.veltezo.chat.view.AutoLoadScrollView;
import com.veltezo.chat.view.ForScrollListView;

import java.util.ArrayList;

public class InterestGroupInfoDetailActivity extends BaseGroupChatActivity
    implements InterestMemberListener, InterestGroupListener, TourStatusListener {
    Context mContext;
    AutoLoadScrollView mScroViewList;
    private static String TAG = InterestGroupInfoDetailActivity.class.getSimpleName();
    private static final int FOR_RESULT_CHOOSE_TOUR_STATUS = 1;
    private String groupName;
    private TextView adminNumber;
    private TextView memberNumber;
    private AdminListAdapter adminListAdapter;
    private GroupMemberListAdapter groupMemberListAdapter;
    private TextView tourState;
    /**
     * Filled only when the database has cached info for the group; otherwise its fields keep their
     * defaults and the views show those.
     */
    private InterestGroupIntentInfo intentInfo = new InterestGroupIntentInfo();
    private TourStatusProcessor modifyTourStatusProcessor;
    /**
     * Status sent in the pending modify request; it is copied into intentInfo only when the server
     * reports success.
     */
    private String tourStatusToModify;
    private InterestMemberProcessor mGetInterestMemberProcessor;
    GroupMemberInfoWrapper memberWrapper = new GroupMemberInfoWrapper();
    /**
     * Normal members from every loaded page, in arrival order; memberWrapper.members points at
     * this same list after each response.
     */
    ArrayList<GroupMemberInfo> mMemberList = new ArrayList<GroupMemberInfo>();
    /**
     * Page count from the last member response; it stays 0 until the first response, so a footer
     * load before then ends with the no-more-data toast.
     */
    int pageTotal;
    /**
     * One-based number of the last member page requested.
     */
    int mCurrentPage = 1;
    /**
     * Static, so every instance of this activity shares this page size.
     */
    public static int pageSize = 10;
    long groupId;
    SwitchChangeProcessor sendSwitchChangeProcessor;
    /**
     * Created on the first confirmed quit, so it is null if the user never quits.
     */
    InterestGroupProcessor joinGroupProcessor;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_interest_group_info_detail;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // groupId is 0 when the launching intent carries no group id.
            groupId = intent.getLongExtra("group_id", 0L);
            groupName = intent.getStringExtra("group_name");
            // If the group is not cached, intentInfo is left unfilled and the tour status is not
            // read either.
            GroupSimpleInfo groupSimpleInfo = ChatDatabaseHelper.getInstance(getApplicationContext()).loadGroupInfo(groupId);
            if (null != groupSimpleInfo) {
                intentInfo.groupId = groupId;
                intentInfo.groupName = groupName;
                intentInfo.groupDesc = groupSimpleInfo.groupDesc;
                intentInfo.playingCount = groupSimpleInfo.playingCount;
                intentInfo.backCount = groupSimpleInfo.backCount;
                intentInfo.onlineCount = groupSimpleInfo.onlineCount;
                intentInfo.planningCount = groupSimpleInfo.planningCount;
                intentInfo.tourStatus = ChatDatabaseHelper.getInstance(InterestGroupInfoDetailActivity.this).loadUserTourStatus(groupId);
            }
        }
    }


    @Override
    protected void initHeaderView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_header_title);
        title.setText(R.string.group_detail);

    }

    @Override
    protected void initContentView() {
        mContext = this;
        mScroViewList = (AutoLoadScrollView) this.findViewById(R.id.scro_show_list);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.interest_group_info_detail_layout, null);
        mScroViewList.setLinearContentView(linearLayout);

        // The page number is raised before the check: with pageTotal 3 and page 3 loaded, a footer
        // load makes mCurrentPage 4, so loading stops and the toast shows, and each later pull
        // raises it again.
        mScroViewList.setOnFooterLoadListener(new AutoLoadScrollView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AutoLoadScrollView loadScrollView) {
                mCurrentPage++;
                if (mCurrentPage <= pageTotal) {
                    loadMemberList(mCurrentPage, pageSize);
                } else {
                    mScroViewList.finishLoading(true);
                    Toast.makeText(InterestGroupInfoDetailActivity.this, getString(R.string.no_more_data), 0).show();

                }

            }
        });

        TextView name = (TextView) findViewById(R.id.tv_interest_group_mame);
        tourState = (TextView) findViewById(R.id.tv_choose_tour_state);
        // The tour status row is hidden when the database says not to show it; its click listener
        // is still attached, but a GONE view receives no clicks.
        boolean shouldShowTourStatus = ChatDatabaseHelper.getInstance(mContext).shouldShowTourStatus(groupId);

        if (shouldShowTourStatus) {
            tourState.setVisibility(View.VISIBLE);
        } else {
            tourState.setVisibility(View.GONE);
        }
        tourState.setOnClickListener(this);
        TextView description = (TextView) findViewById(R.id.tv_group_description);
        TextView playingCountView = (TextView) findViewById(R.id.tv_playing_trip_number);
        name.setText(intentInfo.groupName);
        tourState.setText(CommonUtils.getTourState(intentInfo.tourStatus));
        // The format arguments go in the order planning, back, playing.
        playingCountView.setHint(getString(R.string.single_trip_number, intentInfo.planningCount, intentInfo.backCount, intentInfo.playingCount));

        description.setHint(intentInfo.groupDesc);
        findViewById(R.id.btn_quit_interest_group).setOnClickListener(this);
        adminNumber = (TextView) findViewById(R.id.tv_show_admin_num);
        memberNumber = (TextView) findViewById(R.id.tv_show_member_num);
        ForScrollListView adminListView = (ForScrollListView) findViewById(R.id.lv_show_admin_list);
        adminListAdapter = new AdminListAdapter(InterestGroupInfoDetailActivity.this);
        adminListView.setAdapter(adminListAdapter);
        ForScrollListView memberListview = (ForScrollListView) findViewById(R.id.lv_show_member_list);
        groupMemberListAdapter = new GroupMemberListAdapter(InterestGroupInfoDetailActivity.this);
        memberListview.setAdapter(groupMemberListAdapter);

        SwitchView messagePromptSwitch = (SwitchView) findViewById(R.id.sv_show_message_remind);

        // The switch starts from the per-group prompt flag kept in ChatSessionStore.
        messagePromptSwitch.setSwitchOn(Boolean.valueOf(ChatSessionStore.isPrivateContactOn(groupId)));
        messagePromptSwitch.setOnClickListener(new MessagePromptSwitchListener());

        adminListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                GroupMemberInfo memberInfo = memberWrapper.admins.get(position);
                if (null != memberInfo) {
                    memberInfo.userJid = SmackUtil.constructJIDFromUserId(memberInfo.userId);

                }

            }
        });
        memberListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // position indexes memberWrapper.members, the same list that bindData hands to
                // groupMemberListAdapter, so a row and its entry match.
                GroupMemberInfo memberInfo = memberWrapper.members.get(position);
                if (null != memberInfo) {
                    memberInfo.userJid = SmackUtil.constructJIDFromUserId(memberInfo.userId);
                    JumpOutUtil.forwardUserInfoDetail(InterestGroupInfoDetailActivity.this, memberInfo.userId);
                }

            }
        });


    }

    @Override
    protected void initData() {
        modifyTourStatusProcessor = new TourStatusProcessor(this);
        modifyTourStatusProcessor.registerListener(this);

        mGetInterestMemberProcessor = new InterestMemberProcessor(this);
        mGetInterestMemberProcessor.registerListener(this);

        sendSwitchChangeProcessor = new SwitchChangeProcessor(this);

        // Only the first page is requested here; later pages come from the footer listener.
        loadMemberList(mCurrentPage, pageSize);

    }

    /**
     * PageCount is the number of members per page, and currentPage is one-based.
     */
    final void loadMemberList(int currentPage, int PageCount) {
        GetInterestMemberInputInfo request = new GetInterestMemberInputInfo();
        request.sessionID = ChatSessionStore.getSessionId();
        request.userIdentity = ChatSessionStore.getIdentity();
        request.groupId = groupId;
        request.pageCount = PageCount;
        request.pageNumber = currentPage;
        mGetInterestMemberProcessor.loadInterestMember(request);

    }

    /**
     * The member adapter receives the accumulating mMemberList itself, so it shows every page
     * loaded so far.
     */
    private void bindData() {
        adminListAdapter.setDataList(memberWrapper.admins);
        groupMemberListAdapter.setDataList(memberWrapper.members);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quit_interest_group:
                promptToQuitGroup();
                break;

            case R.id.tv_choose_tour_state:
                Intent intent = new Intent(this, ChooseTourStatusActivity.class);
                // The current status is passed to the chooser as the default choice.
                intent.putExtra("intent_default_status", intentInfo.tourStatus);
                startActivityForResult(intent, FOR_RESULT_CHOOSE_TOUR_STATUS);
                break;

            case R.id.rl_show_qr_info:
                Intent i = new Intent(InterestGroupInfoDetailActivity.this, GroupQRCodeInfoActivity.class);
                i.putExtra("group_id", groupId);
                startActivity(i);
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Prompt whether to quit group
     */
    private void promptToQuitGroup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(R.string.notification);
        builder.setMessage(R.string.ensure_quit_interest_group);
        builder.setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The processor is built and registered once, so later confirmations reuse the
                // same listener registration.
                if (joinGroupProcessor == null) {
                    joinGroupProcessor = new InterestGroupProcessor(InterestGroupInfoDetailActivity.this);
                    joinGroupProcessor.registerListener(InterestGroupInfoDetailActivity.this);
                }

                NotAttentionToInterestInputInfo request = new NotAttentionToInterestInputInfo();
                request.sessionID = ChatSessionStore.getSessionId();
                request.userIdentity = ChatSessionStore.getIdentity();
                request.groupId = groupId;
                joinGroupProcessor.quit(request);
                // The progress dialog stays up until onQuitGroupSuccess or onQuitGroupFailed
                // dismisses it.
                showProgressDialog(R.string.quiting);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.v(TAG, "onActivityResult:requestCode = " + requestCode + ";resultCode = " + resultCode);
        // Any result other than RESULT_CANCELED is handled, not only RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case FOR_RESULT_CHOOSE_TOUR_STATUS:
                    String status = data.getStringExtra("intent_chosen_status");
                    // Sends nothing when the chooser returned no status or when the choice equals
                    // the current one.
                    if (StringUtil.isNullOrEmpty(status)
                        || status.equals(intentInfo.tourStatus)) {
                        break;
                    }
                    // The new value is remembered here and applied to intentInfo and the view only
                    // in onModifyTourStatusSuccess.
                    tourStatusToModify = status;
                    ModifyTourStatusRequest request = new ModifyTourStatusRequest();
                    request.sessionID = ChatSessionStore.getSessionId();
                    request.groupId = groupId;
                    request.userIdentity = ChatSessionStore.getIdentity();

                    // The request takes a number, so the chosen status string is converted with
                    // NumberUtil.getInteger.
                    request.travelStatus = NumberUtil.getInteger(status);
                    modifyTourStatusProcessor.request(request);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a tap on the message prompt switch by flipping it. The new state is the inverse of
     * the current one. The change is sent to the server, then applied to the view, the in-memory
     * map and the settings table without waiting for a reply. For example, with the switch on,
     * isPopMsg becomes false, the request carries 0, and "0" is stored as message_prompt_on.
     */
    private class MessagePromptSwitchListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SwitchView switchView = (SwitchView) v;
            boolean isPopMsg;
            if (switchView.isSwitchOn()) {
                isPopMsg = false;
            } else {
                isPopMsg = true;
            }
            // session type 2: interest group
            if (isPopMsg) {
                sendSwitchChangeProcessor.requestSwitchChange(2, groupId, 1);
            } else {
                sendSwitchChangeProcessor.requestSwitchChange(2, groupId, 0);
            }

            switchView.setSwitchOn(isPopMsg);
            ChatSessionStore.getPrivateContactMap().put(groupId, isPopMsg);
            String messagePromptOn = isPopMsg ? "1" : "0";
            ChatDatabaseHelper.getInstance(getApplicationContext()).updateSettings(ChatSessionStore.getIdentity(),
                groupId, "message_prompt_on", messagePromptOn);
        }
    }

    /**
     * Admins are replaced on every page, while normal members are appended. The shown member count
     * is the server's normalMembersSize, not the size of the list. finishLoading(false) leaves
     * footer loading possible, and a null response ends it with true.
     */
    @Override
    public void GetInterestMemberSuccess(GetInterestMemberResponse response) {
        if (null != response) {
            // A missing admin list clears the adapter and shows an admin count of 0.
            if (null == response.specialMembers) {
                memberWrapper.admins = null;
                adminListAdapter.setDataList(null);
                adminNumber.setText(getString(R.string.member_amount, 0));
            } else {
                memberWrapper.admins = response.specialMembers;
                adminNumber.setText(getString(R.string.member_amount, memberWrapper.admins.size()));
            }
            if (null != response.normalMembers) {
                mMemberList.addAll(response.normalMembers);
                memberNumber.setText(getString(R.string.member_amount, response.normalMembersSize));
            }
            memberWrapper.members = mMemberList;
            pageTotal = response.pageCount;
            bindData();
            mScroViewList.finishLoading(false);
        } else {
            mScroViewList.finishLoading(true);
        }

    }

    /**
     * A failed page ends footer loading; mCurrentPage keeps the failed page number.
     */
    @Override
    public void GetIntererstMemberFailed() {
        mScroViewList.finishLoading(true);
    }

    /**
     * This screen only sends quit requests, so the join callbacks do nothing.
     */
    @Override
    public void onJoinGroupSuccess(JoinInterestGroupResponseData data) {
    }

    @Override
    public void onJoinGroupFailed(String errorDesc) {
    }

    /**
     * The database and XMPP cleanup runs on a new thread. The toast, the result and finish() are
     * posted back to the UI thread.
     */
    @Override
    public void onQuitGroupSuccess() {
        dismissProgressDialog();

        new Thread(new Runnable() {

            @Override
            public void run() {
                ChatDatabaseHelper.getInstance(getApplicationContext()).removeGroup(groupId);

                // A newly started thread has no Looper, so one is prepared before the XMPP call.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                XmppManager.getInstance().sendPresenceToQuitGroup(groupId);
                ChatDatabaseHelper.getInstance(getApplicationContext()).deleteGroupMessage(ChatSessionStore.getIdentity(),
                    groupId);
                InterestGroupInfoDetailActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtilsLib.showShortPromptToast(mContext, R.string.quit_interest_group_success);

                        Intent intent = new Intent(InterestGroupInfoDetailActivity.this, InterestGroupChattingActivity.class);
                        // The quit_interest_group flag in the result lets the activity that
                        // started this one know the user has left the group.
                        intent.putExtra("quit_interest_group", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onQuitGroupFailed() {
        dismissProgressDialog();
        DialogUtilsLib.showShortPromptToast(mContext, R.string.quit_interest_group_failed);
    }

    @Override
    public void onModifyTourStatusSuccess(Object data) {
        // Commits the pending status to the field, the label and the settings table only after the
        // server accepts it.
        intentInfo.tourStatus = tourStatusToModify;
        tourState.setText(CommonUtils.getTourState(intentInfo.tourStatus));
        ChatDatabaseHelper.getInstance(InterestGroupInfoDetailActivity.this).updateSettings(ChatSessionStore.getIdentity(), groupId, "tour_status", intentInfo.tourStatus);
        Toast.makeText(this, getString(R.string.modify_tour_status_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onModifyTourStatusFailed() {
        Toast.makeText(this, getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
        // The pending value is reset to the current status, so it no longer holds the rejected
        // choice.
        tourStatusToModify = intentInfo.tourStatus;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeAllBaseProcessV2(mGetInterestMemberProcessor, modifyTourStatusProcessor, sendSwitchChangeProcessor, joinGroupProcessor);
    }
}
