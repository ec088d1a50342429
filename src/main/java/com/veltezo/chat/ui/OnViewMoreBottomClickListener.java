package com.veltezo.chat.ui;

/**
 * a interface for receiving the callback when the more button of the bottom ( catalog ) is clicked
 */
public interface OnViewMoreBottomClickListener {
	/**
	 * Receives the category ids and the title of the clicked catalog as plain strings.
	 */
	void onViewMoreBottomClick(String categoryIds, String title);
}
