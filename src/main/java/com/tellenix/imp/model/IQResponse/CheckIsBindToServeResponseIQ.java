package com.tellenix.imp.model.IQResponse;

import org.jivesoftware.smack.packet.IQ;

/**
 * Answer to whether the user is bound to a customer service agent, and to which.
 */
public class CheckIsBindToServeResponseIQ extends IQ {

    public boolean isBind;

    public String jid;

    @Override
    public String getChildElementXML() {
        return "<query><isBind>" + (isBind ? 1 : 0) + "</isBind><jid>" + jid + "</jid></query>";
    }
}
