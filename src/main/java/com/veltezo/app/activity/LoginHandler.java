/*
 * Drives, on the handler's thread, a once-per-second countdown of the login activity's send-code
 * label from its mCurrentTime field, and starts login on fingerprint messages.
 */
package com.veltezo.app.activity;

import android.os.Message;

import com.veltezo.app.common.helper.TNHandler;

final class LoginHandler extends TNHandler
{

	public LoginHandler(LoginActivity loginactivity)
	{
		super(loginactivity);
	}

	@Override
	public final void handle(Object obj, Message message)
	{
		LoginActivity loginactivity = (LoginActivity) obj;
		switch (message.what)
		{
		case LoginActivity.MSG_WHAT_SEND_DYNAMIC_CODE:
			// At zero or below, the label is re-enabled with a fixed string and no tick is queued,
			// which ends the countdown.
			if (loginactivity.mCurrentTime <= 0)
			{
				loginactivity.mSendDynamicCodeTextView.setEnabled(true);
				loginactivity.mSendDynamicCodeTextView
						.setText(0x7f0601a5);
			} else
			{
				loginactivity.mSendDynamicCodeTextView.setEnabled(false);
				loginactivity.mSendDynamicCodeTextView.setText(loginactivity.getString(
						0x7f0601a6, new Object[] { Integer.valueOf(loginactivity.mCurrentTime) }));
				// Removing queued ticks before rescheduling keeps at most one tick pending.
				removeMessages(LoginActivity.MSG_WHAT_SEND_DYNAMIC_CODE);
				sendEmptyMessageDelayed(LoginActivity.MSG_WHAT_SEND_DYNAMIC_CODE, 1000L);
			}
			// This decrement runs on both branches, so after the last tick the counter goes
			// negative and stays on the first branch.
			loginactivity.mCurrentTime = loginactivity.mCurrentTime - 1;
			break;
		// MSG_WHAT_FINGERPRINT_DATA runs doLogin on this handler's thread.
		case LoginActivity.MSG_WHAT_FINGERPRINT_DATA:
			loginactivity.doLogin();
			break;
		}
	}

}
