package com.veltezo.app.common.constants;

/**
 * 旅行晒晒配图标签类型
 */
public interface GlobalConstant$PictureTagTypeConstant {
    /**
     * 系统标签
     */
    int PICTURE_TAG_TYPE_SYSTEM =0;
    /**
     * 自定义标签
     */
    int PICTURE_TAG_TYPE_USER_DEFINE =1;
}
