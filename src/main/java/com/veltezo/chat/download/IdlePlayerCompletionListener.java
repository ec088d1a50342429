/*
 * Default completion callback from AudioPlayer's constructor: when playback ends it sets the owner
 * to IDLE, so start() fails until prepare() runs again.
 */
package com.veltezo.chat.download;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class IdlePlayerCompletionListener implements OnCompletionListener {
    final AudioPlayer owner;

    IdlePlayerCompletionListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        owner.state = PlayerState.IDLE;
    }

}
