package com.veltezo.app.common.constants;

/**
 * 图片日志是否已经结束<br>
 */
public interface GlobalConstant$PictureDailyIsOverConstant {

    /**
     * 图片日志未结束<br>
     */
    int PICTURE_DAILY_IS_NOT_OVER = 1;
    /**
     * 图片日志已经结束<br>
     */
    int PICTURE_DAILY_IS_OVER = 2;

}
