package com.veltezo.app.common.constants;

/**
 * 图片缩放类型<br>
 */
public interface GlobalConstant$ImageScaleType {

    /**
     * 照片缩放填满整个imageview<br>
     */
    String FIT_XY = "fitXY";
    /**
     * 照片按比例压缩后，自动fitxy到整个imageview上，部分照片会被遮挡<br>
     */
    String CENTER_CROP = "centerCrop";
    /**
     * 依然fitxy,但是优先按照焦点方式显示<br>
     */
    String FOCUS_CROP = "focusCrop";

}
