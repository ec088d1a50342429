package com.veltezo.chat.model.xmpp;

import java.io.Serializable;

/**
 * 对方的输入状态：0 active，1 inactive，2 composing，3 paused，4 gone。
 */
public class ChatStateMessage implements Serializable {
    public String fromJID;
    public String toJID;
    public int state;
}
