/*
 * Password length bounds, 6 and 16, and change-result codes: 1 for success, 0 for failure.
 */
package com.veltezo.app.common.constants;

public interface GlobalConstant$PasswordConstant {
    /**
     * 最大密码长度
     */
    int MAX_PASSWORD_LENGHT = 16;

    /**
     * 最小密码长度
     */
    int MIN_PASSWORD_LENGHT = 6;
    
    /**
     * 修改密码成功
     */
    int CHANGE_PASSWORD_SUCCESS = 1;
    
    /**
     * 修改密码失败
     */
    int CHANGE_PASSWORD_FAILED = 0;
}
