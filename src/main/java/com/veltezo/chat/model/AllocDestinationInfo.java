package com.veltezo.chat.model;

import java.io.Serializable;

/**
 *
 * 查询订单类别相关信息
 */
public class AllocDestinationInfo implements Serializable {
    /**
     * 群组组id
     */
    public int groupId = -1;

    /**
     * getProductId 产品id
     */
    public int productId = -1;

    /**
     * getProductType 产品type
     */
    public int productType = -1;

    /**
     * 订单id
     */
    public int orderId = -1;

    /**
     * 	订单类型 1：国内订单 2：出境订单
     */
    public int orderType = -1;
}
