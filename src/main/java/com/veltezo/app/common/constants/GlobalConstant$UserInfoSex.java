/*
 * Unknown is 0, male 1 and female 2; SEX instead uses 0 for female and 9 for unknown.
 */
package com.veltezo.app.common.constants;

    public interface GlobalConstant$UserInfoSex {
        int FEMALE = 2;
        int MALE = 1;
        int UNKNOWN = 0;
    }
