package com.veltezo.chat.model;

/**
 * 智能咨询多窗口信息model
 */
public class MultiWindowConsultInfoResponse {

    /**
     * 1 -- 正常
     * 2 -- 拉黑
     * 3 -- 已删除
     */
    public int imStatus;

    /**
     * jid
     */
    public String jid;

    /**
     * sessionName
     */
    public String sessionName;

}
