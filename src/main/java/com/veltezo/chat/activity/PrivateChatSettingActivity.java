/*
 * Settings screen for a private chat with one contact: a message-prompt switch, a block toggle,
 * clearing history and opening the complaint screen. Each toggle sends the change to the server
 * through PrivateSwitchProcessor (setting code 1 for the prompt, 0 for blocking). It then updates
 * the screen and stored state right away and writes the database on a background thread. The
 * processor's success and failure callbacks are empty, so the screen keeps the new state whatever
 * the request returns. Database results return to the UI through mHandler, and the processor
 * created in initData must exist before either toggle is clicked.
 */
package com.veltezo.chat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.customview.SwitchView;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.request.PrivateSwitchListener;
import com.veltezo.chat.request.PrivateSwitchProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.CommonUtils;

public class PrivateChatSettingActivity extends BaseGroupChatActivity implements
		HandleMessageCallback,PrivateSwitchListener {

	/**
	 * Codes that background threads post through mHandler to onHandleMessage.
	 */
	private static final int MSG_DELETE_COMPLETE = 1;
	private static final int MSG_SHIELD_STATUS_LOADED = 2;
	private SwitchView mGlobalMessagePromptSwitchView;
	private TextView mShieldButton;

	/** 联系人jid **/
	String mContactJID;
	/** 接受权限管理 **/
	PrivateSwitchProcessor mSendPrivateSwitchChangeProcessor;

	/** 是否接受此人的消息 **/
	boolean mIsThisContactMessageReceived = true;

	/**
	 * Built with this activity as the callback, so messages sent through it are handled in
	 * onHandleMessage.
	 */
	Handler mHandler = new SoftHandler(this);

	@Override
	protected int getContentLayout() {
		return R.layout.activity_private_chat_setting;
	}
	
	@Override
	protected void getIntentData() {
		super.getIntentData();
		mContactJID = getIntent().getStringExtra("jid");
	}

	@Override
	protected void initHeaderView() {
		((TextView) findViewById(R.id.tv_common_header_title)).setText(R.string.private_chat_setting);
		findViewById(R.id.btn_common_header_back).setOnClickListener(this);
	}

	@Override
	protected void initContentView() {
		findViewById(R.id.btn_clear_chat_history).setOnClickListener(this);
		findViewById(R.id.btn_complain).setOnClickListener(this);

		mGlobalMessagePromptSwitchView = (SwitchView) findViewById(R.id.message_prompt_switch);
		mGlobalMessagePromptSwitchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final SwitchView sv = (SwitchView) v;
				// The new state is the inverse of what the switch shows. The request goes out
				// before the switch is redrawn.
				final boolean isOn = !sv.isSwitchOn();
				mSendPrivateSwitchChangeProcessor.changePrivateSwitch(CommonUtils.getUserIdFromJID(mContactJID),
						1, isOn);
				sv.setSwitchOn(isOn);
				// The in-memory store is updated at once because onResume takes the switch state
				// from ChatSessionStore.
				ChatSessionStore.getPrivateContactPromptOnMap().put(mContactJID, isOn);

				new Thread(new Runnable() {
					@Override
					public void run() {
						ChatDatabaseHelper.getInstance(getApplicationContext()).updatePrivateContactPrompt(mContactJID,
								1, isOn);
					}
				}).start();
			}
		});

		mShieldButton = (TextView) findViewById(R.id.btn_shield);
		mShieldButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		mSendPrivateSwitchChangeProcessor = new PrivateSwitchProcessor(this);
		mSendPrivateSwitchChangeProcessor.registerListener(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so changes made elsewhere show up when the screen returns.
		mGlobalMessagePromptSwitchView.setSwitchOn(ChatSessionStore.isPrivateContactPromptOn(mContactJID));
		// Disabling the button keeps a click from flipping the default true before the stored
		// value has loaded.
		mShieldButton.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The shield button stays disabled until this read finishes. The result is passed to
				// the UI through mHandler rather than touching fields or views from this thread.
				final boolean received = ChatDatabaseHelper.getInstance(getApplicationContext())
						.isPrivateContactMessageReceived(mContactJID);
				// arg1 carries the boolean as 1 for received and 0 for blocked.
				mHandler.obtainMessage(MSG_SHIELD_STATUS_LOADED, received ? 1 : 0, 0).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_common_header_back:
			finish();
			break;
		case R.id.btn_clear_chat_history:
			deleteHistoryDialog();
			break;
		case R.id.btn_complain:
			intent = new Intent(this, PrivateComplainActivity.class);
			intent.putExtra(PrivateComplainActivity.INTENT_USER_ID, CommonUtils.getUserIdFromJID(mContactJID));
			startActivity(intent);
			break;
		case R.id.btn_shield:
			// Flips the local flag first, then sends it with setting code 0, the blocking setting.
			mIsThisContactMessageReceived = !mIsThisContactMessageReceived;
			mSendPrivateSwitchChangeProcessor.changePrivateSwitch(
					CommonUtils.getUserIdFromJID(mContactJID),
					0,
					mIsThisContactMessageReceived);
			// While messages are received, the button offers to block; while blocked, it offers to
			// lift the block.
			mShieldButton
					.setText(mIsThisContactMessageReceived ? getString(R.string.message_shield) :
							getString(R.string.take_message_shield_off));
			// Copied into a final local so the thread stores the value from this click even if
			// another click flips the field first.
			final boolean received = mIsThisContactMessageReceived;
			new Thread(new Runnable() {
				@Override
				public void run() {
					ChatDatabaseHelper.getInstance(getApplicationContext()).updatePrivateContactPrompt(mContactJID,
							0, received);
				}
			}).start();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Removes pending handler messages and closes the processor before the base teardown runs.
		cleanAllHandler(mHandler);
		closeAllBaseProcessV2(mSendPrivateSwitchChangeProcessor);
		super.onDestroy();
	}

	@Override
	public void onSendPrivateSwitchChangeSuccess(Object obj) {
		
	}

	@Override
	public void onSendPrivateSwitchChangeFailed() {
		
	}

	@Override
	public void onHandleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case MSG_DELETE_COMPLETE:
			// Sends the "action_private_message_cleared" broadcast only after the database delete
			// has finished.
			sendBroadcast(new Intent("action_private_message_cleared"));
			DialogUtilsLib.showShortPromptToast(this, getString(R.string.chat_delete_group_history_commplete));
			break;

		case MSG_SHIELD_STATUS_LOADED:
			// 初始化是否屏蔽
			mIsThisContactMessageReceived = msg.arg1 == 1;
			mShieldButton.setEnabled(true);
			mShieldButton.setText(mIsThisContactMessageReceived ? getString(R.string.message_shield)
					: getString(R.string.take_message_shield_off));
			break;
		}
	}

	/**
	 * 清空聊天记录的提示对话框
	 */
	private void deleteHistoryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through its two buttons.
		builder.setMessage(getString(R.string.chat_delete_group_history_prompt)).setCancelable(false)
				.setPositiveButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new Thread(new Runnable() {
							@Override

							public void run() {
								ChatDatabaseHelper.getInstance(getApplicationContext()).deletePrivateHistoryMessage(
										mContactJID);
								// Posted after the delete returns, so the broadcast and toast
								// follow the actual clearing.
								mHandler.sendEmptyMessage(MSG_DELETE_COMPLETE);
							}
						}).start();
					}
				}).setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}
}
