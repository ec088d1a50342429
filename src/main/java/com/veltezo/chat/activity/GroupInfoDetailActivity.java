/*
 * Shows a group's details: its name, the admin list, non-admin members loaded ten per page, a
 * message-prompt toggle, a QR code entry and a quit action. initData registers a member-update
 * receiver, starts a worker thread that loads admins from the database and asks GroupChatService
 * to fetch members. Each worker thread posts its result to mHandler for onHandleMessage. The admin
 * result calls bindData, which resets paging and starts the count load and the first page load.
 * Scrolling to the bottom loads further pages until pageTotal is reached. Quitting goes through
 * QuitGroupProcessor, whose onQuitNormalGroup callback clears local data and then navigates away.
 */
package com.veltezo.chat.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.imp.manager.XmppManager;
import com.veltezo.app.common.helper.DialogUtilsLib;
import com.veltezo.app.common.helper.SoftHandler;
import com.veltezo.app.common.listener.HandleMessageCallback;
import com.veltezo.app.customview.SwitchView;
import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.AdminListAdapter;
import com.veltezo.chat.adapter.GroupMemberListAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.GroupMemberInfoWrapper;
import com.veltezo.chat.request.QuitGroupListener;
import com.veltezo.chat.request.QuitGroupProcessor;
import com.veltezo.chat.request.SwitchChangeProcessor;
import com.veltezo.chat.service.GroupChatService;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.utils.JumpOutUtil;
import com.veltezo.chat.view.AutoLoadScrollView;
import com.veltezo.chat.view.ForScrollListView;

import java.util.ArrayList;

/**
 * 展示群信息的Activity
 * 
 */
public class GroupInfoDetailActivity extends BaseGroupChatActivity implements
		HandleMessageCallback, QuitGroupListener {

	/**
	 * 群id
	 */
	long groupId = 0;
	/**
	 * 管理员数目
	 */
	private TextView adminNumber;
	/**
	 * 普通群员数目
	 */
	private TextView memberNumber;
	/**
	 * 群名
	 */
	private String groupName;
	/**
	 * 管理员列表的UI适配器
	 */
	private AdminListAdapter adminListAdapter;
	/**
	 * 显示群员列表的UI适配器
	 */
	private GroupMemberListAdapter groupMemberListAdapter;
	/**
	 * 从数据库加载的群员列表数据
	 */
	GroupMemberInfoWrapper memberWrapper = new GroupMemberInfoWrapper();

	/**
	 * 用于显示在屏幕上的群员信息列表
	 */
	ArrayList<GroupMemberInfo> mMemberListToShow = new ArrayList<GroupMemberInfo>();
	/**
	 * 群员列表分页使用，当前展示到第几页
	 */
	int mCurrentPage = 0;
	/**
	 * 页面总数
	 */
	int pageTotal;
	/**
	 * 非管理员群员每页的数目
	 */
	private final int LOAD_NUMBER = 10;
	/**
	 * 消息提示开关的请求对象
	 */
	SwitchChangeProcessor sendSwitchChangeProcessor;

	/**
	 * 界面使用自定义的Scrollview，用于注册滑动到底部事件
	 */
	AutoLoadScrollView rootScrollView;

	/**
	 * UI异步消息处理器
	 */
	Handler mHandler = new SoftHandler(this);

	/**
	 * 标示 从数据库当中加载管理员群员成功，消息内容是一个List<GroupMemberInfo>
	 */
	int GROUP_ADMINS_MEMBER_LOADED_FROM_DB = 1;
	/**
	 * 标示 从数据库当中加载非管理员群员成功，消息内容是一个List<GroupMemberInfo>
	 */
	int GROUP_NORMAL_MEMBER_LOADED_FROM_DB = 2;
	/**
	 * 从数据库当中加载非管理员群员总数（数据库操作），消息内容是一个整数
	 */
	int GROUP_NORMAL_MEMBER_COUNT_FROM_DB = 3;

	@Override
	public void onHandleMessage(Message msg) {
		// Results are told apart by msg.what. An admin result always runs bindData, so every admin
		// reload also restarts member paging from page 0.
		if (msg != null) {
			if (msg.what == GROUP_ADMINS_MEMBER_LOADED_FROM_DB) {
				@SuppressWarnings("unchecked")
				ArrayList<GroupMemberInfo> list = (ArrayList<GroupMemberInfo>) msg.obj;
				memberWrapper.admins = list;
				bindData();
			}
			if (msg.what == GROUP_NORMAL_MEMBER_LOADED_FROM_DB) {
				@SuppressWarnings("unchecked")
				ArrayList<GroupMemberInfo> list = (ArrayList<GroupMemberInfo>) msg.obj;
				// 将新加载的群员加到结果集合当中
				mMemberListToShow.addAll(list);
				// members is the same list the adapter shows, so a position from a member item
				// click indexes the rows on screen.
				memberWrapper.members = mMemberListToShow;
				groupMemberListAdapter.setDataList(memberWrapper.members);
				// Passing false ends the footer loading state without marking the list as
				// finished, so a later scroll to the bottom can load again.
				rootScrollView.finishLoading(false);
			}
			if (msg.what == GROUP_NORMAL_MEMBER_COUNT_FROM_DB) {
				int count = (Integer) msg.obj;
				memberNumber.setText(getString(R.string.group_member_title,
						count));
				// Ceiling division: a count of 25 gives 25 / 10 = 2 with remainder 5, so pageTotal
				// becomes 3 (pages 0, 1 and 2). A count of 0 gives 0 pages.
				pageTotal = count / LOAD_NUMBER;
				if (count % LOAD_NUMBER != 0) {
					pageTotal++;
				}
			}
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_group_info_detail_view;
	}

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// groupId stays 0 when the extra is absent.
			groupId = intent.getLongExtra("groupId", 0);
			groupName = intent.getStringExtra("groupName");
		}
	}

	@Override
	protected void initHeaderView() {
		findViewById(R.id.id_group_info_back).setOnClickListener(this);
		((TextView) findViewById(R.id.id_title_label))
				.setText(R.string.group_info);
	}

	@Override
	protected void initContentView() {
		rootScrollView = ((AutoLoadScrollView) findViewById(R.id.group_info_detail_view));
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_group_info_detail_page, null);
		// 设置内容View
		rootScrollView.setLinearContentView(layout);
		// 滑动到底部
		rootScrollView
				.setOnFooterLoadListener(new AutoLoadScrollView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AutoLoadScrollView autoLoadScrollView) {
						// The page index is raised before the check. With pageTotal 3, the first
						// two footer loads fetch pages 1 and 2; the third reaches 3, marks loading
						// finished and shows the bottom-reached toast.
						mCurrentPage++;
						if (mCurrentPage < pageTotal) {
							loadMemberList();
						} else {
							rootScrollView.finishLoading(true);
							Toast.makeText(GroupInfoDetailActivity.this,
									getString(R.string.load_bottom),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		TextView group_name = (TextView) findViewById(R.id.current_chat_name);
		group_name.setText(groupName);
		adminNumber = ((TextView) findViewById(R.id.group_admin_title));
		memberNumber = ((TextView) findViewById(R.id.group_info_member_number));
		// 管理员列表的适配器
		ForScrollListView group_admin = (ForScrollListView) findViewById(R.id.group_info_admin_grid);
		adminListAdapter = new AdminListAdapter(this);
		group_admin.setAdapter(adminListAdapter);
		group_admin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 管理员列表
				GroupMemberInfo info = memberWrapper.admins.get(position);
				if (info != null) {
					JumpOutUtil.forwardUserInfoDetail(GroupInfoDetailActivity.this, info.userId);
				}
			}
		});
		// 普通群员的列表
		ForScrollListView normalMember = (ForScrollListView) findViewById(R.id.group_info_member_grid);
		groupMemberListAdapter = new GroupMemberListAdapter(this);
		normalMember.setAdapter(groupMemberListAdapter);
		normalMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 普通成员列表
				GroupMemberInfo info = memberWrapper.members.get(position);
				if (info != null) {
					JumpOutUtil.forwardUserInfoDetail(GroupInfoDetailActivity.this, info.userId);
				}
			}
		});
		View qr_code_group = findViewById(R.id.group_info_qr_code_layout);
		setOnClickListener(qr_code_group, findViewById(R.id.group_quit));
		SwitchView send_toggle = ((SwitchView) findViewById(R.id.disturb_toggle));
		// The toggle starts from the in-memory state in ChatSessionStore, not from the database.
		send_toggle.setSwitchOn(ChatSessionStore.isPrivateContactOn(groupId));
		send_toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final SwitchView toggle = (SwitchView) v;
				// The new state is the opposite of what is shown. The server request, the view,
				// the session map and the stored "message_prompt_on" setting ("1" or "0") are then
				// all set to that value.
				boolean isOn = !toggle.isSwitchOn();
				if (isOn) {
					// 发往服务器（开启消息提示）
					sendSwitchChangeProcessor.requestSwitchChange(
							2, groupId, 1);
				} else {
					// 发往服务器（关闭消息提示）
					sendSwitchChangeProcessor.requestSwitchChange(
							2, groupId, 0);
				}
				toggle.setSwitchOn(isOn);
				// 修改会话当中的属性
				ChatSessionStore.getPrivateContactMap().put(groupId, isOn);
				// 修改数据库当中的配置
				String on = isOn ? "1" : "0";
				ChatDatabaseHelper.getInstance(GroupInfoDetailActivity.this.getApplicationContext())
						.updateSettings(ChatSessionStore.getIdentity(),
								groupId, "message_prompt_on",
								on);
			}
		});
	}

	@Override
	protected void initData() {
		// 初始化广播接收器
		initReceiver();
		// 初始化请求对象
		sendSwitchChangeProcessor = new SwitchChangeProcessor(this.getApplicationContext());
		// 加载管理员列表
		new Thread(new LoadAdminsGroupMemberThread()).start();
		// 发送请求拉取群员列表
		Intent intent = new Intent(this, GroupChatService.class);
		// initReceiver runs earlier in this method, so an update broadcast that follows this
		// request is caught and triggers a reload.
		intent.setAction(GroupChatService.ACTION_REQUEST_GROUP_MEMBER);
		intent.putExtra("group_id", groupId);
		startService(intent);
	}

	private void initReceiver() {
		// The receiver is kept in a field so onDestroy can unregister it.
		mReceiver = new MemberUpdateReceiver();
		// 注册的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(GroupChatService.ACTION_GROUP_MEMBER_UPDATED);
		// 注册广播接收器
		registerReceiver(mReceiver, filter);
	}

	/**
	 * 成员列表更新后重新加载管理员列表的广播接收器
	 */
	public class MemberUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// A member update reruns the admin load; its result reaches bindData, which reloads
			// the count and the first member page.
			if (GroupChatService.ACTION_GROUP_MEMBER_UPDATED
					.equals(action)) {// 成员列表更新
				// 加载管理员列表
				new Thread(new LoadAdminsGroupMemberThread())
						.start();
			}

		}
	}

	private MemberUpdateReceiver mReceiver;

	/**
	 * Admins are counted only when the list is non-null. Clearing mMemberListToShow and resetting
	 * mCurrentPage before the reload keeps a repeated reload from appending duplicate pages. The
	 * count thread and the page-0 thread run in parallel, and either may finish first.
	 */
	private void bindData() {
		if (memberWrapper != null) {
			if (memberWrapper.admins != null) {
				adminNumber.setText(getString(R.string.group_member_title,
						memberWrapper.admins.size()));
			}
			// 设置成员展示当中的成员列表
			adminListAdapter.setDataList(memberWrapper.admins);
			mMemberListToShow.clear();
			mCurrentPage = 0;
			new Thread(new LoadGroupNormalMemberCountThread()).start();
			loadMemberList();
		}
	}

	/**
	 * 请求加载群员列表
	 */
	final void loadMemberList() {
		// Each call starts a new thread. That thread reads mCurrentPage when it runs, not when
		// this method is called.
		new Thread(new LoadGroupNormalMemberThread()).start();
	}

	/**
	 * 从数据库加载管理员列表的线程
	 */
	public class LoadAdminsGroupMemberThread implements Runnable {
		@Override
		public void run() {
			ArrayList<GroupMemberInfo> list = ChatDatabaseHelper.getInstance(getApplicationContext()).loadAdminsGroupMembers(
					groupId);
			Message msg = mHandler.obtainMessage(
					GROUP_ADMINS_MEMBER_LOADED_FROM_DB, list);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 从数据库加载非管理员群员总数的线程
	 */
	public class LoadGroupNormalMemberCountThread implements Runnable {
		@Override
		public void run() {
			// The int is boxed into msg.obj and unboxed with a cast to Integer in onHandleMessage.
			int count = ChatDatabaseHelper.getInstance(getApplicationContext())
					.loadNormalGroupNormalMemberCount(groupId);
			Message msg = mHandler.obtainMessage(
					GROUP_NORMAL_MEMBER_COUNT_FROM_DB, count);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 从数据库按页加载非管理员群员的线程
	 */
	public class LoadGroupNormalMemberThread implements Runnable {
		@Override
		public void run() {
			// mCurrentPage is read at run time, so it reflects whatever the footer listener or
			// bindData last set.
			ArrayList<GroupMemberInfo> list = ChatDatabaseHelper.getInstance(getApplicationContext())
					.loadNormalGroupMemberByPage(groupId, mCurrentPage);
			Message msg = mHandler.obtainMessage(
					GROUP_NORMAL_MEMBER_LOADED_FROM_DB, list);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		// The back view is registered in initHeaderView; the QR and quit views are registered in
		// initContentView.
		switch (v.getId()) {
		case R.id.id_group_info_back:
			finish();
			break;
		case R.id.group_info_qr_code_layout:
			Intent intent1 = new Intent(this, GroupQRCodeInfoActivity.class);
			intent1.putExtra("group_id", groupId);
			startActivity(intent1);
			break;
		case R.id.group_quit:
			promptToQuitGroup();
			break;
		}
	}

	/**
	 * 提示用户是否要退出群
	 */
	private void promptToQuitGroup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(R.string.action_chat_q_setting);
		builder.setMessage(R.string.group_must_quit_info);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 退出群
						if (mQuitGroupProcessor == null) {
							// The processor is created once, on the first confirmed quit. The
							// listener is registered only then, so repeated quits reuse the same
							// processor.
							mQuitGroupProcessor = new QuitGroupProcessor(GroupInfoDetailActivity.this.getApplicationContext());
							mQuitGroupProcessor
									.registerListener(GroupInfoDetailActivity.this);
						}
						// The progress dialog shown next is dismissed in onQuitNormalGroup, on
						// both success and failure.
						mQuitGroupProcessor.quit(groupId);
						showProgressDialog(R.string.quiting);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 创建
		AlertDialog alertDialog = builder.create();
		// 显示
		alertDialog.show();
	}

	/**
	 * 退出群聊的请求对象
	 */
	QuitGroupProcessor mQuitGroupProcessor;

	@Override
	public void onDestroy() {
		// The receiver field is nulled so a second onDestroy call does not unregister twice.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		cleanAllHandler(mHandler);
		closeAllBaseProcessV2( sendSwitchChangeProcessor, mQuitGroupProcessor);
		super.onDestroy();
	}

	@Override
	public void onQuitNormalGroup(boolean isSuccess) {
		// The dialog is dismissed before the result is checked, so it closes on both outcomes.
		dismissProgressDialog();
		if (isSuccess) {
			// 成功的退出群
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Database removal and the XMPP call run on a worker thread. Looper.prepare is
					// called only when the thread has no Looper, because preparing a thread twice
					// throws.
					ChatDatabaseHelper.getInstance(GroupInfoDetailActivity.this.getApplicationContext()).removeGroup(groupId);
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}
					// 通知服务器退出群
					XmppManager.getInstance().sendPresenceToQuitGroup(groupId);
					// Messages are deleted under the current identity from ChatSessionStore,
					// matching the identity used when settings are written.
					ChatDatabaseHelper.getInstance(GroupInfoDetailActivity.this.getApplicationContext()).deleteGroupMessage(ChatSessionStore.getIdentity(), groupId);
					// Toast and navigation must run on the UI thread, so they are posted back with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtilsLib.showShortPromptToast(GroupInfoDetailActivity.this, R.string.group_quit_success);
							// 跳转到群聊主页，或者返回首页
							if (ChatSessionStore.isInChatFromMain()) {
								// If the chat was entered from the main screen, this opens the
								// group chat main activity and finishes this screen; otherwise it
								// returns to the home page without calling finish here.
								ChatUtil.jumpToGroupChatMainActivity(GroupInfoDetailActivity.this);
								finish();
							} else {
								JumpOutUtil.backToHomePage(GroupInfoDetailActivity.this);
							}
						}
					});
				}
			}).start();
		} else {
			// On failure nothing local is removed; only a toast is shown, using the application
			// context.
			DialogUtilsLib.showShortPromptToast(this.getApplicationContext(), R.string.quit_group_failed);
		}
	}
}
