package com.veltezo.chat.model;

import java.io.Serializable;

/**
 * 智能对象订单信息实体
 */
public class ConsultOrderInfo implements Serializable {

    /**
     * 订单id
     */
    public int orderId;

    /**
     * 订单类型
     */
    public int orderType;

    /**
     * 订单名称
     */
    public String orderInfo;
    /**
     * 订单状态描述
     */
    public String orderStatusDesc;

    /**
     * 订单描述信息
     */
    public String orderDesc;

    /**
     * 出游日期
     */
    public String planDate;

    /**
     * 类型描述
     */
    public String orderTypeDesc;

    /**
     * 产品类型
     */
    public int productType;

    /**
     * 产品图片
     */
    public String productImage;

    /**
     * 大人数量
     */
    public int adultCount;

    /**
     * 小孩数量
     */
    public int childCount;

    /**
     * 订单详情跳转链接
     */
    public String orderDetailJumpUrl;

    /**
     * 留资跳转链接
     */
    public String leaveMsgUrl;

    /**
     * 模板Id
     */
    public int templateId;

    /**
     * 	订单如果转人工  分配群id，跳往群聊中
     */
    public int destinationGroupId;

    /**
     * 订单价格
     */
    public int groupCost;
}
