/*
 * Base for list adapters backed by one List, giving them count, item lookup and position-based
 * ids, so subclasses only supply getView.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	public Context mContext;
	
	public List<T> mDataList = new ArrayList<T>();
	
	public BaseListAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy, and turns null into an empty list before
	 * refreshing attached views.
	 */
	public void setDataList(List<T> dataList) {
		if (dataList == null) {
			mDataList = new ArrayList<T>();
		} else {
			mDataList = dataList;
		}
		notifyDataSetChanged();
	}
	
	public List<T> getmDataList() {
		return mDataList;
	}

	public long getItemId(int position) {
		return position;
	}

	public T getItem(int posiion) {
		// Out-of-range positions, such as -1 or getCount(), give null instead of throwing.
		if (posiion < 0 || posiion >= getCount()) {
			return null;
		}
		return mDataList.get(posiion);
	}

	@Override
	public int getCount() {
		if (mDataList == null) {
			return 0;
		}
		return mDataList.size();
	}
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
