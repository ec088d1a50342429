package com.tellenix.imp.config;

import com.tellenix.imp.constant.XmppConstant;

/**
 * Credentials of the current XMPP user, set before logging in: the user name is the user id, the
 * password the session id and the resource the device token.
 */
public class XmppConfig {

    private static String userName;

    private static String password;

    private static String resource;

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setPassword(String pwd) {
        password = pwd;
    }

    public static String getPassword() {
        return password;
    }

    public static void setResource(String res) {
        resource = res;
    }

    public static String getResource() {
        return resource;
    }

    /**
     * @return the own bare JID, such as "42@" followed by XmppConstant.SERVICE
     */
    public static String getSelfJIDWithoutResource() {
        return userName + "@" + XmppConstant.SERVICE;
    }

    /**
     * @return the own full JID: the bare JID, "/" and the resource
     */
    public static String getSelfJIDWithResource() {
        return getSelfJIDWithoutResource() + "/" + resource;
    }
}
