/*
 * Four int hotel tip labels numbered 1 to 4, one value each.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelfHelpHotelTip {
        int HAVE_STOCK = 1;//有房
        int COMMEND = 2; //推荐
        int HOT_SALE = 3; //热销
        int LOW_PRICE = 4;//低价
    }
