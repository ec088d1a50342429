package com.veltezo.app.common.constants;

/**
 * 酒店搜索类型
 */
public interface GlobalConstant$HotelSearchType {
    /**
     * 关键字搜索
     */
    int SEARCHTYPE_KEYWORD = 1;
    /**
     * 按POI搜索
     */
    int SEARCHTYPE_POIID = 2;
    /**
     * 附近搜索
     */
    int SEARCHTYPE_NEARBY = 3;
}
