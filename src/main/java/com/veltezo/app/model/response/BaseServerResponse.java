/*
 * Common server reply envelope: success flag, errorCode, msg, and untyped data and errorData
 * objects. Fields must stay public for the response mapping.
 */
package com.veltezo.app.model.response;

import java.io.Serializable;

/**
 * http请求返回类父类，所有参数必须为public类型
 * 
 **/
public class BaseServerResponse implements Serializable {

    public static final long serialVersionUID = 2561159070460523099L;

    public BaseServerResponse() {
    }

    public boolean success;
    public int errorCode;
    public String msg;
    public Object data;
    public Object errorData;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Label/value pairs are joined with no separator between them. A null data or errorData
        // prints as empty text, while a null msg prints as "null".
        sb.append("success:").append(success).append("errorcode:");
        sb.append(errorCode).append("msg:");
        sb.append(msg).append("data:");
        sb.append((data == null) ? "" : data.toString()).append("errorData:");
        sb.append((errorData == null) ? "" : errorData.toString());
        return sb.toString();
    }
}
