/*
 * Request body for push statistics: pushId, productId and token.
 */
package com.veltezo.app.model.entity.push;

/**
 * 推送统计接口
 * 
 */
public class PushStatisticsInputInfo {
    public int pushId;

    public int productId;

    public String token;
}
