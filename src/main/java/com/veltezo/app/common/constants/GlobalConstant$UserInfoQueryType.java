/*
 * Query kinds numbered 1 to 7 in declaration order, one value each; 0 matches none of them.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$UserInfoQueryType {
        int QUERY_TYPE_GROUP = 1;
        int QUERY_TYPE_TRIP = 2;
        int QUERY_TYPE_PIC = 3;
        int QUERY_TYPE_TRIP_COMMENT = 4;
        int QUERY_TYPE_PIC_COMMENT_AND_LIKE = 5;
        int QUERY_TYPE_FOLLOWEE_LIST = 6;
        int QUERY_TYPE_FAN_LIST = 7;
    }
