/*
 * Gives each traveller detail field an int id from 1 to 12, one value each. Declaration order
 * differs from numeric order, so BIRTHDAY is 10 though listed third, and code that needs fields in
 * sequence must sort them by value rather than by position here.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$TOURIST_INFO_ID {
        /**
         * 证件类型
         */
        int CARD_TYPE = 2;
        /**
         * 证件号
         */
        int CARD_NUMBER = 3;
        /**
         * 出生日期
         */
        int BIRTHDAY = 10;
        /**
         * 证件有效期
         */
        int CARD_VALIDTIME = 4;
        /**
         * 姓名
         */
        int NAME = 1;
        /**
         * 英文姓
         */
        int ENGLISH_FAMILLY_NAME = 7;
        /**
         * 英文名
         */
        int ENGLISH_SECOND_NAME = 8;
        /**
         * 香港身份证
         */
        int HKMACAO_ISSUED = 5;
        /**
         * 澳门身份证
         */
        int MACAO_ISSUED = 6;
        /**
         * 性别
         */
        int GENDER = 9;
        /**
         * 国籍
         */
        int NATIONALITY = 11;
        /**
         * 联系电话
         */
        int PHONE_NUMBER = 12;
    }
