/*
 * Two-value enum with DEPART at ordinal 0 and ARRIVAL at 1, so reordering changes the ordinals.
 */
package com.veltezo.app.common.constants;

    /**
     * 出发、抵达城市类型
     */
    public enum GlobalConstant$TrainCityType {
        DEPART, ARRIVAL
    }
