package com.veltezo.app.common.constants;

/**
 * 晒图日志常量
 */
public interface GlobalConstant$PictureWallConstant {


    /**
     * 晒图日志列表分页每页条目<br>
     */
    public static final int PICWALL_PAGE_LIMIT = 40;
}
