/*
 * Shows an in-progress message in the chat list as a title next to an icon whose drawable plays as
 * a frame animation. updateView sets the title and starts the animation, and detaching the view
 * from its window stops it.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 智能客服消息列表的正在进行中的样式
 */
public class ConsultMsgOngoingView extends RelativeLayout {
	/** 标题 */
	private TextView mTitleView;
	/** 动画 */
	private AnimationDrawable mAnimationDrawable;

	public ConsultMsgOngoingView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ConsultMsgOngoingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ConsultMsgOngoingView(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), 2130903123, this);

		mTitleView = (TextView) findViewById(2131558702);
		ImageView ongoingIcon = (ImageView) findViewById(2131558774);
		// The cast expects the icon's drawable to be an AnimationDrawable; a null drawable leaves
		// the field null, and the null checks below then skip start and stop.
		mAnimationDrawable = (AnimationDrawable) ongoingIcon.getDrawable();
	}

	/**
	 * 更新控件显示
	 * 
	 * @param title
	 *            显示标题
	 */
	public void updateView(String title) {
		mTitleView.setText(title);

		if (mAnimationDrawable != null) {
			mAnimationDrawable.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (mAnimationDrawable != null) {
			mAnimationDrawable.stop();
		}
	}
}
