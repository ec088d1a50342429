package com.veltezo.app.common.constants;

/**
 * 页面常量
 */
public interface GlobalConstant$PageTypeConstat {

    /**
     * 新频道页
     */
    int PAGE_TYPE_CHANNEL_DETAIL_NEW = 0; 
    
    /**
     * 目的地
     */
    int PAGE_TYPE_DESTINATION = 1;
    
}
