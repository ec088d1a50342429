/*
 * Watches the login account field and asks the activity for a new verification code, disabling the
 * send-code label first, once the text looks like a complete number.
 */
package com.veltezo.app.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veltezo.app.R;
import com.veltezo.app.utils.ExtendUtil;

/**
 * Fetches a new login captcha once the typed number looks complete. Not used for the Veltezo user
 * type.
 */
final class LoginInputWatcher implements TextWatcher
{
	final LoginActivity activity;
	
  LoginInputWatcher(LoginActivity loginactivity)
  {
    activity = loginactivity;
  }
	
	  @Override
	  public final void afterTextChanged(Editable editable) {
	  }
	  
	  @Override
	  public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
	  }
	  
	  @Override
	  public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
	    // 该账号类型不用进行获取验证码操作
	    if (activity.isVeltezoUserType()) {
	      return;
	    }

	    // If a country other than the default veltezo_country_tel is selected, exactly five
	    // characters counts as complete. Otherwise, and also when no country is set,
	    // ExtendUtil.isPhoneNumber decides.
	    if (activity.mCountryTelInfo != null && !activity.mCountryTelInfo.intlCode.equals(activity.getString(R.string.veltezo_country_tel))) {
	      if (charsequence.length() == 5) {
	        activity.mSendDynamicCodeTextView.setEnabled(false);
	        activity.requestVerifyCode();
	      }
	    } else if (ExtendUtil.isPhoneNumber(String.valueOf(charsequence))) {
	      // 输入了完整的手机号码，重新请求验证码
	      activity.mSendDynamicCodeTextView.setEnabled(false);
	      activity.requestVerifyCode();
	    }
	  }

}
