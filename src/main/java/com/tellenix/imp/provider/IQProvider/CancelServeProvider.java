/*
 * Parses a cancel-serve reply into a StatusResponseIQ, taking the flag from the returnStatus child
 * of the query element.
 */
package com.tellenix.imp.provider.IQProvider;

import com.tellenix.imp.model.IQResponse.StatusResponseIQ;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CancelServeProvider extends BaseIQProvider<StatusResponseIQ> {
    @Override
    protected void parseResponse(StatusResponseIQ response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if ("returnStatus".equals(parser.getName()))
        {
            // Only the exact text "0" means false. "1", an empty element or any other text sets
            // returnStatus to true.
            if ("0".equals(parser.nextText()))
            {
                response.returnStatus = false;
            } else
            {
                response.returnStatus = true;
            }
        }
    }

    @Override
    protected String getElementName()
    {
        return "query";
    }

    @Override
    protected StatusResponseIQ constructResponseIQ()
    {
        return new StatusResponseIQ();
    }
}
