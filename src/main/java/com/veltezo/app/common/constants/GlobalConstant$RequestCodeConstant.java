/*
 * Assigns fixed int codes: 0 to 15 in order, then 21 to 23, with 20 declared last; no constant
 * here takes 16 to 19.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$RequestCodeConstant {
        int REQUESTCODE_SWITCH_CITY = 0;
        int REQUESTCODE_PRODUCT_ORDER = 1;
        int REQUESTCODE_LOGIN = 2;
        int REQUESTCODE_ORGANIZE_ID = 3;
        int REQUESTCODE_CHECK_IN_CITY = 4;
        int REQUESTCODE_CHECK_IN_DATE = 5;
        int REQUESTCODE_KEY_WORD = 6;
        int REQUESTCODE_HOTEL_FILL_ORDER = 7;
        int REQUESTCODE_DATE = 8; /*购买日期*/
        int REQUESTCODE_FOR_CHANGE_PACKAGE_FLIGHT = 9;
        int REQUESTCODE_FOR_CHANGE_SINGLE_FLIGHT = 10;
        int REQUESTCODE_FOR_CHANGE_SINGLE_HOTEL = 11;
        int REQUESTCODE_FOR_SUBSCRIBE = 12;
        int REQUESTCODE_FOR_SHARE_PROMOTION = 13;
        int REQUESTCODE_FOR_CHANGE_NORMAL_FLIGHT = 14;
        int REQUESTCODE_FOR_CHANGE_PACKAGE_AND_SINGLE_FLIGHT = 15;
        /**
         * Has value 1, the same as REQUESTCODE_PRODUCT_ORDER, so a check against either number
         * matches both.
         */
        int TOURIST_FOR_DETAIL_REQUEST = 1;/*点击查看常用联系人明细*/
        int REQUESTCODE_FOR_MULTI_JOURNEY = 21;
        int REQUESTCODE_FOR_CHANGE_TRAIN = 22;

        /**
         * 资源选择
         */
        int REQUESTCODE_FOR_RESOURCE = 20;
    }
