/*
 * Integer codes for hotel promotion labels: 1 and 2 are free promotions, 3 through 8 are
 * e-commerce promotions, and 100 and 101 mark confirmation and commission rebate; no code between
 * 9 and 99 is defined here.
 */
package com.veltezo.app.common.constants;

public interface GlobalConstant$HotelLabelType {
    /**
     * 免费促销——今夜特价
     */
    int TONIGHT_COUPON = 1;

    /**
     * 免费促销——餐饮礼包
     */
    int GIFT_BAG = 2;

    /**
     * 电商促销——话务包房
     */
    int PHONE_VIP = 3;

    /**
     * 电商促销——返现
     */
    int RETURN_CASH = 4;

    /**
     * 电商促销——促销
     */
    int SALES = 5;

    /**
     * 电商促销——折扣
     */
    int DISCOUNT = 6;

    /**
     * 电商促销——抵用券
     */
    int COUPON = 7;

    /**
     * 电商促销——会员团购
     */
    int GROUP_BUYING = 8;

    /**
     * 确认单
     */
    int CONFIRM = 100;

    /**
     * 佣金返利
     */
    int COMMISSION = 101;
}
