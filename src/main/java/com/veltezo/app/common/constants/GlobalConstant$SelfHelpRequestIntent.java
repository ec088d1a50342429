/*
 * String names that the code writing a value and the code reading it must both use, since only the
 * literal text is matched.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$SelfHelpRequestIntent {
        String COMBO_REQUEST = "combo_request";
        String HOTELREQUEST = "hotel_request";
        /**
         * The constant is named FLIGHTTICHETS but its value is camelCase text; only the value is
         * matched, so renaming the constant is harmless.
         */
        String FLIGHTTICHETS = "flightTickets";
        String ORDERDETAIL = "orderDetailforCombo";
        String COMEFROM = "fromcombo";
        String HOTELDATE = "hoteldate";
        String HOTELROOM = "hotel_roominfo";
        /**
         * 回程intent
         */
        String RETURNORDER = "return_order";
        String HOTELSELECT = "hotel_select";//选择酒店日期
        String HOTELID = "hotel_id";
        String CHOOSEFLIGHT = "chooseFlight";
    }
