/*
 * Lists SimpleGroupInfo entries, inflating layout_invisible_group_item once per row view and
 * reusing it through a GroupInfoViewHolder stored as the view's tag. Each bind sets the group name
 * and image.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.chat.R;
import com.veltezo.chat.model.SimpleGroupInfo;

/**
 * 可见目的地群
 */
public final class GroupInfoAdapter extends BaseListAdapter<SimpleGroupInfo> {

    private LayoutInflater inflater;

    public GroupInfoAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleGroupInfo data = getItem(position);
        View view;
        GroupInfoViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_invisible_group_item, null);
            holder = new GroupInfoViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupInfoViewHolder) view.getTag();
        }

        if (data != null) {
            holder.groupName.setText(data.groupName);
            holder.groupImage.setImageURL(data.groupImage);
            // Every row shows the selected marker and hides the arrow, whatever the item, and both
            // are reset on each bind because views are recycled.
            holder.arrowView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
