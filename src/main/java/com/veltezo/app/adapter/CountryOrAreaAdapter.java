/*
 * Feeds a ListView of countries or areas with their dial codes, grouped into a leading hot block
 * followed by letter sections, and hands a tapped entry back to the calling screen. getView asks
 * getSectionForPosition for a row's section and getPositionForSection for that section's first
 * row, and shows a header only when the two match. Both depend on mHotListLength having been set
 * to the number of hot entries at the start of the list.
 */
package com.veltezo.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.veltezo.app.R;
import com.veltezo.app.model.entity.user.CountryTelInfo;
import com.veltezo.app.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家或者地区adapter
 * 
 */
public class CountryOrAreaAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Rows in display order: the first mHotListLength entries are the hot block, and letter
	 * headers come out right only if later rows sharing a spellFirst letter sit next to each
	 * other.
	 */
	private List<CountryTelInfo> mList = new ArrayList<CountryTelInfo>();
	/**
	 * Stays 0 until setHotListLength is called, in which case every row is sectioned by its first
	 * letter.
	 */
	private int mHotListLength;
	
	public final int LIST_START_POSITION = 0;
	public final int ERROR_POSITION = -1;
	/**
	 * Section code for the hot block; letter sections use the character code instead, e.g. 65 for
	 * "A".
	 */
	private static int HOTLISTCODE = 1001;
	
	Context mContext;

	public CountryOrAreaAdapter(Context context, List<CountryTelInfo> list) {
		this.mContext = context;
		this.mList = list;
	}
	
	/** 
	 * 设置热门国家或地区长度
	 * @param length
	 */
	public void setHotListLength(int length) {
		this.mHotListLength = length;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CountryTelInfo getItem(int position) {
		if (mList == null || position < 0 || position >= mList.size()) {
			return null;
		}

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_country_and_area, null);
			holder = new ViewHolder();
			holder.mLabelLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_country_location_and_area);
			holder.mCountryNameTextView = (TextView) convertView
					.findViewById(R.id.tv_country_name);
			holder.mCountryTelTextView = (TextView) convertView
					.findViewById(R.id.tv_country_tel);
			holder.mCountryLabelTextView = (TextView) convertView
					.findViewById(R.id.tv_country_and_area_label);
			holder.mCountryTelRelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_country_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getItem returns null outside 0..size-1, so position must be a valid row here.
		holder.mCountryNameTextView.setText(getItem(position).name);
		holder.mCountryTelTextView.setText(mContext.getString(R.string.add_contact_tel, getItem(position).intlCode));
		
		// Example with three hot rows then "A","A": rows 0–2 give 1001, whose first row is 0, so
		// only row 0 shows the hot label; row 3 gives 65, found first at 3, so it shows "A"; row 4
		// also gives 65 but 4 ≠ 3, so its label is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.mLabelLinearLayout.setVisibility(View.VISIBLE);
			if (section == HOTLISTCODE) {
				holder.mCountryLabelTextView.setText(mContext
						.getString(R.string.hot_country_and_area));
			} else {
				holder.mCountryLabelTextView.setText(mList.get(position).spellFirst);
			}
		} else {
			// Hiding explicitly matters because a recycled view may still show the header of its
			// previous row.
			holder.mLabelLinearLayout.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind so the captured position matches the row now
		// shown.
		holder.mCountryTelRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				// The entry goes back under "country_tel_info"; the result is set and the screen
				// finished only when the context is an Activity, otherwise a tap does nothing
				// more.
				intent.putExtra("country_tel_info", getItem(position));
                //Activity方式
                if (mContext instanceof Activity) {
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                } 
			}
		});
		return convertView;
	}
	
	@Override
	public Object[] getSections() {
		return new Object[0];
	}

	/**
	 * 根据分组的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		int index = ERROR_POSITION;

		if (sectionIndex == HOTLISTCODE) {
			index = LIST_START_POSITION;
		} else {
			//从热门列表之后开始遍历
			for (int i = mHotListLength; i < mList.size() ; i ++) {
				if (!StringUtil.isNullOrEmpty(mList.get(i).spellFirst) 
						&& mList.get(i).spellFirst.length() > 0) {
					if (mList.get(i).spellFirst.charAt(0) == sectionIndex) {
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < mHotListLength) {
			return HOTLISTCODE;
		} else {
			// Rows past the hot block need a non-empty spellFirst, since charAt(0) is applied
			// without a check.
			return mList.get(position).spellFirst.charAt(0);
		}
	}
	
	static class ViewHolder {
		LinearLayout mLabelLinearLayout;
		TextView mCountryNameTextView;
		TextView mCountryTelTextView;
		TextView mCountryLabelTextView;
		RelativeLayout mCountryTelRelativeLayout;
	}
}
