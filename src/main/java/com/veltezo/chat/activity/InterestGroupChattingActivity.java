/*
 * Runs the chat screen for one interest group and switches it between a joined and a not-joined
 * state. On each resume the local chat database decides the state: a joined user gets history
 * loading, the settings entry and the input area, and anyone else gets a join button. Tapping the
 * button sends a join request through InterestGroupProcessor, and its success callback updates the
 * views, shows timed prompts and stores the group. It also announces the user to the group over
 * XMPP on a background thread. A heartbeat TimerTask can be scheduled in initData and is cancelled
 * in onDestroy, and every outgoing message is stamped with the stored tour status.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.imp.constant.XmppConstant.XmppMessageType;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.packet.Packet;
import com.veltezo.chat.R;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.SharedPreferenceUtilsLib;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.adapter.ChatMessageAdapter;
import com.veltezo.chat.adapter.ChatMessageAdapter2;
import com.veltezo.chat.constants.ChatConstants;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.request.HeartBeatListener;
import com.veltezo.chat.request.HeartBeatProcessor;
import com.veltezo.chat.request.InterestGroupListener;
import com.veltezo.chat.request.InterestGroupProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.model.AttentionToInterestInputInfo;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.HeartBeatRequest;
import com.veltezo.chat.model.JoinInterestGroupResponseData;
import com.veltezo.chat.view.AutoLoadListView.Mode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 感兴趣的群组聊天窗口
 */
public class InterestGroupChattingActivity extends BaseGroupChattingActivity implements InterestGroupListener,
        HeartBeatListener {

    /**
     * 隐藏宣教语提示
     */
    private static final int MSG_HIDE_CIVILIZATION_PROMPT = 0;

    /**
     * 隐藏旅行记录提示
     */
    private static final int MSG_HIDE_TRAVEL_RECORD_PROMPT = 1;

    /**
     * Shown in place of the input area while the group is not joined, and disabled while a join
     * request is pending.
     */
    TextView joinButton;

    /** 宣教语提示 */
    private View civilizationPromptView;

    /** 旅行记录按钮 */
    private ImageView travelRecordIcon;

    /** 旅行记录提示 */
    TextView travelRecordPromptView;

    /** 群组信息页面返回码 */
    private final int REQUEST_CODE_GROUP_INFO = 0;

    /** 旅行记录链接 */
    private String travelRecordUrl;

    /** 用户行程状态 */
    private String tourStatus = "0";

    /** 是否开启发送心跳包 */
    private boolean isHeartBeatOn = false;

    /** 心跳包请求 */
    HeartBeatRequest heartBeatRequest = new HeartBeatRequest();

    /** 发出心跳包的时间间隔 */
    private final long HEART_BEAT_INTERVAL = 10 * 60 * 60 * 1000;

    /** 设定发送心跳包时间 */
    private Timer timer = new Timer();

    /** 发送心跳包Thread */
    private TimerTask sendHeartBeatTask = new TimerTask() {

        @Override
        public void run() {
            heartBeatRequest.groupId = groupId;
            heartBeatRequest.sessionID = ChatSessionStore.getSessionId();
            // Each run adds one interval to the value taken in initData instead of reading the
            // clock; the interval is 10*60*60*1000 = 36,000,000 ms, so starting at T the first run
            // reports T + 36,000,000 and the second T + 72,000,000.
            currentTime = currentTime + HEART_BEAT_INTERVAL;
            heartBeatRequest.updateTime = currentTime;
            sendHeartBeatProcessor.send(heartBeatRequest);
        }
    };

    /**
     * Created and registered in initData, so it is non-null before any scheduled run can use it.
     */
    HeartBeatProcessor sendHeartBeatProcessor;

    /**
     * Set to the wall-clock time in initData and then advanced only by the heartbeat task.
     */
    long currentTime;

    /**
     * Created lazily on the first tap of the join button, so it can still be null when onDestroy
     * passes it on.
     */
    InterestGroupProcessor joinGroupProcessor;

    private HandleMessageCallback hidePromptHandlerCallback = new HandleMessageCallback() {

        @Override
        public void onHandleMessage(Message msg) {
            // Null messages are ignored; an unknown what value falls through to default and does
            // nothing.
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_HIDE_CIVILIZATION_PROMPT:
                    hideCivilizationPrompt();
                    break;

                // The travel record prompt hides after its delay and hands off to the civilization
                // prompt, so the two prompts appear one after the other rather than together.
                case MSG_HIDE_TRAVEL_RECORD_PROMPT:
                    travelRecordPromptView.setVisibility(View.GONE);
                    showCivilizationPrompt();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Carries the delayed hide messages; onDestroy passes it to cleanAllHandler.
     */
    Handler hidePromptHandler = new SoftHandler(hidePromptHandlerCallback);

    @Override
    protected int getContentLayout() {
        return R.layout.activity_chatting_interestgroup;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            // -1 marks a missing extra, which initHeaderView reads as "count unknown" and loads
            // instead.
            groupMemberCount = intent.getIntExtra("group_member_count", -1);
        }
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();

        if (groupMemberCount == -1) {
            loadGroupCount();
        } else {
            updateGroupCount();
        }

        groupNameView.setText(groupName);

        // Opens the group info screen for a result; onActivityResult adjusts the member count when
        // that screen reports a quit.
        headerSettingView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                closeSoftInput();
                Intent intent = new Intent(InterestGroupChattingActivity.this, InterestGroupInfoDetailActivity.class);
                intent.putExtra("group_id", groupId);
                intent.putExtra("group_name", groupName);
                startActivityForResult(intent, REQUEST_CODE_GROUP_INFO);
            }
        });

        // Starts hidden; updateIsCaredView shows it only for a joined group.
        headerSettingView.setVisibility(View.GONE);

        travelRecordIcon = (ImageView) findViewById(R.id.ib_interestgroup_travel);
        travelRecordPromptView = (TextView) findViewById(R.id.tv_interestgroup_travel_prompt);

        civilizationPromptView = findViewById(R.id.ll_interestgroup_civilization);
        civilizationPromptView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removes the pending timed hide before hiding on tap, so the fade-out does not
                // run a second time seven seconds later.
                hidePromptHandler.removeMessages(MSG_HIDE_CIVILIZATION_PROMPT);
                hideCivilizationPrompt();
            }
        });
    }

    @Override
    protected void initInputView() {
        super.initInputView();
        joinButton = (TextView) findViewById(R.id.tv_interestgroup_join);
        joinButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // One processor is reused across taps, and the listener is registered again on
                // every tap.
                if (joinGroupProcessor == null) {
                    joinGroupProcessor = new InterestGroupProcessor(mContext);
                }
                joinGroupProcessor.registerListener(InterestGroupChattingActivity.this);
                // Stays disabled until onJoinGroupSuccess or onJoinGroupFailed re-enables it,
                // which keeps repeated taps from sending duplicate join requests.
                joinButton.setEnabled(false);
                AttentionToInterestInputInfo info = new AttentionToInterestInputInfo();
                info.sessionId = ChatSessionStore.getSessionId();
                info.userIdentity = ChatSessionStore.getIdentity();
                info.groupId = groupId;
                // The join request always reports travel status 0, which matches the "0"
                // tour_status written to settings after a successful join.
                info.travelStatus = NumberUtil.getInteger("0");
                joinGroupProcessor.join(info);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Baseline for the heartbeat updateTime values computed in the task.
        currentTime = System.currentTimeMillis();
        sendHeartBeatProcessor = new HeartBeatProcessor(mContext);
        sendHeartBeatProcessor.registerListener(this);
        // Scheduling happens only when isHeartBeatOn is true; the first run then comes one
        // interval after initData and later runs come every interval.
        if (isHeartBeatOn) {
            if (timer != null) {
                timer.schedule(sendHeartBeatTask, HEART_BEAT_INTERVAL, HEART_BEAT_INTERVAL);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so the views follow whatever the database holds when the screen
        // returns, for example after the info screen.
        boolean isCared = ChatDatabaseHelper.getInstance(getApplicationContext()).isGroupCared(groupId);
        if (isCared) {
            // 从本地数据库中取出tourstatus
            tourStatus = ChatDatabaseHelper.getInstance(mContext).loadUserTourStatus(groupId);
        }
        updateIsCaredView(isCared);
    }

    /**
     * Toggles matching pairs: joined means header pull mode, settings, input and the travel icon
     * only when a stored extend link is non-empty; not joined means refresh disabled, no settings,
     * no icon, and the join button.
     */
    private void updateIsCaredView(boolean isCared) {
        if (isCared) {
            mPullRefreshListView.setMode(Mode.HEADER);
            headerSettingView.setVisibility(View.VISIBLE);

            travelRecordUrl = ChatDatabaseHelper.getInstance(mContext).loadExtendLink(groupId);
            if (!StringUtil.isNullOrEmpty(travelRecordUrl)) {
                travelRecordIcon.setVisibility(View.VISIBLE);
                travelRecordIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            else {
                travelRecordIcon.setVisibility(View.GONE);
            }

            inputLayout.setVisibility(View.VISIBLE);
            joinButton.setVisibility(View.GONE);
        }
        else {
            mPullRefreshListView.setMode(Mode.DISABLED);
            headerSettingView.setVisibility(View.GONE);

            travelRecordIcon.setVisibility(View.GONE);

            inputLayout.setVisibility(View.GONE);
            joinButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer and the task are cancelled in every case, and a cancelled TimerTask cannot be
        // scheduled again.
        if (timer != null) {
            // Cancelling the timer discards any scheduled runs, and setting the field to null
            // keeps later code from using a dead Timer.
            timer.cancel();
            timer = null;
        }
        if (sendHeartBeatTask != null) {
            sendHeartBeatTask.cancel();
            sendHeartBeatTask = null;
        }

        cleanAllHandler(hidePromptHandler);

        // Either processor may be null here, since the join processor exists only after the join
        // button was tapped.
        closeAllBaseProcessV2(sendHeartBeatProcessor, joinGroupProcessor);
    }

    @Override
    protected ChatMessageAdapter2 getChattingListAdapter() {
        return new ChatMessageAdapter(this, mActionListener);
    }

    /**
     * 显示宣教语
     */
    final void showCivilizationPrompt() {
        // Fades the prompt in and queues its hide for 7000 ms later; a tap on the prompt removes
        // that message and hides it at once.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        civilizationPromptView.setEnabled(true);
        civilizationPromptView.setVisibility(View.VISIBLE);
        if (anim != null) {
            civilizationPromptView.startAnimation(anim);
        }

        // 7秒之后隐藏宣教语
        hidePromptHandler.sendEmptyMessageDelayed(MSG_HIDE_CIVILIZATION_PROMPT, 7 * 1000);
    }

    /**
     * 隐藏宣教语
     */
    final void hideCivilizationPrompt() {
        // Disabled during the fade-out so taps are ignored; it is re-enabled only once it is GONE,
        // either in onAnimationEnd or at once when no animation loads.
        civilizationPromptView.setEnabled(false);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        if (anim != null) {
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    civilizationPromptView.setVisibility(View.GONE);
                    civilizationPromptView.setEnabled(true);
                }
            });
            civilizationPromptView.startAnimation(anim);
        } else {
            civilizationPromptView.setVisibility(View.GONE);
            civilizationPromptView.setEnabled(true);
        }
    }

    @Override
    protected void onSendMessageFailed(int errorCode) {
        super.onSendMessageFailed(errorCode);
        // Adds a toast for failure code 720012 on top of the base class handling; other codes get
        // only the base handling.
        if (errorCode == 720012) {
            Toast.makeText(mContext, getString(R.string.chat_rejected_by_group_prompt), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onConstructSendTextChatMessage(ChatMessage message) {
        super.onConstructSendTextChatMessage(message);
        // Set after the base class fills in the message, so the value loaded in onResume goes out
        // with every text message.
        message.senderTourStatus = tourStatus;
    }

    @Override
    protected void onConstructSendMediaChatMessage(ChatMessage message) {
        super.onConstructSendMediaChatMessage(message);
        // Media messages carry the same tour status as text messages.
        message.senderTourStatus = tourStatus;
    }

    @Override
    public void onSendHeartBeatSuccess(Object result) {
    }

    @Override
    public void onSendHeartBeatFailed() {
    }

    @Override
    public void onJoinGroupSuccess(final JoinInterestGroupResponseData data) {
        // Re-enabled whatever the result; null data leaves every view and stored value unchanged.
        joinButton.setEnabled(true);
        if (data != null) {
            updateIsCaredView(true);

            // 旅游记录提示
            boolean isTraveRecordPrompted = false;
            // The travel icon depends on the link in the join response here, and on the stored
            // extend link in updateIsCaredView.
            if (!StringUtil.isNullOrEmpty(data.extendLinkUrl)) {
                travelRecordIcon.setVisibility(View.VISIBLE);
                travelRecordIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

                // 旅游记录是否提示过
                if (!SharedPreferenceUtilsLib.getSharedPreferences(ChatConstants.travelRecordPromptedPref, mContext,
                        false)) {
                    // The prompt is shown once per preference store: the flag is set right after
                    // showing it, so later joins skip it. The flag also suppresses the immediate
                    // civilization prompt, which instead follows when the travel prompt hides
                    // after 3000 ms.
                    travelRecordPromptView.setVisibility(View.VISIBLE);
                    hidePromptHandler.sendEmptyMessageDelayed(MSG_HIDE_TRAVEL_RECORD_PROMPT, 3 * 1000);
                    SharedPreferenceUtilsLib.setSharedPreferences(ChatConstants.travelRecordPromptedPref, true,
                            mContext);
                    isTraveRecordPrompted = true;
                }
            }
            else {
                travelRecordIcon.setVisibility(View.GONE);
            }

            // 本次未提示旅游记录时显示宣教语
            if (!isTraveRecordPrompted) {
                showCivilizationPrompt();
            }

            // Replaces the count with the server's value, so a count of 11 becomes whatever
            // userCount reports, for example 12.
            groupMemberCount = data.userCount;
            groupMemberCountView.setText(getString(R.string.interestgroup_member_count, groupMemberCount));

            // 开辟一条线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Database writes and the XMPP presence run on this worker thread rather than
                    // the UI thread.
                    ChatSessionStore.getPrivateContactMap().put(groupId, true);

                    ChatDatabaseHelper.getInstance(mContext).addInterestGroup(data);
                    ChatDatabaseHelper.getInstance(mContext).updateSettings(ChatSessionStore.getIdentity(), groupId,
                            "tour_status", "0");
                    // Prepares a Looper for this worker thread only if it has none, before the
                    // XMPP calls are made.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // This field and the shared map are written from the worker thread and may be
                    // written again from the packet listeners below.
                    isThisGroupSupportXmpp = data.isSupportXmpp;
                    ChatSessionStore.getSupportXmppMap().put(groupId, isThisGroupSupportXmpp);
                    // Presence is sent only when the XMPP connection is available and the join
                    // response says the group supports XMPP.
                    if (mXmppManager.isXmppAvailable() && isThisGroupSupportXmpp) {
                        mXmppManager.sendPresenceToJoinGroup(groupId, new TempReceivePacketListener(mXmppManager.getConnection()) {

                            @Override
                            protected void onProcessPacket(Packet packet) {
                                // On an ERROR reply the presence is sent once more, and only a
                                // second ERROR marks the group as not supporting XMPP in both the
                                // field and the map.
                                if (XmppMessageType.ERROR == ((org.jivesoftware.smack.packet.Message) packet).getType()) {
                                    mXmppManager.sendPresenceToJoinGroup(groupId, new TempReceivePacketListener(mXmppManager.getConnection()) {

                                        @Override
                                        protected void onProcessPacket(Packet packet) {
                                            if (XmppMessageType.ERROR == ((org.jivesoftware.smack.packet.Message) packet).getType()) {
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

            }).start();
        }
    }

    @Override
    public void onJoinGroupFailed(String errorMessage) {
        // Re-enabled so the user can retry, and the error text from the request is shown as is.
        joinButton.setEnabled(true);
        DialogUtilsLib.showShortPromptToast(mContext, errorMessage);
    }

    @Override
    public void onQuitGroupSuccess() {

    }

    @Override
    public void onQuitGroupFailed() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns early, so nothing below runs for it.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (requestCode == REQUEST_CODE_GROUP_INFO) {
            if (data.getBooleanExtra("quit_interest_group", false)) {
                // Only a reported quit changes the count, by exactly one: 12 becomes 11.
                groupMemberCount--;
                groupMemberCountView.setText(getString(R.string.interestgroup_member_count, groupMemberCount));
            }
        }
    }

    @Override
    protected int getGroupType() {
        // Returns the fixed value 2 for every instance of this screen, whatever the group's state.
        return 2;
    }
}
