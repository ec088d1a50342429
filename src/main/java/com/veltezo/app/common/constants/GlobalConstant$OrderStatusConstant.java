package com.veltezo.app.common.constants;

/**
 * 订单状态常量
 */
public interface GlobalConstant$OrderStatusConstant {

    /**
     *  全部订单
     */
    int TYPE_ALL = 0;

    /**
     * 处理中
     */
    int TYPE_PROGRESS = 1;

    /**
     * 待出行
     */
    int TYPE_TO_TRAVEL = 2;

    /**
     * 待评价
     */
    int TYPE_TO_COMMENT = 3;
    
    /**
     * 待支付
     */
    int TYPE_TO_PAY = 4;
    
    /**
     * 已完成
     */
    int TYPE_OVER = 5;
    
    /**
     * 已取消
     */
    int TYPE_CANCEL = 6;
    
    /**
     * 出行中
     */
    int TYPE_IN_TRAVEL = 7;
}
