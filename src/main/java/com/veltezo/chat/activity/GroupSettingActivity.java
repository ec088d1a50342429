/*
 * Lets the user switch three kinds of message prompts on or off and, in debug builds, override the
 * chat and XMPP server hosts. Each switch tap at once flips its SwitchView and the matching
 * ChatSessionStore flag, then sends the new state through SwitchChangeProcessor. This activity is
 * registered as the processor's listener and reverts the switch with a toast when the request
 * fails. onResume reloads all three switches from ChatSessionStore so the views match the stored
 * flags.
 */
package com.veltezo.chat.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.tellenix.imp.constant.XmppConstant;
import com.veltezo.app.AppConfigLib;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.customview.SwitchView;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.model.SendSwitchChangeRequestInfo;
import com.veltezo.chat.request.SwitchChangeListener;
import com.veltezo.chat.request.SwitchChangeProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

public class GroupSettingActivity extends BaseGroupChatActivity implements SwitchChangeListener {
    private SwitchView mGroupMessagePromptSwitchView = null;
    private SwitchView mServiceMessagePromptSwitchView = null;
    private SwitchView mPrivateMessagePromptSwitchView = null;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_group_setting;
    }

    @Override
    protected void initHeaderView() {
        findViewById(R.id.rl_title).setBackgroundResource(R.color.primary);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.chat_setting_title);
        // The activity itself is the click listener, and its onClick reacts only to tv_back.
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    protected void initContentView() {
        GroupMemberInfo chatUserInfo = ChatSessionStore.getChatUserInfo();
        if (chatUserInfo != null) {
            ((TextView) findViewById(R.id.tv_user_name)).setText(chatUserInfo.nickName);
            VeltezoImageView headView = (VeltezoImageView) findViewById(R.id.iv_user_head_image);
            CommonUtils.frescoSetRing(this, headView, R.drawable.icon_default_user_head,
                    R.color.border, ExtendUtil.px2dip(this, 2));
            headView.setImageURL(chatUserInfo.avatar);
        }
        findViewById(R.id.rl_clear_message).setOnClickListener(this);
        mServiceMessagePromptSwitchView = (SwitchView) findViewById(R.id.sv_service_message_prompt);
        mGroupMessagePromptSwitchView = (SwitchView) findViewById(R.id.sv_group_message_prompt);
        mPrivateMessagePromptSwitchView = (SwitchView) findViewById(R.id.sv_private_message_prompt);
        // Each listener carries a change type that is both sent to the server and matched in
        // updateSwitchViewStatus (7 service, 5 group, 6 private). The numbers here must stay in
        // step with that switch.
        mServiceMessagePromptSwitchView.setOnClickListener(new MessageSwitchListener(this,
                7, "service_message_prompt_on"));
        mGroupMessagePromptSwitchView.setOnClickListener(new MessageSwitchListener(this,
                5, "group_message_prompt_on"));
        mPrivateMessagePromptSwitchView.setOnClickListener(new MessageSwitchListener(this,
                6, "private_message_prompt_on"));
        // The private-message row is shown only when ChatSessionStore reports private messages are
        // supported, but its switch is still wired and refreshed either way.
        if (ChatSessionStore.isSupportPrivateMessage()) {
            findViewById(R.id.rl_private_message_prompt).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_private_message_prompt).setVisibility(View.GONE);
        }

        if (AppConfigLib.isDebugMode()) {
            findViewById(R.id.rl_chang_server).setVisibility(View.VISIBLE);
            initChangeServerView();
        } else {
            findViewById(R.id.rl_chang_server).setVisibility(View.GONE);
        }
    }

    /**
     * Each field shows the current server as its hint. The chat-server button writes the typed
     * text to ChatSessionStore, while the XMPP button assigns it straight to the static
     * XmppConstant.HOST, so any code reading that field afterwards sees the new host.
     */
    private void initChangeServerView() {
        final EditText javaServerEditText = (EditText) findViewById(R.id.et_java_server);
        javaServerEditText.setHint(ChatSessionStore.getJavaChatServer());
        findViewById(R.id.bt_set_java_server).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (javaServerEditText.getText() != null) {
                    ChatSessionStore.setJavaChatServer(javaServerEditText.getText().toString());
                    DialogUtilsLib.showShortPromptToast(getApplicationContext(), "java server set success!");
                }

            }
        });
        final EditText xmppServerEditText = (EditText) findViewById(R.id.et_xmpp_server);
        xmppServerEditText.setHint(XmppConstant.HOST);
        findViewById(R.id.bt_set_xmpp_server).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (xmppServerEditText.getText() != null) {
                    XmppConstant.HOST = xmppServerEditText.getText().toString();
                    DialogUtilsLib.showShortPromptToast(getApplicationContext(), "xmpp server set success!");
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwitchStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles a tap on one prompt switch by requesting the opposite of its current state: an off
     * switch sends status 1 and an on switch sends 0, with 0L as the second argument. The view and
     * stored flag are updated before the server replies, so the request callbacks only need to act
     * on failure.
     */
    class MessageSwitchListener implements OnClickListener {
        final GroupSettingActivity activity;
        int switchChangeType;
        String settingItem;

        public MessageSwitchListener(GroupSettingActivity activity, int switchChangeType, String settingItem) {
            this.activity = activity;
            this.switchChangeType = switchChangeType;
            this.settingItem = settingItem;
        }

        @Override
        public void onClick(View v) {
            SwitchView switchView = (SwitchView) v;
            boolean onState = false;
            if (!switchView.isSwitchOn()) {
                onState = true;
            }
            SwitchChangeProcessor requstProcessor = new SwitchChangeProcessor(getApplicationContext());
            requstProcessor.registerListener(activity);
            requstProcessor.requestSwitchChange(switchChangeType, 0L, onState ? 1 : 0);
            updateSwitchViewStatus(onState, switchChangeType);
        }
    }

    /**
     * Sets both the view and the ChatSessionStore flag for one change type, and ignores unknown
     * types.
     */
    final void updateSwitchViewStatus(boolean isOn, int switchType) {
        switch (switchType) {
        case 7:
            mServiceMessagePromptSwitchView.setSwitchOn(isOn);
            ChatSessionStore.setServiceMessagePromptOn(isOn);
            break;
        case 5:
            mGroupMessagePromptSwitchView.setSwitchOn(isOn);
            ChatSessionStore.setGroupMessagePromptOn(isOn);
            break;
        case 6:
            mPrivateMessagePromptSwitchView.setSwitchOn(isOn);
            ChatSessionStore.setPrivateMessagePromptOn(isOn);
            break;
        default:
            break;
        }
    }

    /**
     * Called from onResume, so flags changed elsewhere or reverted after a failure are shown when
     * the screen returns.
     */
    private void refreshSwitchStatus() {
        mGroupMessagePromptSwitchView.setSwitchOn(ChatSessionStore.isGroupMessagePromptOn());
        mPrivateMessagePromptSwitchView.setSwitchOn(ChatSessionStore.isPrivateMessagePromptOn());
        mServiceMessagePromptSwitchView.setSwitchOn(ChatSessionStore.isServiceMessagePromptOn());
    }

    @Override
    public void onSendSwitchChangeSuccess(boolean notificationSended, SendSwitchChangeRequestInfo requestData) {
        // A reply whose notification was not sent counts as a failure and runs the same revert.
        if (!notificationSended) {
            this.onSendSwitchChangeFailed(requestData);
        }
    }

    @Override
    public void onSendSwitchChangeFailed(SendSwitchChangeRequestInfo requestData) {
        // Reverts the optimistic update: requestData.status holds the value that was sent, so
        // status 1 turns the switch back off and status 0 turns it back on. For example, tapping
        // an off group switch sends type 5 with status 1, and on failure
        // updateSwitchViewStatus(false, 5) turns it off again.
        if (requestData != null) {
            updateSwitchViewStatus(requestData.status == 0, requestData.statusType);
        }
        DialogUtilsLib.showShortPromptToast(this, R.string.chat_setting_failed);
    }
}
