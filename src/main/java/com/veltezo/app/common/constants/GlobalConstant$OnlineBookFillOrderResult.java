package com.veltezo.app.common.constants;

/**
 * 预定返回结果
 */
public interface GlobalConstant$OnlineBookFillOrderResult {

    /**
     * 预定失败
     */
    int BOOK_ERROR = 0;
    /**
     * 在线预下单成功
     */
    int ONLINE_BOOK_SUCCESS = 1;
    /**
     * 网络预定成功，运营处理
     */
    int NETWORK_BOOK_SUCCESS = 2;
    /**
     * 网络连接失败
     */
    int NETWORK_BOOK_FAILED = 3;
    /**
     * 禁止预定
     */
    int BOOK_FORBIDDEN = 4;

}
