package com.veltezo.app.common.constants;

/**
 * 酒店类型
 */
public interface GlobalConstant$HotelType {
    /**
     * 推荐酒店
     */
    int RECOMMEND = 1;
    /**
     * 定制酒店
     */
    int CUSTOM = 2;
}
