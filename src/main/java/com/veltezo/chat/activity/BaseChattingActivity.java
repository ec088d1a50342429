/*
 * Drives a chat screen: a message list that pages in stored messages through subclass hooks, and
 * an input bar that switches between text, voice recording, an emotion panel and an extra panel
 * for photos and other actions. Store reads and writes run on a cached thread pool, and results
 * come back through mMainHandler, whose codes are handled in onHandleMessage on the main thread
 * before reaching the subclass hook handleMainHandlerMessage. The synchronized messages list is
 * also the adapter's data list, so changes to it are followed by notifyDataSetChanged. Subclasses
 * supply storage, sending, the adapter and receiver registration through the abstract methods.
 */
package com.veltezo.chat.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.PermissionMediator;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.AvatarClickListener;
import com.veltezo.chat.adapter.ChatMessageAdapter2;
import com.veltezo.chat.adapter.NickNameClickListener;
import com.veltezo.chat.download.AudioRecorder;
import com.veltezo.chat.download.RecorderState;
import com.veltezo.chat.model.ChatMessage;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.EmotionInfo;
import com.veltezo.chat.model.SearchByIdData;
import com.veltezo.chat.request.PhraseProcessor;
import com.veltezo.chat.request.SearchListener;
import com.veltezo.chat.request.SearchProcessor;
import com.veltezo.chat.request.VeltezoResponse;
import com.veltezo.chat.request.VeltezoResponseListener;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.CommonJupmData;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.chat.utils.CompressImgThread;
import com.veltezo.chat.utils.JumpOutUtil;
import com.veltezo.chat.utils.SDCardFileUtils;
import com.veltezo.chat.view.AutoLoadListView;
import com.veltezo.chat.view.EmotionGroupView;
import com.veltezo.chat.view.GifImageViewWrapper;
import com.veltezo.chat.view.QuickAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Base for chat screens; a subclass decides who sent a message, how messages are stored and sent,
 * and which adapter draws them, while this class owns the views, the handler dispatch and the
 * recording, picture and product-lookup flows.
 */
public abstract class BaseChattingActivity extends BaseGroupChatActivity
        implements HandleMessageCallback, AvatarClickListener, NickNameClickListener, SearchListener,
        CompressImgThread.CompressImgCompletedListener, EmotionGroupView.EmotionClickListener {
    String TAG = BaseChattingActivity.class.getSimpleName();
    AudioRecorder mRecorderManager;
    protected View mRecorderPromptLayout;
    ImageView mSendButton;
    ImageView mSendExtendButton;
    ChatMessageAdapter2 mMsgAdapter;
    EditText mInput;
    protected TextView mExit;
    protected ImageView mRecorderIconView;
    protected ImageView mRecorderButton;
    protected TextView mRecorderDescTextView;
    TextView mRecorderPromptTextView;
    ImageView mRecorderPromptImageView;
    protected EmotionGroupView mEmotionLayout;
    protected View mExtendInputLayout;
    // input panel layout
    protected View inputLayout;
    TextView newMessagePromptView;
    View mUnderInputDivider;
    protected ImageView mEmojiView;
    /**
     * Codes for mMainHandler messages handled in onHandleMessage; a subclass adding its own codes
     * should keep clear of these values, since the base switch sees every message first.
     */
    protected final int MSG_MESSAGE_RECEIVED = 1;
    protected final int MSG_LATEST_MESSAGE_LOADED = 2;
    protected final int MSG_UPDATE_MSG_SEND_STATUS = 3;
    protected final int MSG_DISMISS_RECORDER_PROMPT = 4;
    protected final int MSG_SEND_TIMEOUT = 5;
    protected final int MSG_COMPOSING_PAUSED = 6;
    /**
     * The two negative codes end onHandleMessage with return on some paths, so the subclass hook
     * never sees a product search and sees a count-down tick only while the prompt is shown.
     */
    protected final int MSG_SEARCH_PRODUCT = -1;
    protected final int MSG_RECORDER_COUNT_DOWN = -2;
    protected Context mContext;

    /**
     * Request codes pair each startActivityForResult call with its branch in onActivityResult; the
     * confirm code follows both picture sources, and the phrase code is also handed to the phrase
     * list screen.
     */
    private final int REQUEST_CODE_PIC_FROM_LOCAL_CODE = 6;
    private final int REQUEST_CODE_PIC_FROM_CAMERA_CODE = 7;
    private final int REQUEST_CODE_EMOTION_ADD_FROM_PICTURE_CODE = 8;
    private final int REQUEST_CODE_PIC_CONFIRM = 9;
    private final int REQUEST_CODE_PHRASE_PICK = 10;

    protected final int INITIAL_MESSAGE_COUNT = 20;
    protected final int REFRESH_COUNT = 10;
    protected int refreshTime = 0;
    /**
     * Grows by one for each wrapper appended through showMessageWrapper; nothing in this class
     * resets it.
     */
    protected int extraMessageCount = 0;
    /**
     * Set by the list's header load before requestMoreMessage, so the next loaded page is
     * prepended and the scroll position kept rather than the list replaced.
     */
    protected boolean isByRefresh = false;
    protected final int SENDING_MSG_EXPIRE_TIME = 15 * 1000;
    protected final String MSG_WRAPPER = "msgWrapper";
    protected final String SEND_STATUS = "status";
    public final String PICTURE_FILE_SUFFIX = ".jpg";
    /**
     * Values for mCurrentInputType; updateInputTypeViews turns the current one into a set of
     * visible views, and the emotion, recorder and extra buttons flip between their own type and
     * INPUT_TYPE_NORMAL.
     */
    protected final int INPUT_TYPE_NORMAL = 80;
    protected final int INPUT_TYPE_TEXT = 81;
    protected final int INPUT_TYPE_RECORDER = 82;
    protected final int INPUT_TYPE_EMOJI = 83;
    protected final int INPUT_TYPE_EXTEND = 84;
    protected int mCurrentInputType = INPUT_TYPE_NORMAL;
    protected ProgressBar mLoadingProgressBar;
    protected AutoLoadListView mPullRefreshListView;
    protected GroupChatMessageReceiver mMsgReceiver;
    /**
     * Wrapped as a synchronized list because pool threads walk it in updateMessageSendStatusView
     * while the main thread appends to it; the same instance is handed to the adapter through
     * setDataList.
     */
    protected List<ChatMessageWrapper> messages;

    protected RelativeLayout mShowProductLayout;
    boolean mSwitchInputType;
    protected XmppManager mXmppManager;

    private TextView mShowProductView;
    private View mLoadingView;
    private TextView mShowLoadFalseView;

    /**
     * A subclass can clear this before initData to skip creating and registering the broadcast
     * receiver; onDestroy unregisters only a receiver that exists.
     */
    protected boolean mUseMsgReceiver = true;
    protected boolean mIsGifMessagePaused = false;
    private final int RECORDER_DISTANCES = 100;
    private final String SHOW_PRODUCT_FLAG = "data";
    /**
     * Callbacks of the long-press menu; each receives an adapter position and looks the wrapper up
     * again, so a position holding no message does nothing.
     */
    QuickAction.ActionClickListener mActionListener = new QuickAction.ActionClickListener() {
        @Override
        public void onCancel(int pos) {
        }

        @Override
        public void onCopy(int pos) {
            ChatMessageWrapper wrapper = mMsgAdapter.getItem(pos);
            // Copies the raw content field as plain text with no label.
            if (wrapper != null && wrapper.msg != null) {
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(null, wrapper.msg.content));
            }
        }

        @Override
        public void onDelete(int pos) {
            ChatMessageWrapper wrapper = mMsgAdapter.getItem(pos);
            // The row leaves the adapter first, then the store, then the subclass is told, so the
            // hook sees a message already gone from the screen.
            if (wrapper != null && wrapper.msg != null) {
                mMsgAdapter.remove(pos);
                deleteMessageFromDB(wrapper);
                onDeleteMessage(wrapper);
            }
        }

        /**
         * A failed message is removed and sent again as a new one of the same kind.
         */
        @Override
        public void onResend(int pos) {
            ChatMessageWrapper wrapper = mMsgAdapter.getItem(pos);
            // Image (1) and audio (2) are sent again from their local file, so one without it stays.
            if (wrapper == null || wrapper.msg == null || ((wrapper.msg.messageType == 1
                    || wrapper.msg.messageType == 2) && StringUtil.isNullOrEmpty(wrapper.msg.localPath))) {
                return;
            }
            // Removing the old row first means the resent message is appended as a fresh entry at
            // the bottom instead of being updated in place; text-like types pass their type value
            // as the second argument of onSendTextMessage.
            onDelete(pos);
            if (wrapper.msg.messageType == 1) {
                sendImageMessage(new File(wrapper.msg.localPath));
            } else if (wrapper.msg.messageType == 2) {
                sendAudioMessage(wrapper.msg.localPath, wrapper.msg.duration);
            } else {
                onSendTextMessage(wrapper.msg.content, wrapper.msg.messageType);
            }
        }
    };
    /**
     * Seconds left in the voice count-down; -1 means no count-down has started, and the first tick
     * turns it into 10.
     */
    int mRecordRemainSeconds = -1;
    protected ExecutorService mThreadPool;
    protected Handler mMainHandler;
    /**
     * Set while a recording is under way and cleared on release; the delayed dismiss message reads
     * it, so a recording started within the 500 ms delay keeps the prompt on screen.
     */
    boolean mShouldShowRecorderPromptLayout = true;
    /**
     * True while the finger is above the cancel threshold; releasing there discards the recording.
     */
    boolean mHasFingerMovedToCancelArea = false;
    boolean mRecordPermissoinGranted = true;
    /**
     * Start time in milliseconds of the current recording, or -1 when none; used to reject
     * releases under one second.
     */
    long mRecorderStartTime = -1;
    String mRecorderFileName = "";
    /**
     * Together with mLastComposingSentTime, remembers the last state sendChatState reported as
     * sent, so checkAndSendChatState skips repeats.
     */
    protected boolean mIsLastSentChatStateComposing = false;
    protected boolean mSendChatStatesEnabled = false;
    protected long mLastComposingSentTime = 0L;
    /**
     * True when the input holds a draft restored from storage, so emptying the input once clears
     * the stored draft.
     */
    protected boolean mHasDraft = false;
    boolean mRecorderButtonAnimationStarted = false;
    /**
     * Folder for pictures to send, ending in a separator so a timestamp and suffix can be
     * appended; capturedFilePath holds the last such target and is read back when the confirm
     * screen returns.
     */
    private String capturedFileDir;
    private String capturedFilePath;
    /**
     * Fixed file the camera writes to; each capture overwrites it before the confirm screen is
     * given a new target path.
     */
    private String mImageCaptureTempPath;
    private SearchProcessor mSearchByIdProcessor;

    protected boolean mIsPhraseRequestCompleted = false;

    /**
     * The list, the pool and the handler exist before onCreate, so init hooks and early callbacks
     * can use them; the pool is shut down in onDestroy.
     */
    public BaseChattingActivity() {
        messages = Collections.synchronizedList(new ArrayList<ChatMessageWrapper>());
        mThreadPool = Executors.newCachedThreadPool();
        mMainHandler = new SoftHandler(this);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Each case handles one code on the main thread; a case that ends in break also passes the
        // message on to handleMainHandlerMessage, while one that ends in return stops here.
        if (null == msg) {
            return;
        }
        switch (msg.what) {
            case MSG_MESSAGE_RECEIVED:
                // dismiss quick action menu
                dismissQuickActionMenu();

                // A message whose send time matches one of the newest five rows is dropped as a
                // duplicate; otherwise it is shown with status 4.
                ChatMessage receivedMessage = (ChatMessage) msg.obj;
                if (!isContainMessage(receivedMessage)) {
                    showMessage(receivedMessage, 4);
                }
                break;
            case MSG_LATEST_MESSAGE_LOADED:
                List<ChatMessageWrapper> latestMessages = (List<ChatMessageWrapper>) msg.obj;
                // The subclass hook runs for every result, even null or empty, before the list is
                // touched; an empty result returns without notifying the adapter or
                // handleMainHandlerMessage.
                onMessagesLoaded(latestMessages);
                if (latestMessages != null && !latestMessages.isEmpty()) {
                    if (messages == null) {
                        messages = Collections.synchronizedList(new ArrayList<ChatMessageWrapper>());
                    }

                    // A normal load replaces the list and jumps to the bottom; a header refresh
                    // keeps the rows, inserts the older page at index 0 and asks the list view to
                    // restore its position. Example: 20 rows shown and a refresh page of 10 gives
                    // 30 rows with the older 10 on top.
                    if (!isByRefresh) {
                        messages.clear();
                    }
                    messages.addAll(0, latestMessages);
                    onMessagesAdded(latestMessages);

                    mMsgAdapter.notifyDataSetChanged();

                    if (!isByRefresh) {
                        mPullRefreshListView.setSelection(mPullRefreshListView.getCount() - 1);
                    } else {
                        mPullRefreshListView.resumePositionAfterHeaderLoad();
                    }
                    // This is reset here only when a non-empty page arrived. After an empty
                    // refresh result isByRefresh stays true until the next non-empty load, or a
                    // subclass's load of the newest page.
                    isByRefresh = false;
                } else {
                    return;
                }
                break;
            case MSG_UPDATE_MSG_SEND_STATUS:
                Bundle bundle = msg.getData();
                // Wrapper and status travel in the message's Bundle under MSG_WRAPPER and
                // SEND_STATUS; the status is written onto that wrapper and the list redrawn.
                ChatMessageWrapper msgWrapper = (ChatMessageWrapper) bundle.getSerializable(MSG_WRAPPER);
                msgWrapper.sendStatus = bundle.getInt(SEND_STATUS);
                mMsgAdapter.notifyDataSetChanged();
                break;
            case MSG_DISMISS_RECORDER_PROMPT:
                mRecorderPromptLayout.setVisibility(mShouldShowRecorderPromptLayout ? View.VISIBLE : View.GONE);
                break;
            case MSG_SEND_TIMEOUT:
                // msg.obj carries an adapter position. Only a row still at status 5 is moved to
                // status 3, on screen and in the store, so a row whose status changed before the
                // timeout fired is left alone.
                int position = (Integer) msg.obj;
                msgWrapper = mMsgAdapter.getItem(position);
                if (msgWrapper != null && msgWrapper.msg != null && msgWrapper.sendStatus == 5) {
                    msgWrapper.sendStatus = 3;
                    mMsgAdapter.notifyDataSetChanged();
                    updateMessageSendStatusToDB(msgWrapper.msg.msgKey, 3);
                }
                break;
            case MSG_COMPOSING_PAUSED:
                // Posted 10 s after the latest keystroke; when it arrives, typing has stopped, so
                // not-composing is sent if composing was the last state sent.
                checkAndSendChatState(false);
                break;
            case MSG_SEARCH_PRODUCT:
                Bundle data = msg.getData();
                if (data != null) {
                    // The Bundle carries the text that matched the pattern in
                    // checkAndSearchProductId; substring(1) drops the leading '#', so "#12345"
                    // searches for "12345".
                    String productDesc = data.getString("data");
                    if (!StringUtil.isNullOrEmpty(productDesc)) {
                        searchProductById(productDesc.substring(1));
                    }
                }
                return;
            case MSG_RECORDER_COUNT_DOWN:
                // Ticks once a second from the first tick, scheduled one second after recording
                // starts. The first tick turns -1 into 10 and then 9; the tick at about ten
                // seconds reaches 0, stops the recording without the cancel check and hides the
                // prompt, so a recording is cut off at about ten seconds and kept even if the
                // finger is in the cancel area. While the finger is in the cancel area the
                // remaining-time text is left alone so the cancel prompt stays.
                if (mShouldShowRecorderPromptLayout) {
                    if (mRecordRemainSeconds == -1) {
                        mRecordRemainSeconds = 10;
                    }
                    mRecordRemainSeconds--;
                    if (mRecordRemainSeconds != 0) {
                        if (!mHasFingerMovedToCancelArea) {
                            mRecorderPromptTextView.setText(getString(R.string.remain_record_time, mRecordRemainSeconds));
                        }
                        mMainHandler.sendEmptyMessageDelayed(MSG_RECORDER_COUNT_DOWN, 1000);
                    } else {
                        onRecorderButtonActionUp(false);
                        mRecorderPromptLayout.setVisibility(View.GONE);
                        mRecordRemainSeconds = -1;
                    }
                } else {
                    // Once the prompt is hidden no further tick is scheduled, which ends the
                    // count-down chain.
                    return;
                }
                break;
            default:
                break;
        }
        handleMainHandlerMessage(msg);
    }

    /**
     * Hook for subclasses; receives each message whose base case ended in break, including codes
     * the base switch does not know.
     */
    protected void handleMainHandlerMessage(Message msg) {
    }

    /**
     * Called with the raw load result before it is merged, so it may be null or empty.
     */
    protected void onMessagesLoaded(List<ChatMessageWrapper> latestMessages) {
    }

    /**
     * Called after a non-empty page is inserted into messages and before the adapter is notified.
     */
    protected void onMessagesAdded(List<ChatMessageWrapper> latestMessages) {
    }

    protected void runInThreadPool(Runnable runnable) {
        // After onDestroy shuts the pool down, work is dropped silently instead of being rejected
        // with an exception.
        if (!mThreadPool.isShutdown()) {
            mThreadPool.execute(runnable);
        }
    }

    /**
     * Scans from the newest row back over at most five rows; with 12 rows it checks indexes 11
     * down to 7. A null message or an empty list gives false.
     */
    protected boolean isContainMessage(ChatMessage message) {
        if (null == message || null == messages || messages.isEmpty()) {
            return false;
        }
        int size = messages.size();
        int startpos = size > 5 ? (size - 5) : 0;
        for (int i = size - 1; i >= startpos; i--) {
            ChatMessageWrapper tempMessageWrapper = messages.get(i);
            if (null != tempMessageWrapper && isSameMessage(message, tempMessageWrapper.msg)) {
                return true;
            }
        }
        return false;
    }

    protected boolean isSameMessage(ChatMessage msg1, ChatMessage msg2) {
        // Two messages count as the same when their send times are equal; content and sender are
        // not compared, and null on either side gives false.
        return (msg1 != null && msg2 != null && msg1.sendTime == msg2.sendTime);
    }

    protected void dismissQuickActionMenu() {
        if (mMsgAdapter != null) {
            mMsgAdapter.dismissActionMenu();
        }
    }

    /**
     * The search runs on a pool thread while holding the list's lock, which iteration over a
     * synchronized list needs; only the first row with the key gets the status. The adapter is
     * then refreshed on the main thread even when no row matched; an empty key returns before any
     * refresh.
     */
    protected void updateMessageSendStatusView(String msgKey, int status) {
        final String key = msgKey;
        final int statusCode = status;
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                if (StringUtil.isNullOrEmpty(key)) {
                    return;
                }
                synchronized (messages) {
                for (ChatMessageWrapper messageWrapper : messages) {
                    if (messageWrapper == null || messageWrapper.msg == null || (!key.equals(
                            messageWrapper.msg.msgKey))) {
                        continue;
                    }
                    messageWrapper.sendStatus = statusCode;
                    break;
                }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMsgAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void searchProductById(String productId) {
        // The processor is built and registered once, on the first search; results arrive in
        // onSearchLoad, and onDestroy closes it.
        if (mSearchByIdProcessor == null) {
            mSearchByIdProcessor = new SearchProcessor(this, this);
            mSearchByIdProcessor.registerListener(this);
        }
        mSearchByIdProcessor.searchById(productId);
    }

    @Override
    protected void initInitialData() {
        // Starts the XMPP connection when it is not available; onResume repeats the check each
        // time the screen returns.
        super.initInitialData();

        if (!XmppManager.getInstance().isXmppAvailable()) {
            ChatUtil.startXmpp(getApplicationContext());
        }
    }

    @Override
    protected void initHeaderView() {
    }

    @Override
    protected void initContentView() {
        initNewMessagePromptView();
        initMessageListView();
        initShowShareProductView();
        initInputView();
    }

    @Override
    protected void initData() {
        initMsgReceiver();

        mXmppManager = XmppManager.getInstance();
        mRecorderManager = new AudioRecorder(this);

        SDCardFileUtils.initChatDir(mContext);
        // capturedFileDir ends in a separator so a timestamp name can be appended; the camera
        // always writes the same temp.jpg in the temp folder.
        capturedFileDir = SDCardFileUtils.getChatImagePath() + File.separator;
        mImageCaptureTempPath = SDCardFileUtils.getTempDir() + File.separator + "temp.jpg";

        requestLatestMessage();
        loadDraft();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so anything that runs from it can already use mContext, which
        // initData passes to initChatDir.
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getSoftInputMode() {
        // Resizes the window for the keyboard so the input bar stays above it, and keeps the
        // keyboard closed when the screen opens.
        return (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Removes the notification with id 1 each time the screen becomes visible.
        NotificationManager notify = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notify.cancel(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // True while resumed and false once paused; onDestroy reads it to decide whether to reset
        // chatStatus.
        ChatSessionStore.offlineFlag = true;
        if (!XmppManager.getInstance().isXmppAvailable()) {
            ChatUtil.startXmpp(getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ChatSessionStore.offlineFlag = false;
        // stop play audio
        if (mMsgAdapter != null) {
            // Audio playback stops and the keyboard closes whenever the screen leaves the
            // foreground.
            mMsgAdapter.stopAudio();
        }
        // hide soft input
        ExtendUtil.hideSoftInput(this, mInput);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Sends the "action_update_angle_mark" action to the chat service each time the screen
        // stops.
        ChatUtil.startChatService(this, "action_update_angle_mark");
        CommonUtils.hideSoftInput(mContext, mInput);
    }

    @Override
    public void onDestroy() {
        // Order matters: the draft and the latest message are read synchronously and queued on the
        // pool before the pool is shut down and before messages is cleared; shutdown still runs
        // queued work, while anything submitted after it is dropped by runInThreadPool.
        saveInputContentToDraft();
        updateLatestMessageToSession();

        if (mMsgReceiver != null) {
            unregisterReceiver(mMsgReceiver);
            mMsgReceiver = null;
        }
        cleanAllHandler(mMainHandler);
        closeAllBaseProcessV2(mSearchByIdProcessor);
        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }

        if (mMsgAdapter != null) {
            mMsgAdapter.stopAllGifs();
            mMsgAdapter.clearGifViews();
        }

        // The shared list is emptied only after the newest row was read above.
        if (messages != null) {
            messages.clear();
        }
        if (!ChatSessionStore.offlineFlag) {
            ChatSessionStore.chatStatus = "not in chatting";
        }
        // Runs on its own thread because the pool no longer accepts work.
        new Thread(new UpdateSendingMsgToFailedTask()).start();
        // The connection is closed only when the session does not ask to keep it, it is up, and
        // isInChatFromMain is false.
        if (!ChatSessionStore.isKeepXmppConnection() && XmppManager.getInstance().isXmppAvailable()
                && !ChatSessionStore.isInChatFromMain()) {
            ChatUtil.closeXmpp(getApplicationContext());
        }
        // A final not-composing state is sent if chat states were enabled, whatever state was last
        // sent.
        if (mSendChatStatesEnabled) {
            sendChatState(false);
        }
        super.onDestroy();
    }

    public class UpdateSendingMsgToFailedTask implements Runnable {
        @Override
        public void run() {
            // Delegates to the subclass, which updates the stored messages.
            updateDBSendingMsgToFailed();
        }
    }

    /**
     * Loads the newest messageCount messages from the database on a pool thread and hands them to
     * the main handler as MSG_LATEST_MESSAGE_LOADED, after delay ms when one is given. A load of
     * the latest page (markRead) also marks the chat's messages read.
     */
    public static class LoadLatestMessageTask implements Runnable {
        /**
         * The task holds the activity until it runs and posts its result through the activity's
         * own handler.
         */
        private final BaseChattingActivity activity;
        private final int messageCount;
        private final boolean markRead;
        private final long delay;

        public LoadLatestMessageTask(BaseChattingActivity activity, int messageCount, boolean markRead) {
            this(activity, messageCount, markRead, 0);
        }

        public LoadLatestMessageTask(BaseChattingActivity activity, int messageCount, boolean markRead, long delay) {
            this.activity = activity;
            this.messageCount = messageCount;
            this.markRead = markRead;
            this.delay = delay;
        }

        @Override
        public void run() {
            // Runs off the main thread: the store is read, optionally marked read, and the list is
            // posted as MSG_LATEST_MESSAGE_LOADED so merging into messages happens on the main
            // thread. A delay of 0 posts at once.
            List<ChatMessageWrapper> loaded = activity.loadLatestMessagesFormDB(messageCount);
            if (markRead) {
                activity.updateDBMessageToRead();
            }
            activity.mMainHandler.sendMessageDelayed(
                    activity.mMainHandler.obtainMessage(activity.MSG_LATEST_MESSAGE_LOADED, loaded), delay);
        }
    }

    protected void updateLatestMessageToSession() {
        // The newest row is marked read on the main thread before the session hook runs on the
        // pool; the hook receives null when the list is empty.
        ChatMessageWrapper lastMessageWrapper = getLatestMessageWrapper();
        if (lastMessageWrapper != null && lastMessageWrapper.msg != null) {
            lastMessageWrapper.msg.isRead = true;
        }
        final ChatMessageWrapper finalLastMessageWrapper = lastMessageWrapper;
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                updateMessageToSession(finalLastMessageWrapper);
            }
        });
    }

    protected void updateMessageToSession(ChatMessageWrapper lastMsgWrapper) {
    }

    protected void saveInputContentToDraft() {
        // The text is read on the main thread and written on the pool; empty text saves nothing,
        // since clearing a stored draft is done in onInputTextChange.
        if (mInput != null && mInput.getText() != null) {
            final String content = mInput.getText().toString();
            if (!StringUtil.isNullOrEmpty(content)) {
                runInThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        saveDraft(content);
                    }
                });
            }
        }
    }

    protected void saveDraft(String draft) {
    }

    protected void enableSendChatStates() {
        // Once set, typing starts sending composing states; in the base class this happens on the
        // first touch release on the message list.
        mSendChatStatesEnabled = true;
    }

    protected void initShowShareProductView() {
        // Clicks open the product whose SearchByIdData loadMoreDone stored as the tag; while a
        // search is loading the tag is null and the strip disabled, so nothing opens.
        mShowProductLayout = (RelativeLayout) findViewById(R.id.maqp_show_painter_works_layout);
        mShowProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && view.getTag() != null) {
                    SearchByIdData data = (SearchByIdData) view.getTag();
                    // Jump to product detail
                    JumpOutUtil.openLineWebPage(BaseChattingActivity.this, String.valueOf(data.productId), data.productName, null,
                            data.productUrl, CommonJupmData.STARTFROMCHATPRODUCT);
                    closeSoftInput();
                }
            }
        });
        mShowProductView = (TextView) findViewById(R.id.maqp_show_product);
        mLoadingView = findViewById(R.id.maqp_show_painter_works_display);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        mShowLoadFalseView = (TextView) findViewById(R.id.ifly_load_false_view);
    }

    protected void initMsgReceiver() {
        if (mUseMsgReceiver) {
            mMsgReceiver = new GroupChatMessageReceiver();
            registerMsgReceiver();
        }
    }

    private void loadDraft() {
        // The draft is read on a pool thread and written into the input on the main thread;
        // setting the text fires the text watcher first, and mHasDraft is set after that so a
        // later empty input clears the stored draft.
        runInThreadPool(new Runnable() {
            @Override
            public void run() {
                final String draft = loadDraftFromDB();
                if (!StringUtil.isNullOrEmpty(draft)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInput.setText(draft);
                            mInput.setSelection(draft.length());
                            mHasDraft = true;
                        }
                    });
                }
            }
        });
    }

    protected String loadDraftFromDB() {
        // The default returns an empty string, which loadDraft treats as no draft.
        return "";
    }

    protected void requestLatestMessage() {
    }

    protected void requestMoreMessage() {
    }

    protected void initMessageListView() {
        // Header mode loads older messages when the user reaches the top: isByRefresh is set and
        // requestMoreMessage asks the subclass for a page, which comes back as
        // MSG_LATEST_MESSAGE_LOADED and is prepended.
        mPullRefreshListView = (AutoLoadListView) findViewById(R.id.message_list);
        mPullRefreshListView.setMode(AutoLoadListView.Mode.HEADER);
        mPullRefreshListView.setOnHeaderLoadListener(new AutoLoadListView.OnHeaderLoadListener() {
            @Override
            public void onHeaderLoad(AutoLoadListView refreshView) {
                isByRefresh = true;
                requestMoreMessage();
            }
        });
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Gif playback pauses during a fling and resumes on any other scroll state; when
                // the last row is visible, the new-message prompt hides.
                if (scrollState == SCROLL_STATE_FLING) {
                    pauseAllGifView(true);
                    return;
                }

                pauseAllGifView(false);

                if (view != null && view.getAdapter() != null) {
                    if (view.getLastVisiblePosition() >= view.getAdapter().getCount() - 1) {
                        newMessagePromptView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mPullRefreshListView.setDivider(null);
        mPullRefreshListView.setClipToPadding(false);
        mPullRefreshListView.setItemsCanFocus(false);
        mPullRefreshListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Any touch on the list pauses gifs. On release the menu and keyboard close,
                // changeContactComposingState(false) is called and chat-state sending is switched
                // on; returning false lets the list still scroll and take clicks.
                pauseAllGifView(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissQuickActionMenu();
                    closeSoftInput();
                    changeContactComposingState(false);
                    enableSendChatStates();
                }
                return false;
            }
        });

        mPullRefreshListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view.getTag() instanceof ChatMessageAdapter2.ViewHolder) {
                    ChatMessageAdapter2.ViewHolder holder = (ChatMessageAdapter2.ViewHolder) view.getTag();
                    if (holder != null && View.VISIBLE == holder.mViewVideo.getVisibility()) {
                        holder.mViewVideo.setVisibility(View.VISIBLE);
                        holder.mPlayerVideo.reset(null, null);
                        holder.mPlayerVideo.setIsVideoReadyToBePlayed(false);
                    }

                    if (holder != null && holder.gifImageView instanceof GifImageViewWrapper) {
                        ((GifImageViewWrapper) holder.gifImageView).clear();
                        holder.gifImageView = null;
                    }
                }
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag decides the action: a product message opens its product page, a
                // web link opens outside the app, and other types, or a row without a message, do
                // nothing.
                Object tag = view.getTag();
                ChatMessageWrapper messageWrapper = tag instanceof ChatMessageWrapper ? (ChatMessageWrapper) tag : null;
                if (messageWrapper != null) {
                    int messageType = ChatMessage.MESSAGE_NORMAL;
                    if (messageWrapper.msg != null) {
                        messageType = messageWrapper.msg.messageType;
                    }
                    switch (messageType) {
                        case ChatMessage.MESSAGE_PRODUCT:
                            if (messageWrapper.msg.productInfo != null) {
                                JumpOutUtil.openLineWebPage(BaseChattingActivity.this,
                                        String.valueOf(messageWrapper.msg.productInfo.productId),
                                        messageWrapper.msg.productInfo.productName, null,
                                        messageWrapper.msg.productInfo.product_url,
                                        CommonJupmData.STARTFROMCHATPRODUCT);
                            }
                            break;
                        case ChatMessage.MESSAGE_WEB_LINK:
                            if (!StringUtil.isNullOrEmpty(messageWrapper.msg.message)) {
                                JumpOutUtil.openWebPageInOutside(BaseChattingActivity.this,
                                        messageWrapper.msg.message);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        });

        // The adapter is given the same messages list, so later changes to it show after
        // notifyDataSetChanged.
        mMsgAdapter = getChattingListAdapter();
        mMsgAdapter.setAvatarClickListener(this);
        mMsgAdapter.setNickNameClickedListener(this);
        mMsgAdapter.setIsShowMenu(true);
        mPullRefreshListView.setAdapter(mMsgAdapter);
        mMsgAdapter.setDataList(messages);
    }

    /**
     * The flag keeps repeated calls with the same value from reaching the adapter; it is called
     * only when the paused state actually changes.
     */
    final void pauseAllGifView(boolean isAllPause) {
        if (isAllPause && !mIsGifMessagePaused) {
            mMsgAdapter.pauseAllGifView(true);
            mIsGifMessagePaused = true;
        } else {
            if (!isAllPause && mIsGifMessagePaused) {
                mMsgAdapter.pauseAllGifView(false);
                mIsGifMessagePaused = false;
            }
        }

    }

    protected void changeContactComposingState(boolean isComposing) {
    }

    protected void initNewMessagePromptView() {
        newMessagePromptView = (TextView) findViewById(R.id.new_msg_prompt);
        newMessagePromptView.setVisibility(View.GONE);
        newMessagePromptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPullRefreshListView.setSelection(mPullRefreshListView.getCount());
                newMessagePromptView.setVisibility(View.GONE);
            }
        });
    }

    protected boolean isAgoraEnabled() {
        return false;
    }

    protected void initInputView() {
        inputLayout = findViewById(R.id.input_bar_layout);
        mUnderInputDivider = findViewById(R.id.under_input_divider);
        mExit = (TextView) findViewById(R.id.cancel_chat_tv);
        mRecorderIconView = (ImageView) findViewById(R.id.input_switch_button);
        mRecorderDescTextView = (TextView) findViewById(R.id.record_voice_tv);
        mRecorderButton = (ImageView) findViewById(R.id.record_voice_button);
        mRecorderPromptLayout = findViewById(R.id.record_voice_prompt_layout);
        mRecorderPromptTextView = (TextView) findViewById(R.id.record_finger_up_to_cancel_tv);
        mRecorderPromptImageView = (ImageView) findViewById(R.id.record_voice_icon);

        // Toggles between recorder and normal input and always closes the extra panel; entering
        // recorder mode sends not-composing if composing was last sent.
        mRecorderIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExtendInputLayout.setVisibility(View.GONE);
                if (mCurrentInputType == INPUT_TYPE_RECORDER) {
                    mCurrentInputType = INPUT_TYPE_NORMAL;
                } else {
                    mCurrentInputType = INPUT_TYPE_RECORDER;
                    checkAndSendChatState(false);
                }
                updateInputTypeViews();
            }
        });

        mRecorderButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A press starts recording through the permission check only when none is
                    // running; the rest happens in the permission callback.
                    case MotionEvent.ACTION_DOWN:
                        if (!mRecorderManager.isRecording()) {
                            tryToRequestAudioRecordPermission();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mHasFingerMovedToCancelArea) {
                            // Hysteresis on the finger position. The cancel area is entered once y
                            // < top - RECORDER_DISTANCES and left only when y >= top. Between the
                            // two the state does not change, which avoids flicker at the edge.
                            // Example: with top 40, it enters at y < -60 and leaves at y >= 40.
                            if (event.getY() >= mRecorderButton.getTop()) {
                                mHasFingerMovedToCancelArea = false;
                                mRecorderDescTextView.setText(
                                        getString(R.string.rec_voice_button_prompt_press_to_speak));
                                mRecorderPromptLayout.setVisibility(View.VISIBLE);
                                mShouldShowRecorderPromptLayout = true;
                                mRecorderPromptImageView.setImageResource(R.drawable.chat_record_button_sound_tip3);
                                mRecorderPromptTextView.setText(
                                        getString(R.string.rec_voice_finger_up_to_cancel));
                                mRecorderPromptTextView.setBackgroundColor(getResources()
                                        .getColor(R.color.transparent_01));
                            }
                        } else {
                            if (event.getY() < mRecorderButton.getTop() - RECORDER_DISTANCES) {
                                mHasFingerMovedToCancelArea = true;
                                mRecorderDescTextView.setText(
                                        getString(R.string.rec_voice_release_finger_to_dismiss));
                                mRecorderPromptTextView.setText(
                                        getString(R.string.rec_voice_release_to_cancel));
                                mRecorderPromptImageView.setImageResource(R.drawable.chat_sound_delete);
                                mRecorderPromptLayout.setVisibility(View.VISIBLE);
                                mShouldShowRecorderPromptLayout = true;
                                mRecorderPromptTextView.setBackgroundColor(getResources()
                                        .getColor(R.color.cancel_layout_background));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // Release and cancel both end the recording with the cancel-area check on.
                    case MotionEvent.ACTION_UP:
                        onRecorderButtonActionUp();
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the move and up events coming to this listener after
                // the down.
                return true;
            }
        });

        mEmotionLayout = (EmotionGroupView) findViewById(R.id.emotion_group_layout);
        mEmotionLayout.setEmotionClickListener(this);
        mEmojiView = (ImageView) findViewById(R.id.emotion_label);
        mEmojiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开表情窗口
                if (mCurrentInputType != INPUT_TYPE_EMOJI) {
                    mCurrentInputType = INPUT_TYPE_EMOJI;
                } else {
                    mCurrentInputType = INPUT_TYPE_NORMAL;
                }
                updateInputTypeViews();
            }
        });

        mInput = (EditText) findViewById(R.id.input_text);
        // Tapping the text field closes the extra panel and, on the first tap from another mode,
        // switches to text input and sends composing.
        mInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExtendInputLayout.setVisibility(View.GONE);
                if (mCurrentInputType != INPUT_TYPE_TEXT) {
                    mCurrentInputType = INPUT_TYPE_TEXT;
                    checkAndSendChatState(true);
                    updateInputTypeViews();
                }
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit goes through onInputTextChange, which swaps the send buttons, manages
                // drafts and chat states, and checks for a product code.
                onInputTextChange(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSendButton = (ImageView) findViewById(R.id.send_button);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent and the field cleared; clearing fires the watcher, which brings
                // back the extra button.
                String toSend = mInput.getText().toString();
                doSend(toSend, 0);
                mInput.setText("");
            }
        });

        mSendExtendButton = (ImageView) findViewById(R.id.send_extend_button);
        mSendExtendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra panel; opening it sends not-composing if composing was last
                // sent.
                if (mCurrentInputType != INPUT_TYPE_EXTEND) {
                    mCurrentInputType = INPUT_TYPE_EXTEND;
                    checkAndSendChatState(false);
                } else {
                    mCurrentInputType = INPUT_TYPE_NORMAL;
                }
                updateInputTypeViews();
            }
        });

        mExtendInputLayout = findViewById(R.id.extend_input_layout);
        // These three views report clicks to onClick(View), which routes them by id.
        setOnClickListener(findViewById(R.id.take_photo_tv), findViewById(R.id.choose_from_album_tv),
                findViewById(R.id.call_agora_tv));

        // The call entry is shown only on a first run with the call feature enabled, and
        // isAgoraEnabled is false unless a subclass overrides it.
        if (ChatSessionStore.firstRunFlag && isAgoraEnabled()) {
            findViewById(R.id.call_agora_tv).setVisibility(View.VISIBLE);
        }
    }

    final void tryToRequestAudioRecordPermission() {
        // Recording begins only inside the permission callback: state is reset, a new file name
        // made, the button animation started once, the first count-down tick scheduled for one
        // second later and the send buttons hidden before the recorder starts.
        PermissionMediator.checkPermission(this, Manifest.permission.RECORD_AUDIO,
                new PermissionMediator.PermissionCheckedCallback() {
                    @Override
                    public void permissionChecked() {
                        // When the flag is false only a toast appears and nothing is recorded.
                        if (mRecordPermissoinGranted) {
                            mHasFingerMovedToCancelArea = false;
                            mRecorderDescTextView.setText(getString(R.string.rec_voice_button_prompt_press_to_speak));
                            mRecordRemainSeconds = -1;
                            mRecorderStartTime = System.currentTimeMillis();
                            mRecorderFileName = mRecorderManager.generateAudioFileName();
                            // 开始录音
                            mShouldShowRecorderPromptLayout = true;
                            if (!mRecorderButtonAnimationStarted) {
                                mRecorderPromptLayout.setVisibility(View.VISIBLE);
                                ((AnimationDrawable) mRecorderButton.getDrawable()).start();
                                mRecorderButtonAnimationStarted = true;
                            }
                            mRecorderPromptTextView.setText(getString(R.string.rec_voice_finger_up_to_cancel));
                            mMainHandler.sendEmptyMessageDelayed(MSG_RECORDER_COUNT_DOWN, 1000);
                            setSendButtonVisible(false);
                            mRecorderManager.record(mRecorderFileName);

                            LogUtils.v(TAG,
                                    "onTouch:mRecorderButton:mRecorderManager:state = "
                                            + mRecorderManager.getState());
                        } else {
                            Toast.makeText(BaseChattingActivity.this, getString(R.string.recorder_prompt),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    final void onRecorderButtonActionUp() {
        // The touch path asks for the cancel-area check; the count-down path calls the private
        // version with false.
        onRecorderButtonActionUp(true);
    }

    /**
     * Ends a recording. The prompt is hidden 500 ms later through MSG_DISMISS_RECORDER_PROMPT and
     * the count-down is cancelled. If the recorder was started, it is released and the file
     * deleted when the release was in the cancel area, came under 1000 ms after start, or gives a
     * duration of 0 or less; otherwise the file is sent with that duration. Example: a release 800
     * ms after start shows the too-short prompt and deletes the file.
     */
    private void onRecorderButtonActionUp(boolean needValidateCancel) {
        LogUtils.v(TAG, "mRecorderButton:onTouch:mRecorderManager:state = " + mRecorderManager.getState());
        long curTime = System.currentTimeMillis();
        mShouldShowRecorderPromptLayout = false;
        if (mRecorderButtonAnimationStarted) {
            ((AnimationDrawable) mRecorderButton.getDrawable()).stop();
            mRecorderButton.setImageResource(R.drawable.chatting_icon_voice_normal);
            mRecorderButtonAnimationStarted = false;
        }
        mRecorderDescTextView.setText(getString(R.string.rec_voice_button_prompt));
        mMainHandler.removeMessages(MSG_DISMISS_RECORDER_PROMPT);
        mMainHandler.removeMessages(MSG_RECORDER_COUNT_DOWN);
        mMainHandler.sendEmptyMessageDelayed(MSG_DISMISS_RECORDER_PROMPT, 500);
        if (mRecorderManager.getState() == RecorderState.START) {
            int duration = 0;
            mRecorderManager.release();
            if (!needValidateCancel || !mHasFingerMovedToCancelArea) {
                if (curTime - mRecorderStartTime < 1000) {
                    LogUtils.d(TAG, "time too short:" + (curTime - mRecorderStartTime));
                    mRecorderPromptTextView.setText(getString(R.string.record_too_short));
                    mRecorderPromptImageView.setImageResource(R.drawable.chat_sound_remain_error);
                    SDCardFileUtils.deleteFile(mRecorderFileName);
                } else {
                    duration = ChatUtil.getAudioFileDuration(this, mRecorderFileName);
                    if (duration <= 0) {
                        LogUtils.d(TAG, "time too short:" + (curTime - mRecorderStartTime));
                        mRecorderPromptTextView.setText(getString(R.string.record_too_short));
                        mRecorderPromptImageView.setImageResource(R.drawable.chat_sound_remain_error);
                        SDCardFileUtils.deleteFile(mRecorderFileName);
                    } else {
                        // Wall-clock seconds are only logged beside the file's own duration, which
                        // is what gets sent.
                        int timeInterval = (int) ((curTime - mRecorderStartTime) / 1000);
                        LogUtils.e(TAG, "timeInterval:{}, duration:{}", timeInterval, duration);
                        sendAudioMessage(mRecorderFileName, duration);
                    }
                }
            } else {
                SDCardFileUtils.deleteFile(mRecorderFileName);
            }
            mRecorderStartTime = -1;
            mRecorderFileName = "";
            mRecordRemainSeconds = -1;
        } else {
            // Without a started recorder, any file under the current name is deleted and the start
            // time and name are reset.
            SDCardFileUtils.deleteFile(mRecorderFileName);
            mRecorderStartTime = -1;
            mRecorderFileName = "";
        }
    }

    protected void onInputTextChange(CharSequence s) {
        // Empty text shows the extra button in place of send, and any text shows send; both paths
        // then check whether the whole text is a product code. A null sequence does nothing.
        if (s != null) {
            if (StringUtil.isNullOrEmpty(s.toString())) {
                mSendButton.setVisibility(View.GONE);
                mSendExtendButton.setVisibility(View.VISIBLE);
                onInputTextChange(true);
            } else {
                mSendButton.setVisibility(View.VISIBLE);
                mSendExtendButton.setVisibility(View.GONE);
                onInputTextChange(false);
            }
            checkAndSearchProductId(s.toString());
        }
    }

    protected void onInputTextChange(boolean isEmpty) {
        // Emptying an input that held a restored draft clears the stored draft once. With chat
        // states on, each edit cancels the pending pause message; non-empty text sends composing
        // and schedules a pause 10 s later, and empty text sends not-composing at once.
        if (isEmpty && mHasDraft) {
            runInThreadPool(new Runnable() {
                @Override
                public void run() {
                    saveDraft("");
                }
            });
            mHasDraft = false;
        }
        if (mSendChatStatesEnabled) {
            mMainHandler.removeMessages(MSG_COMPOSING_PAUSED);
            if (isEmpty) {
                checkAndSendChatState(false);
            } else {
                checkAndSendChatState(true);
                mMainHandler.sendEmptyMessageDelayed(MSG_COMPOSING_PAUSED, 10000);
            }
        }
    }

    private void checkAndSendChatState(boolean isComposing) {
        // Composing is resent only when more than 10 s passed since the last one was sent, and
        // not-composing only after composing; the flags change only when sendChatState reports
        // success. Example: composing sent at 0 s, an edit at 4 s sends nothing, an edit at 12 s
        // sends it again.
        if (isComposing) {
            if (mIsLastSentChatStateComposing) {
                long currentTime = System.currentTimeMillis();
                // send composing message again if leak time out
                if (currentTime - mLastComposingSentTime > 10 * 1000) {
                    if (sendChatState(true)) {
                        mIsLastSentChatStateComposing = true;
                        mLastComposingSentTime = currentTime;
                    }
                }
            } else {
                if (sendChatState(true)) {
                    mIsLastSentChatStateComposing = true;
                    mLastComposingSentTime = System.currentTimeMillis();
                }
            }
        } else {
            if (mIsLastSentChatStateComposing) {
                if (sendChatState(false)) {
                    mIsLastSentChatStateComposing = false;
                }
            }
        }
    }

    protected boolean sendChatState(boolean isComposing) {
        // The default sends nothing and reports success, so the flags still track the state.
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void tryToCaptureImage() {
        PermissionMediator.checkPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new PermissionMediator.PermissionCheckedCallback() {
                    @Override
                    public void permissionChecked() {
                        startIntentToCaptureImage();
                    }
                });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void tryToPickLocalImage() {
        PermissionMediator.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                new PermissionMediator.PermissionCheckedCallback() {
                    @Override
                    public void permissionChecked() {
                        startIntentToPickLocalImage();
                    }
                });
    }

    protected void startIntentToCaptureImage() {
        // The camera is told to write the fixed temp file, which onActivityResult hands to the
        // confirm screen; without mounted external storage a toast is shown instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImageCaptureTempPath)));
            startActivityForResult(intent, REQUEST_CODE_PIC_FROM_CAMERA_CODE);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.sdcard_not_available), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    protected void startIntentToPickLocalImage() {
        // Any image type can be picked; the result Uri is turned into a File in onActivityResult.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, REQUEST_CODE_PIC_FROM_LOCAL_CODE);
    }

    @Override
    public void onClick(View view) {
        // Handles the photo, album and call entries registered in initInputView; other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.take_photo_tv:
                tryToCaptureImage();
                break;
            case R.id.choose_from_album_tv:
                tryToPickLocalImage();
                break;
            case R.id.call_agora_tv:
                startAgoraChat();
                break;
            default:
                break;
        }
    }

    protected void startAgoraChat() {
    }

    private void checkAndSearchProductId(String context) {
        // The whole text must be '#' followed by 1 to 15 digits: "#123" matches, "#123 " and "#"
        // do not. Each edit cancels a pending search and, on a match, shows the loading strip and
        // posts a new one 2 s later, so the search runs only after typing pauses. On no match the
        // strip hides, and the send button is re-enabled only if a search was still pending.
        Pattern p = Pattern.compile("#[0-9]{1,15}");
        boolean searchPending = mMainHandler.hasMessages(MSG_SEARCH_PRODUCT);
        mMainHandler.removeMessages(MSG_SEARCH_PRODUCT);
        if (p.matcher(context).matches()) {
            showLoadMoreView();
            Message msg = mMainHandler.obtainMessage(MSG_SEARCH_PRODUCT);
            Bundle bundle = new Bundle();
            bundle.putString("data", context);
            msg.setData(bundle);
            mMainHandler.sendMessageDelayed(msg, 2000L);
        } else {
            mShowProductLayout.setVisibility(View.GONE);
            hideShowLoadView();
            if (searchPending) {
                mSendButton.setEnabled(true);
            }
        }
    }

    private void showLoadMoreView() {
        // Send is disabled only if it is showing; the tag is cleared and the strip disabled so a
        // click cannot open an older product while loading.
        if (mSendButton.getVisibility() == View.VISIBLE) {
            mSendButton.setEnabled(false);
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mShowProductView.setVisibility(View.GONE);
        mShowLoadFalseView.setVisibility(View.GONE);
        mShowProductLayout.setVisibility(View.VISIBLE);
        mShowProductLayout.setEnabled(false);
        mShowProductLayout.setTag(null);
    }

    private void loadMoreDone(SearchByIdData data) {
        // The result is stored as the strip's tag, which the click handler reads, and the strip
        // becomes clickable.
        mShowProductView.setVisibility(View.VISIBLE);
        mShowProductView.setText(data.productName);
        mShowProductLayout.setTag(data);
        mShowLoadFalseView.setVisibility(View.GONE);
        hideShowLoadView();
        mShowProductLayout.setEnabled(true);
    }

    private void showLoadFailed() {
        mShowLoadFalseView.setVisibility(View.VISIBLE);
        mShowProductView.setVisibility(View.GONE);
        hideShowLoadView();
    }

    public void hideShowLoadView() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSearchLoad(boolean success, SearchByIdData data) {
        // A result counts as found when data and its productName are present, whatever success
        // says. Send is re-enabled if it is showing.
        if (data != null && data.productName != null) {
            loadMoreDone(data);
        } else {
            showLoadFailed();
        }
        if (mSendButton.getVisibility() == View.VISIBLE) {
            mSendButton.setEnabled(true);
        }
    }

    protected void doSend(String toSend, int avatar) {
        // Only a null text is dropped here; the second argument goes to onSendTextMessage
        // unchanged, 0 from the send button and from group-3 emotions.
        if (toSend != null) {
            onSendTextMessage(toSend, avatar);
        }
    }

    @Override
    public void onNickNameClicked(String nickName) {
        // Appends "@" and the name to the current text, with one space between them when text
        // exists; "hi" and nickname x give "hi @x", and the cursor goes to the end.
        StringBuilder builder = new StringBuilder();
        builder.append(mInput.getText());
        if (builder.length() > 0) {
            builder.append(" ");
        }
        builder.append("@" + nickName);
        mInput.setText(builder);
        mInput.setSelection(builder.length());
    }

    @Override
    public void onAvatarClick(ChatMessageWrapper wrapper) {
        // The base version only closes the keyboard.
        closeSoftInput();
        if (wrapper == null || wrapper.msg == null) {
            return;
        }
    }

    public void showMessage(ChatMessage message, int sendStatus) {
        // Messages that fail filterInvalidMessage are logged and dropped; others are wrapped with
        // the given status and appended.
        if (!filterInvalidMessage(message)) {
            showMessageWrapper(wrapMessage(message, sendStatus));
        }
    }

    public ChatMessageWrapper wrapMessage(ChatMessage message, int sendStatus) {
        // selfSend comes from the subclass and decides, in showMessageWrapper, whether a new row
        // can raise the new-message prompt.
        ChatMessageWrapper wrapper = new ChatMessageWrapper();
        wrapper.indicator = false;
        wrapper.selfSend = isChatMessageSelfSend(message);
        wrapper.msg = message;
        wrapper.sendStatus = sendStatus;
        wrapper.extra = null;
        return wrapper;
    }

    public void showMessageWrapper(ChatMessageWrapper messageWrapper) {
        if (null != messageWrapper) {
            messages.add(messageWrapper);
            mMsgAdapter.notifyDataSetChanged();
            extraMessageCount += 1;

            // When the user has scrolled up so the last visible row is more than one above the
            // end, an incoming message raises the prompt instead of scrolling; own messages always
            // scroll to the end. Example: with 30 rows, a last visible row of 25 is below 28, so
            // the prompt shows; 28 scrolls.
            if (mPullRefreshListView.getLastVisiblePosition() < (mPullRefreshListView.getCount() - 2)
                    && !messageWrapper.selfSend) {
                newMessagePromptView.setVisibility(View.VISIBLE);
            } else {
                newMessagePromptView.setVisibility(View.GONE);
                mPullRefreshListView.setSelection(mPullRefreshListView.getCount() - 1);
            }
        }
    }

    protected boolean filterInvalidMessage(ChatMessage msg) {
        // A message is invalid when no own identity is set, the message is null or its sender
        // identity is empty; invalid ones are logged with their identifying fields.
        boolean isInvalidMessage = StringUtil.isNullOrEmpty(ChatSessionStore.getIdentity())
                || msg == null || StringUtil.isNullOrEmpty(msg.senderIdentity);
        if (isInvalidMessage) {
            String message;
            if (msg == null) {
                message = "null";
            } else {
                message = "chatType=" + msg.chatType + ", groupId=" + msg.groupId + ", messageId=" + msg.messageId
                        + ", senderIdentity=" + msg.senderIdentity + ", sendTime=" + msg.sendTime;
            }
            LogUtils.d(TAG, "filtered invalid message while show message :{}", message);
        }
        return isInvalidMessage;

    }

    abstract protected boolean isChatMessageSelfSend(ChatMessage message);

    protected void closeSoftInput() {
        // Hides the keyboard from whichever view has focus; with no focused window nothing
        // happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.v(TAG, "onActivityResult:requestCode = " + requestCode + ";resultCode = " + resultCode);

        // A cancelled result skips all handling and goes straight to super.
        if (resultCode == Activity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_PIC_FROM_LOCAL_CODE: {
                // Picked images and camera shots both go to the confirm screen with a new
                // timestamped target in capturedFileDir; the third argument is true only for the
                // camera temp file.
                File file = CommonUtils.uri2File(BaseChattingActivity.this, data.getData());
                if (file == null) {
                    // An unresolvable Uri returns without passing the result to super.
                    return;
                }

                capturedFilePath = capturedFileDir + String.valueOf(System.currentTimeMillis())
                        + PICTURE_FILE_SUFFIX;
                startToConfirmSendImage(file.getAbsolutePath(), capturedFilePath, false);
            }
            break;
            case REQUEST_CODE_PIC_FROM_CAMERA_CODE: {
                capturedFilePath = capturedFileDir + String.valueOf(System.currentTimeMillis())
                        + PICTURE_FILE_SUFFIX;
                startToConfirmSendImage(mImageCaptureTempPath, capturedFilePath, true);
            }
            break;
            case REQUEST_CODE_EMOTION_ADD_FROM_PICTURE_CODE: {
                handleAddEmotionResult(data);
            }
            break;
            // The file at capturedFilePath, set when the confirm screen was opened, is what gets
            // sent.
            case REQUEST_CODE_PIC_CONFIRM:
                // Start to send selected image
                sendImageMessage(new File(capturedFilePath));
                break;
            case REQUEST_CODE_PHRASE_PICK:
                // A picked phrase replaces the text, takes focus and opens the keyboard 300 ms
                // later; an empty phrase returns before super.
                String phrase = data.getStringExtra("phrase");
                if (!StringUtil.isNullOrEmpty(phrase)) {
                    mExtendInputLayout.setVisibility(View.GONE);
                    mInput.setText(phrase);
                    mInput.setSelection(phrase.length());
                    mInput.setCursorVisible(true);
                    mInput.requestFocus();
                    mInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showSoftInput(mContext, mInput);
                        }
                    }, 300L);
                } else {
                    return;
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startToConfirmSendImage(String originFilePath, String clearImageFilePath,
                                         boolean isClearImageRes) {
        // Start a new activity to show image and confirm send operation.
        Intent intent = new Intent(BaseChattingActivity.this, ImageBrowseBeforeSendActivity.class);
        // The confirm screen gets the source path, the target path and the camera flag as extras.
        intent.putExtra("image_local_origin_path", originFilePath);
        intent.putExtra("image_local_path", clearImageFilePath);
        intent.putExtra("is_clear_image_res", isClearImageRes);
        startActivityForResult(intent, REQUEST_CODE_PIC_CONFIRM);
    }

    final void sendAudioMessage(String audioFilePath, final int duration) {
        LogUtils.v(TAG, "sendAudioMessage:path = " + audioFilePath);

        // An empty path is dropped; the touch release, the count-down end and resend all come
        // through here.
        if (StringUtil.isNullOrEmpty(audioFilePath)) {
            return;
        }

        onSendAudioMessage(audioFilePath, duration);
    }

    protected abstract void onSendAudioMessage(String mRecorderFileName, int duration);

    protected abstract void onSendTextMessage(String value, int avatarInfo);

    final void sendImageMessage(File sendImageFile) {
        // A null file is dropped; photos, favorite emotions and resent images all arrive here.
        if (sendImageFile != null) {
            LogUtils.v(TAG, "sendImageMessage:file path = " + sendImageFile.getAbsolutePath());
            onSendImageMessage(sendImageFile);
        }
    }

    protected abstract void onSendImageMessage(File file);

    protected void onDeleteMessage(ChatMessageWrapper msgWrapper) {
    }

    @Override
    public void OnEmotionClicked(EmotionInfo emotionInfo) {
        // The resource type picks the action: 1 built-in, 2 favorite image, 3 delete one
        // character, 4 add a favorite from the gallery; other values are ignored.
        if (null == emotionInfo) {
            return;
        }
        switch (emotionInfo.emotionResType) {
            case 1:
                handleEmotionBuiltInResClicked(emotionInfo);
                break;
            case 2:
                handleEmotionFavoriteClicked(emotionInfo);
                break;
            case 3:
                handleEmotionDelCmd(emotionInfo);
                break;
            case 4:
                handleEmotionAddCmd(emotionInfo);
                break;
            default:
                break;
        }
    }

    private void handleEmotionBuiltInResClicked(EmotionInfo emotionInfo) {
        if (emotionInfo != null && emotionInfo.emotionName != null) {
            // Group type 3 is sent at once as text; other built-in names are inserted at the
            // cursor. Example: text "ab", cursor 1 and name "E" give "aEb" with the cursor at 2.
            if (emotionInfo.groupType == 3) {
                doSend(emotionInfo.emotionName, 0);
            } else {
                if (mInput.getText() != null) {
                    StringBuilder curContent = new StringBuilder(mInput.getText().toString());
                    int curPos = mInput.getSelectionStart();
                    curContent.insert(curPos, emotionInfo.emotionName);
                    mInput.setText(curContent.toString());
                    mInput.setSelection(curPos + emotionInfo.emotionName.length());
                }
            }
        }
    }

    private void handleEmotionFavoriteClicked(EmotionInfo emotionInfo) {
        // The favorite is sent as an image file, and only if the file exists.
        File file = new File(emotionInfo.emotionFileName);
        if (file.exists()) {
            sendImageMessage(file);
        }
    }

    private void handleEmotionDelCmd(EmotionInfo emotionInfo) {
        // Deletes the single character before the cursor, not a whole emotion name; at position 0
        // nothing happens.
        int curPos = mInput.getSelectionStart();
        if (curPos > 0) {
            Editable curEdit = mInput.getText();
            if (curEdit != null && curEdit.length() > 0) {
                curEdit.delete(curPos - 1, curPos);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleEmotionAddCmd(EmotionInfo emotionInfo) {
        // Opens the gallery after the read permission check; the result returns under the
        // emotion-add code.
        PermissionMediator.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                new PermissionMediator.PermissionCheckedCallback() {
                    @Override
                    public void permissionChecked() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_EMOTION_ADD_FROM_PICTURE_CODE);
                    }
                });
    }

    private void handleAddEmotionResult(Intent data) {
        if (data != null) {
            // A picked image is compressed to a 60 dp square into a new timestamped file;
            // onCompressImageCompleted receives the result.
            File file = CommonUtils.uri2File(BaseChattingActivity.this, data.getData());
            if (file != null && file.exists()) {
                String outFileName = capturedFileDir + System.currentTimeMillis() + PICTURE_FILE_SUFFIX;
                int emotionSize = ExtendUtil.dip2px(getApplicationContext(), 60);
                CommonUtils.compressBitmap(file.getAbsolutePath(),
                        outFileName, emotionSize, emotionSize, 200, this);
            }
        }
    }

    @Override
    public void onCompressImageCompleted(boolean isSuccess, final String fileName) {
        // Works on the main thread; a non-empty file name is saved as a local favorite, the
        // favorites panel refreshed and a toast shown, while an empty name does nothing whatever
        // isSuccess says.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isNullOrEmpty(fileName)) {
                    EmotionGroupView.saveToFavorite(fileName,
                            getApplicationContext(), EmotionGroupView.EmotionSrcFlag.FROM_LOCAL);
                    EmotionGroupView.updateUserLevel();
                    mEmotionLayout.updateFavoriteFolder(getApplicationContext());
                    Toast.makeText(mContext, getString(R.string.chatting_img_save_to_emotion_success),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected ChatMessageWrapper getLatestMessageWrapper() {
        // The last row is the newest, since messages are appended at the end and older pages
        // inserted at the front.
        if (messages != null && (!messages.isEmpty())) {
            return messages.get(messages.size() - 1);
        }
        return null;
    }

    protected boolean isLatestMessage(String msgKey) {
        // True only when the key is non-empty and equals the newest row's key.
        if (!StringUtil.isNullOrEmpty(msgKey)) {
            ChatMessageWrapper latestMessageWrapper = getLatestMessageWrapper();
            if (latestMessageWrapper != null && latestMessageWrapper.msg != null
                    && msgKey.equals(latestMessageWrapper.msg.msgKey)) {
                return true;
            }
        }
        return false;
    }

    protected void resetInputView() {
        // Shows the text field and emotion button, hides the recorder and both panels, and
        // restores the send-button choice from the send button's current visibility.
        mRecorderIconView.setImageResource(R.drawable.chatting_icon_voice_selector);

        mRecorderDescTextView.setVisibility(View.GONE);
        mRecorderButton.setVisibility(View.GONE);
        mInput.setVisibility(View.VISIBLE);
        mEmojiView.setVisibility(View.VISIBLE);
        mEmojiView.setImageResource(R.drawable.chatting_icon_emotion_selector);
        mEmotionLayout.setVisibility(View.GONE);
        setSendButtonVisible(true);
        mExtendInputLayout.setVisibility(View.GONE);
    }

    protected void updateInputTypeViews() {
        // mSwitchInputType is set on every call. Emotion and recorder modes return right after
        // their views, the extra mode shows its panel, text mode focuses the field and opens the
        // keyboard, and normal mode closes it.
        mSwitchInputType = true;
        switch (mCurrentInputType) {
            case INPUT_TYPE_EMOJI:
                mRecorderIconView.setImageResource(R.drawable.chatting_icon_voice_selector);
                mRecorderDescTextView.setVisibility(View.GONE);
                mRecorderButton.setVisibility(View.GONE);
                mUnderInputDivider.setVisibility(View.VISIBLE);
                mInput.setVisibility(View.VISIBLE);
                mEmojiView.setVisibility(View.VISIBLE);
                mEmojiView.setImageResource(R.drawable.chatting_icon_keyboard_selector);
                mEmotionLayout.setVisibility(View.VISIBLE);
                mExtendInputLayout.setVisibility(View.GONE);
                setSendButtonVisible(true);
                CommonUtils.hideSoftInput(mContext, mInput);
                return;
            case INPUT_TYPE_RECORDER:
                mRecorderIconView.setImageResource(R.drawable.chatting_icon_keyboard_selector);
                mRecorderDescTextView.setVisibility(View.VISIBLE);
                mRecorderButton.setVisibility(View.VISIBLE);
                mUnderInputDivider.setVisibility(View.GONE);
                mInput.setVisibility(View.GONE);
                mEmojiView.setVisibility(View.GONE);
                mEmotionLayout.setVisibility(View.GONE);
                mExtendInputLayout.setVisibility(View.GONE);
                setSendButtonVisible(false);
                CommonUtils.hideSoftInput(mContext, mInput);
                return;
            case INPUT_TYPE_EXTEND:
                mRecorderIconView.setImageResource(R.drawable.chatting_icon_voice_selector);
                mRecorderDescTextView.setVisibility(View.GONE);
                mRecorderButton.setVisibility(View.GONE);
                mInput.setVisibility(View.VISIBLE);
                mEmojiView.setVisibility(View.VISIBLE);
                mEmojiView.setImageResource(R.drawable.chatting_icon_emotion_selector);
                mEmotionLayout.setVisibility(View.GONE);
                mExtendInputLayout.setVisibility(View.VISIBLE);
                setSendButtonVisible(true);
                CommonUtils.hideSoftInput(mContext, mInput);
                break;
            case INPUT_TYPE_TEXT:
                resetInputView();
                mInput.requestFocus();
                CommonUtils.showSoftInput(mContext, mInput);
                break;
            case INPUT_TYPE_NORMAL:
                resetInputView();
                CommonUtils.hideSoftInput(mContext, mInput);
                break;
            default:
                break;
        }
    }

    protected void setSendButtonVisible(boolean isVisible) {
        // Showing never forces the send button on, since that depends on the text; it only shows
        // the extra button when send is hidden. Hiding removes both, as during recording.
        if (isVisible) {
            if (mSendButton.getVisibility() == View.VISIBLE) {
                mSendExtendButton.setVisibility(View.GONE);
            } else {
                mSendExtendButton.setVisibility(View.VISIBLE);
            }
        } else {
            mSendButton.setVisibility(View.GONE);
            mSendExtendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Storage and wiring hooks: the base class calls these from the handler, the long-press menu,
     * onDestroy and the load task.
     */
    abstract protected void updateMessageSendStatusToDB(String msgKey, int sendStatus);

    abstract protected void updateDBMessageToRead();

    abstract protected void updateDBSendingMsgToFailed();

    abstract protected void registerMsgReceiver();

    /**
     * Called in initMessageListView; the result is wired to the shared messages list.
     */
    abstract protected ChatMessageAdapter2 getChattingListAdapter();

    abstract protected void onMessageReceiverReceive(Intent intent);

    abstract protected int getChatType();

    /**
     * Called on a pool thread by LoadLatestMessageTask; a null or empty result is passed to
     * onMessagesLoaded and otherwise ignored.
     */
    abstract protected List<ChatMessageWrapper> loadLatestMessagesFormDB(int messageCount);

    abstract protected void deleteMessageFromDB(ChatMessageWrapper msgWrapper);

    protected void setInputEnable(boolean isEnable) {
        // Turns the input controls and the resend action on or off together; enabling also focuses
        // the text field.
        mRecorderIconView.setEnabled(isEnable);
        mExit.setEnabled(isEnable);
        mInput.setEnabled(isEnable);
        mRecorderDescTextView.setEnabled(isEnable);
        mRecorderButton.setEnabled(isEnable);
        mEmojiView.setEnabled(isEnable);
        mSendExtendButton.setEnabled(isEnable);
        mSendButton.setEnabled(isEnable);

        mMsgAdapter.setResendEnabled(isEnable);
        if (isEnable) {
            mInput.requestFocus();
        }
    }

    protected void hideExtendInputLayout() {
        // Hides the prompt, product strip, emotion panel, recorder button and extra panel without
        // changing mCurrentInputType.
        mRecorderPromptLayout.setVisibility(View.GONE);
        mShowProductLayout.setVisibility(View.GONE);
        mEmotionLayout.setVisibility(View.GONE);
        mRecorderButton.setVisibility(View.GONE);
        mExtendInputLayout.setVisibility(View.GONE);
    }

    protected void enablePhraseInput() {
        // Shows the phrase entry if the layout has one. Until a phrase request has completed, a
        // click requests an update; afterwards a click opens the phrase list directly.
        TextView phraseInputTv = (TextView) findViewById(R.id.phrase_input_tv);
        if (phraseInputTv != null) {
            phraseInputTv.setVisibility(View.VISIBLE);
            phraseInputTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mIsPhraseRequestCompleted) {
                        requestPhraseUpdate();
                    } else {
                        JumpOutUtil.openPhraseList(BaseChattingActivity.this, REQUEST_CODE_PHRASE_PICK);
                    }
                }
            });
        }
    }

    protected void requestPhraseUpdate() {
        PhraseProcessor processor = new PhraseProcessor(getApplicationContext());
        // Any response, even null or failed, marks the request completed, so later clicks skip it.
        // The list opens when the response succeeded or carries true; otherwise a toast is shown.
        processor.registerListener(new VeltezoResponseListener<Boolean>() {
            @Override
            public void onResponse(VeltezoResponse<Boolean> response) {
                mIsPhraseRequestCompleted = true;

                if (response == null) {
                    return;
                }

                if (response.isSuccess || (response.data != null && response.data)) {
                    JumpOutUtil.openPhraseList(BaseChattingActivity.this, REQUEST_CODE_PHRASE_PICK);
                } else {
                    Toast.makeText(BaseChattingActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        processor.request(getApplicationContext());
    }

    @Override
    public void finish() {
        // When this screen is the task's root, the home page is opened before finishing.
        if (isTaskRoot()) {
            JumpOutUtil.backToHomePage(this);
            LogUtils.d(TAG, "isTaskRoot, backToHomePage");
        }
        super.finish();
    }

    class GroupChatMessageReceiver extends BroadcastReceiver {
        public GroupChatMessageReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards each broadcast to the subclass; registerMsgReceiver decides which
            // broadcasts arrive.
            onMessageReceiverReceive(intent);
        }
    }
}
