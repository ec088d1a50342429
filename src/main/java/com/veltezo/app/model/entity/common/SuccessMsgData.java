/*
 * Plain holder of a success flag and the message to show with it.
 */
package com.veltezo.app.model.entity.common;

/**
 * 操作结果及提示信息
 */
public class SuccessMsgData {
    public boolean success;
    public String msg;
}
