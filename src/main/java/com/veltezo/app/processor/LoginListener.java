/*
 * Receives a login result: success flag, phone, name and error message.
 */
package com.veltezo.app.processor;

/**
 * login listener provider
 *
 */
public interface LoginListener {
    void onLogin(boolean result, String phone, String name, String errorMsg);
}
