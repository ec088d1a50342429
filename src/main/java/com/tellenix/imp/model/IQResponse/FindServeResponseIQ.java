package com.tellenix.imp.model.IQResponse;

import org.jivesoftware.smack.packet.IQ;

/**
 * Answer to a request for a customer service agent: a status (1, 2 or 3) and the agent's JID.
 */
public class FindServeResponseIQ extends IQ {

    public int returnStatus;

    public String jid;

    @Override
    public String getChildElementXML() {
        return "<query><returnStatus>" + returnStatus + "</returnStatus><jid>" + jid + "</jid></query>";
    }
}
