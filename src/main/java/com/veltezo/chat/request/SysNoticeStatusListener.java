/*
 * Tells whether a system notice status update succeeded.
 */
package com.veltezo.chat.request;

public interface SysNoticeStatusListener {

    public void onSysNoticeStatusLoaded(boolean isSuccess);
}
