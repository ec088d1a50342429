/*
 * Shows emotions as an image plus a name, read from a list of EmotionInfo. page and emotionGroup
 * are set through setmPage and setmEmotionGroup and reported through EmotionProvider.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.model.EmotionInfo;
import com.veltezo.chat.ui.EmotionProvider;

public final class EmotionPagerAdapter extends BaseListAdapter<EmotionInfo> implements EmotionProvider {

    LayoutInflater inflater;
    
    private int page = 0;

    private int emotionGroup = 0;
    
    public EmotionPagerAdapter(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public EmotionInfo getEmotion(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmotionPagerViewHolder holder = null;
        if (convertView == null) {
            holder = new EmotionPagerViewHolder(this);
            // Inflating with a null parent means the root's layout parameters from the layout file
            // are not applied.
            convertView = inflater.inflate(2130903147, null);
            holder.emotionImage = (ImageView) convertView.findViewById(2131558864);
            holder.emotionName = (TextView) convertView.findViewById(2131558865);
            convertView.setTag(holder);
        } else {
            holder = (EmotionPagerViewHolder) convertView.getTag();
        }

        EmotionInfo emotion = getItem(position);

        // A null item leaves a recycled cell showing whatever it showed before.
        if (emotion != null) {
            // Unlike the other emotion adapters, every emotion type is drawn from emotionResId,
            // with no switch on emotionResType.
            holder.emotionImage.setImageResource(emotion.emotionResId);
            if (!StringUtil.isNullOrEmpty(emotion.emotionName)) {
                // Removes every '[' and ']', so "[smile]" becomes "smile". A null or empty name
                // clears the text view.
                holder.emotionName.setText(emotion.emotionName.replaceAll("\\[|\\]", ""));
            } else {
                // The name is set on every bind, so a recycled cell never keeps the previous
                // emotion's label.
                holder.emotionName.setText("");
            }
        }

        return convertView;
    }

    @Override
    public int getPage() {
        return page;
    }

    public void setmEmotionGroup(int emotionGroup) {
        this.emotionGroup = emotionGroup;
    }

    public void setmPage(int page) {
        this.page = page;
    }

    @Override
    public int getEmotionGroup() {
        return emotionGroup;
    }
    
}
