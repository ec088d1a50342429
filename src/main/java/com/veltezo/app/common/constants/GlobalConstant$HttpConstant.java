package com.veltezo.app.common.constants;

/**
 * HTTP请求相关常量
 */
public interface GlobalConstant$HttpConstant {

    /**
     * 接口请求没有到后台,或者返回数据中剔除HEADER部分,<br>
     * 没有RESPONSE object对象，则表示返回的数据为空
     */
    int HTTP_DATA_NULL_ERROR = -1;

    /**
     * 未知错误
     */
    int HTTP_UNKOWN_ERROR = -1;

    /**
     * 请求超时
     */
    int HTTP_CONNECT_TIMEOUT_EXCEPTION = -2;

    /**
     * 无法解析主机
     */
    int HTTP_UNKNOWN_HOST_EXCEPTION = -3;

    /**
     * https 错误
     */
    int HTTPS_ERROR = -4;

    /**
     * HTTP 返回错误码 — OK
     */
    int ERROR_CODE_OK = 710000;

    /**
     * HTTP 返回错误码 — 参数错误
     */
    int ERROR_CODE_PAREMETER_ERROR = 710002;

    /**
     * HTTP 返回错误码 — 注册失败
     */
    int ERROR_CODE_REGISTER_FAILED = 711002;

    /**
     * HTTP 返回错误码 — 余位不足
     */
    int ERROR_CODE_LAST_MINUTE_NOT_ENOUGH = 711007;
    /**
     * HTTP 返回错误码 — 已售罄
     */
    int ERROR_CODE_LAST_MINUTE_SOLD_UP = 711006;

    /**
     * HTTP 返回错误码 — 产品已下架
     */
    int ERROR_CODE_PRODUCT_OFF = 711009;

    /**
     * HTTP 返回错误码 — 预订时间已过
     */
    int ERROR_CODE_BOOK_END_TIME_EXPIRE = 711010;

    /**
     * HTTP 返回错误码 — 验证码错误
     */
    int ERROR_CODE_VERIFICATION_CODE_NOT_RIGHT = 712307;

    /**
     * HTTP 返回错误码 —— 机票产品下线
     */
    int ERROR_CODE_PRODUCT_OFFLINE = 713003;

    /**
     * HTTP 返回错误码 — 出发团期不存在
     */
    int ERROR_CODE_GROUP_TERM_NOT_EXIST = 711022;

    /**
     * HTTP 返回错误码 — 产品不存在
     */
    int ERROR_CODE_PRODUCT_NOT_EXIST = 710116;
}
