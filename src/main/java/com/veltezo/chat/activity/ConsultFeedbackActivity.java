/*
 * Collects a feedback text and sends it as one ConsultFeedbackRequest through
 * ConsultFeedbackProcessor. The request is filled in three steps: getIntentData copies the service
 * session and channel ids, initData adds the session, phone and device fields, and each post click
 * adds the typed text. FeedbackTextWatcher updates the counter view mInputCount as the user types.
 * mPostButtonEnabled blocks further posts between sending a request and receiving
 * onConsultFeedbackCallback.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltezo.app.utils.DialogUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.request.ConsultFeedbackProcessor;
import com.veltezo.chat.request.ConsultFeedbackCallback;
import com.veltezo.chat.model.ConsultFeedbackRequest;
import com.veltezo.chat.model.ConsultFeedbackResponse;
import com.veltezo.chat.utils.CommonUtils;

/**
 * 咨询反馈页面
 */
public class ConsultFeedbackActivity extends BaseGroupChatActivity implements ConsultFeedbackCallback {

    private EditText mOpinionContent;

    /**
     * Package-private so FeedbackTextWatcher can write the character count into it.
     */
    TextView mInputCount;

    private ConsultFeedbackProcessor mConsultFeedbackProcessor;

    /**
     * One request object is reused for every post; only feedbackContent changes between clicks.
     */
    private ConsultFeedbackRequest mConsultFeedbackRequest = new ConsultFeedbackRequest();

    private boolean mPostButtonEnabled = true;

    @Override
    protected void getIntentData() {
        Intent intentData = getIntent();
        if (intentData != null) {
            mConsultFeedbackRequest.serviceSessionId = intentData.getStringExtra("service_session_id");
            // A missing extra leaves channelId at 0.
            mConsultFeedbackRequest.channelId = intentData.getIntExtra(
                    "consult_channel_id", 0);
        }

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initHeaderView() {
        ((TextView)findViewById(R.id.tv_header_title)).setText(getString(R.string.consult_feedback));
        setOnClickListener(findViewById(R.id.iv_header_back));
    }

    @Override
    protected void initContentView() {
        mOpinionContent = (EditText)findViewById(R.id.et_feedback_content);
        mOpinionContent.addTextChangedListener(new FeedbackTextWatcher(this));

        mInputCount = (TextView)findViewById(R.id.tv_input_count);
        findViewById(R.id.tv_post_button).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mConsultFeedbackProcessor = new ConsultFeedbackProcessor(this);
        mConsultFeedbackProcessor.registerListener(this);

        mConsultFeedbackRequest.sessionId = ChatSessionStore.getSessionId();
        mConsultFeedbackRequest.feedbackType = 0;
        mConsultFeedbackRequest.phoneNumber = ChatSessionStore.getPhoneNumber();
        mConsultFeedbackRequest.phoneType = Build.MODEL;
        mConsultFeedbackRequest.systemVersion = Build.VERSION.RELEASE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                // mInputCount is passed as the view argument for hiding the soft keyboard.
                CommonUtils.hideSoftInput(this, mInputCount);
                finish();
                break;

            case R.id.tv_post_button:
                if (mPostButtonEnabled) {
                    // Text that is empty or only whitespace, e.g. three spaces, triggers the
                    // prompt and sends no request; accepted text is sent untrimmed.
                    if (TextUtils.isEmpty(mOpinionContent.getText())
                            || TextUtils.isEmpty(mOpinionContent.getText().toString().trim())) {
                        DialogUtil.showShortPromptToast(this, getString(R.string.consult_feedback_et_default_string));
                    } else {
                        mConsultFeedbackRequest.feedbackContent = mOpinionContent.getText().toString();
                        mConsultFeedbackProcessor.request(mConsultFeedbackRequest);
                        showProgressDialog(R.string.loading_text);
                        // Set after the request is sent, so taps during the wait fail the check
                        // above and do nothing.
                        mPostButtonEnabled = false;
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConsultFeedbackCallback(ConsultFeedbackResponse feedback) {
        dismissProgressDialog();
        // Re-enabled on every callback, so after a null or unsuccessful response the page stays
        // open and the user can post again; only a successful status shows the toast and closes
        // the page.
        mPostButtonEnabled = true;
        if (feedback != null && feedback.feedbackStatus) {
            DialogUtil.showShortPromptToast(this, getString(R.string.feedback_success));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeAllBaseProcessV2(mConsultFeedbackProcessor);
    }
}
