/*
 * Five String keys with short plain text; KEY_ADDRESS here is address, not the user_address text
 * that SharedPreferenceConstant uses.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$TRAVEL_AGENCY_DETAIL {
        String KEY_NAME = "name";
        String KEY_COUNT = "count";
        String KEY_SATISFACTION = "satisfaction";
        String KEY_LICENSE = "license";
        String KEY_ADDRESS = "address";
    }
