/*
 * Parses a find-serve query reply into a FindServeResponseIQ, holding a numeric status from
 * returnStatus and a JID from jid.
 */
package com.tellenix.imp.provider.IQProvider;

import com.tellenix.imp.model.IQResponse.FindServeResponseIQ;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FindServeProvider extends BaseIQProvider<FindServeResponseIQ> {
    @Override
    protected void parseResponse(FindServeResponseIQ response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if ("returnStatus".equals(parser.getName()))
        {
            // The text is read once into a local because nextText consumes the element. Calling it
            // again for each comparison would move the parser on.
            String status = parser.nextText();
            if ("1".equals(status))
            {
                response.returnStatus = 1;
            } else if ("2".equals(status))
            {
                response.returnStatus = 2;
            } else if ("3".equals(status))
            {
                // Text other than "1", "2" or "3" leaves returnStatus untouched, at whatever value
                // the new response object starts with.
                response.returnStatus = 3;
            }
        }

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
    protected FindServeResponseIQ constructResponseIQ()
    {
        return new FindServeResponseIQ();
    }
}
