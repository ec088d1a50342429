package com.veltezo.chat.request;

/**
 * Interface callback of sending private communication switch 
 * 
 */
public interface PrivateSwitchListener {

    public void onSendPrivateSwitchChangeSuccess(Object response);
    
    /**
     * The failure callback carries no detail; success receives the raw response object.
     */
    public void onSendPrivateSwitchChangeFailed();
}
