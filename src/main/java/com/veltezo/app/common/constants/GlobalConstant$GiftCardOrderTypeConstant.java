package com.veltezo.app.common.constants;

/**
 * 礼品卡订单类型
 */
public interface GlobalConstant$GiftCardOrderTypeConstant {
    /**
     * 电子卡
     */
    int TYPE_ELECTRONIC = 1;

    /**
     * 实体卡
     */
    int TYPE_ENTITY = 2;
}
