package com.veltezo.app.model.entity.user;

import java.util.Date;

/**
 * 此类是http请求公共对象，不要删除或修改，如需修改创建将参数复制过去后分别做修改
 * 
 */
public class Identity {

    /**
     * apiType, clientType and deviceType start at 1, 82 and 1. createTime stays null until set.
     */
    public int apiType = 1; // 应用类型
    public String lg; // 登录信息
    public String token; // 登录产生的唯一标识
    public int clientType = 82; // 客户端标示
    public String imei; // 设备id
    public int deviceType = 1; // 设备类型
    public Date createTime; // 请求的时间
    public String sid;
    public int partner; // 渠道号
    public String version; // 应用程序版本
}
