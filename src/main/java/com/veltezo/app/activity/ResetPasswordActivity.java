/*
 * Password recovery screen with a phone tab (type 0) and an email tab (type 1), both gated by an
 * image captcha. The captcha is fetched again on start, on a tab switch, when the image is tapped
 * and after each failed server reply. The email path sends the account and captcha to
 * ResetPasswordProcessor2 and closes two seconds after success. The phone path first sends an SMS
 * code, then verifies it and hands the number and code to ResetPasswordNewActivity; this screen
 * finishes when that one returns RESULT_OK. The processors reply through this class's listener
 * methods, and ResetPasswordCountHandler runs the resend countdown on mCurrentTime.
 */
package com.veltezo.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.common.SuccessMsgData;
import com.veltezo.app.model.entity.user.CountryTelInfo;
import com.veltezo.app.model.entity.user.EmailRegisterVerifyCodeData;
import com.veltezo.app.model.entity.user.PhoneCodeInputInfo;
import com.veltezo.app.processor.EmailRegisterVerifyCodeListener;
import com.veltezo.app.processor.EmailRegisterVerifyCodeProcessor;
import com.veltezo.app.processor.PhoneCodeListener;
import com.veltezo.app.processor.PhoneCodeProcessor;
import com.veltezo.app.processor.ResetPasswordListener;
import com.veltezo.app.processor.ResetPasswordProcessor2;
import com.veltezo.app.utils.DialogUtil;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.imageengine.VeltezoImageView;

public class ResetPasswordActivity extends BaseActivity implements PhoneCodeListener, ResetPasswordListener,
        EmailRegisterVerifyCodeListener {
    /**
     * Request code for ResetPasswordNewActivity. It must differ from REQUEST_COUNTRY_TEL, because
     * onActivityResult tells the two results apart by this value.
     */
    private static final int REQUEST_CODE_RESET_PASSWORD = 1;
    private static int REQUEST_COUNTRY_TEL = 1001;
    private TextView mBackTextView;
    private TextView mPhoneRegisterTab;
    private TextView mEmailRegisterTab;

    private EditText mVerifyCodeEditText;

    private EditText mPhoneEditText;
    private EditText mEmailEditText;

    private VeltezoImageView mVerifyCodeImageView;    // 图形验证码
    private RelativeLayout mCountryTelRelativeLayout;
    private TextView mCountryTelTextView;

    private ProgressBar mVerifyCodeLoadingView; // 正在加载验证码
    private TextView mHintTextView;
    private Button mResetView;
    TextView mSendPhoneCodeTextView;
    private View mPhoneCodeView;
    private EditText mPhoneCodeEditText;

    /**
     * 0 means the phone tab and 1 the email tab, and this value is also sent as the reset type.
     * Because it starts at 0, the first switchTab(0) does nothing, so the views keep the state the
     * layout declares.
     */
    private int mCurrentSelectType = 0;
    private ResetPasswordProcessor2 mResetPasswordProcessor;

    private EmailRegisterVerifyCodeProcessor mGetVerifyCodeProcessor;
    private PhoneCodeProcessor mPhoneCodeProcessor;

    /**
     * 重新发送验证码倒计时
     */
    int mCurrentTime = 0;
    /**
     * Defaults in initData to the app's own country and is replaced by the picker result. It
     * becomes null if the picker returns an intent without the country_tel_info extra.
     */
    private CountryTelInfo mCountryTelInfo;

    /**
     * The handler reads and writes mCurrentTime and mSendPhoneCodeTextView, which is why those two
     * fields are package-private; startCount posts message 0 to it.
     */
    private Handler mHandler = new ResetPasswordCountHandler(this);

    @Override
    protected int getContentLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mBackTextView = (TextView) findViewById(R.id.tv_back);
        mPhoneRegisterTab = (TextView) findViewById(R.id.tv_phone_register);
        mEmailRegisterTab = (TextView) findViewById(R.id.tv_email_register);
        mPhoneEditText = (EditText) findViewById(R.id.et_phone);
        mEmailEditText = (EditText) findViewById(R.id.et_account);
        mVerifyCodeEditText = (EditText) findViewById(R.id.et_verify_code);
        mVerifyCodeImageView = (VeltezoImageView) findViewById(R.id.iv_verify_code);
        mVerifyCodeLoadingView = (ProgressBar) findViewById(R.id.pb_loading_verify_code);
        mPhoneCodeView = findViewById(R.id.rl_phone_code);
        mPhoneCodeEditText = (EditText) findViewById(R.id.et_phone_code);
        mSendPhoneCodeTextView = (TextView) findViewById(R.id.tv_send_phone_code);
        mHintTextView = (TextView) findViewById(R.id.tv_hint);
        mResetView = (Button) findViewById(R.id.bt_reset);

        mCountryTelRelativeLayout = (RelativeLayout) findViewById(R.id.rl_country_tel);
        mCountryTelTextView = (TextView) findViewById(R.id.tv_country_tel);
        setOnClickListener(mBackTextView, mPhoneRegisterTab, mEmailRegisterTab,
                mResetView, mVerifyCodeImageView, mSendPhoneCodeTextView, mCountryTelTextView);

        // Has no effect on the first call, since the type is already 0, so no captcha is requested
        // here; initData makes the first request.
        switchTab(0);

        setPhoneCallPrompt();
    }

    /**
     * 设置拨打客服的提示
     */
    private void setPhoneCallPrompt() {
        TextView tv = (TextView) findViewById(R.id.tv_phone_call);
        tv.setText(getString(R.string.phone_call_prompt));
        // The offsets 27 and 39 are tied to the text of phone_call_prompt, so changing that string
        // means changing them too.
        ExtendUtil.setSpan(tv, 27, 39, getResources().getColor(R.color.common_orange));
        tv.setOnClickListener(new ResetPasswordPhoneCallListener(this));
    }

    @Override
    protected void initData() {
        // Selects the default country code and name, so the phone tab works without opening the
        // picker.
        mCountryTelInfo = new CountryTelInfo();
        mCountryTelInfo.intlCode = getString(R.string.veltezo_country_tel);
        mCountryTelInfo.name = getString(R.string.veltezo_country_name);
        mCountryTelTextView.setText(getString(R.string.register_country_wrapper, getString(R.string.veltezo_country_name), getString(R.string.veltezo_country_tel)));

        mResetPasswordProcessor = new ResetPasswordProcessor2(this);
        mResetPasswordProcessor.registerListener(this);

        mGetVerifyCodeProcessor = new EmailRegisterVerifyCodeProcessor(this);
        mGetVerifyCodeProcessor.registerListener(this);
        // Unlike the other two, PhoneCodeProcessor takes its listener in the constructor rather
        // than through registerListener.
        mPhoneCodeProcessor = new PhoneCodeProcessor(this, this);

        // Must come after the processors are built, because requestVerifyCode uses
        // mGetVerifyCodeProcessor.
        requestVerifyCode();
    }

    private void requestVerifyCode() {
        updateVerifyCodeState(false);
        // Shows the spinner, then asks for a captcha sized from 20 and 55 dp converted to pixels
        // for the screen density, e.g. 40 and 110 px at density 2.
        mGetVerifyCodeProcessor.requestEmailRegisterVerifyCode(ExtendUtil.dip2px(getApplicationContext(), 20.0F), ExtendUtil.dip2px(getApplicationContext(), 55.0F));
    }

    /**
     * true shows the image and hides the spinner, false does the reverse. Both captcha callbacks
     * pass true, so either reply clears the spinner.
     */
    private void updateVerifyCodeState(boolean isFinish) {
        mVerifyCodeLoadingView.setVisibility(isFinish ? View.GONE : View.VISIBLE);
        mVerifyCodeImageView.setVisibility(isFinish ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the three processors created in initData.
        closeAllBaseProcessV2(mResetPasswordProcessor, mGetVerifyCodeProcessor, mPhoneCodeProcessor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_phone_register:
                switchTab(0);
                break;
            case R.id.tv_email_register:
                switchTab(1);
                break;
            case R.id.iv_verify_code:
                requestVerifyCode();
                break;
            case R.id.tv_country_tel: {
                Intent intent = new Intent(this, ChooseCountryTelActivity.class);
                startActivityForResult(intent, REQUEST_COUNTRY_TEL);
                break;
            }
            case R.id.tv_send_phone_code:
                sendPhoneCode();
                break;
            case R.id.bt_reset:
                // On the phone tab the button only verifies the SMS code, and the actual reset
                // happens in ResetPasswordNewActivity. On the email tab it submits the reset
                // directly.
                if (isPhoneTab()) {
                    verifyPhoneCode();
                } else {
                    resetPassword();
                }
                break;
            default:
                break;
        }

        // Runs after every case, including back, so base-class click handling still sees these
        // views.
        super.onClick(view);
    }

    private void resetPassword() {
        if (isAccountVerifyCodeValid()) {
            String code = mVerifyCodeEditText.getText().toString();
            // Only reached from the email tab, so the type sent is always 1. getAccount runs again
            // here and gives the same value, because the inputs are unchanged since validation.
            mResetPasswordProcessor.resetPassword(mCurrentSelectType, getAccount(), code);
            showProgressDialog(R.string.reset_password_loading_text);
        }
    }

    /**
     * Needs a valid phone account and a typed captcha. The SMS-code box content goes along in
     * identify, even if it is empty.
     */
    private void sendPhoneCode() {
        if (isAccountVerifyCodeValid()) {
            mPhoneCodeProcessor.sendPhoneCode(getPhoneCodeInputInfo());
            showProgressDialog(R.string.loading_and_wait);
        }
    }

    private void verifyPhoneCode() {
        if (isAccountVerifyCodeValid()) {
            String code = mPhoneCodeEditText.getText().toString();
            // An empty SMS code is rejected here, before any request is made.
            if (StringUtil.isNullOrEmpty(code)) {
                DialogUtil.showShortPromptToast(this, R.string.register_code_tip);
            } else {
                mPhoneCodeProcessor.verifyPhoneCode(getPhoneCodeInputInfo());
                showProgressDialog(R.string.loading_and_wait);
            }
        }
    }

    private PhoneCodeInputInfo getPhoneCodeInputInfo() {
        PhoneCodeInputInfo phoneCodeInfo = new PhoneCodeInputInfo();
        // tel comes from getAccount, so it is the country code followed by the typed digits.
        // Callers validate first, so getAccount does not return null here.
        phoneCodeInfo.sessionId = AppConfig.getSessionId();
        phoneCodeInfo.tel = getAccount();
        phoneCodeInfo.captcha = mVerifyCodeEditText.getText().toString();
        phoneCodeInfo.identify = mPhoneCodeEditText.getText().toString();
        return phoneCodeInfo;
    }

    /**
     * Stops at the first failed check, in this order: a country chosen (phone tab only), then the
     * account format, then a non-empty captcha. The account check adds no toast, because
     * getAccount shows its own.
     */
    private boolean isAccountVerifyCodeValid() {
        if (isPhoneTab() && mCountryTelInfo == null) {
            DialogUtil.showShortPromptToast(this, R.string.phone_register_choose_country_tel_hint);
            return false;
        }
        if (StringUtil.isNullOrEmpty(getAccount())) {
            return false;
        }
        String code = mVerifyCodeEditText.getText().toString();
        if (StringUtil.isNullOrEmpty(code)) {
            DialogUtil.showShortPromptToast(this, R.string.register_veltezo_captcha_hint);
            return false;
        }
        return true;
    }

    private String getAccount() {
        String account = "";
        if (isPhoneTab()) {
            account = mPhoneEditText.getText().toString();
            // On an invalid format a toast is shown and null is returned; callers treat null the
            // same as empty.
            if (!ExtendUtil.isValidIntPhone(account)) {
                DialogUtil.showShortPromptToast(this, R.string.level_one_phone_error_hint);
                return null;
            }
            // Plain concatenation with no separator, so the country code's own format decides what
            // the server receives.
            account = mCountryTelInfo.intlCode + account;
        } else {
            account = mEmailEditText.getText().toString();
            if (!ExtendUtil.isNameAdressFormat(account)) {
                DialogUtil.showShortPromptToast(this, R.string.register_email_format_error);
                return null;
            }
        }
        return account;
    }

    /**
     * Acts only on an actual change. It swaps which inputs and rows are shown, clears the typed
     * captcha and fetches a new one.
     */
    private void switchTab(int type) {
        if (mCurrentSelectType != type) {
            mCurrentSelectType = type;
            // A background resource of 0 removes the tab's background.
            mPhoneRegisterTab.setBackgroundResource(isPhoneTab() ? R.drawable.shape_register_tab : 0);
            mEmailRegisterTab.setBackgroundResource(isPhoneTab() ? 0 : R.drawable.shape_register_tab_right);
            // INVISIBLE rather than GONE keeps the two inputs' space in the layout, so the rows
            // below do not shift on a switch.
            mPhoneEditText.setVisibility(isPhoneTab() ? View.VISIBLE : View.INVISIBLE);
            mEmailEditText.setVisibility(isPhoneTab() ? View.INVISIBLE : View.VISIBLE);
            mPhoneCodeView.setVisibility(isPhoneTab() ? View.VISIBLE : View.GONE);
            mHintTextView.setVisibility(isPhoneTab() ? View.INVISIBLE : View.VISIBLE);
            mCountryTelRelativeLayout.setVisibility(isPhoneTab() ? View.VISIBLE : View.GONE);
            mVerifyCodeEditText.setText("");
            requestVerifyCode();
        }
    }

    private boolean isPhoneTab() {
        return mCurrentSelectType == 0;
    }

    @Override
    public void onGetEmailRegisterVerifyCodeSuccess(EmailRegisterVerifyCodeData data) {
        updateVerifyCodeState(true);
        // A missing reply or an empty image URL shows the same failure toast as
        // onGetEmailRegisterVerifyCodeFailed.
        if (data != null && !StringUtil.isNullOrEmpty(data.imageUrl)) {
            mVerifyCodeImageView.setImageURL(data.imageUrl);
        } else {
            DialogUtil.showShortPromptToast(ResetPasswordActivity.this, getString(R.string.fetch_verify_code_fail));
        }
    }

    @Override
    public void onGetEmailRegisterVerifyCodeFailed() {
        updateVerifyCodeState(true);
        DialogUtil.showShortPromptToast(ResetPasswordActivity.this, getString(R.string.fetch_verify_code_fail));
    }

    @Override
    public void onReset(SuccessMsgData responseData) {
        dismissProgressDialog();
        mResetView.setEnabled(true);

        // A null reply shows a generic failure. A reply with success false shows the server's msg
        // when there is one, otherwise the generic text, and also fetches a new captcha.
        if (responseData == null) {
            DialogUtil.showShortPromptToast(this, R.string.reset_password_fail);
        } else if (!responseData.success) {
            String message = !StringUtil.isNullOrEmpty(responseData.msg) ? responseData.msg:getString(R.string.reset_password_fail);
            DialogUtil.showShortPromptToast(this, message);
            requestVerifyCode();
        } else {
            DialogUtil.showShortPromptToast(this, isPhoneTab() ? R.string.reset_password_sms_success:R.string.reset_password_email_success);
            // new Handler() uses the current thread's looper, and the screen closes 2000 ms after
            // the success toast.
            new Handler().postDelayed(new ResetPasswordFinishTask(this), 2000);
        }
    }


    @Override
    public void onPhoneCodeSent(boolean isSuccessful, String errorMsg) {
        dismissProgressDialog();
        // Success starts a 60-second resend countdown. Failure fetches a new captcha and calls
        // startCount(0): its first tick finds zero and re-enables the send label at once.
        if (isSuccessful) {
            DialogUtil.showLongPromptToast(this, R.string.send_phone_code_success);
            startCount(60);
        } else {
            requestVerifyCode();
            DialogUtil.showLongPromptToast(this, errorMsg);
            startCount(0);
        }
    }

    @Override
    public void onPhoneCodeVerify(boolean isSuccessful, String errorMsg) {
        dismissProgressDialog();
        if (isSuccessful) {
            // Passes the full number from getAccount, with its country code, and the typed SMS
            // code. ResetPasswordNewActivity closes at once if either is empty.
            Intent intent = new Intent(this, ResetPasswordNewActivity.class);
            intent.putExtra("phone_number", getAccount());
            intent.putExtra("phone_code", mPhoneCodeEditText.getText().toString());
            startActivityForResult(intent, REQUEST_CODE_RESET_PASSWORD);
        } else {
            requestVerifyCode();
            DialogUtil.showLongPromptToast(this, errorMsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reset screen that ends without RESULT_OK, for example after back, leaves this screen
        // open. That result falls through to super.
        if (requestCode == REQUEST_CODE_RESET_PASSWORD && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_COUNTRY_TEL) {
            // A cancelled picker gives null data and keeps the previous country.
            if (data != null) {
                mCountryTelInfo = (CountryTelInfo) data.getSerializableExtra("country_tel_info");
                if(mCountryTelInfo != null) {
                    mCountryTelTextView.setText(getString(R.string.register_country_wrapper, mCountryTelInfo.name, mCountryTelInfo.intlCode));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Posts the first tick at once, so the label first shows the full count. startCount(60) shows
     * 60, then 59 a second later, down to 1, and the next tick re-enables the label.
     */
    private void startCount(int time) {
        mSendPhoneCodeTextView.setEnabled(false);
        mCurrentTime = time;
        mHandler.sendEmptyMessage(0);
    }
}
