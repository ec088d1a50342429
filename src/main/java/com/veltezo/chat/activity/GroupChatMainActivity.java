/*
 * Runs the group chat main screen, which swaps a session tab and a contacts tab in one content
 * frame under a header that shows the chat connection state. At startup it may prompt the user to
 * turn on system notifications, and when a user is logged in it registers MainReceiver, starts the
 * XMPP connection and chat service, and asks for the group list. Connection broadcasts go through
 * the receiver into updateConnectStatus, which stores the state in mConnectStatus and redraws the
 * header only while the session fragment is current. Tab clicks, back stack changes and new
 * intents all keep mCurrentFragment and the checked radio button in step.
 */
package com.veltezo.chat.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.chat.R;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.DialogUtil;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.fragment.NiuxinContactFragment;
import com.veltezo.chat.fragment.NiuxinSessionFragment;
import com.veltezo.chat.request.ExitNotificationProcessor;
import com.veltezo.chat.request.SessionIdProcessor;
import com.veltezo.chat.request.SysNoticeStatusProcessor;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.JumpOutUtil;

public class GroupChatMainActivity extends BaseGroupChatActivity {

    /**
     * Created and registered only by bindReceiver, so it stays null when no user was logged in
     * during initData, and onDestroy relies on that null to skip unregistering.
     */
    private MainReceiver mReceiver;

    private RadioGroup mRadioGroup;

    final String LOG_TAG = GroupChatMainActivity.class.getSimpleName();

    /**
     * 会话界面碎片
     */
    Fragment mSessionFragment = new NiuxinSessionFragment();

    /**
     * 联系人界面碎片
     */
    Fragment mContactFragment = new NiuxinContactFragment();

    /**
     * 碎片栈顶碎片
     */
    Fragment mCurrentFragment;

    /**
     * 网络连接状态
     */
    int mConnectStatus;

    /**
     * 网络不可用标签
     */
    TextView mNetworkUnavailableTipsView;

    /**
     * 头部标签
     */
    TextView mHeaderTextView;

    /**
     * 群聊列表获取成功
     */
    boolean mGroupListFetchCompleted;

    @Override
    protected int getContentLayout() {
        return 2130903078;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent always brings back the session tab, and checking the first tab button runs
        // the group's change listener only if that button was not already checked.
        replaceByFragment(mSessionFragment);
        mHeaderTextView.setText(getString(2131099981));
        RadioButton button = (RadioButton) mRadioGroup.getChildAt(0);
        button.setChecked(true);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // alterSetNotice runs for every non-null launch intent, but the session id is sent only
        // when NumberUtil.getBoolean reports true for the "is_from_notification" string extra.
        if (intent != null) {
            alterSetNotice();
            if (NumberUtil.getBoolean(intent.getStringExtra("is_from_notification"))) {
                SessionIdProcessor sessionIdProcessor = new SessionIdProcessor(this.getApplicationContext());
                sessionIdProcessor.sendSessionId();
            }
        }
    }

    @Override
    protected void initHeaderView() {
        mHeaderTextView = (TextView) findViewById(R.id.tv_header);
        mHeaderTextView.setText(getString(2131099981));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
    }

    /**
     * Registers for the five actions that MainReceiver.onReceive handles; in this class it is
     * called only from initData, after the login check.
     */
    public void bindReceiver() {
        mReceiver = new MainReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_groupchat_load_grouplist_completed");
        filter.addAction("start_connect");
        filter.addAction("login_success");
        filter.addAction("login_failed");
        filter.addAction("closed_on_error");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mNetworkUnavailableTipsView = (TextView) mRootLayout.findViewById(R.id.tv_networkTips);
        // The session fragment is added without a back stack entry, so it forms the base, and
        // every later tab switch goes through replaceByFragment, which does push entries.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_niuxin_content, mSessionFragment);
        transaction.commit();
        mCurrentFragment = mSessionFragment;
        // On back, this listener reads the fragment now in the frame and updates mCurrentFragment
        // before setChecked, so the tab listener's replaceByFragment call sees no change and adds
        // no new entry; the top != mCurrentFragment test ignores switches that replaceByFragment
        // has already recorded.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment top = getSupportFragmentManager().findFragmentById(R.id.fl_niuxin_content);
                if (top != null && top != mCurrentFragment) {
                    mCurrentFragment = top;
                    RadioButton button = (RadioButton) findViewById(top == mSessionFragment
                            ? R.id.rd_btnConversation : R.id.rd_btnContacts);
                    button.setChecked(true);
                }
            }
        });
        mRadioGroup = (RadioGroup) findViewById(R.id.rb_tabGroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The session tab redraws the header from the stored mConnectStatus before the
                // swap, while the contacts tab shows a fixed title and hides the network tip,
                // because connection state appears only on the session tab.
                switch (checkedId) {
                    case R.id.rd_btnConversation:
                        updateConnectStatusView(mConnectStatus);
                        replaceByFragment(mSessionFragment);
                        break;
                    case R.id.rd_btnContacts:
                        mHeaderTextView.setText(getString(2131099773));
                        mNetworkUnavailableTipsView.setVisibility(View.GONE);
                        replaceByFragment(mContactFragment);
                        break;
                    default:
                        break;
                }
            }
        });

        // 初始化头部连接状态
        updateConnectStatusView(mConnectStatus);
    }

    @Override
    protected void initData() {
        super.initData();
        clearServerUnreadCount();
        ChatSessionStore.setIsInChatFromMain(true);
        // The receiver is registered before startXmpp, so connection broadcasts sent once
        // connecting begins can reach it; without a logged-in user no receiver, connection or
        // service is started, but recorded errors are still reported.
        if (ChatSessionStore.isLogin()) {
            bindReceiver();
            ChatUtil.startXmpp(this);
            ChatUtil.startChatService(this, "action_groupchat_load_grouplist");
            ExitNotificationProcessor exitNotificationProcessor = new ExitNotificationProcessor(this);
            exitNotificationProcessor.requestExitNotification();
        }
        ChatUtil.reportAllRecordedError(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only for a logged-in user, each stop asks the chat service to run
        // "action_update_angle_mark".
        if (ChatSessionStore.isLogin()) {
            ChatUtil.startChatService(this, "action_update_angle_mark");
        }
    }

    @Override
    public void onDestroy() {
        // The connection is closed only if all three hold: the store does not ask to keep it,
        // XmppManager reports it available, and a user is logged in.
        if (!ChatSessionStore.isKeepXmppConnection()
                && XmppManager.getInstance().isXmppAvailable()
                && ChatSessionStore.isLogin()) {
            ChatUtil.closeXmpp(this.getApplicationContext());
        }
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
        }
        ChatSessionStore.setIsInChatFromMain(false);
        super.onDestroy();
    }

    /**
     * 弹出提醒对话框
     */
    private void alterSetNotice() {
        // On API 19 and above, the dialog is shown at most once per 24 hours while notifications
        // are off, and the on/off state is sent through SysNoticeStatusProcessor only when it
        // differs from the stored one.
        if (Build.VERSION.SDK_INT >= 19) {
            long lastTime = SharedPreferenceUtilsLib.getSharedPreferences("alter_notice_last_time",
                    this, 0L);
            // Converts milliseconds to hours; for example a gap of 90,000,000 ms gives 25 hours,
            // which passes the greater-than-24 test, and the 0L default makes the very first check
            // pass as well.
            double hoursGap = (System.currentTimeMillis() - lastTime) * 1.0 / 3600.0 / 1000.0;
            boolean isNoticeEnabled = CommonUtils.isNotificationEnabled(this);
            if (hoursGap - 24.0f > 0 && !isNoticeEnabled) {
                // The time is saved before the dialog appears, so the 24-hour wait starts even if
                // the user cancels.
                SharedPreferenceUtilsLib.setSharedPreferences("alter_notice_last_time",
                        System.currentTimeMillis(), this);
                showSetNoticeDialog();
            }
            int status = isNoticeEnabled ? 1 : 0;
            // The default of -1 matches neither 0 nor 1, so the first run always stores and sends
            // the status.
            int prevStatus = SharedPreferenceUtilsLib.getSharedPreferences("system_notice_status", this,
                    -1);
            if (status != prevStatus) {
                SharedPreferenceUtilsLib.setSharedPreferences("system_notice_status", status, this);
                SysNoticeStatusProcessor processor = new SysNoticeStatusProcessor(this);
                processor.request(status);
            }
        }
    }

    /**
     * 允许通知对话框
     */
    private void showSetNoticeDialog() {
        View view = LayoutInflater.from(this).inflate(2130903104, null);
        ((TextView) view.findViewById(R.id.tv_notice_title)).setText(getString(2131100011));
        ((TextView) view.findViewById(R.id.tv_notice_content)).setText(getString(2131100010));
        // Cancel only dismisses the dialog, while confirm opens the system settings screen and
        // then dismisses it.
        final Dialog dialog = DialogUtil.createAlertDialog(this, view);
        TextView confirmView = (TextView) view.findViewById(R.id.tv_go_to_set);
        confirmView.setText(getString(2131100099));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 替换当前碎片
     */
    final void replaceByFragment(Fragment fragment) {
        // A null fragment or the one already current is ignored, so clicking the same tab again
        // adds no back stack entry; each real switch is pushed so that back returns to the
        // previous tab through the listener set in initContentView.
        if (fragment != null && mCurrentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_niuxin_content, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            mCurrentFragment = fragment;
        }
    }

    /**
     * 重置服务器消息数量
     */
    private void clearServerUnreadCount() {
        SharedPreferenceUtilsLib.setSharedPreferences("unread_count_from_server"
                + ChatSessionStore.getUserId(), 0, this.getApplicationContext());
    }

    /**
     * 更新网络连接状态
     */
    final void updateConnectStatus(int connectStatus) {
        // The header is redrawn only when the status actually changes and the session tab is shown.
        if (mConnectStatus != connectStatus) {
            mConnectStatus = connectStatus;
            if (mCurrentFragment == mSessionFragment) {
                updateConnectStatusView(mConnectStatus);
            }
        }
    }

    /**
     * 更新头部连接状态
     */
    final void updateConnectStatusView(int connectStatus) {
        // 0 shows the connecting title, and 2 shows the disconnected title with the network tip;
        // any other value, including 1 from login_success, shows one of two titles chosen by
        // mGroupListFetchCompleted.
        switch (connectStatus) {
            // 显示正在连接
            case 0 :
                mHeaderTextView.setText(getString(2131099736));
                mNetworkUnavailableTipsView.setVisibility(View.GONE);
                break;
            // 显示网络断开
            case 2 :
                mHeaderTextView.setText(getString(2131100006));
                mNetworkUnavailableTipsView.setVisibility(View.VISIBLE);
                break;
            default :
                mHeaderTextView.setText(mGroupListFetchCompleted
                        ? getString(2131099981)
                        : getString(2131099864));
                mNetworkUnavailableTipsView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void finish() {
        // When this activity is the root of its task, JumpOutUtil.backToHomePage runs before the
        // normal finish.
        if (isTaskRoot()) {
            JumpOutUtil.backToHomePage(this);
            LogUtils.d(LOG_TAG, "isTaskRoot, backToHomePage");
        }
        super.finish();
    }

    /**
     * 主界面广播类
     */
    static class MainReceiver extends BroadcastReceiver {

        /**
         * Being a static class with an explicit activity reference, it is unregistered in
         * onDestroy, so it stops receiving once the activity is gone.
         */
        final GroupChatMainActivity activity;

        MainReceiver(GroupChatMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the contacts tab is on top are recorded, and the header
            // is redrawn from them when the session tab is shown again.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            LogUtils.i(activity.LOG_TAG, "onReceive, action is {}", action);
            if ("start_connect".equals(action)) {
                // 更新连接状态：正在连接
                activity.updateConnectStatus(0);
            } else if ("login_success".equals(action)) {
                // 已连接
                activity.updateConnectStatus(1);
            } else if ("login_failed".equals(action)
                    || "closed_on_error".equals(action)) {
                // 网络断开
                activity.updateConnectStatus(2);
            } else if ("action_groupchat_load_grouplist_completed".equals(action)) {
                // mConnectStatus is left unchanged, and the header uses case 1 whenever XMPP is
                // available; for example, with a stored status of 2 and a live connection, the
                // group list title is shown and the network tip is hidden.
                activity.mGroupListFetchCompleted = true;
                if (activity.mCurrentFragment == activity.mSessionFragment) {
                    activity.updateConnectStatusView(!XmppManager.getInstance().isXmppAvailable()
                            ? activity.mConnectStatus : 1);
                }
            }
        }
    }
}
