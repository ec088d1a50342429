package com.veltezo.chat.request;

/**
 * Interface callback of quiting group
 * 
 */
public interface QuitGroupListener {

    /**
     * isSucc is the task's mSuccess, or false when the request errors.
     */
    public void onQuitNormalGroup(boolean isSucc);
}
