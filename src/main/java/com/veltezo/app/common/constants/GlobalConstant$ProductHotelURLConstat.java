/*
 * Hotel URL targets on the order page: 0 drive, 1 DIY.
 */
package com.veltezo.app.common.constants;

/**
 * 下单页酒店 URL跳转常量
 */

public interface GlobalConstant$ProductHotelURLConstat {
    int HOTEL_URL_DRIVE = 0;
    int HOTEL_URL_DIY = 1;
}
