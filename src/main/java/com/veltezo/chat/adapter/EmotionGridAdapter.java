/*
 * Shows emotions in a grid where a tap picks an emotion and a long press selects one for deletion.
 * The adapter is itself the click and long-click listener of every image, and it finds the item
 * from a position tag set in getView. deleteMode and selectedPosition are shared with
 * EmotionDeleteListener, which reads them when a delete button is tapped. Each change to them is
 * followed by notifyDataSetChanged, so the delete button is redrawn on the right cell.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltezo.app.common.log.LogUtils;
import com.veltezo.chat.model.EmotionInfo;
import com.veltezo.chat.ui.EmotionProvider;
import com.veltezo.imageengine.VeltezoImageView;

public class EmotionGridAdapter extends BaseListAdapter<EmotionInfo> implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, EmotionProvider {

    static final String TAG = EmotionGridAdapter.class.getSimpleName();
    
    LayoutInflater inflater;

    EmotionClickListener listener;

    /**
     * page and emotionGroup are only stored here and reported through EmotionProvider.
     */
    private int page = 0;

    private int emotionGroup = 0;

    // whether the grid is in delete mode
    boolean deleteMode = false;

    // record position in deleteMode
    int selectedPosition = -1;

    boolean pressed = false;

    /**
     * A single listener instance serves every delete button, since the selection it acts on lives
     * in this adapter.
     */
    private View.OnClickListener deleteClickListener = new EmotionDeleteListener(this);

    public EmotionGridAdapter(Context context) {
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

        EmotionGridViewHolder holder;
        if (convertView == null) {
            // Listeners are attached only when a cell is first inflated and recycled cells keep
            // them; this works because the position tag is refreshed on every call.
            convertView = inflater.inflate(2130903148, parent, false);
            holder = new EmotionGridViewHolder(this);
            holder.emotionImage = (VeltezoImageView) convertView.findViewById(2131558469);
            holder.emotionImage.setOnClickListener(this);
            holder.emotionImage.setOnLongClickListener(this);
            holder.deleteButton = (ImageView) convertView.findViewById(2131558835);
            holder.deleteButton.setOnClickListener(deleteClickListener);
            convertView.setTag(holder);
        } else {
            holder = (EmotionGridViewHolder) convertView.getTag();
        }

        if (emotion != null) {
            // The old drawable is cleared first, so a recycled cell given an emotion of another
            // type shows nothing rather than the previous image. Type 2 loads from a local file
            // path and type 4 from a resource id.
            holder.emotionImage.setImageDrawable(null);
            switch (emotion.emotionResType) {
                case 2:
                    holder.emotionImage.setImageLocalPath(emotion.emotionFileName);
                    break;
                case 4:
                    holder.emotionImage.setImageResource(emotion.emotionResId);
                    break;
                default:
                    break;
            }
        }
        
        // At most one cell shows its delete button: the one whose position equals
        // selectedPosition. A value of -1 matches none.
        holder.deleteButton.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.emotionImage.setTag(2131558407, position);
        
        return convertView;
    }

    @Override
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public int getEmotionGroup() {
        return emotionGroup;
    }

    public void setEmotionGroup(int emotionGroup) {
        this.emotionGroup = emotionGroup;
    }

    public final void resetSelection() {
        deleteMode = false;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        LogUtils.d(TAG, "view clicked");
        // Any tap on an emotion leaves delete mode before the click is reported.
        deleteMode = false;
        selectedPosition = -1;
        EmotionInfo emotion = getItem((Integer) view.getTag(2131558407));
        if (emotion != null && listener != null) {
            listener.onEmotionClicked(emotion);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View view) {
        Integer pos = (Integer) view.getTag(2131558407);
        EmotionInfo emotion = getItem(pos);
        // Type 4 emotions cannot be selected for deletion. Returning true even when nothing is
        // selected consumes the long press, so the image's click listener does not also fire.
        if (emotion != null && emotion.emotionResType != 4) {
            LogUtils.d(TAG, "view long clicked with pos:" + (pos != null ? pos : "null"));
            deleteMode = true;
            selectedPosition = pos;
            notifyDataSetChanged();
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent arg1) {
        return false;
    }
    
    public void setGridClickListener(EmotionClickListener listener) {
        this.listener = listener;
    }

}
