/*
 * Four page codes, 1 to 4, one per target page; an unset int, 0, equals none of them.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$WE_CHAT_BONUS_PAGE_TYPE {
        /**
         * 切换到H5支付成功页
         */
        int BOOK_SUCCESS = 1;
        /**
         * 切换到H5订单详情页
         */
        int ORDER_DETAIL = 2;
        /**
         * 切换到H5支付页
         */
        int PAY_SUCCESS = 3;
        /**
         * 自游派切换到H5支付页
         */
        int GRADED_PAY_SUCCESS = 4;
    }
