package com.veltezo.app.processor;

/**
 * Listener for {@link DynamicCodeProcessor}
 */
public interface DynamicCodeListener {

    /**
     * Called when {@link DynamicCodeProcessor#sendDynamicCode(String, String)} finishes.
     * @param success Whether next phase of one-off login is available.
     * @param errorMessage Information returned regarding to failure of operation. Optional.
     */
    void onDynamicCodeSent(boolean success, String errorMessage);

}
