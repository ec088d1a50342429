/*
 * Push tag result: a push type and a Set of tags, so duplicate tags collapse.
 */
package com.veltezo.app.model.entity.push;

import java.util.Set;

/**
 * 推送消息tag
 * 
 */
public class PushTagInfo {
    public int pushType;
    
    /**
     * 设备信息保存服务器端保存push tag服务 输出参数
     * 
     *
     */
    public Set<String> tagList;
}
