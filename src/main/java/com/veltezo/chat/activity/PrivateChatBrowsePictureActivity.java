/*
 * Picture viewer for a private chat. It reads the contact JID and the tapped picture's send time
 * from the Intent, loads that contact's pictures from the database, and opens on the picture with
 * the matching send time. Downloaded files are written back to the database by contact and send
 * time.
 */
package com.veltezo.chat.activity;

import android.content.Intent;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatPictureInfo;

import java.util.List;

public class PrivateChatBrowsePictureActivity extends BaseChatBrowsePictureActivity{
	/** 联系人jid的Intent传参键值 **/
	public static final String INTENT_CONTACT_JID = "intent_contact_jid";
	/** 当前浏览图片发送时间的Intent传参键值 **/
	public static final String INTENT_SEND_TIME = "intent_send_time";

	/** 联系人jid **/
	private String mContactJID;
	/** 当前浏览图片发送时间 **/
	private long mInitialPictureSendTime;

	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		mContactJID = intent.getStringExtra(INTENT_CONTACT_JID);
		// A missing send time defaults to 0.
		mInitialPictureSendTime = intent.getLongExtra(INTENT_SEND_TIME, 0);
	}

	@Override
	protected List<ChatPictureInfo> loadPictureInfoList() {
		return ChatDatabaseHelper.getInstance(getApplicationContext()).loadPrivateChatPictureInfoList(
				getApplicationContext(), mContactJID);
	}

	@Override
	protected int findInitialPosition() {
		// Returns the matching entry's own position field rather than its list index, taking the
		// first match by send time. It returns 0 when the list is empty or nothing matches.
		if (pictureInfoList != null && !pictureInfoList.isEmpty()) {
			for (ChatPictureInfo info : pictureInfoList) {
				if (info.sendTime == mInitialPictureSendTime) {
					return info.position;
				}
			}
		}
		return 0;
	}

	@Override
	protected void updateMediaLocalPathToDB(ChatPictureInfo info, String localPath) {
		// The picture row is identified by the contact JID plus the send time, not by list
		// position.
		ChatDatabaseHelper.getInstance(getApplicationContext()).updatePrivateMediaLocalPath(mContactJID, info.sendTime,
				localPath);
	}
}
