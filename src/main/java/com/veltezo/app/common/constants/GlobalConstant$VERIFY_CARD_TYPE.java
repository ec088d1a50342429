/*
 * Document type codes 1 to 4 and 6 to 11, declared out of order; no constant here is 5, and
 * TW_PASSPORT_TYPE is 11 though listed before TAIWAN_TYPE at 7.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$VERIFY_CARD_TYPE {
        int IDCARD_TYPE = 1;
        int PASSPORT_TYPE = 2;
        int OFFICER_TYPE = 3;
        int HKMC_TYPE = 4;
        int TW_PASSPORT_TYPE = 11;
        int TAIWAN_TYPE = 7;

        int OTHER_TYPE = 6;
        int HOUSE_HOLD_TYPE = 9;
        int HOMETOWN_TYPE = 8;
        int BIRTH_TYPE = 10;
    }
