/*
 * Three history list kinds numbered 0 to 2, one value each.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$UserGrowHistory {
        int GET_NIUDATOU_HISTORY = 0;
        int USE_NIUDATOU_HISTORY = 1;
        int GROWTH_VALUE = 2;
    }
