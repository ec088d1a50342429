/*
 * Picture browser for a group chat. The base class drives the viewer; this subclass supplies the
 * group id and clicked message key from the intent, loads the group's pictures from the database,
 * chooses the starting picture and records local file paths against the group and message key.
 */
package com.veltezo.chat.activity;

import android.content.Intent;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatPictureInfo;

import java.util.List;

/**
 * 查看群消息大图
 */
public class GroupChatBrowsePictureActivity extends BaseChatBrowsePictureActivity {
	// 当前聊天所在群ID 
	private long mGroupId;
    // 当前点击图片
    private String mMsgKey;
    
    public static final String INTENT_GROUP_ID = "intent_group_id";
    public static final String INTENT_MESSAGE_KEY = "intent_message_key";

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        
        // A missing group id becomes -1, which is passed unchanged to the picture query and the
        // path update.
        mGroupId = intent.getLongExtra(INTENT_GROUP_ID, -1);
        mMsgKey = intent.getStringExtra(INTENT_MESSAGE_KEY);
    }

    @Override
    protected List<ChatPictureInfo> loadPictureInfoList() {
        return ChatDatabaseHelper.getInstance(getApplicationContext()).loadGroupChatPictureInfoList(mGroupId);
    }

    @Override
    protected int findInitialPosition() {
        // Falls back to 0 when the key is null, the list is null or empty, or no entry matches. A
        // match uses the entry's own position field, not the loop index.
        int initPosition = 0;
        if (mMsgKey != null && pictureInfoList != null && !pictureInfoList.isEmpty()) {
            for (ChatPictureInfo one : pictureInfoList) {
                if (mMsgKey.equals(one.msgKey)) {
                    initPosition = one.position;
                    break;
                }
            }
        }
        return initPosition;
    }

    @Override
    protected void updateMediaLocalPathToDB(ChatPictureInfo info,  String path) {
        // Keyed by group id and the picture's message key, so the update targets this group's
        // message.
        ChatDatabaseHelper.getInstance(getApplicationContext()).updateMediaLocalPath(mGroupId, info.msgKey, path);
    }
}
