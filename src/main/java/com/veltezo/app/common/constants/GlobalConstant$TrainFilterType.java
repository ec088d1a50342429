/*
 * Five filter kinds as an enum, ordinals from 0 for SEAT to 4 for ARRIVAL_TIME.
 */
package com.veltezo.app.common.constants;

    /**
     * 筛选类型
     */
    public enum GlobalConstant$TrainFilterType {
        SEAT, DEPART_STATION, ARRIVAL_STATION, DEPART_TIME, ARRIVAL_TIME
    }
