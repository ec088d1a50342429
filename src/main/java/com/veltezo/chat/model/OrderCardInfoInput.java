/*
 * Serializable input that identifies an order card by session, product type and order id.
 */
package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 订单卡片输入数据实体
 *
 */
public class OrderCardInfoInput implements Serializable {

    public String sessionId;

    public int productType;

    public int orderId;

}
