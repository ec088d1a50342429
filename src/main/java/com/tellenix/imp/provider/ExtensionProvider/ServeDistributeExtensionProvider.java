package com.tellenix.imp.provider.ExtensionProvider;

import com.tellenix.imp.model.PacketExtension.ServeDistributePacketExtension;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the extension element named "x" and stores the text of its jid child in serveJID; all
 * other children are ignored.
 */
public class ServeDistributeExtensionProvider extends BaseExtensionProvider<ServeDistributePacketExtension> {

    @Override
    protected void parseCustomPacketExtension(ServeDistributePacketExtension extension, XmlPullParser parser) throws IOException, XmlPullParserException {
         if ("jid".equals(parser.getName()))
         {
             // nextText leaves the parser on the jid end tag, which the base loop passes over
             // because its name is not "x".
             extension.serveJID = parser.nextText();
         }
    }

    @Override
    protected String getElementName()
    {
        return "x";
    }

    @Override
    protected ServeDistributePacketExtension constructCustomPacketExtension()
    {
        return new ServeDistributePacketExtension();
    }
}
