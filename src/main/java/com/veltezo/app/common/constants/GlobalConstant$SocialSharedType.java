/*
 * Share kinds 0 to 8 as plain ints, not bits, so one value names one kind; SocialSharedId gives
 * the same names other numbers, such as APP_RECOMMEND 3 there.
 */
package com.veltezo.app.common.constants;

    /**
     * Social Shared Type
     */
    public interface GlobalConstant$SocialSharedType {
        int OTHER = 0;
        int TRAVEL = 1;
        int FOOTER = 2;
        int ROUTE_OR_ACTIVITY = 3;
        int GIFT = 4;
        int PICTURE = 5;
        int APP_RECOMMEND = 6;
        int OLD_TO_NEW = 7;
        int SCREEN_SHOT = 8;
    }
