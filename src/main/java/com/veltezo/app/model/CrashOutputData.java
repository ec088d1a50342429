package com.veltezo.app.model;

/**
 * 异常上报结果，接口不返回字段
 */
public class CrashOutputData {
}
