package com.veltezo.chat.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.app.utils.NumberUtil;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.model.ChatSessionData;
import com.veltezo.chat.utils.ChatUtil;

/**
 * 消息会话列表
 */
public final class ChatSessionAdapter extends BaseListAdapter<ChatSessionData> {

    private LayoutInflater inflater;

    public ChatSessionAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ChatSessionViewHolder holder;
        ChatSessionData data = getItem(position);
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_chat_session_item, null);
            holder = new ChatSessionViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChatSessionViewHolder) view.getTag();
        }

        if (data != null) {
            // Type 4 rows take their title, icon and description from sessionId parsed as an
            // integer account id.
            if (data.sessionType == 4){
                int accountId = NumberUtil.getInteger(data.sessionId);
                holder.title.setText(ChatUtil.getPublicAccountTitle(mContext, accountId));

                int iconRes = ChatUtil.getPublicAccountIcon(accountId);
                // If no icon resource is found (0 or less), the avatar is left as it was.
                if (iconRes > 0) {
                    holder.avatar.setImageResource(iconRes);
                }

                // The description depends on whether there are any online unread messages.
                holder.subtitle.setText(ChatUtil.getPublicAccountDescription(mContext, accountId, data.onlineUnreadCount > 0));
            }else if(data.sessionType== 5) {
                // Type 5 rows use fixed strings and a local icon.
                holder.title.setText(mContext.getString(R.string.recently_active_text));
                holder.avatar.setImageResource(R.drawable.ic_recently_active);
                holder.subtitle.setText(mContext.getString(R.string.recently_active_info));
            }else {
                // Types 3 and 6 always get the default avatar. Type 7 gets it only when it has no
                // image.
                holder.title.setText(data.sessionTitle);
                // 特定会话类型显示默认头像
                if (data.sessionType == 3 || data.sessionType == 6
                        || (data.sessionType == 7 && StringUtil.isNullOrEmpty(data.sessionImage))) {
                    holder.avatar.setImageResource(R.drawable.default_avatar);
                } else {
                    holder.avatar.setImageURL(data.sessionImage);
                }
                // 有草稿时显示草稿
                if (StringUtil.isNullOrEmpty(data.draft)) {
                    // 以固定前缀开头的消息，前缀显示成不同的颜色
                    if (data.latestMessage != null && data.latestMessage.startsWith(mContext.getString(R.string.friend_check_prefix))) {
                        // The colored span covers the first 6 characters. That is a fixed count,
                        // not the length of the prefix string.
                        SpannableString prefix = new SpannableString(data.latestMessage);
                        prefix.setSpan(new ForegroundColorSpan(mContext.getResources()
                                .getColor(R.color.color_1dbbbf)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.subtitle.setText(prefix);
                    } else {
                        holder.subtitle.setText(data.latestMessage);
                    }
                } else {
                    // The first 4 characters are colored: the opening bracket and the next 3. This
                    // matches the whole bracketed label only when draft_prefix is 2 characters
                    // long.
                    SpannableString spannableString = new SpannableString("[" +
                            mContext.getString(R.string.draft_prefix) + "] "
                            + data.draft);
                    spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_1dbbbf)),
                            0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.subtitle.setText(spannableString);
                }
            }

            // Hide unread state and type view
            holder.statusIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.GONE);
            // The badge shows offline and online unread counts added together.
            ChatUtil.updateUnReadCountView(mContext, holder.unreadBadge, data.offlineUnreadCount + data.onlineUnreadCount);

            holder.timeText.setText(ChatUtil.convertToSessionDisplayTime(mContext ,data.latestMessageSendTime));

        }
        return view;
    }
}
