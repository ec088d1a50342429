/*
 * Binary flag values: 0 means no, 1 means yes.
 */
package com.veltezo.app.common.constants;

public interface GlobalConstant$PlaneEmergencyType {
    /**
     * 否
     */
    int NO = 0;

    /**
     * 是
     */
    int YES = 1;
}
