/*
 * Visa type codes where ALL takes 0 and the three single types take 1 to 3.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$VisaConstant {
        /**
         * 全部
         */
        int VISA_TYPE_ALL = 0;
        /**
         * 旅游
         */
        int VISA_TYPE_TRAVEL = 1;
        /**
         * 商务
         */
        int VISA_TYPE_BUSINESS = 2;
        /**
         * 陪同家属
         */
        int VISA_TYPE_FAMILY = 3;
    }
