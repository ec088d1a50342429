/*
 * Runnable posted after a successful reset; the RESULT_OK it sets makes ResetPasswordActivity
 * finish as well in its onActivityResult.
 */
package com.veltezo.app.activity;

import android.app.Activity;

final class ResetPasswordNewFinishTask implements Runnable {
  final ResetPasswordNewActivity activity;
  
  ResetPasswordNewFinishTask(ResetPasswordNewActivity activity1) {
    activity = activity1;
  }

  @Override
  public final void run() {
    // 通知重置密码完成
    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }
}
