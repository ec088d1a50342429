/*
 * Second step of the phone reset. It takes the full number and SMS code from the intent and checks
 * that the two new-password fields match and are 6 to 16 characters after trimming. It then sends
 * the session id, number and new password to ResetPasswordProcessor. On success it sets RESULT_OK
 * and finishes three seconds later, which makes ResetPasswordActivity close as well.
 */
package com.veltezo.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.user.ResetPasswordNewInputInfo;
import com.veltezo.app.processor.ResetPasswordNewListener;
import com.veltezo.app.processor.ResetPasswordProcessor;
import com.veltezo.app.utils.DialogUtil;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.StringUtil;

public class ResetPasswordNewActivity extends BaseActivity implements ResetPasswordNewListener {
    private TextView mBackTextView;
    private EditText mNewPasswordView;
    private EditText mNewPasswordConfirmView;
    private View mResetView;
    private String mPhoneNumber;
    private String mPhoneCode;
    private ResetPasswordProcessor mResetProcessor;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_reset_password_new;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        mPhoneNumber = getIntent().getStringExtra("phone_number");
        mPhoneCode = getIntent().getStringExtra("phone_code");
        // If either extra is missing or empty, the screen is finished, because the later reset
        // needs the number.
        if (StringUtil.isNullOrEmpty(mPhoneNumber)|| StringUtil.isNullOrEmpty(mPhoneCode)) {
            finish();
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mBackTextView = (TextView) findViewById(R.id.tv_back);
        mNewPasswordView = (EditText) findViewById(R.id.et_new_password);
        mNewPasswordConfirmView = (EditText) findViewById(R.id.et_new_password_confirm);
        mResetView = findViewById(R.id.bt_reset);

        setOnClickListener(mBackTextView, mResetView);
    }

    @Override
    protected void initData() {
        super.initData();

        setPhoneCallPrompt();
        // The processor takes this activity as its listener in the constructor and is closed in
        // onDestroy.
        mResetProcessor = new ResetPasswordProcessor(this, this);
    }

    /**
     * 设置拨打客服的提示
     */
    private void setPhoneCallPrompt() {
        TextView tv = (TextView) findViewById(R.id.tv_phone_call);
        tv.setText(getString(R.string.phone_call_prompt));
        // Same fixed offsets as on the first reset screen; they must follow the text of
        // phone_call_prompt.
        ExtendUtil.setSpan(tv, 27, 39, getResources().getColor(R.color.common_orange));
        tv.setOnClickListener(new ResetPasswordNewPhoneCallListener(this));
    }


    @Override
    public void onClick(View view) {
        // Unlike ResetPasswordActivity, super.onClick runs only for views not handled here.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_reset:
                reset();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeAllBaseProcessV2(mResetProcessor);
    }

    private void reset() {
        String password = mNewPasswordView.getText().toString().trim();
        String confirmPassword = mNewPasswordConfirmView.getText().toString().trim();
        // Checks a mismatch before the length. Both fields are trimmed first, so " abc123 " counts
        // as 6 characters and passes.
        if (!password.equals(confirmPassword)) {
            DialogUtil.showShortPromptToast(this, R.string.register_password_confirm_hint);
        } else if (password.length() < 6 || password.length() > 16) {
            DialogUtil.showShortPromptToast(this, R.string.register_password_format_error2);
        } else {
            ResetPasswordNewInputInfo resetPasswordNewInputInfo = new ResetPasswordNewInputInfo();
            resetPasswordNewInputInfo.sessionId = AppConfig.getSessionId();
            resetPasswordNewInputInfo.tel = mPhoneNumber;
            resetPasswordNewInputInfo.newPassword = password;
            // Only the session id, number and new password go into the request.
            mResetProcessor.resetPassword(resetPasswordNewInputInfo);
            showProgressDialog(R.string.loading_and_wait);
        }
    }

    @Override
    public void onReset(boolean isSuccessful, String errorMsg) {
        dismissProgressDialog();
        if (isSuccessful) {
            DialogUtil.showShortPromptToast(this, R.string.reset_password_success);
            // The delayed finish is posted through mResetView's handler, and
            // ResetPasswordNewFinishTask runs 3000 ms after the toast.
            mResetView.postDelayed(new ResetPasswordNewFinishTask(this), 3000);
        } else {
            // errorMsg is shown as given, with no fallback text when it is empty.
            DialogUtil.showShortPromptToast(this, errorMsg);
        }
    }
}
