package com.veltezo.chat.request;

/**
 * Interface callback of checking resume private communication switch
 * 
 */
public interface CheckResumePrivateContactListener {

    /**
     * Receives the check task's mSuccess flag, or false when the request errors.
     */
    public void onCheckResumePrivateContact(boolean isFreecallClosed);
}
