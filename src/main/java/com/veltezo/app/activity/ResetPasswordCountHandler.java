/*
 * Resend countdown for ResetPasswordActivity. Each message either shows the remaining seconds and
 * posts itself again a second later, or at zero or below re-enables the label and stops.
 */
package com.veltezo.app.activity;

import android.os.Message;

import com.veltezo.app.common.helper.TNHandler;

final class ResetPasswordCountHandler extends TNHandler
{

	public ResetPasswordCountHandler(ResetPasswordActivity resetpasswordactivity)
	{
		super(resetpasswordactivity);
	}

	@Override
	public final void handle(Object obj, Message message)
	{
		ResetPasswordActivity resetpasswordactivity = (ResetPasswordActivity) obj;
		if (resetpasswordactivity.mCurrentTime <= 0)
		{
			resetpasswordactivity.mSendPhoneCodeTextView.setEnabled(true);
			resetpasswordactivity.mSendPhoneCodeTextView.setText(0x7f0601a5);
		} else
		{
			resetpasswordactivity.mSendPhoneCodeTextView.setEnabled(false);
			resetpasswordactivity.mSendPhoneCodeTextView.setText(resetpasswordactivity.getString(
					0x7f0601a6, new Object[] { Integer.valueOf(resetpasswordactivity.mCurrentTime) }));
			removeMessages(0);
			sendEmptyMessageDelayed(0, 1000L);
		}
		// Runs on both paths, so after the final tick the counter stays at -1 until startCount
		// sets it again.
		resetpasswordactivity.mCurrentTime = resetpasswordactivity.mCurrentTime - 1;
	}
	
	
}
