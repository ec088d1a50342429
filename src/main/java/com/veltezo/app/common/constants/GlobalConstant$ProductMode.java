package com.veltezo.app.common.constants;

/**
 * 产品模式常量
 */
public interface GlobalConstant$ProductMode {
    /**
     * 酒店+门票模式
     */
    int HOTEL_TICKET = 4;

    /**
     * 打包模式
     */
    int PACKAGE_MODE = 1;
}
