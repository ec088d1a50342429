/*
 * Shows journey-assistant messages using the shared notification row layout, caching its views in
 * a JourneyAssistantViewHolder that also carries a context. Guide items show a fixed assistant
 * icon and no time, while other items show their time and remote icon. Tapping a row's container
 * opens the item's journeyInfoUrl through JourneyClickListener, which reads the context from the
 * holder.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.model.MessageJourneyAssistantInfo;
import com.veltezo.chat.utils.CommonUtils;
import com.veltezo.imageengine.VeltezoImageView;

/**
 * 行程助手列表消息Adapter
 */
public final class JourneyAssistantAdapter extends BaseListAdapter<MessageJourneyAssistantInfo> {

    public JourneyAssistantAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JourneyAssistantViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_veltezo_notification_item, null);
            // The holder receives the context here because JourneyClickListener takes it from the
            // holder when a row is tapped.
            holder = new JourneyAssistantViewHolder(mContext);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            holder.avatar = (VeltezoImageView) convertView.findViewById(R.id.iv_avatar);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_message);

            // The avatar's circle setup runs only for newly inflated views.
            CommonUtils.frescoSetCircle(holder.context, holder.avatar, R.drawable.avatar_default);
            convertView.setTag(holder);
        } else {
            holder = (JourneyAssistantViewHolder) convertView.getTag();
        }
        final MessageJourneyAssistantInfo item = getItem(position);
        if(item != null) {
            // Both branches set the time visibility and the avatar, so a recycled row that
            // switches between guide and normal items shows the right state.
            if (item.isGuide) {
                holder.timeText.setVisibility(View.GONE);
                holder.avatar.setImageResource(R.drawable.ic_journey_assistant);
            } else {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(item.time);
                holder.avatar.setImageURL(item.iconUrl);
            }
            holder.nameText.setText(item.name);
            holder.contentText.setText(item.journeyContent);
            // A new listener tied to this item is set on each bind, replacing the one left from
            // the row's previous item.
            holder.container.setOnClickListener(new JourneyClickListener(holder, item));
        }
        return convertView;
    }
}
