/*
 * Sort codes 2 to 5, two per key: price uses 2 and 3, and time uses 4 and 5.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelfHelpPlaneOrderType {
        int PriceAsc = 3;
        int PriceDesc = 2;
        int TimeAsc = 5;
        int TimeDesc = 4;
    }
