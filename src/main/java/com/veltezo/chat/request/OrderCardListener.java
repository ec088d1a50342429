package com.veltezo.chat.request;

import com.veltezo.chat.model.OrderMessageData;

/**
 * Interface callback of loading order information
 * 
 */
public interface OrderCardListener {

	/**
	 * Also called with null when the request errors, despite its name.
	 */
	public void onOrderCardInfoSuccess(OrderMessageData response);
}
