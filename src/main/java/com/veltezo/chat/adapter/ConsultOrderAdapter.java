/*
 * Shows ConsultOrderInfo items in a list, reusing rows through a ConsultOrderViewHolder kept in
 * each row's tag.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.chat.model.ConsultOrderInfo;

public final class ConsultOrderAdapter extends BaseListAdapter<ConsultOrderInfo> {

    public ConsultOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultOrderViewHolder holder;
        // A new row is inflated with no parent, and its holder looks up the text views once. A
        // recycled row reuses the holder from its tag. Both paths then rebind the row to the
        // current position.
        if (convertView == null) {
            holder = new ConsultOrderViewHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(2130903125, null);
            holder.initView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConsultOrderViewHolder) convertView.getTag();
        }
        holder.setViewData(position);
        return convertView;
    }

}
