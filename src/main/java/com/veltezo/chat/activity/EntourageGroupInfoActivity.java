/*
 * Shows one group's info page: the group name as title, a grid of admins followed by members
 * fetched from the server, a message-prompt switch, a QR-code button and a quit button. The
 * fetched response is kept so the grid's "more" link can pass the whole list to the member page.
 * Quitting runs through a confirmation dialog, then a quit request whose result arrives in
 * onQuitNormalGroup, then a worker thread that clears local group data before navigating away on
 * the UI thread. The member callback writes into views built in initContentView, so that setup
 * must come before initData.
 */
package com.veltezo.chat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.customview.CustomerGridView;
import com.veltezo.app.customview.SwitchView;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.EntourageMemberAdapter;
import com.veltezo.chat.adapter.OnMoreClickListener;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.EntourageGroupMember;
import com.veltezo.chat.model.EntourageGroupMemberResponse;
import com.veltezo.chat.request.GroupMemberListener;
import com.veltezo.chat.request.GroupMemberProcessor;
import com.veltezo.chat.request.QuitGroupListener;
import com.veltezo.chat.request.QuitGroupProcessor;
import com.veltezo.chat.request.SwitchChangeProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.JumpOutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * entourage group info activity
 *
 */
public class EntourageGroupInfoActivity extends BaseGroupChatActivity implements QuitGroupListener{

    /**
     * Package-private so the switch listener can key its server call, session map entry and
     * settings row by it; stays 0 if the intent is missing.
     */
    long mGroupId = 0;
    private String mGroupName;

    /**
     * When this is 1, the quit button is hidden in initContentView.
     */
    private int mAdminType = 0;

    TextView mMemberCountView;
    EntourageMemberAdapter mMemberGridAdapter;

    /**
     * Null until the member request returns a response; until then the grid's "more" click does
     * nothing.
     */
    EntourageGroupMemberResponse mMemberResponse;

    /**
     * Created on the first switch toggle and reused afterwards; onDestroy hands it to the base
     * class for closing.
     */
    private SwitchChangeProcessor mSendSwitchStatusProcessor;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_entourage_group_info;
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Here group_id arrives as a string extra and is parsed. The QR page, by contrast,
            // receives it as a long extra.
            mGroupId = NumberUtil.getLong(intent.getStringExtra("group_id"));
            mGroupName = intent.getStringExtra("group_name");

            mAdminType = NumberUtil.getInteger(intent.getStringExtra("admin_type"));
        }
    }

    @Override
    protected void initHeaderView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_header_title)).setText(mGroupName);
    }

    @Override
    protected void initContentView() {
        mMemberCountView = (TextView)findViewById(R.id.tv_member_count);
        CustomerGridView memberGridView = (CustomerGridView)findViewById(R.id.gv_entourage_group_member);
        mMemberGridAdapter = new EntourageMemberAdapter(this);
        // The clicked member is ignored; the full response goes to the member page, which rebuilds
        // the same admins-then-members list.
        mMemberGridAdapter.setOnMoreClickListener(new OnMoreClickListener() {
            @Override
            public void onMoreClick(EntourageGroupMember data) {
                if (mMemberResponse != null) {
                    Intent intent = new Intent(EntourageGroupInfoActivity.this,
                            EntourageGroupMemberActivity.class);
                    intent.putExtra(EntourageGroupMemberActivity.INTENT_ENTOURAGE_GROUP_MEMBER_DATA, mMemberResponse);
                    startActivity(intent);
                }
            }
        });
        memberGridView.setAdapter(mMemberGridAdapter);

        // Both buttons route to onClick below, which switches on the view id.
        EntourageGroupInfoActivity.this.setOnClickListener(findViewById(R.id.btn_entourage_group_qrcode), findViewById(R.id.btn_quit_group));

        if (mAdminType == 1) {
            findViewById(R.id.btn_quit_group).setVisibility(View.GONE);
        }

        //是否接收群消息
        SwitchView messageSwitch = (SwitchView) findViewById(R.id.sv_private_contact);
        // The initial switch state comes from the session store for this group, which the switch
        // listener keeps updated on each toggle.
        messageSwitch.setSwitchOn(ChatSessionStore.isPrivateContactOn(mGroupId));
        messageSwitch.setOnClickListener(new EntourageGroupInfoActivity$MessagePromptSwitchListener(this));
    }

    @Override
    protected void initData() {
        requestGroupMember();
    }

    /**
     * The listener is registered before the request is sent. The progress dialog shown afterwards
     * is dismissed by the callback whether or not the response is null.
     */
    private void requestGroupMember() {

        GroupMemberProcessor processor = new GroupMemberProcessor(getApplicationContext());
        processor.registerListener(new GroupMemberListener() {
            @Override
            public void onRequestEntourageGroupMember(EntourageGroupMemberResponse response) {
                dismissProgressDialog();
                if (response != null) {
                    mMemberResponse = response;

                    // With a count of 0 or less, the label keeps its layout text.
                    if (response.count > 0) {
                        mMemberCountView.setText(getString(R.string.entourage_member) + " " +
                                getString(R.string.chat_member_count, response.count));
                    }

                    // Admins come first, then members. For example, 2 admins and 5 members give a
                    // 7-item grid with the admins at positions 0 and 1; null or empty lists add
                    // nothing.
                    List<EntourageGroupMember> data = new ArrayList<EntourageGroupMember>();
                    if (response.admins != null && !response.admins.isEmpty()) {
                        data.addAll(response.admins);
                    }
                    if (response.members != null && !response.members.isEmpty()) {
                        data.addAll(response.members);
                    }

                    mMemberGridAdapter.setDataList(data);
                }
            }
        });
        processor.requestGroupMembers(mGroupId, false);
        showProgressDialog(R.string.loading_more);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_entourage_group_qrcode:
                Intent intentQRCodePage = new Intent(EntourageGroupInfoActivity.this, EntourageGroupQRCodeActivity.class);
                // Passed as a long, matching getLongExtra in the QR page.
                intentQRCodePage.putExtra("group_id", mGroupId);
                startActivity(intentQRCodePage);
                break;
            case R.id.btn_quit_group:
                promptToQuitGroup();
                break;
            default:
                break;
        }
    }
    
    /**
     * Confirm first. Only the positive button sends the quit request, with this activity as
     * listener so the result comes back to onQuitNormalGroup. Cancel or back just dismisses the
     * dialog.
     */
    private void promptToQuitGroup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(R.string.attention);
        alertDialog.setMessage(R.string.quit_group_normal_highlight);
        alertDialog.setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                QuitGroupProcessor processor = new QuitGroupProcessor(EntourageGroupInfoActivity.this.getApplicationContext());
                processor.registerListener(EntourageGroupInfoActivity.this);
                processor.quit(mGroupId);
                EntourageGroupInfoActivity.this.showProgressDialog(R.string.loading_more);
                arg0.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        alertDialog.create().show();
    }

    /**
     * Runs with the quit result. On failure it only shows a toast and the page stays open; on
     * success the local cleanup runs off the UI thread.
     */
    @Override
    public void onQuitNormalGroup(boolean isSuccess) {
        dismissProgressDialog();
        if (isSuccess) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The group record is removed first, then leave presence is sent, then the
                    // group's messages are deleted for the current identity.
                    ChatDatabaseHelper.getInstance(
                            getApplicationContext()).removeGroup(
                            mGroupId);

                    // A plain worker thread has no Looper, so one is prepared on it before the
                    // XMPP call.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }

                    //quit chat group
                    XmppManager.getInstance().sendPresenceToQuitGroup(mGroupId);

                    // delete group chat message
                    ChatDatabaseHelper.getInstance(
                            getApplicationContext())
                            .deleteGroupMessage(
                                    ChatSessionStore.getIdentity(),
                                    mGroupId);

                    // The toast and navigation touch the UI, so they are posted back to the main
                    // thread after the cleanup finishes.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            DialogUtilsLib.showShortPromptToast(EntourageGroupInfoActivity.this, R.string.quit_group_normal_success);

                            // When chat was entered from the main screen, it returns to the group
                            // chat main page and finishes this page. Otherwise it goes to the home
                            // page without calling finish here.
                            if (ChatSessionStore.isInChatFromMain()) {
                                ChatUtil.jumpToGroupChatMainActivity(EntourageGroupInfoActivity.this);
                                finish();
                            } else {
                                JumpOutUtil.backToHomePage(EntourageGroupInfoActivity.this);
                            }
                        }
                    });
                }
            }).start();
        } else {
            DialogUtilsLib.showShortPromptToast(this, R.string.quit_group_normal_failure);
        }
    }

    /**
     * 发送开关状态到服务器
     */
    final void sendSwitchStatusToServer(boolean switchOn) {
        if (mSendSwitchStatusProcessor == null) {
            mSendSwitchStatusProcessor = new SwitchChangeProcessor(getApplicationContext());
        }
        // The state is sent as 1 or 0, together with the fixed type code 2 and the group id.
        mSendSwitchStatusProcessor.requestSwitchChange(2, mGroupId, switchOn ? 1 :
            0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeAllBaseProcessV2(mSendSwitchStatusProcessor);
    }
}
