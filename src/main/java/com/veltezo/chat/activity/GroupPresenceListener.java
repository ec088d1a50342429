/*
 * Watches the join for error-type messages; on one it re-sends the join presence for the same
 * group, this time with a GroupErrorPresenceListener, which records the failure instead of
 * retrying.
 */
package com.veltezo.chat.activity;

import com.tellenix.imp.constant.XmppConstant.XmppMessageType;
import com.tellenix.imp.listener.TempReceivePacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 加入群后接收错误消息，出错时重新发送加入请求
 */
class GroupPresenceListener extends TempReceivePacketListener {

    final GroupJoinRunnable runnable;

    GroupPresenceListener(GroupJoinRunnable groupJoinRunnable, XMPPConnection xmppConnection) {
        super(xmppConnection);
        runnable = groupJoinRunnable;
    }

    @Override
    protected void onProcessPacket(Packet packet) {

        // The cast assumes every packet handed to this listener is a Message; another Packet type
        // would throw ClassCastException.
        Message message = (Message)packet;
        Message.Type recvType = message.getType();
        if (XmppMessageType.ERROR == recvType) {
            runnable.activity.mXmppManager.sendPresenceToJoinGroup(runnable.activity.groupId,
                    new GroupErrorPresenceListener(this, runnable.activity.mXmppManager.getConnection()));
        }

    }
}
