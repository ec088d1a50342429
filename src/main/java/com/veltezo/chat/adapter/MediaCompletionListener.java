/*
 * When the player finishes, clears playingPosition and refreshes, so getView turns any row with
 * status 1 or 3 back to 0.
 */
package com.veltezo.chat.adapter;

import android.media.MediaPlayer;

/**
 * 音频播放完成监听
 */
final class MediaCompletionListener implements MediaPlayer.OnCompletionListener
{

    final ChatMessageAdapter2 adapter;

    MediaCompletionListener(final ChatMessageAdapter2 adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onCompletion(final MediaPlayer player)
    {
        adapter.playingPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
