/*
 * Base adapter for a chat conversation list that draws sent and received messages as two row types
 * and manages voice playback, GIF animations and the long-press menu for those rows. getView binds
 * each row and gives it the shared MessageClickListener, which calls back into downloadAudio and
 * playAudio. MediaDownloadCallback and MediaCompletionListener then update the per-row audioStatus
 * and the single playingPosition and refresh the list. Subclasses decide where a message's read
 * flag and local audio path are persisted, through saveMessage, saveLocalPath and loadLocalPath.
 * Audio state is split between audioStatus on each wrapper and playingPosition on the adapter, and
 * getView reconciles the two on each bind of a non-null item.
 */
package com.veltezo.chat.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.customview.GifView;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.download.AudioPlayer;
import com.veltezo.chat.download.MediaDownloadTask;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.OnMessageClickListener;
import com.veltezo.chat.view.ChattingMsgFromView;
import com.veltezo.chat.view.ChattingMsgSendView;
import com.veltezo.chat.view.QuickAction;
import com.veltezo.chat.view.QuickAction.ActionClickListener;

import java.util.HashSet;
import java.util.Set;

public abstract class ChatMessageAdapter2 extends BaseListAdapter<ChatMessageWrapper>
{

    /**
     * Log tag shared with the listener and callback classes of this package.
     */
    static final String TAG = ChatMessageAdapter2.class.getSimpleName();

    // 音频播放
    protected AudioPlayer audioPlayer;

    // 长按菜单
    protected QuickAction actionMenu;

    // 存放所有的gif view，用以清除动画内存
    private Set<GifView> gifViews = new HashSet<GifView>();

    // 是否可以重发
    protected boolean resendEnabled = true;

    /**
     * Index of the row whose voice is current, or -1 when there is none. getView resets status 1
     * or 3 on every other row, and playAudio marks a row as playing only when it matches this
     * index.
     */
    protected int playingPosition = -1;

    /**
     * Both listeners stay null until set, and MessageClickListener checks for null before calling
     * either one.
     */
    protected AvatarClickListener avatarClickListener;

    protected NickNameClickListener nickNameListener;

    /**
     * When false, MessageClickListener and SendStatusClickListener both skip showing actionMenu.
     */
    protected boolean showMenu = true;

    public void setResendEnabled(boolean resendEnabled)
    {
        this.resendEnabled = resendEnabled;
    }

    public ChatMessageAdapter2(final Context context, final ActionClickListener listener)
    {
        super(context);
        // One menu is created here and shared by every row. Each show call passes the row position
        // and an action code.
        this.actionMenu = new QuickAction(context, listener);
        initAudioPlayer();
    }

    /**
     * MessageClickListener also calls this when audioPlayer is null, so every player created here
     * gets the completion listener that clears playingPosition.
     */
    final void initAudioPlayer()
    {
        // 初始化音频播放
        audioPlayer = new AudioPlayer(mContext);
        audioPlayer.setOnCompletionListener(new MediaCompletionListener(this));
    }

    @Override
    public int getViewTypeCount()
    {
        // This count must match the two values getItemViewType returns, 0 for received and 1 for
        // sent, so the list only hands back a convertView of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        ChatMessageWrapper wrapper = getItem(position);
        if (wrapper == null)
        {
            // With a null item, getView skips binding whatever type is returned here.
            return super.getItemViewType(position);
        }

        return wrapper.selfSend ? 1 : 0;
    }

    public void setAvatarClickListener(AvatarClickListener clickListener)
    {
        avatarClickListener = clickListener;
    }

    public void setNickNameClickedListener(NickNameClickListener listener)
    {
        nickNameListener = listener;
    }

    public void setIsShowMenu(boolean showMenu)
    {
        this.showMenu = showMenu;
    }

    /**
     * Removes the item by index and refreshes at once; the items after index each move up by one
     * position.
     */
    public void remove(int index)
    {
        mDataList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Subclasses override this and createSendView to build rows with extra arguments, as
     * ChatSessionAdapter2 does with its session id.
     */
    protected ChattingMsgFromView createFromView(final int pos)
    {
        return new ChattingMsgFromView(mContext);
    }

    protected ChattingMsgSendView createSendView(final int pos)
    {
        return new ChattingMsgSendView(mContext);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        int type = getItemViewType(position);
        View view = convertView;
        if (view == null)
        {
            // A new view is built only when the list has none to recycle. A recycled view already
            // has the right class because getViewTypeCount and getItemViewType agree.
            if (type == 1)
            {
                // 发送消息
                view = createSendView(position);
            }
            else if (type == 0)
            {
                // 接收消息
                view = createFromView(position);
            }
        }

        ChatMessageWrapper wrapper = getItem(position);
        if (wrapper != null)
        {
            // In both branches, a status of 1 or 3 survives only on the row at playingPosition.
            // With playingPosition 4, row 7 still holding 3 is reset to 0 before updateAudioState,
            // while row 4 keeps 3. Status 2 is never reset here.
            if (type == 1)
            {
                // Only sent rows get a SendStatusClickListener on their status icon, created anew
                // on each bind with this position and wrapper.
                ChattingMsgSendView sendView = (ChattingMsgSendView) view;
                // 点击监听
                sendView.setOnMessageClickListener(messageClickListener);
                // Binding on every call is what makes recycling work, because a reused view may
                // still show another message.
                sendView.bind(wrapper, position);
                // Adding the GIF view on every bind is harmless for a recycled view, because the
                // HashSet keeps one entry per view.
                if (sendView.getSendGifView() != null)
                {
                    gifViews.add(sendView.getSendGifView());
                }
                // 音频播放控制
                if (playingPosition != position && (wrapper.audioStatus == 3 || wrapper.audioStatus == 1))
                {
                    // 如果当前播放音频与重用View的原始音频不一致或处于加载态，则重置音频播放状态
                    wrapper.audioStatus = 0;
                }
                // 设置音频的状态
                sendView.updateAudioState(wrapper.audioStatus);
                // 设置重发
                sendView.mSendStatusView.setOnClickListener(new SendStatusClickListener(this, position, wrapper));
            }
            else if (type == 0)
            {
                // Received rows get the same click listener, GIF tracking and audio reset as sent
                // rows, but no resend handler.
                ChattingMsgFromView fromView = (ChattingMsgFromView) view;
                // 点击监听
                fromView.setOnMessageClickListener(messageClickListener);
                fromView.bind(wrapper, position);
                if (fromView.getFromGifView() != null)
                {
                    gifViews.add(fromView.getFromGifView());
                }
                // 音频播放控制
                if (playingPosition != position && (wrapper.audioStatus == 3 || wrapper.audioStatus == 1))
                {
                    // 如果当前播放音频与重用View的原始音频不一致或处于加载态，则重置音频播放状态
                    wrapper.audioStatus = 0;
                }
                // 设置音频的状态
                fromView.updateAudioState(wrapper.audioStatus);
            }
        }

        return view;
    }

    /**
     * Starts an async download of the voice message to a file named by the MD5 of its URL, such as
     * "0cc175b9c0f1b6a831c399e269772661.m4a", so each voice has its own file whatever its chat. The
     * row is marked 1 immediately, and MediaDownloadCallback later plays the file or sets 2.
     */
    @TargetApi (Build.VERSION_CODES.HONEYCOMB)
    protected final void downloadAudio(int position, String url)
    {
        LogUtils.v(TAG, "doDownload:pos = " + position + ";url = " + url);
        // An empty url or a missing message returns quietly and leaves audioStatus unchanged.
        if(StringUtil.isNullOrEmpty(url)) { return ;}
        ChatMessageWrapper wrapper = getItem(position);
        if(wrapper == null || wrapper.msg == null) { return ;}
        MediaDownloadTask task = new MediaDownloadTask();
        task.setMediaType(2);
        task.setDownloadMediaListener(new MediaDownloadCallback(this, wrapper, position));
        String fileName = ExtendUtil.MD5(url) + ".m4a";
        LogUtils.v(TAG, "fileName = " + fileName);
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets several downloads run in parallel
        // rather than one after another. The call needs API 11, hence the TargetApi annotation.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, fileName);
        ((ChatMessageWrapper) getItem(position)).audioStatus = 1;
        // The refresh shows the loading state. That state survives later binds only while this row
        // is playingPosition, which MessageClickListener sets before calling here.
        notifyDataSetChanged();
    }

    /**
     * Persists that the voice message was read. It is called on every play tap, after isRead is
     * set.
     */
    protected abstract void saveMessage(ChatMessageWrapper wrapper);

    /**
     * Stores the saved voice file path of a message. An empty string clears it after a failed
     * playback or a missing file.
     */
    protected abstract void saveLocalPath(ChatMessageWrapper wrapper, String localPath);

    /**
     * Returns the persisted path. It is consulted only when msg.localPath is empty, and a null or
     * empty result leads to a download.
     */
    protected abstract String loadLocalPath(ChatMessageWrapper wrapper);

    // 负责点击相关事件工作，包括音频播放/停止，音频重新下载以及长按事件
    protected OnMessageClickListener messageClickListener = new MessageClickListener(this);

    /**
     * Prepares and starts the file for a row, and only a successful start refreshes the list. The
     * row is marked 3 only if it is still playingPosition, so a tap on another row in the meantime
     * keeps this row from showing as playing.
     */
    protected final void playAudio(int position, String localPath)
    {
        LogUtils.v(TAG, "doPlay:pos = " + position + "; localPath = " + localPath);
        if (audioPlayer == null)
        { return; }
        // If prepare or start fails, the persisted path is cleared so loadLocalPath stops
        // returning this file. The in-memory msg.localPath and audioStatus are left as they are.
        if (audioPlayer.prepare(localPath))
        {
            if (audioPlayer.start())
            {
                if (playingPosition == position)
                {
                    ((ChatMessageWrapper) getItem(position)).audioStatus = 3;
                }
                notifyDataSetChanged();
            }
            else
            {
                // 播放失败
                ChatMessageWrapper wrapper = getItem(position);
                if (wrapper == null || wrapper.msg == null)
                {
                    return;
                }
                // 清空已保存的本地路径
                saveLocalPath(wrapper, "");
            }
        }
        else
        {
            ChatMessageWrapper wrapper = getItem(position);
            if (wrapper == null || wrapper.msg == null)
            {
                return;
            }
            // 清空已保存的本地路径
            saveLocalPath(wrapper, "");
        }
    }

    /**
     * 停止音频播放
     */
    public final void stopAudio()
    {
        // Acts only while audio is playing. Setting playingPosition to -1 makes the next getView
        // reset the status 1 or 3 of every row to 0.
        if (audioPlayer != null && audioPlayer.isPlaying())
        {
            playingPosition = -1;
            audioPlayer.stop();
            notifyDataSetChanged();
        }
    }

    /**
     * 暂停或恢复所有GIF动画
     *
     * @param pause true，暂停动画；false，恢复动画
     */
    public void pauseAllGifView(boolean pause)
    {
        // getView fills gifViews and keeps views in it even after they leave the screen, until
        // clearGifViews. setPaused is called only when the paused state actually changes.
        if (gifViews != null)
        {
            for (GifView view : gifViews)
            {
                if (view != null && view.hasMovie())
                {
                    if (pause)
                    {
                        if (!view.isPaused())
                        {
                            view.setPaused(true);
                        }
                    }
                    else
                    {
                        if (view.isPaused())
                        {
                            view.setPaused(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止所有gif动画显示，并释放mMovie
     */
    public final void stopAllGifs()
    {
        // Movies are released but the views stay in the set; call clearGifViews as well to drop
        // them.
        if (gifViews != null)
        {
            for (GifView view : gifViews)
            {
                if (view != null && view.hasMovie())
                {
                    view.releaseMovie();
                }
            }
        }
    }

    /**
     * 清空所有的gif列表
     */
    public final void clearGifViews()
    {
        if (gifViews != null)
        {
            gifViews.clear();
        }
    }

    /**
     * 消失action menu
     */
    public final void dismissActionMenu()
    {
        if (actionMenu != null)
        {
            actionMenu.dismiss();
        }
    }

    /**
     * Views of a row that must be reset when the list recycles it: a video block with its player,
     * and a GIF.
     */
    public static class ViewHolder
    {
        public View mViewVideo;

        public VideoPlayer mPlayerVideo;

        public GifView gifImageView;

        /**
         * Player of a video row.
         */
        public interface VideoPlayer
        {
            void reset(String videoUrl, String coverUrl);

            void setIsVideoReadyToBePlayed(boolean ready);
        }
    }

}
