package com.veltezo.chat.model;

/**
 * 智能客服转人工系统消息payload包裹的对象
 */
public class ConsultSystemMessageInfo {

    /**
     * status
     * 1:对话超过問題阅读器的对话上下限
     * 2:后台终止会话，问题阅读器断开连接
     * 3:取消转人工按钮，主动取消转人工
     * 4:提交表单 候选升级处理异常报名
     * 5:坐席端使用智能接待按钮，重连问题阅读器
     * 6:问题阅读器已经断开，不允许连接已断开，提醒并补充连接转人工服务，需要告知消息id
     */
    public int status;

    /**
     * 消息描述
     */
    public String message;
}
