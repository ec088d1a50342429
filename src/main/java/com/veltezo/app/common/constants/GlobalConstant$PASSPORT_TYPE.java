/*
 * Passport category codes 1 to 4: ordinary private, ordinary public, diplomatic, official.
 */
package com.veltezo.app.common.constants;

public interface GlobalConstant$PASSPORT_TYPE {
    /**
     * 一般私人护照
     */
    int NOR_PRIVATE = 1;
    /**
     * 一般因公护照
     */
    int NOR_PUBLIC = 2;
    /**
     * 外交护照
     */
    int DIPLOMACY = 3;
    /**
     * 公务护照
     */
    int OFFICIAL_BUSSINESS = 4;
}
