package com.veltezo.app.common.constants;

/**
 * 新用户下单状态
 */
public interface GlobalConstant$NewUserOrderState {
    /**
     * 未知
     */
    int UNKNOWN = 0;

    /**
     * 老用户
     */
    int OLD_USER = 1;

    /**
     * 提示过不在下单页勾选新用户首单不可退改
     */
    int WARNED_AND_NOT_SELECTED = 2;

    /**
     * 提示过在下单页勾选新用户首单不可退改
     */
    int WARNED_AND_SELECTED = 3;
}
