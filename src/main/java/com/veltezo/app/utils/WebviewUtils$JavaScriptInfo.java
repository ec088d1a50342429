package com.veltezo.app.utils;

public class WebviewUtils$JavaScriptInfo {
    public String name; // 城市名称
    public String code; // 城市代码
    public String letter; // 城市字母
    public String lat; // 纬度
    public String lng; // 经度
    public String orderCityName; // 下单城市名称
    public String orderCityCode; // 下单城市代码
    public String orderCityLetter; // 下单城市字母
    public String belongName; // 归属地城市名称
    public String belongCode; // 归属地城市代码
    public String belongLetter; // 归属地城市字母
    public String address; // 地址
}
