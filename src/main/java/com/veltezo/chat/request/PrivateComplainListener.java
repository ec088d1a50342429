package com.veltezo.chat.request;

/**
 * Interface callback of private communication complaint
 * 
 */
public interface PrivateComplainListener {

    /**
     * errorInfo is the task's mErrorMsg, on success and failure alike.
     */
    public void onPrivateComplain(boolean isSucc, String errorInfo);
}
