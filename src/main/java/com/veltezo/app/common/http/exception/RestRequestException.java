/*
 * Checked exception for failed network requests that carries a numeric error code plus an optional
 * message, extra error data, HTTP status and cause. Each constructor fills only some of these, so
 * fields it skips keep their defaults: code and HTTP status 0, message and data null. toString
 * turns only the error code into a fixed English text and ignores the stored message, data and
 * cause.
 */
package com.veltezo.app.common.http.exception;

/**
 * 用于网路通信中的异常处理
 * 
 */
public class RestRequestException extends Exception {

    /**
     * 飞机追加订单失败
     */
    public static final int ERROR_CODE_PLANE_ADD_ORDER_FAIL = 711001;

    /**
     * This code has no case in toString, nor does the one above it, so both print "Unknown error".
     */
    public static final int ERROR_CODE_PLANE_ADD_ORDER_MESSAGE = 711004;

    /**
     * 服务器错误
     */
    public static final int ERROR_SERVER = 1;

    /**
     * 响应解析失败
     */
    public static final int ERROR_RESPONSE_PARSE = 2;

    /**
     * 未注册
     */
    public static final int ERROR_NOT_REGISTER = 710111;

    /**
     * 网络连接错误
     */
    public static final int ERROR_CONNECTION_UNKNOWN = -1;

    /**
     * 连接超时
     */
    public static final int ERROR_CONNECT_TIMEOUT = -1001;

    /**
     * 网络出错
     */
    public static final int ERROR_UNKNOWN_HOST = -1003;

    /**
     * Https出错
     */
    public static final int ERROR_HTTPS = -1200;

    /**
     * 错误码
     */
    private int restErrorCode;

    /**
     * 错误信息
     */
    private String mErrorMsg;

    /**
     * 错误数据
     */
    private Object mErrorData;

    /**
     * http code
     */
    private int mHttpCode;

    /**
     * 设置错误码
     * 
     * @param restErrorCode 错误码
     */
    public void setErrorCode(int restErrorCode) {
        // This is the only setter, so a handler can change the code after construction, and that
        // changes what toString returns.
        this.restErrorCode = restErrorCode;
    }

    public Object getErrorData(){
    	return mErrorData;
    }
    
    /**
     * Message and data stay null and the HTTP status stays 0.
     */
    public RestRequestException(int restErrorCode) {
        this.restErrorCode = restErrorCode;
    }
    
    public RestRequestException(int restErrorCode,int httpCode) {
        this.restErrorCode = restErrorCode;
        this.mHttpCode=httpCode;
    }

    /**
     * The error code stays 0, which matches no case in toString, so this exception prints "Unknown
     * error".
     */
    public RestRequestException(String eMsg) {
        this.mErrorMsg = eMsg;
    }

    /**
     * The message is kept in a field and not passed to Exception, so getMessage() returns null
     * here while getErrorMsg() returns eMsg.
     */
    public RestRequestException(int restErrorCode, String eMsg) {
        this.restErrorCode = restErrorCode;
        this.mErrorMsg = eMsg;
    }

    public RestRequestException(int restErrorCode, String eMsg, Object errorData) {
        this.restErrorCode = restErrorCode;
        this.mErrorMsg = eMsg;
        this.mErrorData = errorData;
    }

    /**
     * Exception(Throwable) sets getMessage() to the cause's toString(), but getErrorMsg() stays
     * null.
     */
    public RestRequestException(int restErrorCode, Throwable throwable) {
        super(throwable);
        this.restErrorCode = restErrorCode;
    }

    public RestRequestException(int restErrorCode, Throwable throwable,int httpCode) {
        super(throwable);
        this.restErrorCode = restErrorCode;
        this.mHttpCode=httpCode;
    }

    public RestRequestException(int restErrorCode, Throwable throwable, String errorMsg, Object errorData) {
        super(throwable);
        this.restErrorCode = restErrorCode;
        this.mErrorMsg = errorMsg;
        this.mErrorData = errorData;
    }

    /**
     * Returns only a message handed to a constructor; it is never derived from the error code.
     */
    public String getErrorMsg() {
        return mErrorMsg;
    }

    /**
     * get rest error code
     * 
     * @return rest error code
     */
    public int getRestErrorCode() {
        return restErrorCode;
    }
    /**
     * get http code
     * 
     */
    public int getHttpCode() {
        // This is 0 unless one of the two constructors that take an httpCode was used.
        return mHttpCode;
    }

    @Override
    public String toString() {
        String errorMsg;
        // The text depends only on the code; for example -1001 gives "Network unavailable,
        // connection timeout" even when a message or cause was supplied.
        switch (restErrorCode) {
            case ERROR_SERVER:
                errorMsg = "Service unavailable";
                break;
            case ERROR_CONNECTION_UNKNOWN:
                errorMsg = "Network unavailable, unknown error";
                break;
            case ERROR_CONNECT_TIMEOUT:
                errorMsg = "Network unavailable, connection timeout";
                break;
            case ERROR_UNKNOWN_HOST:
                errorMsg = "Network unavailable, unknown host";
                break;
            case ERROR_RESPONSE_PARSE:
                errorMsg = "Response parse failure";
                break;
            case 710113:
                errorMsg = "get password too much";
                break;
            case 710102:
                errorMsg = "verification code wrong";
                break;
            case RestRequestException.ERROR_HTTPS:
               	errorMsg = "Https security error";
                 break;       
            default:
                errorMsg = "Unknown error";
        }

        return errorMsg;
    }
}
