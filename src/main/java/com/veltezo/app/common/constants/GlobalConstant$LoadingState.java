/*
 * Four request states, 11 to 14: loading, success, empty data, failure.
 */
package com.veltezo.app.common.constants;

public interface GlobalConstant$LoadingState {

    //开始请求数据
    int PRODUCT_LOADING = 11;

    //请求成功
    int PRODUCT_OK = 12;

    //空数据
    int PRODUCT_NULL = 13;

    //请求失败
    int PRODUCT_ERROR = 14;
}
