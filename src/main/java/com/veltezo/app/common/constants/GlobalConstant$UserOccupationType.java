/*
 * Four occupation states, 0 to 3; an unset int reads as ON_WORK.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$UserOccupationType {
        int ON_WORK = 0;
        int RETIRE = 1;
        int ON_READING = 2;
        int UN_EMPLOYED = 3;
    }
