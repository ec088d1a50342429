/*
 * Three groups of int codes reuse the same numbers: process steps 0 to 3, payment modes 1 and 2,
 * and one certificate type 1. A value is meaningful only within its group, so 1 alone cannot tell
 * them apart.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$TicketConstant {
        /**
         * 证件类型
         */
        int CERTIFICATE_OF_IDENTIFICATION = 1;
        /**
         * 选择日期
         */
        int PROCESSTYPE_CHOOSEDATE = 0;
        /**
         * 填写订单
         */
        int PROCESSTYPE_FILLORDER = 1;
        /**
         * 选择支付方式（移动支付）
         */
        int PROCESSTYPE_PAYMOBILE = 2;
        /**
         * 预订成功
         */
        int PROCESSTYPE_FINISH = 3;

        /**
         * 现场支付
         */
        int PAYMENT_SPOT = 1;

        /**
         * 网银支付
         */
        int PAYMENT_NET = 2;
    }
