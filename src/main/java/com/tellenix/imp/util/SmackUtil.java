/*
 * Helpers for XMPP messages: reading named values from a message body fragment, building and
 * comparing JIDs, and reading element text without leaving the parser on a stray end tag. The body
 * readers wrap the fragment in a body root so it parses as one document. A fresh pull parser then
 * scans for the first matching start tag.
 */
package com.tellenix.imp.util;

import com.tellenix.imp.constant.XmppConstant;
import com.veltezo.app.common.log.LogUtils;
import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * smack的帮助类
 */
public class SmackUtil {

    /**
     * 从消息的body内容中获取服务类型
     *
     * @param bodyString
     * @return
     */
    public static int getServiceTypeFromMessageBody(String bodyString) {
        // Passes the serviceType text, or "" when it is missing or unreadable, to
        // NumberUtil.getInteger together with -1. For example, "<serviceType>2</serviceType>"
        // yields the text "2".
        return NumberUtil.getInteger(getTagContentStrFromBodyString(bodyString, "serviceType"), -1);
    }

    /**
     * 从消息的body内容中获取content节点里面的值
     *
     * @param bodyString
     * @return
     */
    public static String getContentFromMessageBody(String bodyString) {
        return getTagContentStrFromBodyString(bodyString, "content");
    }

    /**
     * 获取body中某个节点的值
     *
     * @param bodyString body部分的xml
     * @param tag        某个节点
     * @return 返回该节点的值，如果没有则返回""
     */
    private static String getTagContentStrFromBodyString(String bodyString, String tag) {
        // Null or empty input skips parsing and returns "".
        if (StringUtil.isNullOrEmpty(bodyString) || StringUtil.isNullOrEmpty(tag)) {
            return "";
        }

        String resultStr = "";
        // Wrapping gives a fragment with several top-level elements, such as "<a>1</a><b>2</b>",
        // the single root that XML requires.
        bodyString = addBodyTag(bodyString);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(bodyString));

            // Loops from START_DOCUMENT until the closing body tag, and the first start tag named
            // tag wins. For "<content>x</content><content>y</content>" the result is "x".
            while (parser.getEventType() != XmlPullParser.END_TAG || !"body".equals(parser.getName())) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (tag.equals(parser.getName())) {
                        resultStr = parser.nextText();
                        break;
                    }
                }

                parser.next();
            }
        } catch (XmlPullParserException e) {
            // Malformed XML or read errors are logged, and the method returns "" because resultStr
            // is only set just before the break.
            LogUtils.e("getTagContentStrFromBodyString", e.toString());
        } catch (IOException e) {
            LogUtils.e("getTagContentStrFromBodyString", e.toString());
        }


        return resultStr;
    }

    /**
     * body节点的内容没有xml头，需要包一层body节点
     *
     * @param content
     * @return
     */
    private static String addBodyTag(String content) {
        return "<body>" + content + "</body>";
    }

    /**
     * 根据userID构造jid来
     *
     * @param userID
     * @return
     */
    public static String constructJIDFromUserId(long userID) {
        // For userID 42 this gives "42@" followed by XmppConstant.SERVICE.
        return userID + "@" + XmppConstant.SERVICE;
    }

    /**
     * 对于有些节点，在START_TAG里面没有值，而是要到下一个TAG才能拿到值。
     * 调用nextText()后，要判断下是否移到end tag，如果不是，
     * 比如:
     * <节点A>
     * 值Text
     * <endTag>
     * 则下一次解析会解析到endTag。因此这里再往下next一下，这样就把endTag过掉了。
     *
     * @param parser
     * @return
     * @throws java.io.IOException
     * @throws org.xmlpull.v1.XmlPullParserException
     */
    public static String safeNextText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String resultText = parser.nextText();
        // If nextText did not end on an END_TAG, nextTag moves forward to the next start or end
        // tag, skipping whitespace.
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }

        return resultText;
    }

    /**
     * 通过jid，判断两个jid对应的用户是否为同一个人
     *
     * @param jid1
     * @param jid2
     * @return
     */
    public static boolean isSamePerson(String jid1, String jid2) {
        // Compares bare JIDs, so "a@h/phone" and "a@h/pc" match. Two null or empty JIDs also
        // match, since both become "".
        return getBareJID(jid1).equals(getBareJID(jid2));
    }

    /**
     * 获取jid中不包括Resource部分
     *
     * @param jid
     */
    public static String getBareJID(String jid) {
        if (StringUtil.isNullOrEmpty(jid)) {
            jid = "";
        } else if (jid.indexOf('/') != -1) {
            // Cuts at the first slash, so "a@h/r1/r2" becomes "a@h".
            jid = jid.substring(0, jid.indexOf('/'));
        }

        return jid;
    }
}
