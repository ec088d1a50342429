/*
 * Normal group details, including the isSupportXmpp and openNotice flags and a QR code string.
 */
package com.veltezo.chat.model;

public class NormalGroupInfo {
    public long groupId;
    public String groupName;
    public int groupType;
    public String imageUrl;
    public int adminType;
    public boolean isSupportXmpp;
    public boolean openNotice;
    public String qrCodeString;
}
