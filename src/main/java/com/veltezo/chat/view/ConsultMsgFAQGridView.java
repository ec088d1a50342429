/*
 * Shows an FAQ reply in the chat message list as a title above a grid of FAQ categories, and
 * passes a tapped entry to the listener given at construction. Each constructor runs init, which
 * inflates the layout, builds the adapter and hooks the grid's item clicks to it; updateView later
 * fills the title and the adapter from one response.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.chat.adapter.FaqCategoryAdapter;
import com.veltezo.chat.model.ConsultFAQCategoryResponse;
import com.veltezo.chat.model.ConsultFAQItem;
import com.veltezo.chat.ui.OnFAQMsgItemClickListener;

/**
 * 智能客服消息列表里的FAQ宫格展示
 */
public class ConsultMsgFAQGridView extends RelativeLayout {
	/** 标题 */
	private TextView mTitleView;
	/** 数据适配器 */
	FaqCategoryAdapter mAdapter;
	/** item点击监听器 */
	OnFAQMsgItemClickListener mListener;

	/**
	 * Only this constructor stores a listener; the XML constructors leave it null, so grid taps
	 * are then ignored.
	 */
	public ConsultMsgFAQGridView(Context context,
			OnFAQMsgItemClickListener listener) {
		super(context);
		mListener = listener;
		init();
	}

	public ConsultMsgFAQGridView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ConsultMsgFAQGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), 2130903121, this);

		mTitleView = (TextView) findViewById(2131558771);
		GridView mContentGrivView = (GridView) findViewById(2131558772);

		mAdapter = new FaqCategoryAdapter(getContext());
		mContentGrivView.setAdapter(mAdapter);
		mContentGrivView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped position is mapped back through the adapter, and nothing is
						// sent if the adapter returns null or no listener was set.
						ConsultFAQItem faqItem = (ConsultFAQItem) mAdapter
								.getItem(position);
						if ((faqItem != null) && (mListener != null)) {
							mListener.onFAQMsgItemClick(faqItem);
						}
					}

				});
	}

	/**
	 * 更新控件显示
	 * 
	 * @param faqCategoryResponse
	 *            智能客服的FAQ消息
	 */
	public void updateView(ConsultFAQCategoryResponse faqCategoryResponse) {
		// A null response leaves the earlier title and grid content unchanged.
		if (faqCategoryResponse != null) {
			if (mTitleView != null) {
				mTitleView.setText(faqCategoryResponse.title);
			}
			if (mAdapter != null) {
				mAdapter.setDataList(faqCategoryResponse.categoryList);
			}
		}
	}
}
