package com.veltezo.app.processor;

/**
 * Callback for process result.
 * 
 */
public interface PhoneCodeListener {
	/**
	 * @param success whether success to send phone code
	 */
    void onPhoneCodeSent(boolean success, String message);
    
    /**
	 * @param success whether the phone code was verified
	 */
    void onPhoneCodeVerify(boolean success, String message);
}
