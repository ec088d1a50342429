/*
 * Completion callback installed by AudioPlayer.setOnCompletionListener; it updates the owner's
 * state, then forwards the event to the caller's listener.
 */
package com.veltezo.chat.download;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class ChainedCompletionListener implements OnCompletionListener {
    final AudioPlayer owner;

    ChainedCompletionListener(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // When the player is looping, the owner's state is left unchanged.
        if (!owner.isLooping()) {
            owner.state = PlayerState.IDLE;
        }
        if (owner.completionListener != null) {
            owner.completionListener.onCompletion(player);
        }
    }

}
