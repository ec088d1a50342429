package com.veltezo.chat.download;

/**
 * player state enumeration
 */
public enum PlayerState {

    /**
     * idle state for player
     */
    IDLE,
    /**
     * initialized state for player
     */
    PREPARED,
    /**
     * start state for player
     */
    START,
    /**
     * pause state for player
     */
    PAUSE,
    /**
     * stop state for player
     */
    STOP,
    /**
     * release state for player
     */
    RELEASE;
}
