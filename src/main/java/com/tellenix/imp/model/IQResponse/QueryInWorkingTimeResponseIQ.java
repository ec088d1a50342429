package com.tellenix.imp.model.IQResponse;

import org.jivesoftware.smack.packet.IQ;

/**
 * Answer to whether customer service is within its working time.
 */
public class QueryInWorkingTimeResponseIQ extends IQ {

    public boolean isInWorkingTime;

    @Override
    public String getChildElementXML() {
        return "<query><timeStatus>" + (isInWorkingTime ? 1 : 0) + "</timeStatus></query>";
    }
}
