package com.veltezo.chat.request;

import com.veltezo.chat.model.SearchByIdData;

/**
 * Interface callback of loading product card information
 * 
 */
public interface ProductCardListener {

	/**
	 * Also called with null when the request errors, despite its name.
	 */
	public void onProductCardInfoSuccess(SearchByIdData response);
}
