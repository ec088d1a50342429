package com.veltezo.app.common.constants;

/**
 * 首页tab类型
 */

public interface GlobalConstant$HomePageTabConstant {

    /**
     * 首页
     */
    int TAB_MAIN = 0;
    /**
     * 行程
     */
    int TAB_TRIP = 1;
    /**
     * 目的地
     */
    int TAB_DESTINATION = 2;
    /**
     * 发现
     */
    int TAB_FIND = 3;
    /**
     * 个人中心
     */
    int TAB_USER_CENTER = 4;

}
