/*
 * Lists every EntourageGroupMember with avatar, name and admin badge, with no cap and no more
 * tile. Rows are recycled through a GroupMemberDetailViewHolder kept as the view's tag, and the
 * layout is inflated only for new rows.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.chat.R;
import com.veltezo.chat.model.EntourageGroupMember;

/**
 * 目的地群成员、群主全部列表
 */
public final class GroupMemberDetailAdapter extends BaseListAdapter<EntourageGroupMember> {

    private LayoutInflater inflater;

    public GroupMemberDetailAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntourageGroupMember data = getItem(position);
        View view;
        GroupMemberDetailViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_group_member_detail_item, null);
            holder = new GroupMemberDetailViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupMemberDetailViewHolder) view.getTag();
        }

        if (data != null) {
            holder.avatar.setImageURL(data.avatar);
            holder.nickName.setText(data.nickName);
            // adminType 1 shows the admin badge and any other value hides it.
            holder.adminIcon.setVisibility(data.adminType == 1 ? View.VISIBLE : View.GONE);

            // The hide icon is always hidden and the extra icon always shown, and both are reset
            // on each bind so a recycled row cannot carry stale visibility.
            holder.hiddenView.setVisibility(View.GONE);
            holder.extraView.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
