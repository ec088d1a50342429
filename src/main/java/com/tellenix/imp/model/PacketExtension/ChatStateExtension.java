package com.tellenix.imp.model.PacketExtension;

import com.tellenix.imp.constant.XmppConstant;
import com.tellenix.imp.model.ChatState;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;

import org.xmlpull.v1.XmlPullParser;

/**
 * A chat state element, such as composing, in the chat states namespace.
 */
public class ChatStateExtension implements PacketExtension {

    private final ChatState state;

    public ChatStateExtension(ChatState state) {
        this.state = state;
    }

    @Override
    public String getElementName() {
        return state.name();
    }

    @Override
    public String getNamespace() {
        return XmppConstant.EXTENSION_NS_CHAT_STATES;
    }

    @Override
    public String toXML() {
        return "<" + getElementName() + " xmlns=\"" + getNamespace() + "\"/>";
    }

    /**
     * Parses the empty element whose name is the state; registered for each of the five names.
     */
    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) {
            return new ChatStateExtension(ChatState.valueOf(parser.getName()));
        }
    }
}
