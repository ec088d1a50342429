package com.veltezo.chat.adapter;

/**
 * Progress update callback
 *
 */
public interface ProgressBarUpdater
{

    /**
     * PhotoLoadCallback passes false once a load finishes or fails.
     */
    void updateProgressBar(boolean flag);
}
