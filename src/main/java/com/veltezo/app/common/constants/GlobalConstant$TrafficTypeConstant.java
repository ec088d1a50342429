/*
 * Two vehicle codes, 1 and 2; 0 matches neither.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$TrafficTypeConstant {
        /**
         * 乘车
         */
        int CAR = 1;
        /**
         * 巴士
         */
        int BUS = 2;
    }
