package com.tellenix.imp.model;

import org.jivesoftware.smack.packet.IQ;

/**
 * Asks the server to enable or disable message carbons (XEP-0280).
 */
public class CarbonIQ extends IQ {

    private final boolean enable;

    public CarbonIQ(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String getChildElementXML() {
        return "<" + (enable ? "enable" : "disable") + " xmlns=\"urn:xmpp:carbons:2\"/>";
    }
}
