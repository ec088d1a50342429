/*
 * Lists chat sessions as rows with an avatar, title and description, reusing rows through
 * SessionViewHolder. Avatars are loaded through setSessionImage, which a subclass can override to
 * change how the image is set.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.chat.R;
import com.veltezo.chat.model.CommonSessionData;
import com.veltezo.imageengine.VeltezoImageView;

/**
 * Session list adapter
 *
 */
public class SessionListAdapter extends BaseListAdapter<CommonSessionData> {
    /**
     * Field initializers run after super(context) returns, so mContext is already set when this
     * inflater is created.
     */
    private LayoutInflater mInflater = LayoutInflater.from(mContext);

    public SessionListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        CommonSessionData data = getItem(i);
        SessionViewHolder viewHolder;

        if (view == null) {
            view = mInflater.inflate(R.layout.customer_service_item, null);
            // Builds the holder only for a newly inflated row. The holder finds the views once and
            // sets up the circular avatar.
            viewHolder = new SessionViewHolder(this, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SessionViewHolder) view.getTag();
        }

        if (data != null) {
            viewHolder.title.setText(data.title);
            viewHolder.desc.setText(data.desc);
            // The image URL is passed through as given; it is not checked here for null or empty.
            setSessionImage(viewHolder.avatar, data.image);
        }

        return view;
    }

    protected void setSessionImage(VeltezoImageView view, String imgUrl) {
        view.setImageURL(imgUrl);
    }

}
