/*
 * Shows emotions as bare images in a grid, with no click handling of its own. page and
 * emotionGroup are stored for callers and reported through EmotionProvider.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltezo.chat.model.EmotionInfo;
import com.veltezo.chat.ui.EmotionProvider;

public final class EmotionImageAdapter extends BaseListAdapter<EmotionInfo> implements EmotionProvider {

    LayoutInflater inflater;

    private int page = 0;

    private int emotionGroup = 0;

    public EmotionImageAdapter(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public EmotionInfo getEmotion(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmotionInfo emotion = getItem(position);

        EmotionImageViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false keeps the layout's own size
            // parameters while letting the grid add the view itself.
            convertView = inflater.inflate(2130903149, parent, false);
            holder = new EmotionImageViewHolder(this);
            holder.emotionImage = (ImageView) convertView.findViewById(2131558469);
            convertView.setTag(holder);
        } else {
            holder = (EmotionImageViewHolder) convertView.getTag();
        }

        // Only types 1 and 3 get an image, both from a resource id; for any other type the cleared
        // drawable leaves the cell blank. A null item leaves a recycled cell as it was.
        if (emotion != null) {
            holder.emotionImage.setImageDrawable(null);
            switch (emotion.emotionResType) {
                case 1:
                case 3:
                    holder.emotionImage.setImageResource(emotion.emotionResId);
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

    @Override
    public int getPage() {
        return page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getEmotionGroup() {
        return emotionGroup;
    }

    public final void setEmotionGroup(int emotionGroup) {
        this.emotionGroup = emotionGroup;
    }

}
