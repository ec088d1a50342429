/*
 * Base for chat screens. It applies the soft keyboard mode before super.onCreate, broadcasts a
 * foreground return marked as a group chat, and sets ChatSessionStore's in-chat flag on resume and
 * clears it on pause.
 */
package com.veltezo.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.veltezo.app.activity.BaseActivity;
import com.veltezo.chat.state.ChatSessionStore;

public abstract class BaseGroupChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置键盘聊弹出模式
        getWindow().setSoftInputMode(getSoftInputMode());
        super.onCreate(savedInstanceState);
    }
    
    /**
     * 此方法是用来设置当键盘弹出时，让页面内容如何显示
     * 方法参见{@link WindowManager.LayoutParams}
     */
    public int getSoftInputMode() {
        // Keeps the keyboard hidden on entry by default; subclasses override this to change it.
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    }

    @Override
    protected void onBackToForeground() {
        // 广播通知，群聊界面已经返回到前台
        Intent intent = new Intent("action_app_back_foreground");
        intent.putExtra("is_group_chat_activity", true);
        sendBroadcast(intent);
    }
    /**
     * 切换状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume and cleared in onPause, so the flag is true only while a chat
        // screen is in the foreground.
        ChatSessionStore.setIsInChat(true);
    }

    /**
     * 切换状态
     */
    @Override
    public void onPause() {
        super.onPause();
        ChatSessionStore.setIsInChat(false);
    }
}
