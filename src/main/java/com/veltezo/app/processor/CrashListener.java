package com.veltezo.app.processor;

public interface CrashListener {

    /**
     * Called when the crash report request finishes.
     * 
     * @param report
     *            the crash content that was reported
     */
    public void isSuccess(String report);

}
