package com.veltezo.app.common.constants;

    /**
     * 火车票座位类型
     */
    public interface GlobalConstant$TrainSeatType {
        /**
         * Seat codes 0 to 10 are contiguous and listed from business class down to other.
         */
        int BUSSINESS = 0;// 商务座
        int SPECIAL_GRADE = 1;// 特等
        int FIRST_GRADE = 2;// 一等
        int SECOND_GRADE = 3;// 二等
        int EXPERT_SOFT_BERTH = 4;// 高软
        int SOFT_BERTH = 5;// 软卧
        int HARD_BERTH = 6;// 硬卧
        int SOFT_SEAT = 7;// 软座
        int HARD_SEAT = 8;// 硬座
        int NO_SEAT = 9;// 无座
        int OTHERS = 10;// 其他
    }
