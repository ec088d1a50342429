/*
 * Runs the login screen, which offers account-password login (tab 0) and SMS dynamic-code login
 * (tab 1), with optional international phone numbers and an image captcha the server can require.
 * Clicks go through onClick to validators and then to the processors, and their results return
 * here through the listener callbacks onVerifyCodeLoaded, onDynamicCodeSent, onLogin and onAuth.
 * After a successful login the session is stored and authenticate is called, and onAuth then
 * records the guide id and opens the main page. Shared state is mCurrentLoginType,
 * isUseInterPhoneNumber and mCountryTelInfo, plus mCurrentTime and mHandler for delayed work.
 * initData relies on the views and processors that initContentView creates.
 */
package com.veltezo.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltezo.app.R;
import com.veltezo.app.common.AppConfig;
import com.veltezo.app.common.http.exception.RestRequestException;
import com.veltezo.app.model.entity.user.AuthOutput;
import com.veltezo.app.model.entity.user.CountryTelInfo;
import com.veltezo.app.model.entity.user.MyAccountInfo;
import com.veltezo.app.model.entity.user.NeedVerifyCodeData;
import com.veltezo.app.processor.AccountListener;
import com.veltezo.app.processor.AccountProcessor;
import com.veltezo.app.processor.DynamicCodeListener;
import com.veltezo.app.processor.DynamicCodeProcessor;
import com.veltezo.app.processor.LoginListener;
import com.veltezo.app.processor.SessionLoginProcessor;
import com.veltezo.app.processor.UserListener;
import com.veltezo.app.processor.UserProcessor;
import com.veltezo.app.processor.VerifyCodeListener;
import com.veltezo.app.processor.VerifyCodeProcessor;
import com.veltezo.app.utils.DialogUtil;
import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.app.utils.FingerPrint;
import com.veltezo.app.utils.SharedPreferenceUtils;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.imageengine.VeltezoImageView;

/**
 * Login activity.
 */
public class LoginActivity extends BaseActivity implements DynamicCodeListener, UserListener, LoginListener, AccountListener,
        VerifyCodeListener, FingerPrint.LoadFingerCallBack {
    // 登录类型 - 普通登录
    private static final int NORMAL_LOGIN = 1;
    // 登录类型 - 绑定登陆
    private static final int BIND_LOGIN = 2;
    // 获取指纹数据消息
    static final int MSG_WHAT_FINGERPRINT_DATA = 4097;
    // 拿去国家代码的请求码
    private static int REQUEST_COUNTRY_TEL = 8192;
    // 发送动态码消息
    static final int MSG_WHAT_SEND_DYNAMIC_CODE = 4096;
    // 动态码倒计时秒数
    private static final int MAX_COUNT_DOWN = 60;
    
    // 申请导游的请求码
    private static int REQUEST_GUIDE_REGISTER = 8193;
    private TextView mVeltezoLoginTab;
    private TextView mDynamicLoginTab;    
    private LinearLayout mChosenCountryLinearLayout;
    private TextView mCountryTextView;
    private EditText mUserAccountView;
    private ImageView mAccountImageView;
    private View mVeltezoPasswordView;
    private EditText mVeltezoPasswordEditText;
    private View mDynamicPasswordView;
    private EditText mDynamicPasswordEditText;
    TextView mSendDynamicCodeTextView;
    private TextView mIntPhoneLoginTextView;
    
    private View mVerifyCodeView;
    private EditText mVerifyCodeEditText;
    private VeltezoImageView mVerifyCodeImageView;
    private ProgressBar mVerifyCodeLoadingView;


    private UserProcessor mUserProcessor;
    private DynamicCodeProcessor mSendDynamicCodeProcessor;
    private AccountProcessor mMyAccountProcessor;
    private SessionLoginProcessor mLoginProcessor;
    private VerifyCodeProcessor mVerifyCodeProcessor;
    
    private FingerPrint mFingerPrint;
    private boolean isUseInterPhoneNumber = false;// 是否使用国际手机登陆
    /**
     * 0 means account-password login and 1 means dynamic-code login; isVeltezoUserType tests for
     * 0.
     */
    private int mCurrentLoginType = 0;// 当前登录方式
    /**
     * Package-private, like mCurrentTime and mSendDynamicCodeTextView, so same-package helpers
     * such as LoginHandler and LoginInputWatcher can reach it without accessors.
     */
    CountryTelInfo mCountryTelInfo;// 国家代码，电话号码，标识
    int mCurrentTime = 0;// 短信发送倒计时
    
    /**
     * Bound to this activity; all pending messages are removed in onDestroy.
     */
    private Handler mHandler = new LoginHandler(this);
    /**
     * Set to NORMAL_LOGIN only on the non-test path of loginSubmit, and onFingerResult acts only
     * when it equals 1.
     */
    private int mLoginFlag = 0;// 登录类型
    /**
     * 国际手机号码变化监听
     */
    private TextWatcher mPhoneNumberWatcher = new LoginInputWatcher(this);
    
    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mVeltezoLoginTab = (TextView) findViewById(R.id.tv_veltezo_tab);
        mDynamicLoginTab = (TextView) findViewById(R.id.tv_dynamic_tab);
        mUserAccountView = (EditText) findViewById(R.id.et_account);
        // Attached here so every edit of the account field reaches LoginInputWatcher.
        mUserAccountView.addTextChangedListener(mPhoneNumberWatcher);
        mAccountImageView = (ImageView) findViewById(R.id.iv_account);
        mVeltezoPasswordView = findViewById(R.id.ll_veltezo_password);
        mVeltezoPasswordEditText = (EditText) findViewById(R.id.et_password);
        mDynamicPasswordView = findViewById(R.id.ll_dynamic_password);
        mDynamicPasswordEditText = (EditText) findViewById(R.id.et_dynamic_password);
        mSendDynamicCodeTextView = (TextView) findViewById(R.id.tv_send_dynamic_code);
        mIntPhoneLoginTextView = (TextView) findViewById(R.id.tv_is_int_phone_login);
        mChosenCountryLinearLayout = (LinearLayout) findViewById(R.id.ll_choose_country);
        mCountryTextView = (TextView) findViewById(R.id.tv_country);

        // Registers these views so that their clicks arrive in onClick below.
        setOnClickListener(mVeltezoLoginTab, mDynamicLoginTab, mVeltezoPasswordView,
                mDynamicPasswordView, mSendDynamicCodeTextView, mIntPhoneLoginTextView, mChosenCountryLinearLayout);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_reset_password).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);


        mVerifyCodeView = findViewById(R.id.ll_verify_code);
        mVerifyCodeEditText = (EditText) findViewById(R.id.et_verify_code);
        mVerifyCodeImageView = (VeltezoImageView) findViewById(R.id.iv_verify_code);
        mVerifyCodeLoadingView = (ProgressBar) findViewById(R.id.pb_verify_code);
        mVerifyCodeImageView.setOnClickListener(this);

        // Each processor gets this activity as its listener, so its results come back through the
        // callback methods in this class.
        mUserProcessor = new UserProcessor(this);
        mUserProcessor.registerListener(this);

        mLoginProcessor = new SessionLoginProcessor(this, this);
        mVerifyCodeProcessor = new VerifyCodeProcessor(this, this);
        mSendDynamicCodeProcessor = new DynamicCodeProcessor(this, this);

        // 添加登陆账户信息监听
        mMyAccountProcessor = new AccountProcessor(this);
        mMyAccountProcessor.registerListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_verify_code:// 请求验证码
                requestVerifyCode();
                break;
            case R.id.tv_veltezo_tab:// 普通登录
                // switchTab returns early when the tapped tab is already active.
                switchTab(0);
                break;
            case R.id.tv_dynamic_tab:// 动态密码登录
                switchTab(1);
                break;
            case R.id.btn_login:// 网络请求登陆
                loginSubmit();
                break;
            case R.id.tv_reset_password:// 忘记密码
                resetPassword();
                break;
            case R.id.tv_register:// 申请导游
                loginRegister();
                break;
            case R.id.tv_send_dynamic_code:// 发送动态码
                sendDynamicCode();
                break;
            case R.id.tv_is_int_phone_login:// 是否使用国际手机登陆
                changePhoneType();
                break;
            case R.id.ll_choose_country:// 国家代码列表
                jumpToCountryTelList();
                break;
            case R.id.iv_back:// 返回
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void initData() {
        super.initData();

        // Presets the default country in both the label and mCountryTelInfo, so dynamic and
        // international logins have a code before the user picks one.
        mCountryTextView.setText(getString(R.string.pattern_country_tel, getString(R.string.china), getString(R.string.default_country_code)));
        mCountryTelInfo = new CountryTelInfo();
        mCountryTelInfo.name = getString(R.string.china);
        mCountryTelInfo.intlCode = getString(R.string.default_country_code);
        
        mFingerPrint = new FingerPrint();
        // The first captcha request at startup; its result decides whether the captcha row is
        // shown.
        requestVerifyCode();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the processors, hides the keyboard from both input fields, then drops any
        // queued handler messages such as countdown ticks.
        this.closeAllBaseProcessV2(mUserProcessor, mVerifyCodeProcessor, mLoginProcessor, mSendDynamicCodeProcessor);
        ExtendUtil.hideSoftInput(this, mUserAccountView);
        ExtendUtil.hideSoftInput(this, mVeltezoPasswordEditText);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void loginSubmit() {
        // Test mode reads "account&password" from a file on external storage and splits it at the
        // first '&'. For example, "guide01&pw" gives account "guide01" and password "pw". That
        // login goes straight to mUserProcessor, skipping validation, the captcha and the
        // fingerprint.
        if (AppConfig.isMonkey) {
            String accountFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/travelapp/userAccount.txt";

            String userAccountString = ExtendUtil.readMemoryString(accountFilePath);

            if (userAccountString == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.monkey_account_not_exist),
                        Toast.LENGTH_SHORT).show();
            } else {
                int splitStringIndex = userAccountString.indexOf("&");
                String userAccount = userAccountString.substring(0, splitStringIndex);
                String userAccountPassword = userAccountString.substring(splitStringIndex + 1);

                mUserAccountView.setText("");
                mVeltezoPasswordEditText.setText("");

                mUserProcessor.login(userAccount, userAccountPassword);
            }
        } else {
            // The progress dialog opens first. If fingerprint data is already available, doLogin
            // runs now; otherwise nothing is sent here and the flow continues when onFingerResult
            // fires.
            showProgressDialog(R.string.prompt_login);
            mLoginFlag = NORMAL_LOGIN;
            // 获取默认机器指纹
            String tokenId = mFingerPrint.getFingerData(this,this);
            if (!StringUtil.isNullOrEmpty(tokenId)) {
                doLogin();
            }
        }
    }
    /**
     * 网络数据请求
     */
    final void doLogin() {

        String userAccount = mUserAccountView.getText().toString();

         // Each failed check dismisses the dialog that loginSubmit opened; otherwise it would stay
         // on screen.
         if (!checkAccount(userAccount)) {
        	 dismissProgressDialog();
             return;
         }
         String password;
         if (isVeltezoUserType()) {
             password = mVeltezoPasswordEditText.getText().toString();
         } else {
             password = mDynamicPasswordEditText.getText().toString();
         }
		String verifyCode = mVerifyCodeEditText.getText().toString();
		
		if (isVeltezoUserType() && !checkPassword(password)) {
			dismissProgressDialog();
            return;
        }
		
		// checkPassword runs again here, so in dynamic mode an empty code shakes the dynamic-code
		// field.
		if (!checkVerifyCode(verifyCode) || !checkPassword(password)) { 
            dismissProgressDialog();
			return;
		}
		
		if (!isVeltezoUserType()) { // 动态密码方式登录
            // isCountryTelNull dismisses the dialog and shows the toast itself.
            if(isCountryTelNull()) {
            	return;
            }
            // Dynamic login joins the country code and number into one string and passes true.
            // Account-password login passes false, with the code as a separate argument for
            // international numbers and no code for domestic ones.
            mLoginProcessor.login(mCountryTelInfo.intlCode + userAccount, password, verifyCode,
            		true, FingerPrint.mFingerPrintData);
		} else {// 账号密码登录
			if (isUseInterPhoneNumber) {// 国际手机登录
				if(isCountryTelNull()) {
					return;
				}
				
                mLoginProcessor.login(userAccount, password, verifyCode,
                        Boolean.valueOf(false), mCountryTelInfo.intlCode, FingerPrint.mFingerPrintData);
            } else {
				mLoginProcessor.login(userAccount, password, verifyCode,
						false, FingerPrint.mFingerPrintData);
			}
		}

        // Runs only when a request was sent; each early return above leaves the keyboard as it is.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onFingerResult(Boolean isSamsung) {
        // Case 1 equals NORMAL_LOGIN. Any other flag, including BIND_LOGIN and the initial 0, is
        // ignored.
        switch (mLoginFlag) {
            case 1:
                mHandler.sendEmptyMessage(MSG_WHAT_FINGERPRINT_DATA);
                break;
            default:
                break;
        }
    }

    private boolean isCountryTelNull() {
	    // mCountryTelInfo becomes null when the country picker returns an intent without the
	    // "country_tel_info" extra.
	    if (mCountryTelInfo == null) {
	        dismissProgressDialog();
		    DialogUtil.showShortPromptToast(this, getString(R.string.country_code_or_number_is_empty));
	        return true;
	    }
	    
	    return false;
    }

    private void changePhoneType() {
    	// 本国和国际登录切换
	    isUseInterPhoneNumber = !isUseInterPhoneNumber;
	    // Showing the country row also switches checkAccount to enforcing the international phone
	    // format, because checkAccount tests that row's visibility.
	    if (isUseInterPhoneNumber) {
		    mChosenCountryLinearLayout.setVisibility(View.VISIBLE);
		    mUserAccountView.setHint(R.string.int_phone_number);
		    mIntPhoneLoginTextView.setText(getString(R.string.domestic_number_login));
	    } else {
		    mChosenCountryLinearLayout.setVisibility(View.GONE);
		    mUserAccountView.setHint(R.string.account_hint);
		    mIntPhoneLoginTextView.setText(getString(R.string.int_phone_login));
	    }
    }
    /**
     * 跳转国家代码列表
     */
    private void jumpToCountryTelList() {
        Intent intent = new Intent(this, ChooseCountryTelActivity.class);
        startActivityForResult(intent, REQUEST_COUNTRY_TEL);
    }

    private boolean checkAccount(String userAccount) {
        boolean isError = false;
        if (StringUtil.isNullOrEmpty(userAccount)) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
            mUserAccountView.startAnimation(shakeAnimation);
            mUserAccountView.requestFocus();
            isError = true;
        } else if (mChosenCountryLinearLayout.getVisibility() == View.VISIBLE && !ExtendUtil.isValidIntPhone(userAccount)) {
            DialogUtil.showShortPromptToast(this, R.string.int_phone_format_error);
            isError = true;
        }
        return !isError;
    }
    /**
     * 检测账户密码
     */
    private boolean checkPassword(String mPassword) {
        boolean isError = false;
        if (StringUtil.isNullOrEmpty(mPassword)) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
            if (isVeltezoUserType()) {
                mVeltezoPasswordEditText.startAnimation(shakeAnimation);
                mVeltezoPasswordEditText.requestFocus();
            } else {
                mDynamicPasswordEditText.startAnimation(shakeAnimation);
                mDynamicPasswordEditText.requestFocus();
            }
            isError = true;
        }
        return !isError;
    }
    /**
     * 检测验证码
     */
    private boolean checkVerifyCode(String verifyCode) {

        boolean isError = false;
        // Fails only when the captcha row is visible and the code is empty; a hidden row means no
        // captcha is needed, so any input passes.
        if(mVerifyCodeView.getVisibility() == View.VISIBLE &&
                (mVerifyCodeView.getVisibility() != View.VISIBLE || StringUtil.isNullOrEmpty(verifyCode))) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
            mVerifyCodeEditText.startAnimation(shakeAnimation);
            mVerifyCodeEditText.requestFocus();
            isError = true;
        }
        return !isError;
    }


    private void sendDynamicCode() {

        // With no country selected, the send does nothing and shows no message.
        if (mCountryTelInfo != null) {
            String userAccount = mUserAccountView.getText().toString();
            if (!checkAccount(userAccount)) return;
            String verifyCode = mVerifyCodeEditText.getText().toString();
            if(!checkVerifyCode(verifyCode)){
                return;
            }
            // The dialog shown after the request is dismissed in onDynamicCodeSent.
            mSendDynamicCodeProcessor.sendDynamicCode(mCountryTelInfo.intlCode+userAccount,verifyCode);
            showProgressDialog(R.string.sending_dynamic_code);
        }
    }

    private void resetPassword() {
        Intent intent = new Intent();
        intent.setClass(this, ResetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 申请导游
     */
    private void loginRegister() {
    	// Opens a web page with REQUEST_GUIDE_REGISTER; onActivityResult uses its result to
    	// prefill the account.
    	jumpToH5Page(null, "http://m.travelapp.example/m2015/explorer/guideService/apply", REQUEST_GUIDE_REGISTER);
    }

    final void requestVerifyCode() {

        // Shows the spinner and hides the image until onVerifyCodeLoaded reports.
        updateVerifyCodeState(false);
        // The dp sizes are converted to pixels for the request.
        int height = ExtendUtil.dip2px(getApplicationContext(), 55.0F);
        int width = ExtendUtil.dip2px(getApplicationContext(), 20.0F);
        // Type 0 sends no phone number. Type 1 sends the country code, or the default code if none
        // is chosen, plus the typed number, which can still be empty right after a tab switch.
        if(isVeltezoUserType()) { // 普通国内登录
            mVerifyCodeProcessor.requestVerifyCode(width,height, 0, null);
        } else {// 国际手机登录
            // 国际手机号码到时验证码时候带上到时哪个国家请求
            String areaCode = mCountryTelInfo == null
                    ? getString(R.string.default_country_code)
                    : mCountryTelInfo.intlCode;
            mVerifyCodeProcessor.requestVerifyCode(width, height, 1,areaCode + mUserAccountView.getText().toString());
        }
    }

    /**
     * 验证码加载
     */
    private void updateVerifyCodeState(boolean isLoadCompleted) {
        // The spinner and the image always have opposite visibility.
        mVerifyCodeLoadingView.setVisibility(isLoadCompleted ? View.GONE : View.VISIBLE);
        mVerifyCodeImageView.setVisibility(isLoadCompleted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDynamicCodeSent(boolean isSuccess, String message) {
        dismissProgressDialog();
        if(isSuccess) {
            DialogUtil.showLongPromptToast(this, R.string.dynamic_code_sent);
            // On success a 60-second countdown starts. On failure the captcha is refreshed and
            // startCount(0) still disables the button and posts the countdown message with zero.
            startCount(MAX_COUNT_DOWN);
        } else {
            requestVerifyCode();
            DialogUtil.showLongPromptToast(this, message);
            startCount(0);
        }
    }
    @Override
    public void onVerifyCodeLoaded(NeedVerifyCodeData data ) {
        // Null data changes nothing, leaving the spinner visible. needCaptcha 1 shows the row; any
        // other value hides it, so checkVerifyCode then passes.
        if(data != null){
            if(data.needCaptcha == 1) {
                mVerifyCodeView.setVisibility(View.VISIBLE);
                updateVerifyCodeState(true);
                mVerifyCodeImageView.setImageURL(data.imageUrl);
            } else {
                mVerifyCodeView.setVisibility(View.GONE);
            }
            // Re-enables sending after every non-null captcha result.
            mSendDynamicCodeTextView.setEnabled(true);
        }
    }

    @Override
    public void onLogin(boolean isSuccess, String id, String message, String errorMessage) {
        // On success the progress dialog stays open until onAuth dismisses it. On failure an error
        // toast is shown and the captcha is refreshed for the next attempt.
        if(isSuccess) {
        	// 保存登陆成功后信息
            SharedPreferenceUtils.setIsLogin(this, isSuccess, id, message);
            // 更新用户信息
            mUserProcessor.authenticate();
        } else {
            dismissProgressDialog();
            Toast.makeText(this, StringUtil.isNullOrEmpty(errorMessage)
                    ? getString(R.string.login_failed)
                    : errorMessage, Toast.LENGTH_SHORT).show();
            requestVerifyCode();
        }
    }

    @Override
    public void onLogin(boolean isSuccess, String id, String message) {
        // Unlike the four-argument overload, failure does nothing here, not even dismissing the
        // dialog.
        if(isSuccess) {
        	// 保存登陆成功后信息
            SharedPreferenceUtils.setIsLogin(this, isSuccess, id, message);
            // 更新用户信息
            mUserProcessor.authenticate();
        }
    }

    @Override
    public void logout(boolean isSuccess) {

    }

    @Override
    public void onAuth(boolean isSuccess, AuthOutput data) {
        dismissProgressDialog();
        // A guide id is written in both branches, either the received one or an empty string, and
        // the main page opens whatever isSuccess is.
        if (data != null && !StringUtil.isNullOrEmpty(data.guideId)) {
            AppConfig.setGuideId(data.guideId);
        } else {
            AppConfig.setGuideId("");
        }
        startMainPage();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_TEL) {  // 国际手机代码选择
            if (data != null) {
                // An intent without the extra sets the field to null but keeps the old label text,
                // so later sends and logins stop at the null checks.
                mCountryTelInfo = (CountryTelInfo) data.getSerializableExtra("country_tel_info");
                if (mCountryTelInfo != null) {
                    mCountryTextView.setText(getString(R.string.pattern_country_tel, mCountryTelInfo.name, mCountryTelInfo.intlCode));
                }
            }
        } else if (requestCode == REQUEST_GUIDE_REGISTER) {// 申请导游返回
            if (data != null) {
                // Prefills the account field with the name returned by the registration page, if
                // it is not empty.
                String mGuideAccountName = data.getStringExtra("account_name");
                if (!StringUtil.isNullOrEmpty(mGuideAccountName)) {
                    mUserAccountView.setText(mGuideAccountName);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Every finish reports RESULT_OK, including the back arrow and the finish after
        // startMainPage.
        setResult(RESULT_OK);
        super.finish();
    }

    public void onPreRegister(boolean isSuccess, int status) {

    }

    public void onRegister(boolean isSuccess, String username) {
    }

    @Override
    public void onRetrieve(MyAccountInfo data) {

    }

    @Override
    public void onRetrieveFailed(RestRequestException exception) {

    }
    /**
     * 开启主页
     */
    private void startMainPage() {
        // Calling finish after starting the main page takes the login screen off the back stack.
        Intent intent = new Intent(this, CicerMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 切换tab
     * 0 普通登录，1 动态密码登录
     */
    private void switchTab(int newLoginType) {

        // mCurrentLoginType starts at 0, so the first tap on the account tab returns here.
        if (mCurrentLoginType == newLoginType) {
            return;
        }

        mCurrentLoginType = newLoginType;
        mVeltezoLoginTab.setBackgroundResource(isVeltezoUserType() ? R.drawable.tab_background_left : 0);
        mDynamicLoginTab.setBackgroundResource(isVeltezoUserType() ? 0 : R.drawable.tab_background_right);
        mAccountImageView.setImageResource(isVeltezoUserType() ? R.drawable.icon_mobile : R.drawable.icon_mobile_gray);
        mUserAccountView.setHint(isVeltezoUserType() ? R.string.account_hint : R.string.account_dynamic_code_hint);
        mUserAccountView.setInputType(isVeltezoUserType() ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);

        mVeltezoPasswordView.setVisibility(isVeltezoUserType() ? View.VISIBLE : View.GONE);
        mDynamicPasswordView.setVisibility(isVeltezoUserType() ? View.GONE : View.VISIBLE);

        // Cleared because a new captcha is requested at the end of the switch.
        mVerifyCodeEditText.setText("");

        mIntPhoneLoginTextView.setVisibility(isVeltezoUserType() ? View.VISIBLE : View.GONE);
        // In account mode the country row follows isUseInterPhoneNumber; in dynamic mode it is
        // always visible.
        mChosenCountryLinearLayout.setVisibility(isVeltezoUserType()
                ?(isUseInterPhoneNumber ?
                View.VISIBLE :
                View.GONE)
                : View.VISIBLE );

        requestVerifyCode();
    }

    /**
     * 是普通用户登录
     */
    final boolean isVeltezoUserType() {
        return mCurrentLoginType == 0;
    }
    
	/**
	 * 短信验证码倒计时
	 * @param countDown 倒计时基数
	 */
	private void startCount(int countDown) {
		// mCurrentTime is set before the message is posted, so whatever handles the message reads
		// the new count.
		mSendDynamicCodeTextView.setEnabled(false);
		mCurrentTime = countDown;
		mHandler.sendEmptyMessage(MSG_WHAT_SEND_DYNAMIC_CODE);
	}
}
