/*
 * Binds GroupMemberInfo entries to GroupMemberListItemView rows built in code. Each bind fills in
 * name, city, signature, sex and age, travel status and avatar, and hides the divider under the
 * last row. It follows the same pattern as the admin list but also shows each member's travel
 * status.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.view.GroupMemberListItemView;

/**
 * 群成员列表
 */
public final class GroupMemberListAdapter extends BaseListAdapter<GroupMemberInfo> {

    public GroupMemberListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled view is cast to GroupMemberListItemView, so this adapter must only be given
        // views it created itself.
        if(convertView == null) {
            view = new GroupMemberListItemView(mContext);
        }else {
            view = convertView;
        }
        GroupMemberInfo data = getItem(position);
        if(data != null) {
            GroupMemberListItemView itemView = (GroupMemberListItemView) view;
            itemView.setmemberName(data.nickName);
            itemView.setCity(data.provinceAndCity);
            // Null or empty signatures are replaced with the default_signature text.
            if(!StringUtil.isNullOrEmpty(data.signature)) {
                itemView.setMemberSignature(data.signature);
            }else {
                itemView.setMemberSignature(mContext.getString(R.string.default_signature));
            }
            itemView.setmemberSexAndAge(data.sex, data.age);
            itemView.setTourState(data.travelStatus);
            itemView.memberImage.setImageURL(data.avatar);
            // 是否是最后一个item
            if(position == getCount() - 1) {
                itemView.bottomDivider.setVisibility(View.GONE);
            }else {
                itemView.bottomDivider.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
