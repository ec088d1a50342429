/*
 * Parses an exit-serve reply into a StatusResponseIQ from the returnStatus child, mapping "0" to
 * false and any other text to true.
 */
package com.tellenix.imp.provider.IQProvider;

import com.tellenix.imp.model.IQResponse.StatusResponseIQ;
import com.tellenix.imp.util.SmackUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExitServeProvider extends BaseIQProvider<StatusResponseIQ> {
    @Override
    protected void parseResponse(StatusResponseIQ response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if ("returnStatus".equals(parser.getName()))
        {
            // safeNextText moves past the element's end tag when nextText did not stop on it. The
            // base loop then sees the following tag instead of a leftover end tag.
            if ("0".equals(SmackUtil.safeNextText(parser)))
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
