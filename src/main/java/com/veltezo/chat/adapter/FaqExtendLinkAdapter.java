/*
 * Lists FAQ extended links as rows with text and an arrow, reusing inflated rows through
 * FaqLinkViewHolder. One adapter-wide disabled flag switches every row's text from blue to gray.
 * Each link's own flag decides whether its arrow shows.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.model.FAQExtendLink;

/**
 * FAQ extend link adapter
 *
 */
public final class FaqExtendLinkAdapter extends BaseListAdapter<FAQExtendLink>
{
    /**
     * Starts as false and applies to all rows at once, not per link. Rows pick up a change only
     * when they are next bound in getView.
     */
    private boolean itemDisabled;

    public FaqExtendLinkAdapter(Context context)
    {
        super(context);
    }

    public final void setItemDisabled(boolean flag)
    {
        itemDisabled = flag;
    }

    public final View getView(int i, View view1, ViewGroup viewgroup)
    {
        FAQExtendLink faqextendlink = getItem(i);
        // Stays null only until one of the branches below sets it, either to a new inflated row or
        // to the recycled one.
        View view = null;
        FaqLinkViewHolder faqlinkviewholder;
        if(view1 == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.faq_extend_link_item, null);
            faqlinkviewholder = new FaqLinkViewHolder();
            faqlinkviewholder.text = (TextView)view.findViewById(R.id.faq_content);
            faqlinkviewholder.icon = (ImageView)view.findViewById(R.id.arrow);
            view.setTag(faqlinkviewholder);
        } else
        {
            faqlinkviewholder = (FaqLinkViewHolder)view1.getTag();
            view = view1;
        }
        if(faqextendlink != null)
        {
            faqlinkviewholder.text.setText(faqextendlink.text);
            // The color is set on every bind, not only when a row is first inflated, so a recycled
            // row always reflects the current flag.
            faqlinkviewholder.text.setTextColor(mContext.getResources().getColor(itemDisabled ? R.color.chosen_order_gray_color : R.color.text_blue_color));
            // The arrow is VISIBLE only when the link's flag is set, and GONE otherwise, so it takes
            // no space.
            faqlinkviewholder.icon.setVisibility(faqextendlink.flag ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
