/*
 * Shows each FAQ category's name as a one-line text row. The TextView itself is stored as the
 * row's tag, so a recycled row needs no view lookup.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.model.ConsultFAQItem;

/**
 * FAQ category adapter
 *
 */
public final class FaqCategoryAdapter extends BaseListAdapter<ConsultFAQItem>
{

    public FaqCategoryAdapter(Context context)
    {
        super(context);
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        TextView textview;
        if(view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.one_line_text_msg_item, null);
            textview = (TextView)view.findViewById(R.id.faq_content);
            view.setTag(textview);
        } else
        {
            textview = (TextView)view.getTag();
        }
        ConsultFAQItem consultfaqitem = getItem(i);
        // A null item leaves whatever text the recycled row showed before.
        if(consultfaqitem != null)
            textview.setText(consultfaqitem.categoryName);
        return view;
    }
}
