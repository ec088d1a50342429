/*
 * Handles taps inside chat message rows for ChatMessageAdapter2: voice play taps, reload taps,
 * long presses, and avatar and nickname taps. A play tap switches playingPosition, marks the
 * message read and finds the local file. It then either plays the file or starts a download, and
 * refreshes the list.
 */
package com.veltezo.chat.adapter;

import android.view.View;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.OnMessageClickListener;

import java.io.File;

final class MessageClickListener implements OnMessageClickListener
{

    final ChatMessageAdapter2 adapter;

    MessageClickListener(final ChatMessageAdapter2 adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onPlayClick(final int pos, final int status)
    {
        LogUtils.v(ChatMessageAdapter2.TAG, "onPlayClick:pos = " + pos + "; state = " + status + ";count = " + adapter.getCount());
        ChatMessageWrapper wrapper = adapter.getItem(pos);
        if (adapter.audioPlayer == null)
        { // 避免NullPointerException
            adapter.initAudioPlayer();
        }

        if (wrapper == null || wrapper.msg == null)
        {
            LogUtils.w(ChatMessageAdapter2.TAG, "onPlayClick:wrapper = null");
            return;
        }
        // Switching rows calls prepare with an empty path and then moves playingPosition, so on
        // the next getView the old row's status 1 or 3 is reset to 0.
        if (adapter.playingPosition != pos)
        { // 不是同一个气泡
            // 停止之前的音频播放
            adapter.audioPlayer.prepare("");
            // 更新新的播放音频
            adapter.playingPosition = pos;
        }

        // 标识已读
        wrapper.msg.isRead = true;
        // The read state is saved on every play tap, whatever the status, before any download or
        // playback starts.
        adapter.saveMessage(wrapper);
        String localPath;
        switch (status)
        {
            // Only status 0 or 2 starts anything. A tap on a row in status 1, set by
            // downloadAudio, or status 3, set by playAudio, only marks it read and refreshes.
            case 0:
            case 2: // 播放或重载
            {
                // The in-memory path is used first, and the database is queried only when that
                // path is empty.
                if (StringUtil.isNullOrEmpty(wrapper.msg.localPath))
                {
                    localPath = adapter.loadLocalPath(wrapper);
                }
                else
                {
                    localPath = wrapper.msg.localPath;
                }
                LogUtils.v(ChatMessageAdapter2.TAG, "onPlayClick:localPath = " + localPath);

                if (StringUtil.isNullOrEmpty(localPath))
                {
                    // 没有文件,下载并播放
                    adapter.downloadAudio(pos, wrapper.msg.content);
                }
                else
                {
                    // A stale path whose file is gone is cleared both in memory and in storage
                    // before downloading again, so it is not tried a second time.
                    if (!new File(localPath).exists())
                    {
                        // 文件不存在，也下载
                        wrapper.msg.localPath = "";
                        adapter.saveLocalPath(wrapper, "");
                        adapter.downloadAudio(pos, wrapper.msg.content);
                    }
                    else
                    {
                        adapter.playAudio(pos, localPath);
                    }
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onReloadingClick(final int pos, final int status)
    {
        // Only moves playingPosition; no download or playback starts here.
        adapter.playingPosition = pos; // 播放
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onLongClick(final View v, final int pos, final int action)
    {
        if (!adapter.showMenu)
        {
            return;
        }
        adapter.actionMenu.show(v, action, pos);
    }

    @Override
    public final void onAvatarClick(final int pos)
    {
        if (adapter.avatarClickListener != null)
        {
            adapter.avatarClickListener.onAvatarClick(adapter.getItem(pos));
        }
    }

    @Override
    public final void onNameClick(final int pos, final String userId)
    {
        // Empty user ids are dropped before they reach the listener.
        if (adapter.nickNameListener != null && !StringUtil.isNullOrEmpty(userId))
        {
            adapter.nickNameListener.onNickNameClicked(userId);
        }
    }
}
