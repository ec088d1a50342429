/*
 * Shows orders as one-line text rows, with the TextView stored as the row's tag for reuse. An
 * orderId of -1 shows the description alone. Any other id is prefixed with a label string and the
 * id.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.model.ConsultOrderInfo;

/**
 * Order list adapter
 *
 */
public final class OrderInfoAdapter extends BaseListAdapter<ConsultOrderInfo>
{

    public OrderInfoAdapter(Context context)
    {
        super(context);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ConsultOrderInfo orderinfo;
        TextView textview;
        View view1;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(2130903170, null);
            textview = (TextView) view.findViewById(R.id.faq_content);
            view.setTag(textview);
            view1 = view;
        } else {
            textview = (TextView) view.getTag();
            view1 = view;
        }
        orderinfo = getItem(i);
        if (orderinfo != null) {
            // For orderId 42 and description "Shoes", the text becomes the consult_order_num_desc
            // string followed by "42:Shoes".
            if (orderinfo.orderId == -1) {
                textview.setText(orderinfo.orderDesc);
            } else {
                textview.setText((new StringBuilder(mContext.getString(R.string.consult_order_num_desc))).append(orderinfo.orderId).append(":").append(orderinfo.orderDesc).toString());
            }
        }
        return view1;
    }
}
