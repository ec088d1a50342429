/*
 * Click listener for ResetPasswordActivity's support prompt. It opens DialogUtil's phone-call
 * dialog, passing one string resource for both text arguments.
 */
package com.veltezo.app.activity;

import android.view.View;

import com.veltezo.app.utils.DialogUtil;

final class ResetPasswordPhoneCallListener implements android.view.View.OnClickListener
{
  final ResetPasswordActivity activity;
  
  ResetPasswordPhoneCallListener(ResetPasswordActivity activity1)
  {
    super();
    activity = activity1;
  }

  @Override
  public final void onClick(View view)
  {
    DialogUtil.showPhoneCallDialog(activity, activity.getString(
        0x7f0601d6), activity.getString(0x7f0601d6));
  }
  
  
}
