/*
 * Opens the picture browser for one consult session. The picture list is loaded from the database
 * by session id, the first picture shown is picked by matching the send time from the intent, and
 * a downloaded file's local path is written back to the row identified by session id and send
 * time.
 */
package com.veltezo.chat.activity;

import android.content.Intent;

import com.veltezo.chat.database.ChatDatabaseHelper;
import com.veltezo.chat.model.ChatPictureInfo;

import java.util.List;

public class ConsultChatBrowsePictureActivity extends BaseChatBrowsePictureActivity {

    public static final String INTENT_SERVICE_SESSION_ID = "intent_service_session_id";
    public static final String INTENT_SEND_TIME = "intent_send_time";

    private String mServiceSessionId;
    private long mInitialPictureSendTime;

    @Override
    protected void getIntentData() {
        Intent mIntent = getIntent();
        mServiceSessionId = mIntent.getStringExtra(INTENT_SERVICE_SESSION_ID);
        // A missing send-time extra becomes 0, which normally matches no picture and leaves the
        // initial position at 0.
        mInitialPictureSendTime = mIntent.getLongExtra(INTENT_SEND_TIME, 0);
    }

    @Override
    protected List<ChatPictureInfo> loadPictureInfoList() {
        return ChatDatabaseHelper.getInstance(getApplicationContext()).loadConsultChatPictureInfoList(
                getApplicationContext(), mServiceSessionId);
    }

    @Override
    protected int findInitialPosition() {
        // Returns the position stored in the first picture whose sendTime equals the requested
        // time, not its index in the list. For example, send times 100 and 200 with stored
        // positions 0 and 1 and a requested time of 200 give 1; with no match, or an empty or null
        // list, the result is 0.
        if (pictureInfoList != null && !pictureInfoList.isEmpty()) {
            int initialPosition = 0;
            for (ChatPictureInfo mediaPictureInfo : pictureInfoList) {
                if (mediaPictureInfo.sendTime == mInitialPictureSendTime) {
                    initialPosition = mediaPictureInfo.position;
                    break;
                }
            }
            return initialPosition;
        }
        return 0;
    }

    @Override
    protected void updateMediaLocalPathToDB(ChatPictureInfo pictureInfo, String filePath) {
        ChatDatabaseHelper.getInstance(getApplicationContext()).updateConsultMessageLocalPath(
                mServiceSessionId, pictureInfo.sendTime, filePath);
    }
}
