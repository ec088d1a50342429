package com.veltezo.chat.model;

import android.view.View;

/**
 * 消息点击事件。
 */
public interface OnMessageClickListener {
    /**
     * Callbacks pass only the list position, and the handler looks up the message itself.
     * onNameClick also hands over a url.
     */
    void onAvatarClick(int position);

    void onNameClick(int position, String url);

    /**
     * 显示操作菜单。
     *
     * @param position 消息位置。
     */
    void onLongClick(View v, int position, int messageType);

    /**
     * 播放，停止播放。
     *
     * @param position 消息位置。
     */
    void onPlayClick(int position, int messageStatus);

    /**
     * 重新发送消息。
     *
     * @param position 消息位置。
     * @param sendStatus 发送状态
     */
    void onReloadingClick(int position, int sendStatus);
}
