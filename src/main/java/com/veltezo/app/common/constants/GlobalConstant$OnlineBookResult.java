package com.veltezo.app.common.constants;

/**
 * 预定返回结果
 */
public interface GlobalConstant$OnlineBookResult {

    /**
     * 预定失败
     */
    int BOOK_FAILED = 0;
    /**
     * 在线预下单成功且个人信息填写成功
     */
    int ONLINE_BOOK_SUCCESS = 1;
    /**
     * 在线个人信息填写失败，运营处理
     */
    int NETWORK_BOOK_SUCCESS = 2;

}
