/*
 * Shows the chat sessions read from ChatDatabaseHelper and keeps the list current as messages
 * arrive. Database work runs on mThreadPool, and results return through mUpdateViewHandler to
 * onHandleMessage, which sets the adapter, toggles the empty view and, 1000 ms after each load,
 * allows in-memory session edits. MainReceiver turns broadcasts into either a full reload
 * (LoadSessionListTask) or a targeted update (HandleReceivedMessageTask). A targeted update edits
 * the matching session and moves it to the top, or reloads when no session matches. A long press
 * offers deletion, and onDestroy tears down the receiver, pool and handler.
 */
package com.veltezo.chat.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.fragment.BaseFragment;
import com.veltezo.app.model.PushInfo;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.chat.activity.PrivateChattingActivity;
import com.veltezo.chat.adapter.ChatSessionAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatSessionData;
import com.veltezo.chat.model.MessageHistoryRequest;
import com.veltezo.chat.model.MessageHistoryResponse;
import com.veltezo.chat.model.SimpleGroupInfo;
import com.veltezo.chat.request.MessageHistoryListener;
import com.veltezo.chat.request.MessageHistoryProcessor;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.MessageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天主界面
 */
public class ChatFragment extends BaseFragment implements HandleMessageCallback {

    private final String TAG = ChatFragment.class.getSimpleName();

    //载入会话列表完成以后
    private static final int MSG_SESSION_LIST_LOADED = 1;

    /**
     * Sent by HandleReceivedMessageTask after a matching session object was already edited, so
     * handling it only redraws the list.
     */
    private static final int MSG_UPDATE_SESSION_LIST_UI = 2;

    /**
     * Sent 1000 ms after each delivered load; handling it sets mDirectlyUpdateSessionEnabled.
     */
    private static final int MSG_DELAY_AFTER_SESSION_LIST_LOADED = 3;

    /**
     * Sent 10 * 1000 = 10000 ms after onCreate when no user id is known, as a timeout for the
     * progress dialog; MainReceiver's refresh branch can dismiss the dialog sooner.
     */
    private static final int MSG_DISMISS_LOADING = 0;

    /**
     * 会话列表页面
     */
    private ListView mSessionListView;
    /**
     * Shown in place of mSessionListView when a delivered session list is null or empty, and
     * hidden otherwise.
     */
    private View mEmptyView;

    /**
     * Registered in bindReceiver during onCreate; unregistered and set to null in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    /**
     * 群聊会话列表适配器
     */
    ChatSessionAdapter mGroupChatMainAdapter;

    /**
     * 聊天记录列表
     */
    List<ChatSessionData> mAllSessionList = new ArrayList<>();

    /**
     * Held by LoadSessionListTask so that reloads queued by several broadcasts read the database
     * one after another instead of overlapping on pool threads.
     */
    final Object mGroupListLock = new Object();

    /**
     * Guards the lookups and edits of mAllSessionList made by HandleReceivedMessageTask,
     * deleteFromSession and the move-to-top runnable.
     */
    final Object mReceivedMessageLock = new Object();

    /**
     * Takes this fragment as its HandleMessageCallback, so pool threads reach onHandleMessage
     * through it. onDestroy sets it to null, which is why background code copies it to a local and
     * checks for null before sending.
     */
    Handler mUpdateViewHandler = new SoftHandler(this);

    /**
     * False from the start of each reload until 1000 ms after the result is delivered. While
     * false, updateSessionItemWithReceivedMessage refreshes the session through the database
     * instead of editing counts in memory, because a pending reload would replace those edits.
     */
    private boolean mDirectlyUpdateSessionEnabled = false;

    /**
     * Creates threads as needed; it is shut down in onDestroy, after which runInThreadPool drops
     * new tasks.
     */
    protected ExecutorService mThreadPool = Executors.newCachedThreadPool();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(TAG, "onCreate");
        // Registering here, before onStart queues the first load, means a message arriving early
        // meets the initially empty mAllSessionList, finds no session, and queues a full reload.
        bindReceiver();
        // Paired with ChatUtil.closeXmpp in onDestroy; onShow and onHide make the same pair of
        // calls while the fragment lives.
        ChatUtil.startXmpp(getActivity());

        // A user id of 0 means none is known yet, so a progress dialog is shown until an identity
        // broadcast arrives or the 10 s timeout fires.
        if (ChatSessionStore.getUserId() == 0) {
            showProgressDialog(2131099959);
            mUpdateViewHandler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING, 10 * 1000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentLayout() {
        return 2130903108;
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        TextView headerTitle = (TextView) mRootLayout.findViewById(2131558572);
        headerTitle.setText(getString(2131099981));

        mRootLayout.findViewById(2131558586).setVisibility(View.GONE);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mSessionListView = (ListView) mRootLayout.findViewById(2131558722);

        // The adapter starts without data; its list is set only when MSG_SESSION_LIST_LOADED is
        // handled.
        mGroupChatMainAdapter = new ChatSessionAdapter(getActivity());
        mSessionListView.setAdapter(mGroupChatMainAdapter);
        mSessionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose adapter item is null are ignored; otherwise the item is routed by its
                // sessionType in onSessionItemClick.
                if (mGroupChatMainAdapter != null && mGroupChatMainAdapter.getItem(position) != null) {
                    onSessionItemClick((ChatSessionData) mGroupChatMainAdapter.getItem(position));
                }
            }
        });

        mSessionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mGroupChatMainAdapter != null && mGroupChatMainAdapter.getItem(position) != null) {
                    onSessionItemLongClick((ChatSessionData) mGroupChatMainAdapter.getItem(position));
                }
                // Returning true consumes the long press, so the same touch does not also fire the
                // item click listener.
                return true;
            }
        });

        mEmptyView = mRootLayout.findViewById(2131558564);
        ImageView emptyImageView = (ImageView) mRootLayout.findViewById(2131558890);
        emptyImageView.setImageResource(2130837864);

        TextView emptyTitle = (TextView) mRootLayout.findViewById(2131558891);
        emptyTitle.setText(getString(2131100002));
        emptyTitle.setTextColor(getResources().getColor(2131492923));

        TextView emptyContent = (TextView) mRootLayout.findViewById(2131558892);
        emptyContent.setText("");
        // Hidden at first so the empty view does not show before the first load has been
        // delivered.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Runs on the handler's thread, so every adapter and view change in this class happens
        // here or in runnables posted to the same handler.
        if (msg != null) {
            switch (msg.what) {
                case MSG_SESSION_LIST_LOADED:
                    if (mGroupChatMainAdapter != null) {
                        // Replaces the field with the freshly loaded list, so any in-memory edits
                        // made to the previous list object are discarded.
                        mAllSessionList = (List<ChatSessionData>) msg.obj;
                        mGroupChatMainAdapter.setDataList(mAllSessionList);
                        if (mAllSessionList == null || mAllSessionList.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mSessionListView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mSessionListView.setVisibility(View.VISIBLE);
                        }

                        // Until the delayed message arrives, incoming messages refresh sessions
                        // through the database rather than by direct edits.
                        if (mUpdateViewHandler != null) {
                            //延迟一段时间再开启实时更新会话列表块
                            mUpdateViewHandler.sendEmptyMessageDelayed(MSG_DELAY_AFTER_SESSION_LIST_LOADED, 1000);
                        }
                    }
                    break;

                case MSG_UPDATE_SESSION_LIST_UI:
                    // Only a redraw; updateSessionItemWithReceivedMessage has already changed the
                    // session object and posted its move to the top.
                    mGroupChatMainAdapter.notifyDataSetChanged();
                    break;

                case MSG_DELAY_AFTER_SESSION_LIST_LOADED:
                    // loadSessionList sets this back to false at the start of every reload.
                    mDirectlyUpdateSessionEnabled = true;
                    break;

                case MSG_DISMISS_LOADING:
                    dismissProgressDialog();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        LogUtils.d(TAG, "onInflate");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.d(TAG, "onAttach");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(TAG, "onActivityCreated");
    }

    /**
     * Each start queues a full reload from the database on the pool, so changes made while the
     * fragment was stopped are picked up.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(TAG, "onStart");

        //加载会话列表
        runInThreadPool(new LoadSessionListTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
    }

    /**
     * Only the in-chat flag is cleared here; onDestroy and onHide are where the connection is
     * closed.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");

        //此处仅改变在聊状态，不断开XMPP
        ChatSessionStore.setIsInChat(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(TAG, "onDestroyView");
    }

    /**
     * Steps run in this order: close the connection, clear the flag, unregister the receiver, stop
     * the pool, then clear the handler. The receiver is unregistered only while an activity is
     * attached, but its reference is cleared either way. shutdown lets queued tasks finish while
     * rejecting new ones.
     */
    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");

        ChatUtil.closeXmpp(getActivity());

        ChatSessionStore.setIsInChatFromMain(false);

        if (mReceiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(mReceiver);
            }
            mReceiver = null;
        }

        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }

        if (mUpdateViewHandler != null) {
            // Drops pending messages, including the delayed dismiss and enable messages. Setting
            // the field to null makes background tasks that are still running skip their UI
            // delivery.
            mUpdateViewHandler.removeCallbacksAndMessages(null);
            mUpdateViewHandler = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d(TAG, "onDetach");
    }

    /**
     * Sets both in-chat flags and starts the connection; onHide reverses each of these steps.
     */
    public void onShow() {
        LogUtils.d(TAG, "onShow");

        ChatSessionStore.setIsInChat(true);
        ChatSessionStore.setIsInChatFromMain(true);

        ChatUtil.startXmpp(getActivity());
    }

    public void onHide() {
        LogUtils.d(TAG, "onHide");

        ChatSessionStore.setIsInChat(false);
        ChatSessionStore.setIsInChatFromMain(false);

        ChatUtil.closeXmpp(getActivity());
    }

    /**
     * bindReceiver 绑定广播接收器
     */
    public void bindReceiver() {
        // When the fragment is not attached, nothing is registered and mReceiver stays null, so
        // onDestroy skips unregistering.
        if (getActivity() != null) {
            mReceiver = new MainReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED);
            filter.addAction(GroupChatService.ACTION_XMPP_BATCH_PRIVATE_MSG_RECEIVED);
            // Each of the twelve actions added here has a branch in MainReceiver.onReceive, which
            // compares against the same literal strings and GroupChatService constants.
            filter.addAction("action_notification_received");
            filter.addAction("action_session_updated");
            filter.addAction("action_request_user_identity_succeed");
            filter.addAction(GroupChatService.ACTION_NEW_NORMAL_GROUP_REQUEST_SUCCESS);
            filter.addAction(GroupChatService.ACTION_BATCH_GROUP_MSG_RECEIVED);
            filter.addAction(GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED);
            filter.addAction("action_groupchat_load_grouplist_completed");
            filter.addAction(GroupChatService.ACTION_GROUP_MSG_RECEIVED);
            filter.addAction(GroupChatService.ACTION_XMPP_SERVE_MSG_RECEIVED);
            filter.addAction(GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED);
            getActivity().registerReceiver(mReceiver, filter);
        }
    }

    /**
     * 在线程池中执行任务
     */
    final void runInThreadPool(Runnable task) {
        // Checking isShutdown first means tasks submitted after onDestroy are silently dropped
        // instead of execute throwing RejectedExecutionException.
        if (!mThreadPool.isShutdown()) {
            mThreadPool.execute(task);
        }
    }

    /**
     * requestLatestGroupMessage 拉取群组最新一条消息
     */
    final void requestLatestGroupMessage(final long groupId, final int groupType) {
        // Non-positive group ids, or a detached fragment, produce no request.
        if (groupId <= 0 || getActivity() == null) {
            return;
        }

        MessageHistoryProcessor req = new MessageHistoryProcessor(getActivity());
        req.registerListener(new MessageHistoryListener() {
            @Override
            public void onRequestSuccess(MessageHistoryResponse data) {
                // Empty or missing results are ignored; the check for a null activity also covers
                // a callback that arrives after detach.
                if (data == null || data.messageList == null || data.messageList.isEmpty() || getActivity() == null) {
                    return;
                }

                // Filters the fetched messages by type, converts them with this groupId and
                // groupType, and stores them through ChatDatabaseHelper.
                ChatDatabaseHelper.getInstance(getActivity()).saveGroupMessages(getActivity(),
                        MessageUtils.convertToChatMessageList(MessageUtils.filterMessageType(data.messageList), groupId, groupType),
                        true, 4, false);
            }

            @Override
            public void onRequestFailed() {
            }
        });

        MessageHistoryRequest request = new MessageHistoryRequest();
        request.sessionID = ChatSessionStore.getSessionId();
        request.userIdentity = ChatSessionStore.getIdentity();
        request.groupId = groupId;
        // Asks for pageNumber 1 with pageCount 1 and minMsgId -1, using the session id and
        // identity held in ChatSessionStore.
        request.pageCount = 1;
        request.pageNumber = 1;
        request.minMsgId = -1;
        req.request(request);
    }

    /**
     * deleteFromSession 从会话列表删除一个会话
     */
    final void deleteFromSession(final ChatSessionData session) {
        if (session == null) {
            return;
        }
        // Type and id are copied to final locals so the background runnable and the removal loop
        // compare the same values.
        final int sessionType = session.sessionType;
        final String sessionId = session.sessionId;
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ChatDatabaseHelper db =
                            ChatDatabaseHelper.getInstance(getActivity().getApplicationContext());
                    // Hides the session row, then marks its messages read according to
                    // sessionType; types without a case here are only hidden.
                    db.hideSession(sessionType, sessionId);

                    switch (sessionType) {
                        case 0:
                            // Type 0 sessions keep a numeric group id in sessionId. When
                            // offlineUnreadCount + onlineUnreadCount is above zero (for example 2
                            // + 0), the latest group message is fetched after marking the group
                            // read.
                            long groupId = NumberUtil.getLong(sessionId);
                            db.updateGroupMessageToRead(groupId);
                            if (session.offlineUnreadCount + session.onlineUnreadCount > 0) {
                                requestLatestGroupMessage(groupId, session.groupType);
                            }
                            break;

                        case 2:
                            db.updatePrivateMessageToRead(sessionId);
                            break;

                        // Types 3, 6 and 7 share one call, with the type passed along.
                        case 3:
                        case 6:
                        case 7:
                            db.markConsultMessagesRead(sessionId, sessionType);
                            break;

                        case 4:
                            // Type 4 sessions keep an integer id in sessionId.
                            db.updateBatchPublicAccountNotificationToRead(NumberUtil.getInteger(sessionId));
                            break;

                        default:
                            break;
                    }
                }
            }
        });

        // Matching on type and id rather than object identity still finds the row after a reload
        // has replaced the list objects. Breaking right after list.remove keeps the iterator from
        // advancing past that change.
        synchronized (mReceivedMessageLock) {
            Iterator<ChatSessionData> sessionListIterator = mAllSessionList.iterator();
            ChatSessionData session2;
            while (sessionListIterator.hasNext()) {
                session2 = sessionListIterator.next();
                if (sessionType == session2.sessionType && sessionId.equals(session2.sessionId)) {
                    mAllSessionList.remove(session2);
                    mGroupChatMainAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * onSessionItemLongClick 会话项长按操作
     *
     * @param session 会话项
     */
    final void onSessionItemLongClick(final ChatSessionData session) {
        if (session == null || getActivity() == null) {
            return;
        }

        // setCancelable(true) lets the dialog close without choosing. Only the positive button
        // deletes; the negative button just dismisses.
        AlertDialog.Builder chatMainPageItemLongClickDialog = new AlertDialog.Builder(getActivity());
        chatMainPageItemLongClickDialog.setCancelable(true);
        chatMainPageItemLongClickDialog.setTitle(2131099813);
        chatMainPageItemLongClickDialog.setMessage(2131099818);
        chatMainPageItemLongClickDialog.setPositiveButton(2131099730, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFromSession(session);
                dialog.dismiss();
            }
        });

        chatMainPageItemLongClickDialog.setNegativeButton(2131099696, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = chatMainPageItemLongClickDialog.create();
        alertDialog.show();
    }

    /**
     * onSessionItemClick 会话项点击
     *
     * @param session 会话信息
     */
    final void onSessionItemClick(ChatSessionData session) {
        if (session == null || getActivity() == null) {
            return;
        }

        // Each sessionType opens its own screen; a type with no case here, such as 1, does nothing
        // on click.
        switch (session.sessionType) {
            case 0:
                // The group screen gets its id parsed from sessionId, along with the type and name
                // stored on the session.
                SimpleGroupInfo group = new SimpleGroupInfo();
                group.groupId = NumberUtil.getLong(session.sessionId, 0);
                group.groupType = session.groupType;
                group.groupName = session.sessionTitle;
                ChatUtil.jumpToGroupChattingActivity(getActivity(), group, session.groupClosed);
                break;

            case 2:
                Intent intent = new Intent(getActivity(), PrivateChattingActivity.class);
                intent.putExtra("jid", session.sessionId);
                getActivity().startActivity(intent);
                break;

            case 3:
                ChatUtil.jumpToConsultChattingActivity(getActivity(), 3, 0, 0);
                break;

            case 6:
                ChatUtil.jumpToOrderConsultChatting(getActivity(), session.sessionId, false);
                break;

            case 4:
                // Type 4 both opens the screen and calls getPublicAccountTitle, each with the same
                // integer parsed from sessionId.
                ChatUtil.jumpToPublicAccountActivity(getActivity(), NumberUtil.getInteger(session.sessionId));
                ChatUtil.getPublicAccountTitle(getActivity(), NumberUtil.getInteger(session.sessionId));
                break;

            case 7:
                ChatUtil.jumpToPigConsultChatting(getActivity(), session.sessionId, session.sessionTitle, false);
                break;

            case 5:
                ChatUtil.jumpToConsultFAQActivity(getActivity(), 0, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * loadSessionList 从数据库读取会话列表并通知界面展示
     */
    final void loadSessionList() {
        // Runs on a pool thread inside LoadSessionListTask's lock. Direct updates are turned off
        // first so messages arriving during the reload go through the database path, since their
        // in-memory edits would be lost when the new list replaces the old one.
        if (getActivity() != null) {
            mDirectlyUpdateSessionEnabled = false;
            List<ChatSessionData> loadSessionList =
                    ChatDatabaseHelper.getInstance(getActivity().getApplicationContext()).loadChatSessionList();

            // A null result becomes an empty list, so the handler always receives a list and shows
            // the empty view.
            if (loadSessionList == null) {
                loadSessionList = new ArrayList<>();
            }

            // Copied to a local because onDestroy can set the field to null between the check and
            // the send.
            Handler handler = mUpdateViewHandler;
            if (handler != null) {
                handler.obtainMessage(MSG_SESSION_LIST_LOADED, loadSessionList).sendToTarget();
            }
        }
    }

    /**
     * updateSessionItemWithReceivedMessage 更新会话项（当收到消息时）
     */
    final void updateSessionItemWithReceivedMessage(ChatSessionData session, ChatMessage message) {
        if (session == null || message == null || getActivity() == null) {
            return;
        }

        // Type 4 messages are built by MainReceiver with only chatType, groupId and content, so
        // they always add one unread and take the current time. Other types add one only when
        // unread, for example 3 becomes 4, and use their own sendTime.
        if (mDirectlyUpdateSessionEnabled) {
            if (message.chatType == 4) {
                session.onlineUnreadCount += 1;
                session.latestMessage = message.content;
                session.latestMessageSendTime = CommonUtils.convertTimestampToDateTime(String.valueOf(System.currentTimeMillis()));
            } else {
                session.latestMessage = CommonUtils.constructDisplayLatestMessage(getActivity(), message);
                if (!message.isRead) {
                    session.onlineUnreadCount += 1;
                }
                session.latestMessageSendTime = CommonUtils.convertTimestampToDateTime(String.valueOf(message.sendTime));
            }
        } else {
            //通过数据库更新会话
            ChatDatabaseHelper.getInstance(getActivity().getApplicationContext()).updateSingleSession(session);
        }

        //提至顶部第一位
        final ChatSessionData movedSession = session;
        // The move runs on the handler's thread under the same lock and only if the session is
        // still listed, since a reload or delete may have removed it. The redraw message is sent
        // after this post, so the move is handled before notifyDataSetChanged.
        Handler handler = mUpdateViewHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mReceivedMessageLock) {
                        if (mAllSessionList.contains(movedSession)) {
                            mAllSessionList.remove(movedSession);
                            mAllSessionList.add(0, movedSession);
                        }
                    }
                }
            });
        }
    }

    /**
     * 收到消息后执行相关的任务
     */
    class HandleReceivedMessageTask implements Runnable {
        final ChatFragment fragment;
        private ChatMessage message;

        public HandleReceivedMessageTask(ChatFragment fragment, ChatMessage message) {
            this.fragment = fragment;
            this.message = message;
        }

        @Override
        public void run() {
            // The whole search and update happen under the lock. A session must first match
            // chatType against sessionType and then match by id: type 0 compares the parsed long
            // to groupId; type 2 compares the contact JID; types 3, 6 and 7 compare
            // serviceSessionId; type 4 compares groupId as text, so groupId 5 matches "5".
            synchronized (fragment.mReceivedMessageLock) {
                //会话列表未初始化则直接退出
                if (fragment.mAllSessionList == null || message == null) {
                    return;
                }

                ChatSessionData chatSession = null;
                boolean sessionFound = false; //是否找到会话列表中的会话
                for (ChatSessionData session : fragment.mAllSessionList) {
                    if (message.chatType != session.sessionType) {
                        continue;
                    }

                    switch (message.chatType) {
                        case 0:
                            if (NumberUtil.getLong(session.sessionId) == message.groupId) {
                                chatSession = session;
                                sessionFound = true;
                            }
                            break;

                        case 2:
                            if (session.sessionId.equals(message.getPrivateContactJID())) {
                                chatSession = session;
                                sessionFound = true;
                            }
                            break;

                        case 3:
                        case 7:
                        case 6:
                            if (session.sessionId.equals(message.serviceSessionId)) {
                                chatSession = session;
                                sessionFound = true;
                            }
                            break;

                        case 4:
                            if (session.sessionId.equals(String.valueOf(message.groupId))) {
                                chatSession = session;
                                sessionFound = true;
                            }
                            break;

                        default:
                            break;
                    }

                    // The first matching session ends the search.
                    if (sessionFound) {
                        break;
                    }
                }

                // An unmatched message, one whose session is not in the loaded list, queues a full
                // reload. That reload takes mGroupListLock, not this lock, so queuing it here does
                // not wait.
                if (sessionFound) {
                    fragment.updateSessionItemWithReceivedMessage(chatSession, message);

                    if (fragment.mUpdateViewHandler != null) {
                        fragment.mUpdateViewHandler.obtainMessage(MSG_UPDATE_SESSION_LIST_UI).sendToTarget();
                    }
                } else {
                    fragment.runInThreadPool(new LoadSessionListTask(fragment));
                }
            }
        }
    }

    class LoadSessionListTask implements Runnable {
        final ChatFragment fragment;

        LoadSessionListTask(final ChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // loadSessionList runs inside mGroupListLock, so this runnable's only effect is to
            // serialize reloads.
            synchronized (fragment.mGroupListLock) {
                fragment.loadSessionList();
            }
        }
    }

    /**
     * 接收收到消息的广播
     */
    class MainReceiver extends BroadcastReceiver {
        final ChatFragment fragment;

        MainReceiver(final ChatFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, so every branch below hands its database work to
            // the pool.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();

            // These actions trigger a full reload. Identity success first starts the connection,
            // and each of these actions closes the progress dialog opened in onCreate.
            if ("action_request_user_identity_succeed".equals(action)
                    || GroupChatService.ACTION_NEW_NORMAL_GROUP_REQUEST_SUCCESS.equals(action)
                    || GroupChatService.ACTION_XMPP_BATCH_PRIVATE_MSG_RECEIVED.equals(action)
                    || GroupChatService.ACTION_BATCH_GROUP_MSG_RECEIVED.equals(action)
                    || GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED.equals(action)
                    || "action_session_updated".equals(action)
                    || "action_groupchat_load_grouplist_completed".equals(action)) {
                if ("action_request_user_identity_succeed".equals(action)) {
                    ChatUtil.startXmpp(fragment.getActivity());
                }
                fragment.dismissProgressDialog();
                fragment.runInThreadPool(new LoadSessionListTask(fragment));
            } else if (GroupChatService.ACTION_GROUP_MSG_RECEIVED.equals(action)
                    || GroupChatService.ACTION_XMPP_SERVE_MSG_RECEIVED.equals(action)
                    || GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED.equals(action)
                    || GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED.equals(action)) {
                // Single-message actions carry a ChatMessage under MSG_KEY; intents without one
                // are ignored.
                ChatMessage message = (ChatMessage) intent.getSerializableExtra(GroupChatService.MSG_KEY);
                if (message != null) {
                    fragment.runInThreadPool(new HandleReceivedMessageTask(fragment, message));
                }
            } else if ("action_notification_received".equals(action)) {
                // Push notifications carry a PushInfo under the same key. Its cat is converted to
                // an account type, and only when that type is unread is a type 4 message built
                // with groupId set to the type. HandleReceivedMessageTask then matches it to the
                // session whose sessionId is that number as text.
                PushInfo pushInfo = (PushInfo) intent.getSerializableExtra(GroupChatService.MSG_KEY);
                if (pushInfo != null) {
                    int publicAccountType = ChatUtil.convertPushCatToPublicAccountType(pushInfo.cat);
                    boolean isRead = ChatUtil.checkNotificationMessageIsRead(publicAccountType);
                    if (!isRead) {
                        String representionMessage =
                                ChatUtil.getPublicAccountDescription(fragment.getActivity(), publicAccountType, true);

                        ChatMessage message = new ChatMessage();
                        message.chatType = 4;
                        message.groupId = publicAccountType;
                        message.content = representionMessage;
                        fragment.runInThreadPool(new HandleReceivedMessageTask(fragment, message));
                    }
                }
            }
        }
    }
}
