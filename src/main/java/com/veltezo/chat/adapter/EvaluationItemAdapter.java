/*
 * Shows satisfaction evaluation choices as rows with a description and a selection icon, reusing
 * rows through EvaluationViewHolder. One chosen id decides how every row looks. When it is 0, all
 * text is gray and every icon is hidden. Any other value turns all text blue and shows the icon
 * only on the row whose itemId matches.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.chat.R;
import com.veltezo.chat.model.SatisfactionEvaluationItem;

/**
 * Evaluation item adapter
 *
 */
public final class EvaluationItemAdapter extends BaseListAdapter<SatisfactionEvaluationItem>
{
    /**
     * 0 means nothing is chosen yet. An item whose itemId is 0 can therefore never be shown as
     * chosen.
     */
    private int chosenId;

    public EvaluationItemAdapter(Context context)
    {
        super(context);
        chosenId = 0;
    }

    public final void setChosenId(int i)
    {
        chosenId = i;
    }

    public final int getChosenId()
    {
        return chosenId;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        EvaluationViewHolder viewHolder;
        SatisfactionEvaluationItem item;
        ImageView imageview;
        byte byte0;
        if(view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.evaluation_item, null);
            viewHolder = new EvaluationViewHolder();
            viewHolder.text = (TextView)view.findViewById(R.id.faq_content);
            viewHolder.icon = (ImageView)view.findViewById(R.id.select);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (EvaluationViewHolder)view.getTag();
        }
        item = getItem(i);
        // A null item leaves the recycled row's earlier text, color and icon state unchanged.
        if(item != null)
        {
            viewHolder.text.setText(item.itemDesc);
            if(chosenId == 0)
            {
                viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.gray6));
                imageview = viewHolder.icon;
                byte0 = 8;
            } else
            {
                viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.text_blue_color));
                imageview = viewHolder.icon;
                byte byte1;
                // With chosenId 3, the row with itemId 3 gets 0 (View.VISIBLE) and every other row
                // gets 8 (View.GONE).
                if(item.itemId == chosenId)
                    byte1 = 0;
                else
                    byte1 = 8;
                byte0 = byte1;
            }
            imageview.setVisibility(byte0);
        }
        return view;
    }
}
