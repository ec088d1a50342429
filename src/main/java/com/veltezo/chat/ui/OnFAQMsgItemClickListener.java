package com.veltezo.chat.ui;

import com.veltezo.chat.model.ConsultFAQItem;

/**
 * a interface for receiving the callback when the category item of the bottom (  catalog ) is clicked
 */
public interface OnFAQMsgItemClickListener {
	/**
	 * Receives the whole clicked FAQ item, not only a key.
	 */
	void onFAQMsgItemClick(ConsultFAQItem msgItem);
}
