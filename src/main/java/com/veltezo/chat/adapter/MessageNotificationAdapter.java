/*
 * Binds message-center notifications to the shared notification row layout, caching its views in a
 * NotificationViewHolder stored as the view's tag. Each bind fills in time, avatar, name and
 * description. It then builds a gender and age badge for notifications that carry a nonzero
 * userId. Finally it puts a NotificationClickListener for the item on the row's container.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.model.MessageNotificationInfo;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

/**
 * 消息中心通知
 */
public final class MessageNotificationAdapter extends BaseListAdapter<MessageNotificationInfo> {

    public MessageNotificationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        if(convertView == null) {
            holder = new NotificationViewHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_veltezo_notification_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            // 通知消息中时间
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            // 提醒头像
            holder.avatar = (VeltezoImageView) convertView.findViewById(R.id.iv_avatar);
            // 昵称
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            // 性别和年龄父布局
            holder.genderAgeLayout = (LinearLayout) convertView.findViewById(R.id.ll_gender_age);
            // 性别
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender);
            // 年龄
            holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
            // 消息描述
            holder.descText = (TextView) convertView.findViewById(R.id.tv_message);
            // The avatar's circle setup with the default placeholder happens once per inflated
            // row, not on each bind.
            CommonUtils.frescoSetCircle(mContext, holder.avatar, R.drawable.avatar_default);
            convertView.setTag(holder);
        }else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        final MessageNotificationInfo data = getItem(position);
        if(data != null) {
            // Guide notifications hide the time. The text is still set either way, so a recycled
            // row shows the current time when it becomes visible again.
            holder.timeText.setVisibility(data.isGuide ? View.GONE : View.VISIBLE);
            holder.timeText.setText(data.pushTime);
            holder.avatar.setImageURL(data.avatar);
            holder.nickName.setText(data.nickName);
            holder.descText.setText(data.desc);
            // A userId of 0 hides the whole gender and age badge. Any nonzero id shows it and
            // styles it by sex, with every branch setting its own visibility so recycled rows are
            // fully reset.
            if(data.userId != 0) {
                holder.genderAgeLayout.setVisibility(View.VISIBLE);
                // sex 1 uses the male background and icon, and an age of 0 or below hides the age
                // text. So a male aged 25 shows the icon and 25, while a male with age 0 shows
                // only the icon.
                if(data.sex == 1) {
                    holder.genderAgeLayout.setBackgroundResource(R.drawable.male_bg);
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon.setBackgroundResource(R.drawable.ic_fellow_male);
                    if(data.age <= 0) {
                        holder.ageText.setVisibility(View.GONE);
                    }else {
                        holder.ageText.setVisibility(View.VISIBLE);
                        holder.ageText.setText(String.valueOf(data.age));
                    }
                }else if(data.sex == 0) {
                    // sex 0 mirrors the sex-1 branch with the female background and icon,
                    // including hiding a non-positive age.
                    holder.genderAgeLayout.setBackgroundResource(R.drawable.female_bg);
                    holder.genderIcon.setVisibility(View.VISIBLE);
                    holder.genderIcon.setBackgroundResource(R.drawable.ic_fellow_female);
                    if(data.age <= 0) {
                        holder.ageText.setVisibility(View.GONE);
                    }else {
                        holder.ageText.setVisibility(View.VISIBLE);
                        holder.ageText.setText(String.valueOf(data.age));
                    }
                }else  {
                    // Any other sex value hides the icon, keeps the female background and always
                    // shows age text, falling back to age_unknown. For example, sex 2 with age 0
                    // shows that string, and sex 2 with age 30 shows 30.
                    holder.genderAgeLayout.setBackgroundResource(R.drawable.female_bg);
                    holder.genderIcon.setVisibility(View.GONE);
                    holder.ageText.setVisibility(View.VISIBLE);
                    holder.ageText.setText(data.age <= 0 ? mContext.getString(R.string.age_unknown) : String.valueOf(data.age));
                }
            }else {
                holder.genderAgeLayout.setVisibility(View.GONE);
            }
            // A new listener tied to this item replaces the previous one on each bind.
            holder.container.setOnClickListener(new NotificationClickListener(this, data));
        }
        return convertView;
    }
}
