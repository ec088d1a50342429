/*
 * One float ratio, 125f / 70f, about 1.786, so width equals height times 1.786.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$ScoreConstant {
        /**
         * 优惠券 宽高比
         */
        float COUPON_IMAGE_RATIO_WIDTH_HEIGHT = 125f / 70f;
    }
