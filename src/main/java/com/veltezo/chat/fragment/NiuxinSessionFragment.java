/*
 * Shows the chat session list and keeps it current from the database and from chat broadcasts.
 * onStart and MainReceiver queue LoadSessionListTask on a cached thread pool, and loadSessionList
 * posts the rows it reads to the handler, where onHandleMessage puts them into mAllSessionList and
 * the adapter. A single received message goes through HandleReceivedMessageTask to
 * updateSessionItemWithReceivedMessage. That method edits the matching entry in memory once one
 * second has passed since a load, and before that hands the entry to the database helper instead.
 * mReceivedMessageLock guards removals and reorders of mAllSessionList across pool threads and the
 * handler. onDestroy unregisters the receiver, shuts down the pool and drops the handler, after
 * which queued UI updates are skipped.
 */
package com.veltezo.chat.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.fragment.BaseFragment;
import com.veltezo.app.ui.R;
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Niuxin session page( content part )
 */
public class NiuxinSessionFragment extends BaseFragment implements HandleMessageCallback {

    /**
     * Codes handled by onHandleMessage. HandleReceivedMessageTask sends 2 as a literal, so
     * changing MSG_UPDATE_SESSION_LIST_UI breaks that sender.
     */
    private static final int MSG_DELAY_AFTER_SESSION_LIST_LOADED = 3;
    private static final int MSG_DISMISS_LOADING = 0;
    private static final int MSG_SESSION_LIST_LOADED = 1;
    private static final int MSG_UPDATE_SESSION_LIST_UI = 2;

    /**
     * The thread pool
     */
    protected ExecutorService mThreadPool = Executors.newCachedThreadPool();

    /**
     * The receiver for broadcast
     */
    private BroadcastReceiver mReceiver;

    /**
     * The session list
     */
    List<ChatSessionData> mAllSessionList = new ArrayList<ChatSessionData>();

    /**
     * Held for the whole of each LoadSessionListTask run, so database loads of the session list
     * happen one at a time.
     */
    final Object mGroupListLock = new Object();
    /**
     * Taken by HandleReceivedMessageTask while it scans, by deleteFromSession while it removes and
     * by the reorder runnable while it moves an entry.
     */
    final Object mReceivedMessageLock = new Object();
    /**
     * Built with this fragment as its HandleMessageCallback. onDestroy sets it to null, so code on
     * pool threads copies it to a local and checks for null before use.
     */
    Handler mUpdateViewHandler = new SoftHandler( this );
    /**
     * Set to false at the start of every load and back to true one second after the loaded list is
     * shown. While it is false, received messages update the session through the database rather
     * than the entry in memory.
     */
    private boolean mDirectlyUpdateSessionEnabled = false;

    /**
     * The list view showing the sessions
     */
    private ListView mSessionListView;

    /**
     * The group chat main( sessions ) adapter
     */
    ChatSessionAdapter mGroupChatMainAdapter;

    /**
     * The empty view for group list.
     */
    private View mEmptyView;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Registered here and unregistered in onDestroy, so broadcasts are still handled while the
        // page is stopped but not yet destroyed.
        bindReceiver();

        // The dialog appears only when logged in and before the service's first group data request
        // has completed. The delayed MSG_DISMISS_LOADING hides it after 10000 ms if no completion
        // broadcast arrives first.
        if ( ChatSessionStore.isLogin() && !GroupChatService.isFirstGroupDataRequestCompleted ) {
            showProgressDialog( R.string.tips_group_chat_main_loading );
            mUpdateViewHandler.sendEmptyMessageDelayed( MSG_DISMISS_LOADING, 10000 );
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_group_chat_main;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mSessionListView = (ListView) mRootLayout.findViewById( R.id.lv_group_chat_main );
        mGroupChatMainAdapter = new ChatSessionAdapter( getActivity() );
        mSessionListView.setAdapter( mGroupChatMainAdapter );
        mSessionListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> adapterView, View view, int position, long id ) {

                if ( mGroupChatMainAdapter != null && mGroupChatMainAdapter.getItem( position ) != null ) {
                    onSessionItemClick( (ChatSessionData) mGroupChatMainAdapter.getItem( position ) );
                }

            }
        } );
        mSessionListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick( AdapterView<?> adapterView, View view, int position, long id ) {

                if ( mGroupChatMainAdapter != null && mGroupChatMainAdapter.getItem( position ) != null ) {
                    onSessionItemLongClick( (ChatSessionData) mGroupChatMainAdapter.getItem( position ) );
                }

                // Returning true reports that the long press was handled.
                return true;
            }
        } );

        mEmptyView = mRootLayout.findViewById( R.id.rl_empty_view );
        ImageView emptyImageView = (ImageView) mRootLayout.findViewById( R.id.iv_common_empty_view_icon );
        emptyImageView.setImageResource( R.drawable.niuxin_empty_view_icon );
        TextView textView = (TextView) mRootLayout.findViewById( R.id.tv_common_empty_view );
        textView.setText( getString( R.string.group_chat_main_empty_view_text ) );
        textView.setTextColor( getResources().getColor( R.color.group_description ) );
        TextView tipTextView = (TextView) mRootLayout.findViewById( R.id.tv_common_empty_description );
        tipTextView.setText( "" );

        // The empty view stays hidden until a loaded list turns out to be null or empty.
        mEmptyView.setVisibility( View.GONE );
    }

    /**
     * Overrides this method to allow run the logic before displaying this page each time.
     */
    @Override
    public void onStart() {
        super.onStart();

        // load the session list from database and show into UI
        runInThreadPool( new LoadSessionListTask( this ) );
    }

    /**
     * Registers the receiver for received messages, notifications and session updates.
     */
    public void bindReceiver(){

        // Without an activity no receiver is registered, and mReceiver stays null, which onDestroy
        // checks before unregistering.
        if ( getActivity() != null ) {

            mReceiver = new MainReceiver( this );
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction( GroupChatService.ACTION_GROUP_MSG_RECEIVED );
            intentFilter.addAction( GroupChatService.ACTION_BATCH_GROUP_MSG_RECEIVED );
            intentFilter.addAction( GroupChatService.ACTION_XMPP_SERVE_MSG_RECEIVED );
            intentFilter.addAction( GroupChatService.ACTION_XMPP_PRIVATE_MSG_RECEIVED );
            intentFilter.addAction( "action_groupchat_load_grouplist_completed" );
            intentFilter.addAction( GroupChatService.ACTION_XMPP_BATCH_PRIVATE_MSG_RECEIVED );
            intentFilter.addAction( "action_notification_received" );
            intentFilter.addAction( GroupChatService.ACTION_NEW_NORMAL_GROUP_REQUEST_SUCCESS );
            intentFilter.addAction( GroupChatService.ACTION_XMPP_BATCH_CONSULT_MSG_RECEIVED );
            intentFilter.addAction( GroupChatService.ACTION_XMPP_CONSULT_MSG_RECEIVED );
            intentFilter.addAction( "action_session_updated" );
            // This filter must list every action MainReceiver tests for; an action handled there
            // but missing here is never delivered.
            getActivity().registerReceiver( mReceiver, intentFilter );
        }
    }

    /**
     * Once onDestroy has shut down the pool, new tasks are dropped here instead of reaching
     * execute, which would throw RejectedExecutionException.
     */
    final void runInThreadPool( Runnable runnable ) {
        if ( !mThreadPool.isShutdown() ) {
            mThreadPool.execute( runnable );
        }
    }

    /**
     * Releases the receiver, the thread pool and the handler.
     */
    @Override
    public void onDestroy() {

        if ( mReceiver != null ) {
            if ( getActivity() != null ) {
                getActivity().unregisterReceiver(mReceiver);
            }
            mReceiver = null;
        }

        if ( mThreadPool != null ) {
            // shutdown lets tasks already queued or running finish. They check getActivity() and
            // the handler for null before touching the database or the UI.
            mThreadPool.shutdown();
        }

        if ( mUpdateViewHandler != null ) {
            // Passing null clears every pending message and posted runnable, including the delayed
            // dismiss and the delayed re-enable of direct updates.
            mUpdateViewHandler.removeCallbacksAndMessages( null );
            mUpdateViewHandler = null;
        }

        super.onDestroy();
    }

    /**
     * Request the last group chat message asynchronously and will update into database if request succeeded.
     * Only applies to group chat.
     *
     * @param groupId     group id
     */
    final void requestLatestGroupMessage( final long groupId, final int groupType ) {

        // A non-positive group id or a detached fragment skips the request entirely.
        if ( groupId > 0 && getActivity() != null ) {

            MessageHistoryProcessor messageHistoryProcessor = new MessageHistoryProcessor( getActivity() );
            messageHistoryProcessor.registerListener( new MessageHistoryListener() {
                @Override public void onRequestSuccess( MessageHistoryResponse result ) {

                    // Only a non-empty history is saved, and only while the fragment still has an
                    // activity when the response arrives.
                    if ( result != null && result.messageList != null && !result.messageList.isEmpty()
                         && getActivity() != null ) {

                        ChatDatabaseHelper.getInstance( getActivity() ).saveGroupMessages( getActivity(),
                                MessageUtils.convertToChatMessageList( MessageUtils.filterMessageType( result.messageList ), groupId, groupType ), true, 4, false );
                    }
                }

                // A failed request is ignored; the group keeps whatever latest message the
                // database already holds.
                @Override public void onRequestFailed() {
                }

            } );

            MessageHistoryRequest request = new MessageHistoryRequest();
            request.sessionID = ChatSessionStore.getSessionId();
            request.userIdentity = ChatSessionStore.getIdentity();
            request.groupId = groupId;
            request.pageCount = 1;
            request.pageNumber = 1;
            request.minMsgId = -1;
            messageHistoryProcessor.request( request );
        }

    }

    /**
     * Hides the session and marks its messages read on a pool thread, and removes it from the
     * in-memory list at once. Type and id are copied into finals so the background work uses the
     * values from the moment of deletion.
     */
    final void deleteFromSession( final ChatSessionData data ) {
        if ( data != null ) {

            final int tempSessionType = data.sessionType;
            final String tempSessionId = data.sessionId;

            runInThreadPool( new Runnable() {
                @Override
                public void run() {
                    if ( getActivity() != null ) {
                        ChatDatabaseHelper databaseHelper = ChatDatabaseHelper.getInstance( getActivity().getApplicationContext() );
                        databaseHelper.hideSession( tempSessionType, tempSessionId );
                        switch ( tempSessionType) {
                            case 0:
                                long groupId = NumberUtil.getLong( tempSessionId );
                                databaseHelper.updateGroupMessageToRead( groupId );
                                //如果还有未读的消息则需要请求用户最新的一条消息并插入到数据库
                                if (data.offlineUnreadCount + data.onlineUnreadCount > 0) {
                                    requestLatestGroupMessage(groupId, data.groupType);
                                }
                                break;
                            case 2:
                                databaseHelper.updatePrivateMessageToRead( tempSessionId );
                                break;
                            case 3:
                            case 6:
                            case 7:
                                databaseHelper.markConsultMessagesRead( tempSessionId, tempSessionType);
                                break;
                            case 4:
                                // Public-account sessions keep their category number as the id
                                // string, so it is converted back to an integer here.
                                databaseHelper.updateBatchPublicAccountNotificationToRead(
                                        NumberUtil.getInteger(tempSessionId));
                                break;
                            default:
                                break;
                        }
                    }
                }
            } );

            // Removal runs on the calling thread under the lock. Breaking right after remove stops
            // the for-each iterator before its next step would throw
            // ConcurrentModificationException.
            synchronized ( mReceivedMessageLock ) {
                for ( ChatSessionData sessionData : mAllSessionList ) {
                    if ( tempSessionType == sessionData.sessionType &&
                         tempSessionId.equals( sessionData.sessionId ) ) {
                        mAllSessionList.remove( sessionData );
                        mGroupChatMainAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * A long press asks for confirmation; only the positive button deletes, and cancel just closes
     * the dialog.
     */
    final void onSessionItemLongClick( final ChatSessionData data ) {
        if ( data != null && getActivity() != null ) {

            AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
            builder.setCancelable( true );
            builder.setTitle( R.string.tips );
            builder.setMessage( R.string.delete_current_group_session );
            builder.setPositiveButton( R.string.btn_ok, new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int whichButton ) {
                    deleteFromSession( data );
                    dialog.dismiss();
                }
            } );
            builder.setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int whichButton ) {
                    dialog.dismiss();
                }
            } );
            builder.create().show();

        }
    }

    /**
     * Opens the chat screen that matches the session type; any type other than 0, 2, 3, 4, 5, 6 or
     * 7 does nothing.
     */
    final void onSessionItemClick( ChatSessionData data ) {

        if ( data != null && getActivity() != null ) {

            switch ( data.sessionType ) {
                case 0:
                    SimpleGroupInfo groupInfo = new SimpleGroupInfo();
                    groupInfo.groupId = NumberUtil.getLong( data.sessionId, 0L );
                    groupInfo.groupType = data.groupType;
                    groupInfo.groupName = data.sessionTitle;

                    ChatUtil.jumpToGroupChattingActivity( getActivity(), groupInfo, data.groupClosed );
                    break;
                case 2:
                    Intent privateChatIntent = new Intent( getActivity(), PrivateChattingActivity.class );
                    privateChatIntent.putExtra( "jid", data.sessionId );
                    getActivity().startActivity( privateChatIntent );
                    break;
                case 3:
                    // The customer-service consult screen is opened with fixed arguments, so the
                    // session id is not used for type 3.
                    ChatUtil.jumpToConsultChattingActivity( getActivity(), 3, 0, 0 );
                    break;
                case 5:
                    ChatUtil.jumpToConsultFAQActivity( getActivity(), 0, 0, 0 );
                    break;
                case 4:
                    ChatUtil.jumpToPublicAccountActivity( getActivity(), NumberUtil.getInteger(data.sessionId));
                    ChatUtil.getPublicAccountTitle(getActivity(), NumberUtil.getInteger(data.sessionId));
                    break;
                case 6:
                    ChatUtil.jumpToOrderConsultChatting( getActivity(), data.sessionId, false );
                    break;
                case 7:
                    ChatUtil.jumpToPigConsultChatting( getActivity(), data.sessionId, data.sessionTitle, false );
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Runs on a pool thread under mGroupListLock and reads sessions from the database using the
     * current login, private-message and prompt flags. A null result becomes an empty list, so the
     * handler always receives a list.
     */
    final void loadSessionList() {

        if ( getActivity() != null ) {

            //set this to false to avoid directly update session.
            mDirectlyUpdateSessionEnabled = false;

            List<ChatSessionData> currentGroupSessionList =
                    ChatDatabaseHelper.getInstance( getActivity().getApplicationContext() )
                            .loadSessionList( ChatSessionStore.isLogin(), ChatSessionStore.isSupportPrivateMessage(),
                                    ChatSessionStore.promptEnabled );

            if ( currentGroupSessionList == null ) {
                currentGroupSessionList = new ArrayList<ChatSessionData>();
            }

            // The field is copied to a local because onDestroy can set it to null on the main
            // thread between the check and the send.
            Handler handler = mUpdateViewHandler;
            if ( handler != null ) {
                handler.obtainMessage( MSG_SESSION_LIST_LOADED, currentGroupSessionList ).sendToTarget();
            }

        }
    }

    @Override
    public void onHandleMessage( Message msg ) {
        if ( msg != null ) {
            switch ( msg.what ) {
                case MSG_DISMISS_LOADING:
                    dismissProgressDialog();
                    break;
                case MSG_SESSION_LIST_LOADED:
                    if ( mGroupChatMainAdapter != null ) {
                        // The loaded list replaces the previous one outright, so in-memory edits
                        // made before the load give way to what the database held at load time.
                        mAllSessionList = (List<ChatSessionData>) msg.obj;

                        mGroupChatMainAdapter.setDataList( mAllSessionList );
                        // Either a null or an empty list swaps the list view for the empty view.
                        if ( mAllSessionList == null || mAllSessionList.isEmpty() ) {
                            mEmptyView.setVisibility( View.VISIBLE );
                            mSessionListView.setVisibility( View.GONE );
                        } else {
                            mEmptyView.setVisibility( View.GONE );
                            mSessionListView.setVisibility( View.VISIBLE );
                        }
                        if ( mUpdateViewHandler != null ) {
                            // Direct in-memory updates stay off for this second, so a message
                            // arriving right after a load goes through the database path instead.
                            mUpdateViewHandler.sendEmptyMessageDelayed( MSG_DELAY_AFTER_SESSION_LIST_LOADED, 1000 );
                        }
                    }
                    break;

                case MSG_UPDATE_SESSION_LIST_UI:
                    // HandleReceivedMessageTask sends this after an update. It is queued behind
                    // the reorder runnable that updateSessionItemWithReceivedMessage posted first,
                    // so the refresh already shows the new order.
                    mGroupChatMainAdapter.notifyDataSetChanged();
                    break;
                case MSG_DELAY_AFTER_SESSION_LIST_LOADED:
                    mDirectlyUpdateSessionEnabled = true;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 收到新的消息, 更新当前session 列表
     * @param sessionItemForGroupMessage session item
     * @param message     the received message
     */
    final void updateSessionItemWithReceivedMessage ( ChatSessionData sessionItemForGroupMessage, ChatMessage message ) {

        if ( sessionItemForGroupMessage != null && message != null && getActivity() != null ) {

            if ( mDirectlyUpdateSessionEnabled ) {

                // Public-account notices carry only content, so the unread count is always raised
                // and the time shown is the moment of receipt.
                if (message.chatType == 4) {
                    sessionItemForGroupMessage.onlineUnreadCount++;
                    sessionItemForGroupMessage.latestMessage = message.content;
                    sessionItemForGroupMessage.latestMessageSendTime = CommonUtils.convertTimestampToDateTime(String.valueOf(System.currentTimeMillis()));
                } else {
                    sessionItemForGroupMessage.latestMessage = CommonUtils.constructDisplayLatestMessage
                            ( getActivity(), message );

                    // Other types raise the unread count only for unread messages and show the
                    // message's own send time.
                    if ( !message.isRead ) {
                        sessionItemForGroupMessage.onlineUnreadCount++;
                    }

                    sessionItemForGroupMessage.latestMessageSendTime =
                            CommonUtils.convertTimestampToDateTime( String.valueOf( message.sendTime ) );
                }
            } else {
                // While direct updates are off, none of the message fields are copied onto the
                // entry; the entry is passed to updateSingleSession as it stands.
                ChatDatabaseHelper.getInstance( getActivity().getApplicationContext() )
                        .updateSingleSession( sessionItemForGroupMessage );
            }
            // 更新本地的session list
            final ChatSessionData sessionItem = sessionItemForGroupMessage;
            Handler handler = mUpdateViewHandler;
            if ( handler != null ) {
                // Moves the entry to the top on the handler's thread; for example, [A, B, C] with
                // a message for C becomes [C, A, B]. If a reload has replaced the list meanwhile,
                // the old entry is absent and nothing moves.
                handler.post( new Runnable() {
                    @Override
                    public void run() {
                        synchronized ( mReceivedMessageLock ) {
                            if ( mAllSessionList.contains( sessionItem ) ) {
                                mAllSessionList.remove( sessionItem );
                                mAllSessionList.add( 0, sessionItem );
                            }
                        }
                    }
                } );
            }
        }
    }

}
