package com.veltezo.app.common.constants;

/**
 * Facility codes jump from WIFI 11 to HOT_WATER_24_HOUR 14; no constant here takes 12 or 13. Codes
 * are compared as ints, so each must stay unique.
 */
public interface GlobalConstant$HotelFacility {
    //客房服务
    /**
     * 餐饮
     */
    int FOOD = 1;
    /**
     * 会议室
     */
    int MEETING_ROOM = 2;
    /**
     *     展览室
     */
    int EXHIBITION_ROOM = 3;
    /**
     * 商务中心
     */
    int BUSINESS_CENTER = 4;
    /**
     * 停车场
     */
    int PARK = 5;
    /**
     * 班车服务
     */
    int SHUTTLE_BUS = 6;
    /**
     * 行李服务
     */
    int LUGGAGE_SERVICE = 7;
    /**
     * 叫醒服务
     */
    int WAKE_UP_SERVICE = 8;
    /**
     * 机场送机服务
     */
    int AIRPORT_SERVICE = 9;
    /**
     * 旅游图
     */
    int FREE_TOURISE_MAP = 10;
    /**
     * WIFI
     */
    int WIFI = 11;

    //酒店设施
    /**
     * 24小时热水
     */
    int HOT_WATER_24_HOUR = 14;
    /**
     * 电吹风
     */
    int HAIR_DRYER = 15;
    /**
     * 保险箱
     */
    int SAFE_BOX = 16;
    /**
     * 免费瓶装饮用水
     */
    int FREE_BOTTLE = 17;
    /**
     * 免费洗漱用品
     */
    int FREE_TOILETRIES = 18;
    /**
     * 室内健身房
     */
    int GYMNASIUM = 19;
    /**
     * 泳池
     */
    int SWIMMING_POOL = 20;
    /**
     * SPA
     */
    int SPA = 21;
    /**
     * 宽频上网
     */
    int CABLE_BROADBAND = 22;
}
