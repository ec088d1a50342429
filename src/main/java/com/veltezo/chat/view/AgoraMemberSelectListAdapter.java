/*
 * Renders group members into rows that each hold an avatar, an admin marker, a nickname and a
 * selection icon. Each row view is inflated once and keeps its AgoraMemberSelectListItemHolder in
 * the view tag, so recycled rows skip the inflation and the view lookups.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.chat.R;
import com.veltezo.chat.adapter.BaseListAdapter;
import com.veltezo.chat.model.EntourageGroupMember;

public class AgoraMemberSelectListAdapter extends BaseListAdapter<EntourageGroupMember> {

    private LayoutInflater mInflater;

    public AgoraMemberSelectListAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AgoraMemberSelectListItemHolder holder = null;

        // A null convertView means a fresh row: inflate it and attach a new holder. Otherwise the
        // tag still holds the holder created when that view was first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.agora_admin_choose_item, null);
            holder = new AgoraMemberSelectListItemHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AgoraMemberSelectListItemHolder) convertView.getTag();
        }
        EntourageGroupMember member = getItem(i);
        // A null item leaves the row with whatever contents it had before.
        if (member != null) {
            holder.avatar.setImageURL(member.avatar);
            // Only adminType 1 shows the admin marker; any other value hides it.
            holder.adminIndicator.setVisibility(member.adminType == 1 ? View.VISIBLE : View.GONE);
            holder.name.setText(member.nickName);
            // The selected flag picks the clicked icon; unselected members get the plain icon.
            holder.selectIndicator.setImageResource(member.selected ? R.drawable.icon_people_select_click
                    : R.drawable.icon_people_select);
        }
        return convertView;
    }
}
