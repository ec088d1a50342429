/*
 * Int filter kinds 0 to 7, one value each, declared out of numeric order: DAYS at 3 comes before
 * SCENIC at 1, and DISTANCE at 4 comes after HOTEL at 2.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelfDriverFilterType {
        int ALL = 0;
        int DAYS = 3;
        int SCENIC = 1;
        int HOTEL = 2;
        int DISTANCE = 4;
        int THEME = 5;
        int DESTINATION = 6;
        int PRICE = 7;
    }
