/*
 * Three record kinds numbered 0 to 2, one value each.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$UserIncomeFixType {
        int INCOME_BILL = 0;
        int INCOME_TAX_BILL = 1;
        int SOCIAL_SECURITY_FEED_RECORD = 2;
    }
