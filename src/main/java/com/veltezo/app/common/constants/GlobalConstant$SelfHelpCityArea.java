/*
 * Two int area codes, 1 and 2; 0 matches neither.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelfHelpCityArea {
        int AREA_INTERNAL = 1; //国内
        int AREA_FOREGIN = 2; //国外
    }
