/*
 * Four int search kinds numbered 1 to 4; 0 is none of them.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SearchTypeConstant {
        int KEYWORD = 1;
        int DESTINATION = 2;
        int POI = 3;
        int THEME = 4;
    }
