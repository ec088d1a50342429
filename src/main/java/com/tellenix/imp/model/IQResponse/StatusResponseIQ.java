package com.tellenix.imp.model.IQResponse;

import org.jivesoftware.smack.packet.IQ;

/**
 * Answer to cancelling a distribution or leaving a service: whether it succeeded.
 */
public class StatusResponseIQ extends IQ {

    public boolean returnStatus;

    @Override
    public String getChildElementXML() {
        return "<query><returnStatus>" + (returnStatus ? 1 : 0) + "</returnStatus></query>";
    }
}
