/*
 * Shows an FAQ reply as a title, a list of FAQ questions and a second list of extension links
 * below it. init inflates the layout and gives each list its own adapter and click handler. A
 * tapped question goes to the FAQ item listener as the item itself. A tapped link goes to the
 * bottom listener as the link's text and URL. updateView pushes one response into both adapters,
 * including its disabled flag, and can replace the title when there are no questions.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.app.utils.StringUtil;
import com.veltezo.chat.adapter.FaqExtendLinkAdapter;
import com.veltezo.chat.adapter.FaqItemAdapter;
import com.veltezo.chat.model.ConsultFAQCategoryResponse;
import com.veltezo.chat.model.ConsultFAQItem;
import com.veltezo.chat.model.FAQExtendInfo;
import com.veltezo.chat.model.FAQExtendLink;
import com.veltezo.chat.ui.OnFAQMsgItemClickListener;
import com.veltezo.chat.ui.OnViewMoreBottomClickListener;

/**
 * 智能客服消息列表FAQ的列表样式
 */
public class ConsultMsgFAQListView extends RelativeLayout {
	/** 标题 */
	private TextView mTitleView;
	/** 底部拓展链接 */
	private ListView mBottomListView;
	/** 数据适配器 */
	FaqItemAdapter mAdapter;
	/** 底部拓展链接的数据适配器 */
	FaqExtendLinkAdapter mBottomListAdapter;
	/** item点击监听器 */
	OnFAQMsgItemClickListener mItemClickListener;
	/** 底部拓展链接点击监听 */
	OnViewMoreBottomClickListener mBottomListItemClickListener;

	/**
	 * Listeners are only stored here; views built from XML keep both null, and taps on either list
	 * then do nothing.
	 */
	public ConsultMsgFAQListView(Context context,
			OnFAQMsgItemClickListener itemClickListener,
			OnViewMoreBottomClickListener bottomListClickListener) {
		super(context);
		mItemClickListener = itemClickListener;
		mBottomListItemClickListener = bottomListClickListener;
		init();
	}

	public ConsultMsgFAQListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ConsultMsgFAQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), 2130903122, this);

		mTitleView = (TextView) findViewById(2131558771);
		ListView mContentListView = (ListView) findViewById(2131558773);

		mAdapter = new FaqItemAdapter(getContext());
		mContentListView.setAdapter(mAdapter);
		mContentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ConsultFAQItem faqItem = (ConsultFAQItem) mAdapter
								.getItem(position);
						if ((faqItem != null) && (mItemClickListener != null)) {
							mItemClickListener.onFAQMsgItemClick(faqItem);
						}
					}
				});

		mBottomListView = (ListView) findViewById(2131558707);

		mBottomListAdapter = new FaqExtendLinkAdapter(getContext());
		mBottomListView.setAdapter(mBottomListAdapter);
		mBottomListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The link's text and URL are passed separately, so the receiving listener
						// never gets the link object itself.
						FAQExtendLink item = (FAQExtendLink) mBottomListAdapter
								.getItem(position);
						if ((item != null) && (mBottomListItemClickListener != null)) {
							mBottomListItemClickListener.onViewMoreBottomClick(item.text, item.linkUrl);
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
		if (faqCategoryResponse != null) {
			FAQExtendInfo extend = faqCategoryResponse.extend;
			/*
			 * 问题列表为空时：
			 * 1. 如果有返回底部拓展信息，则改变标题； 2. 如果也没有返回底部拓展信息则直接return；
			 */
			if ((faqCategoryResponse.categoryList == null)
					|| faqCategoryResponse.categoryList.isEmpty()) {
				// For example, an empty question list with extend content set makes that content
				// the title, so the view shows that title, no questions, and only the links.
				if ((extend == null)
						|| StringUtil.isNullOrEmpty(extend.content)) {
					return;
				} else {
					// This writes into the response object itself, so the caller's object also
					// carries the replaced title afterwards.
					faqCategoryResponse.title = extend.content;
				}
			}
			mTitleView.setText(faqCategoryResponse.title);
			// Both adapters get the same disabled flag, so questions and links are enabled or
			// disabled together.
			mAdapter.setItemDisabled(faqCategoryResponse.disabled);
			mAdapter.setDataList(faqCategoryResponse.categoryList);
			mBottomListAdapter.setItemDisabled(faqCategoryResponse.disabled);
			// Without extension info the link adapter gets null rather than keeping the links of
			// an earlier response.
			mBottomListAdapter.setDataList((extend == null) ? null : extend.links);
		}
	}
}
