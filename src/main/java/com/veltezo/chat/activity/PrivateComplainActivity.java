/*
 * Complaint form about another user. It reads the target user id from the Intent, checks that the
 * text is non-empty and at most 100 characters, and submits it through a PrivateComplainProcessor
 * created on the first valid send. On success the screen closes; on failure the processor's error
 * message is shown and the form stays open for another try.
 */
package com.veltezo.chat.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.request.PrivateComplainListener;
import com.veltezo.chat.request.PrivateComplainProcessor;

public class PrivateComplainActivity extends BaseGroupChatActivity implements PrivateComplainListener {

	/**
	 * 对方用户Id
	 */
	public static final String INTENT_USER_ID = "intent_user_id";
	/**
	 * 对方用户id
	 */
	private long mUserId = 0;

	/**
	 * 输入框
	 */
	private EditText mEditText;

	/**
	 * 提交私聊投诉
	 */
	private PrivateComplainProcessor mPrivateComplainProcessor;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_group_chat_input;
	}

	@Override
	protected void getIntentData() {
		super.getIntentData();

		// A missing id defaults to 0 and would be submitted as is.
		mUserId = getIntent().getLongExtra(INTENT_USER_ID, 0);
	}

	@Override
	protected void initHeaderView() {
		((TextView) findViewById(R.id.tv_common_header_title)).setText(getString(R.string.chat_complain));
	}

	@Override
	protected void initContentView() {
		mEditText = (EditText) findViewById(R.id.input_view);
		// Focuses the input and toggles the soft keyboard so it shows as the screen opens.
		mEditText.requestFocus();
		InputMethodManager manager = ((InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		findViewById(R.id.btn_common_header_back).setOnClickListener(this);
		findViewById(R.id.btn_input_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_input_send:
			if (mEditText == null || mEditText.getText() == null) {
				return;
			}
			
			// 检查内容是否合法
			String content = mEditText.getText().toString();
			if (checkComplainContent(content)) {
				// Created lazily on the first valid send and reused afterwards. Each valid tap
				// submits again.
				if (mPrivateComplainProcessor == null) {
					mPrivateComplainProcessor = new PrivateComplainProcessor(this);
					mPrivateComplainProcessor.registerListener(this);
				}

				mPrivateComplainProcessor.submitComplain(mUserId, content);
			}
			
			break;
		case R.id.btn_common_header_back:
			finish();
			break;
		}
	}
	
	/**
	 * 检查当前的投诉内容是否符合输入要求
	 * @param content
	 * 					投诉内容
	 * @return 内容合法时为true
	 */
	private boolean checkComplainContent(String content) {
		boolean result = false;
		
		// Shows one toast per rule broken and returns true only when neither rule fails. Example:
		// 100 characters pass, 101 are rejected.
		if (StringUtil.isNullOrEmpty(content)) {
			// 空的输入
			DialogUtilsLib.showShortPromptToast(this, getString(R.string.chat_complain_input_empty));
		} else if (content.length() > 100) {
			DialogUtilsLib.showShortPromptToast(this, getString(R.string.chat_complain_input_exceed));
		} else {
			result = true;
		}
		
		return result;
	}

	@Override
	public void onPrivateComplain(boolean result, String errMsg) {
		if (result) {
			DialogUtilsLib.showShortPromptToast(this, getString(R.string.chat_complain_success));
			finish();
		} else {
			// The server's message is shown unchanged, and the screen stays open for another
			// attempt.
			DialogUtilsLib.showShortPromptToast(this, errMsg);
		}
	}

}
