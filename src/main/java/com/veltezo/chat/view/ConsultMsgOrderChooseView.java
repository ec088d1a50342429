/*
 * Shows a list of orders in the chat message list, lets the user pick one and hands the picked
 * order to an OnChooseOrderItemListener. init inflates the layout and links the list to its
 * adapter and click handler. setOrderList then sets a title that depends on how many orders there
 * are and hands the list to the adapter.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.chat.adapter.OrderInfoAdapter;
import com.veltezo.chat.model.ConsultOrderInfo;

import java.util.List;

/**
 * 智能客服消息列表的订单列表样式
 */
public class ConsultMsgOrderChooseView extends RelativeLayout {
	/** 标题 */
	private TextView mTitleView;
	/** 数据适配器 */
	OrderInfoAdapter mListAdapter;
	/** item点击监听器 */
	OnChooseOrderItemListener mChooseItemListener;

	/**
	 * Only this constructor takes the choose listener; views inflated from XML keep it null and
	 * ignore taps.
	 */
	public ConsultMsgOrderChooseView(Context context,
			OnChooseOrderItemListener itemListener) {
		super(context);
		mChooseItemListener = itemListener;
		init();
	}

	public ConsultMsgOrderChooseView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ConsultMsgOrderChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), 2130903124, this);

		mTitleView = (TextView) findViewById(2131558699);
		ListView contentListView = (ListView) findViewById(2131558700);

		mListAdapter = new OrderInfoAdapter(getContext());
		contentListView.setAdapter(mListAdapter);
		contentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ConsultOrderInfo selectedItem = (ConsultOrderInfo) mListAdapter
								.getItem(position);
						if ((selectedItem != null)
								&& (mChooseItemListener != null)) {
							mChooseItemListener
									.onChooseOrderItem(selectedItem);
						}
					}
				});
	}

	/**
	 * 设置显示列表数据
	 * 
	 * @param orderList
	 *            订单列表数据
	 */
	public void setOrderList(List<ConsultOrderInfo> orderList) {
		// A null or empty list returns early, so the title and rows from any earlier call stay as
		// they were.
		if ((orderList == null) || orderList.isEmpty()) {
			return;
		}
		// The title is chosen by count: with 3 orders the first string is used, with exactly 1
		// order the second.
		if (orderList.size() > 1) {
			mTitleView.setText(getContext().getString(2131099742));
		} else {
			mTitleView.setText(getContext().getString(2131099743));			
		}
		mListAdapter.setDataList(orderList);
	}

	/**
	 * 订单列表item点击事件监听器
	 */
	public interface OnChooseOrderItemListener {
		/**
		 * 点击了某个订单节点
		 * 
		 * @param itemInfo
		 *            被点击的item的订单信息
		 */
		void onChooseOrderItem(ConsultOrderInfo itemInfo);
	}
}
