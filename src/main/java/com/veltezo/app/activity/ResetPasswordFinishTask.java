/*
 * Runnable posted by ResetPasswordActivity after a successful email reset; it finishes that
 * activity.
 */
package com.veltezo.app.activity;

final class ResetPasswordFinishTask implements Runnable
{
  final ResetPasswordActivity activity;

  ResetPasswordFinishTask(ResetPasswordActivity resetpasswordactivity)
  {
    activity = resetpasswordactivity;
  }

  @Override
  public final void run()
  {
    activity.finish();
  }
}
