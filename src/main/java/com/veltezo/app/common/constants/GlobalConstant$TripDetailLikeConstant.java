/*
 * Like is 1 and cancel is 0, so an unset int field reads as cancel.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$TripDetailLikeConstant {
        int TRIP_DETAIL_LIKE = 1;
        int TRIP_DETAIL_CANCEL_LIKE = 0;
    }
