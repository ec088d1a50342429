/*
 * Gender codes 0, 1 and 9, unlike UserInfoSex, which uses 0 for unknown and 2 for female.
 */
package com.veltezo.app.common.constants;

    /**
     * 给后台看的性别
     *
     */
    public interface GlobalConstant$SEX {
        int FEMALE = 0;
        int MALE = 1;
        int UNKNOWN = 9;
    }
