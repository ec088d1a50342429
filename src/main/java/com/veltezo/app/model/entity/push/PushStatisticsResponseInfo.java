/*
 * Reply to the push statistics call, carrying only a success flag.
 */
package com.veltezo.app.model.entity.push;

/**
 * 推送统计接口
 * 
 */
public class PushStatisticsResponseInfo {

    public boolean success;
}
