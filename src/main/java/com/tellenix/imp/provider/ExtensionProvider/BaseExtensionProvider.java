/*
 * Turns a Smack packet-extension XML element into a typed object with a template method.
 * parseExtension creates an empty instance through constructCustomPacketExtension, then moves the
 * parser forward and hands each start tag to parseCustomPacketExtension. It stops at the end tag
 * named by getElementName, so subclasses supply only these three hooks and share the loop.
 */
package com.tellenix.imp.provider.ExtensionProvider;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extension解析基类
 */
public abstract class BaseExtensionProvider<CustomPacketExtension extends PacketExtension> implements PacketExtensionProvider {

    @Override
    public CustomPacketExtension parseExtension(XmlPullParser parser) {
        CustomPacketExtension resultExtension = constructCustomPacketExtension();
        try{
            while (true){
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    parseCustomPacketExtension(resultExtension, parser);
                }

                // Only an end tag whose name equals getElementName ends the loop. Child end tags
                // pass through, including the one a subclass leaves the parser on after nextText.
                if (eventType == XmlPullParser.END_TAG && getElementName().equals(parser.getName())) {
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the trace is printed and the loop ends, so the caller still
            // gets the instance with whatever fields were filled before the failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return resultExtension;
    }

    /**
     * 子类需要实现该方法，解析Extension中的内容
     * @param extension 当前Extension的实例
     * @param parser
     * @throws IOException
     * @throws XmlPullParserException
     */
    protected abstract void parseCustomPacketExtension(CustomPacketExtension extension, XmlPullParser parser) throws IOException, XmlPullParserException;

    /**
     * 获取当前Extension的elementName，用来作终结条件
     * @return
     */
    protected abstract String getElementName();

    /**
     * 构建一个Extension的实例
     * @return
     */
    protected abstract CustomPacketExtension constructCustomPacketExtension();

}
