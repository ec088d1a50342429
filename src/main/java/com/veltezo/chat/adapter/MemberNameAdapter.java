/*
 * Lists group members by avatar and name using the item_incomplete_answer_contact layout. The
 * avatar is set up as a circle with default_contact_avatar once per inflated row, and the row's
 * views are cached in a MemberNameViewHolder tag.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.utils.CommonUtils;

public final class MemberNameAdapter extends BaseListAdapter<GroupMemberInfo> {

    public MemberNameAdapter(final Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberNameViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_incomplete_answer_contact, null);
            holder = new MemberNameViewHolder(convertView);
            CommonUtils.frescoSetCircle(mContext, holder.avatar, R.drawable.default_contact_avatar);
            convertView.setTag(holder);
        } else {
            holder = (MemberNameViewHolder) convertView.getTag();
        }

        final GroupMemberInfo model = getItem(position);
        if (model != null) {
            holder.avatar.setImageURL(model.avatar);
            // When the nickname is null or empty, the numeric userId is shown instead; for
            // example, userId 1024 becomes the text 1024.
            holder.nickName.setText(StringUtil.isNullOrEmpty(model.nickName) ? "" + model.userId : model.nickName);
        }
        return convertView;
    }
}
