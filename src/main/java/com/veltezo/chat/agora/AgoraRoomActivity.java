/*
 * Runs a voice-only group room. initData starts a RECORD_AUDIO check handled by
 * MicPermissionRequest. initRtcEngine and joinChannel then set up the shared engine with video off
 * and the speakerphone on, register this screen with AgoraEngineManager, and join the channel id
 * taken from the intent. Engine callbacks may arrive off the UI thread, so they are forwarded with
 * runOnUiThread as runnables. The static helpers take the activity explicitly to edit memberList,
 * the grid and the error text. Member details load on a cached thread pool, and onDestroy leaves
 * the channel, cancels the per-second timer and shuts the pool down.
 */
package com.veltezo.chat.agora;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellenix.imp.util.SmackUtil;
import com.veltezo.chat.R;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.customview.CustomerGridView;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.NetWorkUtils;
import com.veltezo.app.utils.PermissionMediator;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.adapter.MemberNameAdapter;
import com.veltezo.chat.request.ResumePrivateContactProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.SDCardFileUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 群音视频界面
 */

public class AgoraRoomActivity extends AgoraEngineEventHandlerActivity {
    /**
     * 声网SDK接口
     */
    RtcEngine rtcEngine;
    /**
     * TAG
     */
    final String logTag = AgoraRoomActivity.class.getSimpleName();
    /**
     * 通道号
     */
    private String channelId = "";
    /**
     * 成员列表
     */
    List<GroupMemberInfo> memberList = Collections.synchronizedList(new ArrayList<GroupMemberInfo>());
    /**
     * Created by startElapsedTimer and cancelled in onDestroy.
     */
    Timer elapsedTimer;
    TextView statusTextView;
    TextView detailTextView;
    CustomerGridView memberGridView;
    /**
     * 成员列表适配器
     */
    MemberNameAdapter memberAdapter;
    /**
     * 错误
     */
    TextView errorTextView;
    int maxMemberCount = 0;
    int joinRetryCount = 0;
    int pendingCount = 0;
    int speakerCount = 0;
    /**
     * 线程池
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 更新成员的头像和昵称
     *
     * @param activity 页面
     * @param userId   用户ID
     * @param avatar   头像
     * @param nickName 昵称
     */
    static void updateMemberInfo(AgoraRoomActivity activity, long userId, String avatar, String nickName) {
        // Does nothing if the member has already left the list.
        GroupMemberInfo info = findMemberById(activity.memberList, userId);
        if (info != null) {
            info.avatar = avatar;
            info.nickName = nickName;
            // notifyDataSetChanged touches the adapter's views, so this helper is meant to run on
            // the UI thread.
            activity.memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 成员加入时添加并加载成员信息，离开时移除
     *
     * @param activity 页面
     * @param userId   用户ID
     * @param joined   是否加入
     */
    static void updateMemberList(AgoraRoomActivity activity, long userId, boolean joined) {
        if (joined) {
            // A user already in the list is not added twice, so a repeated join event is ignored.
            if (findMemberById(activity.memberList, userId) == null) {
                GroupMemberInfo info = new GroupMemberInfo();
                info.userId = userId;
                activity.memberList.add(info);
                activity.memberAdapter.notifyDataSetChanged();
                // Ids of 0 or below are listed, but no profile is looked up for them.
                if (userId > 0L) {
                    String jid = SmackUtil.constructJIDFromUserId(userId);
                    // With cached user info, the load runs on the executor. Otherwise
                    // ResumePrivateContactProcessor is asked first.
                    if (ChatSessionStore.hasUserInfo(jid)) {
                        activity.runOnExecutor(new FetchMemberInfoRunnable(activity, jid, userId));
                    } else {
                        ResumePrivateContactProcessor processor = new ResumePrivateContactProcessor(activity);
                        processor.registerListener(new PrivateContactCheckCallback(activity, jid));
                        processor.check(userId);
                    }
                }
            }
        } else {
            GroupMemberInfo info = findMemberById(activity.memberList, userId);
            if (info != null) {
                activity.memberList.remove(info);
                activity.memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 显示错误信息并隐藏成员列表
     *
     * @param activity 页面
     * @param text     错误信息
     */
    static void showErrorText(AgoraRoomActivity activity, String text) {
        activity.errorTextView.setVisibility(View.VISIBLE);
        activity.errorTextView.setText(text);
        // The empty view is hidden too, so the error text is all that shows where the grid was.
        activity.memberGridView.setVisibility(View.GONE);
        activity.findViewById(R.id.empty_view).setVisibility(View.GONE);
    }

    /**
     * 每秒执行一次的计时任务
     *
     * @param activity 页面
     */
    static void startElapsedTimer(AgoraRoomActivity activity) {
        activity.elapsedTimer = new Timer();
        // First tick after one second, then once a second.
        activity.elapsedTimer.schedule(new ChatTimerTask(activity), 1000L, 1000L);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_agora_room;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra this is null, and joinChannel then does nothing because it checks
            // for null or empty.
            channelId = intent.getStringExtra("agora_channel_id");
        }
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        findViewById(R.id.header_btn_exit).setOnClickListener(this);
        TextView headerTxv = (TextView) findViewById(R.id.txv_header_title);
        headerTxv.setText(getString(R.string.agora_room_header_name));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        CheckBox muteBtn = (CheckBox) findViewById(R.id.mute_btn);
        muteBtn.setOnCheckedChangeListener(new MuteToggleListener(this));
        CheckBox speakerBtn = (CheckBox) findViewById(R.id.speaker_btn);

        speakerBtn.setOnCheckedChangeListener(new SpeakerToggleListener(this));
        statusTextView = (TextView) findViewById(R.id.status_text);

        detailTextView = (TextView) findViewById(R.id.status_detail_text);
        errorTextView = (TextView) findViewById(R.id.error_text);

        memberGridView = (CustomerGridView) findViewById(R.id.user_grid_view);
        View emptyView = findViewById(R.id.empty_view);
        memberGridView.setEmptyView(emptyView);
        memberAdapter = new MemberNameAdapter(this);
        memberGridView.setAdapter(memberAdapter);
        // The adapter is given memberList itself, so later adds and removes show after
        // notifyDataSetChanged.
        memberAdapter.setDataList(memberList);
        View speakBtn = findViewById(R.id.speak_layout);
        setOnClickListener(speakBtn);

        if (!NetWorkUtils.isConnected(getApplicationContext())) {
            // Routes through onError with 104, whose branch posts ShowErrorRunnable.
            onError(104);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // MicPermissionRequest receives the outcome of the RECORD_AUDIO check.
        PermissionMediator.checkPermission(this, Manifest.permission.RECORD_AUDIO, new MicPermissionRequest(this));
    }

    /**
     * 初始化SDK的设置
     */
    final void initRtcEngine() {
        // The engine is shared through AgoraEngineManager, so a later room reuses the one made
        // here.
        rtcEngine = AgoraEngineManager.getInstance().createRtcEngine(getApplicationContext());

        if (rtcEngine == null) {
            // Without an engine the room cannot work, so the screen closes.
            this.finish();
        } else {
            rtcEngine.setLogFile(SDCardFileUtils.getChatRootDir() + File.separator + "agora.log");
            // Audio only: video is disabled, the local microphone stream is sent unmuted, and
            // output goes to the speakerphone.
            rtcEngine.disableVideo();
            rtcEngine.muteLocalAudioStream(false);
            rtcEngine.setEnableSpeakerphone(true);
            // Registered last, so from here on the dispatcher forwards engine events to this
            // screen.
            AgoraEngineManager.getInstance().setEventHandlerActivity(this);
        }
    }


    /**
     * 加入房间
     */
    final void joinChannel() {
        if (!StringUtil.isNullOrEmpty(channelId) && rtcEngine != null) {

            // The long user id is narrowed to int, keeping its low 32 bits, and becomes this
            // member's uid in the channel.
            int result = rtcEngine.joinChannel(
                    AgoraEngineManager.getAppId(),
                    channelId,
                    "",
                    (int)ChatSessionStore.getUserId());

            LogUtils.i(logTag, "joinChannel result:{}", result);

            // A negative result means the join call failed, so the screen closes.
            if (result < 0) {
                this.finish();
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the speak area and the header exit button end the session by finishing the
            // screen.
            case R.id.speak_layout:
            case R.id.header_btn_exit:
                finish();
                break;
            default:
                super.onClick(view);
                break;
        }

    }

    @Override
    public void onDestroy() {
        // LeaveChannelRunnable runs before the timer is cancelled and the pool shut down.
        new Thread(new LeaveChannelRunnable(this)).run();
        //hide keep screen on flag
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }

        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    /**
     * 提交任务到线程池
     *
     * @param runnable runnable
     */
    protected final void runOnExecutor(Runnable runnable) {
        // Checking isShutdown avoids the RejectedExecutionException that execute throws once the
        // pool is shut down.
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    /**
     * 查找成员
     *
     * @param members 成员列表
     * @param userId  用户ID
     * @return GroupMemberInfo
     */
    private static GroupMemberInfo findMemberById(List<GroupMemberInfo> members, long userId) {
        if (members != null && !members.isEmpty()) {
            for (GroupMemberInfo temp : members) {
                // Null entries are skipped, and the first entry with a matching id is returned.
                if (temp != null && temp.userId == userId) {
                    return temp;
                }
            }
        }
        return null;
    }


    @Override
    public void onUpdateSessionStats(final IRtcEngineEventHandler.RtcStats stats) {
        LogUtils.i(logTag, "onUpdateSessionStats");
        // Engine callbacks are moved to the UI thread before they touch views.
        runOnUiThread(new RtcStatsRunnable(this, stats));
    }

    @Override
    public final synchronized void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        LogUtils.i(logTag, "onFirstRemoteVideoDecoded: uid:{}, width:{}, height:{}, elapsed:{}", uid, width, height, elapsed);
        runOnUiThread(new ToggleIndexTrueRunnable(this, uid));
    }

    @Override
    public final synchronized void onUserJoined(int uid, int elapsed) {
        LogUtils.i(logTag, "onUserJoined: uid:{}, elapsed:{}", uid, elapsed);
        runOnUiThread(new ToggleIndexTrueAltRunnable(this, uid));
    }

    @Override
    public void onUserOffline(int uid) {
        LogUtils.i(logTag, "onUserOffline: uid:{}", uid);
        // Events that arrive while the screen is finishing are dropped.
        if (!this.isFinishing()) {
            runOnUiThread(new ToggleIndexFalseRunnable(this, uid));
        }
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        LogUtils.i(logTag, "onLeaveChannel");

        try {
            super.onLeaveChannel(stats);
            // The engine reports that the channel was left, so the screen closes; any exception
            // from this is logged rather than thrown back into the engine callback.
            this.finish();
        } catch (Exception ex) {
            LogUtils.e(logTag, ex.toString());
        }
    }

    @Override
    public final void onUserMuteVideo(final int uid, final boolean muted) {
        LogUtils.i(logTag, "onUserMuteVideo: uid:{}, muted:{} ", uid, muted);
    }

    @Override
    public synchronized void onError(int err) {
        LogUtils.i(logTag, "onError: err:{}", err);

        if (!this.isFinishing()) {
            // 101 posts LeaveRoomRunnable, and 104, which initContentView raises when there is no
            // connection, posts ShowErrorRunnable; other codes are only logged.
            if (101 == err) {
                runOnUiThread(new LeaveRoomRunnable(this));
            } else if (104 == err) {
                runOnUiThread(new ShowErrorRunnable(this));
            }
        }
    }

}
