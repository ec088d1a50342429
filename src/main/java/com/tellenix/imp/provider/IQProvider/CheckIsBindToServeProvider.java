/*
 * Parses a query reply into a CheckIsBindToServeResponseIQ, taking a bind flag from isBind and a
 * JID from jid.
 */
package com.tellenix.imp.provider.IQProvider;

import com.tellenix.imp.model.IQResponse.CheckIsBindToServeResponseIQ;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CheckIsBindToServeProvider extends BaseIQProvider<CheckIsBindToServeResponseIQ> {

    @Override
    protected void parseResponse(CheckIsBindToServeResponseIQ response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if ("isBind".equals(parser.getName()))
        {
            // Only the exact text "1" sets isBind to true; "0", an empty element or any other text
            // gives false.
            if ("1".equals(parser.nextText()))
            {
                response.isBind = true;
            } else
            {
                response.isBind = false;
            }
        }

        // This is tested on the same call as isBind. After that branch the parser sits on the
        // isBind end tag, so this only matches when the start tag itself was jid.
        if ("jid".equals(parser.getName()))
        {
            response.jid = parser.nextText();
        }
    }

    @Override
    protected String getElementName()
    {
        return "query";
    }

    @Override
    protected CheckIsBindToServeResponseIQ constructResponseIQ()
    {
        return new CheckIsBindToServeResponseIQ();
    }
}
