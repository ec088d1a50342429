/*
 * Shows a chat-style list of interaction notifications and keeps it filled from two
 * InteractMessageProcessor instances. initData and pull-to-refresh request pages keyed by the
 * first item's messageId and prepend the results. A push whose category maps to -4 triggers a
 * separate request whose results are appended after duplicates are dropped by pushTime. The bottom
 * prompt button sends a switch request and stores the same flag in ChatSessionStore. Both message
 * processors are closed in onDestroy.
 */
package com.veltezo.chat.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltezo.app.model.PushInfo;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.adapter.BaseListAdapter;
import com.veltezo.chat.adapter.MessageNotificationAdapter;
import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.InteractMessageResponse;
import com.veltezo.chat.model.MessageNotificationInfo;
import com.veltezo.chat.request.InteractMessageListener;
import com.veltezo.chat.request.InteractMessageProcessor;
import com.veltezo.chat.request.SwitchChangeProcessor;
import com.veltezo.chat.state.ChatSessionStore;
import com.veltezo.chat.utils.ChatUtil;
import com.veltezo.chat.view.AssistantChattingBottomPromptDialog.PromptMessageButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class InteractMessageChattingActivity extends BaseAssistantAccountChattingActivity implements
		InteractMessageListener, PromptMessageButtonClickListener {

	// 消息接口
	private InteractMessageProcessor mInteractMessageProcessor;
	
	//接收到消息通知时重新请求互动消息接口
	private InteractMessageProcessor mInteractMessageReceiveProcessor;
	
	private SwitchChangeProcessor sendSwitchChangeProcessor;
	
	@Override
	protected void modifyBottomPromptShow() {
		// This activity is the prompt listener, so onPromptMessageButtonClick receives toggles;
		// the button text starts from the stored ChatSessionStore flag.
		mBottomPromptDialog.setPromptListener(this);
		mBottomPromptDialog.setClearButtonVisibility(false);
		mBottomPromptDialog.setPromptButtonVisibility(true);
		mBottomPromptDialog.initPromptButtonTextDisplay(ChatSessionStore.isNotificationMessagePromptOn());
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_message_notifying_chatting;
	}

	@Override
	protected void initHeaderView() {
		super.initHeaderView();

		findViewById(R.id.layout_clear).setVisibility(View.VISIBLE);
	}

	@Override
	protected String getHeaderName() {
		return getString(R.string.chat_your_assistant);
	}

	@Override
	protected void onPullToRefresh() {
		super.onPullToRefresh();

		refreshTime++;
		// requestMessage sends the current first item's messageId, and onInteractMessageSuccess
		// inserts the returned page at the top of the list.
		requestMessage();
	}

	@Override
	protected BaseListAdapter getChattingListAdapter() {
		return new MessageNotificationAdapter(this);
	}

	@Override
	protected void initEmptyView() {
		super.initEmptyView();

		ViewGroup no_data_layout = (ViewGroup) findViewById(R.id.no_data_layout);
		TextView txtHint = (TextView) no_data_layout.findViewById(R.id.no_data_txt);
		// An empty string fills the format argument of the failure hint.
		txtHint.setText(getString(R.string.chat_other_account_info_loading_failed,""));
		mPullRefreshListView.setEmptyView(no_data_layout);
	}

	@Override
	protected void updateMessageToRead() {
		// Uses the same -4 type value that onMessageReceiverReceive filters on and clearMessage
		// deletes.
		ChatDatabaseHelper.getInstance(this).updateBatchPublicAccountNotificationToRead(-4);
	}
	
	@Override
	protected void initData() {
		enableReceiveNotification();
		super.initData();
		// Set after super.initData, so both counts are 10 by the time the first request is sent,
		// whatever the superclass assigned.
		INITIAL_MESSAGE_COUNT = 10;
		REFRESH_COUNT = 10;
		requestMessage();
	}
	
	@Override
	protected void onMessageReceiverReceive(PushInfo pushInfo) {
		// Only pushes whose cat converts to -4 trigger a refetch; null or other pushes are
		// ignored.
		if (pushInfo != null && 
				ChatUtil.convertPushCatToPublicAccountType(pushInfo.cat) == -4) {
			 requsetReceiveMessage();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}
	
	/**
	 * Uses its own processor and anonymous listener so pushed results are appended at the bottom
	 * instead of going through onInteractMessageSuccess, which prepends. The empty id requests the
	 * latest page.
	 */
	private void requsetReceiveMessage(){
		if(mInteractMessageReceiveProcessor == null){
			mInteractMessageReceiveProcessor = new  InteractMessageProcessor(this);

			mInteractMessageReceiveProcessor.registerListener(new InteractMessageListener() {
				
				@Override
				public void onInteractMessageSuccess(InteractMessageResponse response) {
					dismissProgressDialog();
					if (response != null
							&& response.list != null && !response.list.isEmpty()) {
						List<MessageNotificationInfo> list = mChattingListAdapter.getmDataList();
						if (list != null && list.size() > 0) {
							// The adapter's own list is extended in place and then set back,
							// keeping items already shown.
							list.addAll(getReceiveMessage(response.list,list));
							mChattingListAdapter.setDataList(list);
						} else {
							mChattingListAdapter.setDataList(response.list);
						}
					}
				}
				
				@Override
				public void onInteractMessageFailed() {
					dismissProgressDialog();
				}
			});
		}
		mInteractMessageReceiveProcessor.requestInteractMessages(INITIAL_MESSAGE_COUNT, "");
	}
	
	/**
	 * 把接收到的消息且尚未在适配器中的数据组成List返回 
	 * @param response 接收到的消息
	 * @param list 适配器中的消息
	 */
	final List<MessageNotificationInfo> getReceiveMessage (List<MessageNotificationInfo> response, List<MessageNotificationInfo> list) {
		// Compares against only the last min(size, INITIAL_MESSAGE_COUNT) items: with 25 shown and
		// a count of 10, indices 15 to 24; with 4 shown, all 4. Response items with null or empty
		// pushTime are dropped, and tail items without pushTime match nothing. Example: response
		// pushTimes a, b, c with b already in the tail returns a and c.
		int count;
		if(list.size() >= INITIAL_MESSAGE_COUNT){
			count = INITIAL_MESSAGE_COUNT;
		}else {
			count = list.size();
		}
		List<MessageNotificationInfo> listMessage = list.subList(list.size() - count, list.size());
		List<MessageNotificationInfo> listReceive = new ArrayList<MessageNotificationInfo>();
		for (int i = 0; i < response.size(); i++) {
			if (response.get(i) != null && !StringUtil.isNullOrEmpty(response.get(i).pushTime)) {
				// Despite its name, the flag stays true only when no tail item has the same
				// pushTime, meaning the message is new.
				boolean isEqual = true;
				for (int j = 0; j < listMessage.size(); j++) {
					if (listMessage.get(j) != null && !StringUtil.isNullOrEmpty(listMessage.get(j).pushTime)) {
						if (response.get(i).pushTime.equals(listMessage.get(j).pushTime)) {
							isEqual = false;
							break;
						} else {
							continue;
						}
					}
				}
				if (isEqual) {
					listReceive.add(response.get(i));
				}
			}
		}
		
		return listReceive;
	}
	
	/**
	 * request interaction message
	 */
	private void requestMessage() {
		if (mInteractMessageProcessor == null) {
			mInteractMessageProcessor = new InteractMessageProcessor(this);
			mInteractMessageProcessor.registerListener(this);
		}
		String messageId = "";
		List<MessageNotificationInfo> list = mChattingListAdapter.getmDataList();
		// With no items, the id stays empty and the header loading view is shown instead.
		if (list != null && list.size() > 0) {
			// get message id
			MessageNotificationInfo info = (MessageNotificationInfo) mChattingListAdapter.getItem(0);
			if (info != null) {
				messageId = info.messageId;
			}
		} else {
			showHeaderLoadingView(true);
		}
		mInteractMessageProcessor.requestInteractMessages(INITIAL_MESSAGE_COUNT, messageId);
	}

	@Override
	protected void clearMessage() {
		ChatDatabaseHelper.getInstance(this).deletePublicAccountMessage(-4);
	}

	@Override
	public void onPromptMessageButtonClick(boolean isSelected) {
		if (sendSwitchChangeProcessor == null) {
			sendSwitchChangeProcessor = new SwitchChangeProcessor(this);
		}
		
		if(isSelected) {
			// Sends 1 when selected and 0 otherwise. The local flag below is stored right away,
			// without waiting for the request's result.
			sendSwitchChangeProcessor.requestSwitchChange(4, 0L , 1);
		}else {
			sendSwitchChangeProcessor.requestSwitchChange(4, 0L , 0);
		}
		
		ChatSessionStore.setNotificationMessagePromptOn(isSelected);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes both message processors after the superclass teardown.
		closeAllBaseProcessV2(mInteractMessageReceiveProcessor, mInteractMessageProcessor);
	}

	/**
	 * get track dot name
	 * 
	 * @return track dot name
	 */
	@Override
	protected String getTrackDotName() {
		return getResources().getString(R.string.chat_your_assistant);
	}

	@Override
	public void onInteractMessageSuccess(InteractMessageResponse data) {
		// A null response takes the same path as a failed request.
		if (null == data) {
			onInteractMessageFailed();
			return;
		}
		dismissProgressDialog();
		showHeaderLoadingView(false);
		if (data.list != null && !data.list.isEmpty()) {
			// finishLoading gets false when a page arrived and true on an empty or failed result.
			mPullRefreshListView.finishLoading(false);
			List<MessageNotificationInfo> list = mChattingListAdapter.getmDataList();
			if (list != null && list.size() > 0) {
				list.addAll(0, data.list);
				mChattingListAdapter.setDataList(list);
			} else {
				mChattingListAdapter.setDataList(data.list);
			}
			// Called after the prepend so the view can restore its scroll position around the
			// inserted rows.
			resumeRefreshListViewPosition();
			isByRefresh = false;
		} else {
			// On a load that is not a refresh, an empty result adds a single guide card built from
			// string resources. isByRefresh is not reset on this branch.
			if (!isByRefresh) {
				MessageNotificationInfo info = new MessageNotificationInfo();
				info.isGuide = true;
				info.avatar = "";
				info.nickName = getString(R.string.chat_your_assistant);
				info.desc = getString(R.string.chat_text_assistant_guide_content);
				info.userId = 0;
				// Appends to the adapter's list directly, so notifyDataSetChanged is needed to
				// redraw it.
				mChattingListAdapter.getmDataList().add(info);
				mChattingListAdapter.notifyDataSetChanged();
			}
			mPullRefreshListView.finishLoading(true);
		}
	}
	@Override
	public void onInteractMessageFailed() {
		// Clears both loading indicators and resets isByRefresh so the next empty result can show
		// the guide card.
		dismissProgressDialog();
		showHeaderLoadingView(false);
		isByRefresh = false;
		mPullRefreshListView.finishLoading(true);
	}
}
