/*
 * Receives the user identity response, or a bare failure notice.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.UserIdentityResponse;

/**
 * 客服身份回调类interface
 * 
 */
public interface UserIdentityListener {

    public void onRequestSuccess(UserIdentityResponse response);

    public void onRequestFailed();
}
