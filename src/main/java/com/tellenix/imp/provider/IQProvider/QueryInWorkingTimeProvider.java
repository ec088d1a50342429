/*
 * Parses a working-time query reply into a QueryInWorkingTimeResponseIQ, setting isInWorkingTime
 * from the timeStatus child.
 */
package com.tellenix.imp.provider.IQProvider;

import com.tellenix.imp.model.IQResponse.QueryInWorkingTimeResponseIQ;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QueryInWorkingTimeProvider extends BaseIQProvider<QueryInWorkingTimeResponseIQ> {

    @Override
    protected void parseResponse(QueryInWorkingTimeResponseIQ response, XmlPullParser parser) throws IOException, XmlPullParserException {
        if ("timeStatus".equals(parser.getName()))
        {
            // Only the exact text "1" counts as working time; "0", an empty element or anything
            // else gives false. Without a timeStatus child the flag keeps its initial value.
            if ("1".equals(parser.nextText()))
            {
                response.isInWorkingTime = true;
            } else
            {
                response.isInWorkingTime = false;
            }
        }
    }

    @Override
    protected String getElementName()
    {
        return "query";
    }

    @Override
    protected QueryInWorkingTimeResponseIQ constructResponseIQ()
    {
        return new QueryInWorkingTimeResponseIQ();
    }
}
