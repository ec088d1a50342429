/*
 * Serializable push payload: integer ids and counters plus a jpUrl string, all public.
 */
package com.veltezo.app.model;

import java.io.Serializable;

public class PushInfo implements Serializable {

    public int mt;
    public int pId;
    public int pushId;
    public int cat;
    public int productId;
    public int totalUnreadCount;
    public String jpUrl;

}
