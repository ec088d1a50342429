/*
 * Shows a service rating card in the chat message list: a title, a list of rating options and a
 * bottom entry. A tap on an option counts only while the adapter's chosen id is 0. It then stores
 * the option's id, redraws the list and passes the option, with the message held as this view's
 * tag, to the evaluation listener. The bottom entry sends a target made of a fixed prefix plus the
 * channel id last stored by updateView.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltezo.chat.adapter.EvaluationItemAdapter;
import com.veltezo.chat.model.ChatMessageWrapper;
import com.veltezo.chat.model.SatisfactionEvaluationData;
import com.veltezo.chat.model.SatisfactionEvaluationItem;
import com.veltezo.chat.ui.OnViewMoreBottomClickListener;

/**
 * 智能客服消息列表的服务评价控件(已评论或未评论不同界面显示)
 */
public class ConsultMsgSatisfactionEvaluationView extends RelativeLayout {
	/** 标题 */
	private TextView mTitleView;
	/** 数据适配器 */
	EvaluationItemAdapter mListAdapter;
	/** item点击监听器 */
	OnEvaluationItemClickListener mEvaluationItemClickListener;
	/** 底部点击事件 */
	OnViewMoreBottomClickListener mMoreBottomClickListener;
	/**上下文*/
	private Context mContext;
	/** 渠道id */
	int mChannelId;

	/**
	 * Listeners are only set here; the other constructors leave them null, so a tap only updates
	 * the list and the bottom entry does nothing.
	 */
	public ConsultMsgSatisfactionEvaluationView(Context context,
			OnEvaluationItemClickListener evaluationItemClickListener,
			OnViewMoreBottomClickListener moreBottomClickListener) {
		super(context);
		mEvaluationItemClickListener = evaluationItemClickListener;
		mMoreBottomClickListener = moreBottomClickListener;
		mContext = context;
		init();
	}

	public ConsultMsgSatisfactionEvaluationView(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ConsultMsgSatisfactionEvaluationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		inflate(getContext(), 2130903102, this);

		mTitleView = (TextView) findViewById(2131558699);
		ListView contentListView = (ListView) findViewById(2131558700);

		mListAdapter = new EvaluationItemAdapter(getContext());
		contentListView.setAdapter(mListAdapter);
		contentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Taps act only while the chosen id is 0; once a tap or updateView sets a
						// nonzero id, further taps are ignored.
						if (mListAdapter.getChosenId() == 0) {
							SatisfactionEvaluationItem itemInfo = (SatisfactionEvaluationItem) mListAdapter
									.getItem(position);
							if (itemInfo != null) {
								// The id is stored and the list redrawn before the listener runs,
								// so the choice shows even when no listener is set.
								mListAdapter.setChosenId(itemInfo.itemId);
								mListAdapter.notifyDataSetChanged();
								ChatMessageWrapper messageItem = null;
								// The message comes from the view tag set by the caller; any other
								// tag, or none, sends null as the message.
								if (getTag() instanceof ChatMessageWrapper) {
									messageItem = (ChatMessageWrapper) getTag();
								}
								if (mEvaluationItemClickListener != null) {
									mEvaluationItemClickListener
											.onEvaluationItemClick(messageItem,
													itemInfo);
								}
							}
						}
					}
				});
		
		View moreView = findViewById(2131558701);
		TextView moreTextView = (TextView)moreView.findViewById(2131558697);
		moreTextView.setText(getContext().getString(2131099750));
		moreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text argument is null; for channel id 12 the target becomes
				// jump_to_consult_feedback_12.
				if (mMoreBottomClickListener != null) {
					mMoreBottomClickListener
							.onViewMoreBottomClick(null, CHAT_TARGET_FEEDBACK
									+ mChannelId);
				}
			}
		});
	}

	/**
	 * 更新视图
	 * 
	 * @param evaluationData
	 *            评价数据
	 */
	public void updateView(SatisfactionEvaluationData evaluationData) {
		if (evaluationData!=null) {
			//渠道id会拼接到底部点击事件中
			mChannelId = evaluationData.channelId;
			mTitleView.setText(evaluationData.title);
			// A nonzero chosen id from the data locks the options before the list is shown, so an
			// already rated card takes no new choice.
			mListAdapter.setChosenId(evaluationData.chosenItemId);
			mListAdapter.setDataList(evaluationData.itemList);
		}
	}

	/**
	 * 服务评价item点击事件监听器
	 */
	public interface OnEvaluationItemClickListener {
		/**
		 * 点击某个评价节点
		 * 
		 * @param clickItem
		 *            被点击的消息节点
		 * @param evaluationItem
		 *            被点击的评价节点
		 */
		void onEvaluationItemClick(ChatMessageWrapper clickItem,
				SatisfactionEvaluationItem evaluationItem);
	}
	/** 底部点击事件的点击文案*/
	private static final String CHAT_TARGET_FEEDBACK = "jump_to_consult_feedback_";
}
