/*
 * Account type codes: phone is 0 and email is 1, so an unset int reads as phone.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$UserConstant {
        int TYPE_PHONE = 0;
        int TYPE_EMAIL = 1;
    }
