/*
 * Binds GroupMemberInfo entries to AdminListItemView rows that are built in code rather than
 * inflated. A new row view is created only when the list has none to recycle. Each bind then fills
 * in the name, sex and age, city, signature and avatar from the item.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.app.model.GroupMemberInfo;
import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.view.AdminListItemView;

/**
 * 群主设置列表
 */
public final class AdminListAdapter extends BaseListAdapter<GroupMemberInfo> {

    public AdminListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled convertView is cast straight to AdminListItemView, so this adapter must only
        // be given views it created itself.
        if(convertView == null) {
            view = new AdminListItemView(mContext);
        }else {
            view = convertView;
        }
        GroupMemberInfo data = getItem(position);
        if(data != null) {
            AdminListItemView itemView = (AdminListItemView) view;
            itemView.setAdminName(data.nickName);
            itemView.setAdminSexAndAge(data.sex, data.age);
            itemView.setCity(data.provinceAndCity);
            // A null or empty signature falls back to the default_signature string rather than
            // leaving the line blank.
            if(!StringUtil.isNullOrEmpty(data.signature)) {
                itemView.setSignature(data.signature);
            }else {
                itemView.setSignature(mContext.getString(R.string.default_signature));
            }
            itemView.adminImage.setImageURL(data.avatar);
            // 是否为最后一个item
            if(position == getCount() - 1) {
                itemView.bottomDivider.setVisibility(View.GONE);
            }else {
                itemView.bottomDivider.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
