/*
 * Device data sent for push settings: token, system version, and lat/lng as doubles.
 */
package com.veltezo.app.model.entity.push;

/**
 * 设备信息保存服务器，判断推送和推送的各种类型的状态（是否显示，当前用户是否打开此类型推送）
 * 
 */
public class PushTagInputInfo {

    public String token;
    public String systemVersion;
    public double lat;
    public double lng;
}
