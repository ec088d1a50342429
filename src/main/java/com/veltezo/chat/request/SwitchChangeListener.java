/*
 * Reports the result of a switch change request, passing back the request info that was sent last.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.SendSwitchChangeRequestInfo;

public interface SwitchChangeListener {
    /**
     * 用户操作开关请求失败
     */
    void onSendSwitchChangeFailed(SendSwitchChangeRequestInfo info);
    
    /**
     * 用户操作开关请求成功
     */
    void onSendSwitchChangeSuccess(boolean isSuccess, SendSwitchChangeRequestInfo info);
}
