/*
 * Abstract chat screen for an assistant account. It wires a header with back and clear buttons, a
 * message list that asks for older messages when scrolled to its top, and a clear-messages bottom
 * dialog. It can also listen for notification broadcasts and marks messages read on a background
 * thread. Subclasses supply the title, adapter, clearing and read-marking, and may fill the empty
 * hooks for refresh, empty view, dialog setup and received pushes. enableReceiveNotification must
 * be called before initData, because the same flag decides both registration there and
 * unregistration in onDestroy.
 */
package com.veltezo.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltezo.app.model.PushInfo;
import com.veltezo.app.ui.R;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.chat.adapter.BaseListAdapter;
import com.veltezo.chat.model.AssistantChatMessage;
import com.veltezo.chat.model.AssistantPushIdInfo;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.view.AssistantChattingBottomPromptDialog;
import com.veltezo.chat.view.AutoLoadListView;

import java.util.List;

/**
 * 助手账号聊天界面基类
 */
public abstract class BaseAssistantAccountChattingActivity extends BaseGroupChatActivity implements
    AssistantChattingBottomPromptDialog.ClearMessageButtonClickListener {
    /**
     * 初始加载的消息条数
     */
    protected int INITIAL_MESSAGE_COUNT = 10;
    /**
     * 下拉刷新一次请求的消息条数
     */
    protected int REFRESH_COUNT = 10;
    /**
     * 用于记录刷新次数
     */
    protected int refreshTime = 0;
    /**
     * 标记是非手动刷新
     */
    protected boolean isByRefresh = false;
    /**
     * 该值为true时，注册接收通知的广播
     */
    protected boolean mReceiveNotificationEnabled = false;
    /**
     * 聊天Message列表
     */
    protected AutoLoadListView mPullRefreshListView;

    /**
     * 聊天列表Adapter
     */
    protected BaseListAdapter mChattingListAdapter;
    
    /**
     * 用于显示header的name，子类有时会改变name的显示
     */
    protected TextView groupNameView;
    
    /**
     * header中的Loading圈圈
     */
    protected View mHeaderLoadingView;
    /**
     * 点击清除消息的底部弹出窗
     */
    public AssistantChattingBottomPromptDialog mBottomPromptDialog;
    
    /**
     * 被启动的推送信息
     */
    protected AssistantPushIdInfo mPushIdInfoFromOpenNotification;
    
    /**
     * Shown and hidden together with mHeaderLoadingView by showHeaderLoadingView.
     */
    protected ProgressBar mHeaderLoadingProgressBar;
    
    /**
     * 获取聊天页面标题
     * @return 聊天页面标题
     */
    protected abstract String getHeaderName();
    
    /**
     * 获取ListView的Adatper
     */
    protected abstract BaseListAdapter getChattingListAdapter();
    
    /**
     * 获取统计打点名称
     */
    protected abstract String getTrackDotName();
    
    /**
     * Hook called by mNotificationReceiver only with a non-null PushInfo; the default does
     * nothing, so pushes are ignored unless a subclass overrides it.
     */
    protected void onMessageReceiverReceive(PushInfo pushInfo) {
        
    }
    
    /**
     * Registers nothing unless enableReceiveNotification already set the flag; onDestroy checks
     * the same flag, so the flag must not change after this call.
     */
    protected void registerMsgReceiver() {
        if (mReceiveNotificationEnabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_notification_received");
            registerReceiver(mNotificationReceiver, filter);
        }
    }
    
    /**
     * Accepts only the "action_notification_received" action and passes on the PushInfo stored
     * under GroupChatService.MSG_KEY.
     */
    private BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("action_notification_received".equals(action)) {
                // An intent without that extra yields null, which is dropped below.
                PushInfo obj = (PushInfo) intent.getSerializableExtra(GroupChatService.MSG_KEY);
                if (obj != null) {
                    onMessageReceiverReceive(obj);
                }
            }
        }
    };
    
    /**
     * Builds mPushIdInfoFromOpenNotification from the string extras "push_id" and "push_msg_type",
     * parsed by NumberUtil.getInteger. The object is created for any non-null intent, even one
     * without these extras.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            mPushIdInfoFromOpenNotification = new AssistantPushIdInfo();
            mPushIdInfoFromOpenNotification.pushId = NumberUtil.getInteger(intent
                .getStringExtra("push_id"));
            mPushIdInfoFromOpenNotification.msgType = NumberUtil.getInteger(intent
                .getStringExtra("push_msg_type"));
        }
    }
    
    @Override
    protected void initHeaderView() {
        // The back button in the header closes the screen.
        findViewById(R.id.btn_navi_chat).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_navi_clear).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog is created on first use and then reused; this activity is passed as
                // the clear listener, so its confirm button reaches onClearMessageButtonClick.
                if (mBottomPromptDialog == null) {
                    mBottomPromptDialog = new AssistantChattingBottomPromptDialog(BaseAssistantAccountChattingActivity.this,
                        BaseAssistantAccountChattingActivity.this);
                }
                // Runs before every show, so subclasses can adjust the dialog content each time it
                // opens.
                modifyBottomPromptShow();
                mBottomPromptDialog.show(mRootLayout);
            }
        });
        groupNameView = (TextView) findViewById(R.id.tv_chatting_group_name);
        groupNameView.setText(getHeaderName());
        mHeaderLoadingView = findViewById(R.id.header_loading_view);
        mHeaderLoadingProgressBar = (ProgressBar) findViewById(R.id.header_loading_progressbar);
    }
    
    /**
     * 可以在此方法中修饰mBottomPromptDialog显示的内容
     */
    protected void modifyBottomPromptShow() {
    }
    
    @Override
    protected void initContentView() {
        // The list loads at its header: scrolling to the top fires onHeaderLoad, which marks the
        // load as a refresh before calling the subclass hook.
        mPullRefreshListView = (AutoLoadListView) findViewById(R.id.lv_chatting_message);
        // 设置listview滚动到头部加载更多
        mPullRefreshListView.setMode(AutoLoadListView.Mode.HEADER);
        mPullRefreshListView.setOnHeaderLoadListener(new AutoLoadListView.OnHeaderLoadListener() {

            @Override
            public void onHeaderLoad(AutoLoadListView listView) {
                isByRefresh = true;
                onPullToRefresh();
            }
        });
        mPullRefreshListView.setDivider(null);
        mPullRefreshListView.setClipToPadding(false);
        mPullRefreshListView.setItemsCanFocus(false);
        // The subclass adapter is fetched once here and kept for the life of the screen;
        // onClearMessageButtonClick empties it later.
        mChattingListAdapter = getChattingListAdapter();
        mPullRefreshListView.setAdapter(mChattingListAdapter);
        initEmptyView();
    }
    
    /**
     * 进行位置恢复，不是列表下拉刷出时，滚动列表到底部的脚部，
     */
    public void resumeRefreshListViewPosition() {
        // For a normal load it jumps to the last row, for example setSelection(24) for 25 rows.
        // After a header load it asks the list to keep the user's place instead. Only onCreate
        // sets isByRefresh back to false here.
        if (!isByRefresh) {
            mPullRefreshListView.setSelection(mPullRefreshListView.getCount()-1);
        } else {
            mPullRefreshListView.resumePositionAfterHeaderLoad();
        }
    }
    
    protected void onPullToRefresh() {

    }
    
    protected void initEmptyView() {
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both counters are reset before super.onCreate, so they hold their start values before
        // base-class setup runs.
        isByRefresh = false;
        refreshTime = 0;
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 界面刷新时使用
     * @param isChecked
     *            true表示加载中，false表示加载结束
     */
    protected void showHeaderLoadingView(boolean isChecked) {
        // Swaps the title for the loading spinner; initHeaderView must have run first, or these
        // views are still null.
        if (isChecked) {
            groupNameView.setVisibility(View.GONE);
            mHeaderLoadingView.setVisibility(View.VISIBLE);
            mHeaderLoadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            groupNameView.setVisibility(View.VISIBLE);
            mHeaderLoadingView.setVisibility(View.GONE);
            mHeaderLoadingProgressBar.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void initData() {
        // Registration happens before the read-marking thread starts; whether a receiver exists
        // depends on enableReceiveNotification having been called earlier.
        registerMsgReceiver();
        // 标记消息为已读
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                updateMessageToRead();
            }
        }).start();
    }
    
    protected abstract void updateMessageToRead();
    
    protected void enableReceiveNotification() {
        mReceiveNotificationEnabled = true;
    }
    
    /**
     * Linear search that returns the index of the first message whose pushId and msgType both
     * match. It returns -1 for a null argument, an empty list or no match, and skips null entries.
     * For example, with entries (5,1), (7,2), (7,1), a target of (7,1) gives 2.
     */
    protected int findPushIdPositionInMessageList(AssistantPushIdInfo pushId, List<AssistantChatMessage> list) {
        if (pushId == null || list == null) {
            return -1;
        }
        int len = list.size();
        AssistantChatMessage msgPool;
        for (int i = 0; i < len; i++) {
            msgPool = list.get(i);
            if (msgPool != null && msgPool.pushId == pushId.pushId && msgPool.msgType == pushId.msgType) {
                return i;
            }
        }
        return -1;
    }
    
    @Override
    public void onClearMessageButtonClick() {
        // Clears the stored messages first, then empties the adapter so the list shows no rows,
        // then confirms with a toast.
        clearMessage();
        mChattingListAdapter.setDataList(null);
        Toast.makeText(getApplicationContext(), getString(R.string.clear_message_successful),
            Toast.LENGTH_SHORT).show();
    }
    
    protected abstract void clearMessage();
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the condition in registerMsgReceiver, so it unregisters only when registration
        // happened.
        if (mNotificationReceiver != null && mReceiveNotificationEnabled) {
            unregisterReceiver(mNotificationReceiver);
        }
    }
    
    /**
     * 底部弹窗显示时，后退键先关闭弹窗
     */
    @Override
    public void onBackPressed() {
        // While the clear dialog is open, back closes it; the next press leaves the screen.
        if (mBottomPromptDialog != null && mBottomPromptDialog.isShowing()) {
            mBottomPromptDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

}
