/*
 * Wraps a ChatMessage together with per-row state such as audio playback, send status and whether
 * the current user sent it.
 */
package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 消息包装类。
 */
public class ChatMessageWrapper implements Serializable {
    /**
     * 消息主体。
     */
    public ChatMessage msg;

    /**
     * 音频播放状态。
     */
    public int audioStatus = 0;
    /**
     * 消息发送状态
     */
    public int sendStatus;

    /**
     * 消息的发送方是否是自己。
     */
    public boolean selfSend;

    /**
     * 消息标识。
     */
    public boolean indicator;

    /**
     * Untyped slot, so readers must cast it back to whatever type was stored.
     */
    public Object extra;
}
