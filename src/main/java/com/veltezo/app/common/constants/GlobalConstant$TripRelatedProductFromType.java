/*
 * Product source codes, 1 for trip and 2 for other; 0 is neither.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$TripRelatedProductFromType {
        int PRODUCT_FROM_TYPE_TRIP = 1;
        int PRODUCT_FROM_TYPE_OTHER = 2;
    }
