package com.veltezo.app.common.constants;

/**
 * 登录类型
 */

public interface GlobalConstant$LoginTypeConstant {

    /**
     * 本站账号
     */
    int TYPE_VELTEZO_USER = 0;
    
    /**
     * 快捷登录
     */
    int TYPE_DYNAMIC = 1;
}
