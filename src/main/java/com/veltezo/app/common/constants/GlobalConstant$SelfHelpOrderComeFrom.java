package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelfHelpOrderComeFrom {
        /**
         * Tells where an order came from: 1 for a combo, 2 for a hotel-only booking.
         */
        int FROMCOMBONUM = 1;/*订单从组合来 这些产品都有组合是*/
        int FROMHOTELNUM = 2; /*订单orderDetail 从酒店来 预定酒店 这里状态只有单订酒店才能选择*/
    }
