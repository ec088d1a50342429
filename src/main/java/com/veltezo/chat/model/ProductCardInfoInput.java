/*
 * Serializable input that identifies a recommended product card by session, product type and
 * product id.
 */
package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 面板点击，推荐产品卡片类
 *
 */
public class ProductCardInfoInput implements Serializable {

    public String sessionId;

    public int productType;

    public int productId;

}
