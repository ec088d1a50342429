/*
 * Callback for a password update: whether it succeeded, and an error message.
 */
package com.veltezo.app.processor;

public interface ResetPasswordNewListener {
	public void onReset(boolean isReseton, String errorMsg);
}
