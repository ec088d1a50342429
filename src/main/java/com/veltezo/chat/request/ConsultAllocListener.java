package com.veltezo.chat.request;

import com.veltezo.chat.model.ConsultAllocResponse;

/**
 * Callbacks for the ConsultAlloc tasks: the parsed response on success, the error message on
 * failure.
 */
public interface ConsultAllocListener {
    /**
     * 转接结束服务返回失败
     */
    void onConsultAllocFailed(String errorMsg);
    
    /**
     * 转接结束服务返回成功
     */
    void onConsultAllocSuccess(ConsultAllocResponse response);
}
