/*
 * Lists FAQ entries by categoryName, reusing rows through FaqItemViewHolder. One adapter-wide
 * disabled flag turns all text from blue to gray. Only entries of type 1 get a visible arrow.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.model.ConsultFAQItem;

/**
 * FAQ item adapter
 *
 */
public final class FaqItemAdapter extends BaseListAdapter<ConsultFAQItem>
{
    /**
     * Starts as false and applies to every row. A change shows on a row only when getView binds it
     * again.
     */
    private boolean itemDisabled;

    public FaqItemAdapter(Context context)
    {
        super(context);
    }

    public final void setItemDisabled(boolean flag)
    {
        itemDisabled = flag;
    }

    public final View getView(int i, View view1, ViewGroup viewgroup)
    {
        ConsultFAQItem consultfaqitem = getItem(i);
        View view = null;
        FaqItemViewHolder faqitemviewholder;
        if(view1 == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.faq_item, null);
            // The holder keeps a reference to this adapter along with the row's views.
            faqitemviewholder = new FaqItemViewHolder(this);
            faqitemviewholder.text = (TextView)view.findViewById(R.id.faq_content);
            faqitemviewholder.icon = (ImageView)view.findViewById(R.id.arrow);
            view.setTag(faqitemviewholder);
        } else
        {
            faqitemviewholder = (FaqItemViewHolder)view1.getTag();
            view = view1;
        }
        if(consultfaqitem != null)
        {
            faqitemviewholder.text.setText(consultfaqitem.categoryName);
            // Color and arrow state are set on each bind, so a recycled row never keeps the look
            // of the item it showed before.
            faqitemviewholder.text.setTextColor(mContext.getResources().getColor(itemDisabled ? R.color.chosen_order_gray_color : R.color.text_blue_color));
            // The arrow shows only for type 1. Every other type sets it to GONE, so it takes
            // no space.
            if(consultfaqitem.type != 1)
                faqitemviewholder.icon.setVisibility(View.GONE);
            else
                faqitemviewholder.icon.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
