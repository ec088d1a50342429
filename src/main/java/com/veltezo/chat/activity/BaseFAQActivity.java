package com.veltezo.chat.activity;

import android.content.Intent;

import com.veltezo.chat.model.ChatMessageWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the FAQ chat: questions and answers go over HTTP and live only on the screen, so nothing
 * is received over XMPP, stored in the database, recorded or uploaded here.
 */
public abstract class BaseFAQActivity extends BaseChattingActivity {

    public BaseFAQActivity() {
        mUseMsgReceiver = false;
    }

    @Override
    protected void onSendAudioMessage(String path, int duration) {
    }

    @Override
    protected void onSendImageMessage(File file) {
    }

    @Override
    protected void updateMessageSendStatusToDB(String msgKey, int sendStatus) {
    }

    @Override
    protected void updateDBMessageToRead() {
    }

    @Override
    protected void updateDBSendingMsgToFailed() {
    }

    @Override
    protected void registerMsgReceiver() {
    }

    @Override
    protected void onMessageReceiverReceive(Intent intent) {
    }

    @Override
    protected List<ChatMessageWrapper> loadLatestMessagesFormDB(int messageCount) {
        return new ArrayList<ChatMessageWrapper>();
    }
}
