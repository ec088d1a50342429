/*
 * Like state codes 1 and 2; 0 is neither, unlike TripDetailLikeConstant, which uses 0.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$TOPIC_PIC_LIKE_STATE {
        int LIKE = 1;
        int UNLIKE = 2;
    }
