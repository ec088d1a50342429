/*
 * Keeps the feedback counter in step with the text after each edit and warns once the length
 * reaches 500.
 */
package com.veltezo.chat.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veltezo.app.utils.DialogUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;

/**
 * 反馈页面输入框监听器
 */
class FeedbackTextWatcher implements TextWatcher {

    final ConsultFeedbackActivity activity;

    private int currentCount;

    /**
     * 监听器构造方法
     * 
     * @param consultFeedbackActivity 页面
     */
    FeedbackTextWatcher(ConsultFeedbackActivity consultFeedbackActivity) {
        activity = consultFeedbackActivity;
        currentCount = 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is the raw length including spaces, or 0 when StringUtil.isNullOrEmpty reports
        // the text empty.
        currentCount = StringUtil.isNullOrEmpty(s.toString()) ? 0 : s.length();
        activity.mInputCount.setText(String.valueOf(currentCount));
        // Only a toast is shown, on every edit at or above 500, e.g. at 500 and again at 501; the
        // text itself is not shortened here.
        if (currentCount >= 500) {
            DialogUtil.showShortPromptToast(activity.getApplicationContext(),
                    activity.getString(R.string.consult_feedback_limit, 500));
        }
    }
}
