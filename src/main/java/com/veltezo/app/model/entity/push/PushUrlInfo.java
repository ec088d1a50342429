/*
 * Target of a push message jump. pId and pType default to -1, and url to null, until they are
 * filled.
 */
package com.veltezo.app.model.entity.push;

/**
 * 推送消息的跳转的URL
 * 
 */
public class PushUrlInfo {
    public int infoType = 0;
    public int oid;
    public int pId = -1;
    public int pType = -1;
    public String url = null;
    public String title;
}
