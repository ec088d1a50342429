/*
 * One sentinel, -1, which no zero or positive code can equal.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$UserPayConstant {
        int USER_PAY_TYPE_UNSAVED = -1;
    }
