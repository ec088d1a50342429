/*
 * Shows group members capped at maxCount cells, where tapping a member cell opens that user's
 * detail page. When the list was cut short, the last cell becomes a "more" tile that reports to an
 * OnMoreClickListener instead. setDataList does the cutting and records it in truncated, and
 * getView reads that flag to choose the cell kind. maxCount takes effect at setDataList and
 * smallMode at inflation, so both must be set before data is supplied and views are created.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.model.EntourageGroupMember;
import com.veltezo.chat.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地群成员、群主
 */
public final class EntourageMemberAdapter extends BaseListAdapter<EntourageGroupMember> {

    /**
     * Cell cap: setDataList keeps at most this many members, and the last of them may be shown as
     * the more tile.
     */
    private int maxCount = 8;

    private boolean smallMode;

    /**
     * True when the last setDataList call cut the list down to maxCount.
     */
    private boolean truncated = false;

    public EntourageMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntourageGroupMember data = getItem(position);
        View view;
        MemberViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_entourage_group_member_item, null);
            holder = new MemberViewHolder(view);
            CommonUtils.frescoSetCircle(mContext, holder.avatar, R.drawable.avatar_default);
            // Small mode sets the avatar to 40dp and the name to 12sp only when a view is
            // inflated. It must therefore be set before the list first draws, because recycled
            // views keep their original size.
            if (smallMode) {
                ViewGroup.LayoutParams params = holder.avatar.getLayoutParams();
                params.height = ExtendUtil.dip2px(mContext, 40);
                params.width = ExtendUtil.dip2px(mContext, 40);
                holder.avatar.setLayoutParams(params);
                holder.nickName.setTextSize(12);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MemberViewHolder) view.getTag();
        }

        if (data != null) {
            // The more tile appears only in the last slot of a cut list. With maxCount 8 and 10
            // members, the list is cut to 8, so positions 0-6 are members and position 7 is the
            // tile. With exactly 8 members nothing was cut, and position 7 stays a normal member.
            if (position >= maxCount - 1 && !(position == maxCount - 1 && !truncated)) {
                holder.avatar.setImageResource(R.drawable.ic_friend_more);
                holder.nickName.setText("");

                holder.adminIcon.setVisibility(View.GONE);

                // The tile still carries the member at that position, and that member is what gets
                // passed to onMoreClick.
                view.setOnClickListener(new MoreClickListener(this, data));
            } else {
                holder.avatar.setImageURL(data.avatar);
                holder.nickName.setText(data.nickName);
                // adminType 1 shows the admin badge and any other value hides it, which also
                // clears a badge left over from a recycled cell.
                holder.adminIcon.setVisibility(data.adminType == 1 ? View.VISIBLE : View.GONE);

                view.setOnClickListener(new MemberClickListener(this, data));
            }
        }
        return view;
    }

    public void setOnMoreClickListener(final OnMoreClickListener listener) {
        this.onMoreClickListener = listener;
    }

    OnMoreClickListener onMoreClickListener;

    /**
     * Takes effect only at the next setDataList call, because truncation happens there.
     */
    public void setMaxCount(final int maxCount) {
        this.maxCount = maxCount;
    }

    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
    }

    @Override
    public void setDataList(List<EntourageGroupMember> list) {
        truncated = false;
        // A null list is replaced by an empty one rather than stored.
        if (list == null) {
            mDataList = new ArrayList<>();
        } else {
            if (list.size() > maxCount) {
                // Keeps the first maxCount members.
                mDataList = list.subList(0, maxCount);
                truncated = true;
            } else {
                mDataList = list;
            }
        }
        notifyDataSetChanged();
    }
}
