package com.veltezo.app.common.constants;

/**
 * 是否可支付标签
 */
public interface GlobalConstant$OnlineBookPayFlag {

    /**
     * 非法订单
     */
    int ILLEGAL_ORDER = 0;
    /**
     * 当前产品价格发生变动，请重新预定
     */
    int ORDER_PRICE_ERROR = 1;
    /**
     * 已超过移动端支付限额
     */
    int MOBILE_PAY_LIMIT = 2;
    /**
     * 可支付
     */
    int CAN_PAY = 3;
    /**
     * 旅游券支付成功，无需支付
     */
    int TRAVEL_COUPON_PAY_SUCCESS = 4;
    /**
     * 在线支付成功
     */
    int ONLINE_SUCCESS = 5;
}
