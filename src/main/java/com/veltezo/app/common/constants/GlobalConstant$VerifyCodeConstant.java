/*
 * A 60-step countdown length and a 55 by 20 image size, so the image is 2.75 times as wide as it
 * is tall.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$VerifyCodeConstant {
        /**
         * 获取动态口令按钮的读秒时长
         */
        int MAX_COUNT_DOWN = 60;

        /**
         * 图片验证码的宽高
         */
        int IMAGE_WIDTH = 55;
        int IMAGE_HEIGHT = 20;
    }
