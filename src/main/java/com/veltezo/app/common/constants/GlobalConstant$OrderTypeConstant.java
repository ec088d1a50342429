package com.veltezo.app.common.constants;

/**
 * 我的订单类型
 */
public interface GlobalConstant$OrderTypeConstant {
    /**
     * 所有订单
     */
    int ALL = 0;
    /**
     * 待处理
     */
    int TO_DEAL = 1;
    /**
     * 待出行
     */
    int TO_TRAVEL = 2;
    /**
     * 待点评
     */
    int TO_COMMENT = 3;
}
