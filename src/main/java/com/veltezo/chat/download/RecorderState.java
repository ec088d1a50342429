package com.veltezo.chat.download;

/**
 * recorder state enumeration
 */
public enum RecorderState {
    /**
     * idle state for recoder
     */
    IDLE,
    /**
     * initialized state for recoder
     */
    PREPARED,
    /**
     * start state for recoder
     */
    START,
    /**
     * stop state for recoder
     */
    STOP,
    /**
     * release state for recoder
     */
    RELEASE;
}
