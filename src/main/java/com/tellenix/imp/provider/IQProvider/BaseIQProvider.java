/*
 * Runs the same template loop as the extension base, but for IQ responses. parseIQ builds an empty
 * response with constructResponseIQ and passes every start tag to parseResponse. It stops at the
 * first end tag named by getElementName.
 */
package com.tellenix.imp.provider.IQProvider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * IQ的解析基类
 */
public abstract class BaseIQProvider<IQResponse extends IQ> implements IQProvider {
    @Override
    public IQResponse parseIQ(XmlPullParser parser) {
        IQResponse response = constructResponseIQ();
        try{
            while (true){
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    parseResponse(response, parser);
                }

                // End tags of child elements do not match the element name, so they pass through
                // and parsing continues.
                if (eventType == XmlPullParser.END_TAG && getElementName().equals(parser.getName())) {
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            // Errors are printed and swallowed, so the partly filled response is returned instead
            // of null.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return response;
    }

    /**
     * 子类实现解析response中的内容
     * @param response
     * @param parser
     * @throws java.io.IOException
     * @throws org.xmlpull.v1.XmlPullParserException
     */
    protected abstract void parseResponse(IQResponse response, XmlPullParser parser) throws IOException, XmlPullParserException;

    /**
     * 获取当前IQ的elementName，用来作终结条件
     * @return
     */
    protected abstract String getElementName();

    /**
     * 构建一个Response的实例
     * @return
     */
    protected abstract IQResponse constructResponseIQ();
}
