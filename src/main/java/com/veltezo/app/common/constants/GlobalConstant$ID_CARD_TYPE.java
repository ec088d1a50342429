/*
 * Integer codes for identity document types; 5 is unused, and the listing is not in numeric order.
 */
package com.veltezo.app.common.constants;

/**
 * 证件类型
 */
public interface GlobalConstant$ID_CARD_TYPE {

    /**
     * Zero is the default, outside the documented document types.
     */
    int DEFAULT = 0;

    /**
     * 身份证
     */
    int IDENTITY = 1;

    /**
     * 护照
     */
    int PASSPORT = 2;

    /**
     * 警官证
     */
    int OFFICER = 3;

    /**
     * 港澳通行证
     */
    int HK_MACAO = 4;

    /**
     * 台湾通行证
     */
    int TAIWAN = 7;

    /**
     * 其他
     */
    int OTHER = 6;

    /**
     * 回乡证
     */
    int BACK_HOMETOWN = 8;

    /**
     * 户口簿
     */
    int HOUSE_HOLD = 9;

    int BIRTH_CERTIFICATE = 10;
    /**
     * 台胞通行证
     */
    int TAIWAN_PASS = 11;

}
