/*
 * Plain holder for the views of one notification row. MessageNotificationAdapter fills it field by
 * field right after inflation and stores it as the row's tag, and the holder keeps a reference to
 * that adapter.
 */
package com.veltezo.chat.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.imageengine.VeltezoImageView;

final class NotificationViewHolder {
    final MessageNotificationAdapter adapter;
    // 通知消息中时间
    TextView timeText;
    // 提醒头像
    VeltezoImageView avatar;
    // 昵称
    TextView nickName;
    // 性别和年龄父布局
    LinearLayout genderAgeLayout;
    // 性别
    ImageView genderIcon;
    // 年龄
    TextView ageText;
    // 消息描述
    TextView descText;
    // 容器布局
    RelativeLayout container;

    NotificationViewHolder(MessageNotificationAdapter adapter) {
        this.adapter = adapter;
    }
}
