package com.veltezo.app.processor;

import android.content.Context;

import com.veltezo.app.common.AppConfig;
import com.veltezo.app.model.entity.user.VerifyCodeInputInfo;

/**
 * verify code processor.
 *
 */
public final class VerifyCodeProcessor extends BaseProcessorV2<VerifyCodeListener> {
    /**
     * create an object of VerifyCodeProcessor
     * 
     * @param context application context
     * @param listener VerifyCodeListener object
     */
    public VerifyCodeProcessor(Context context, VerifyCodeListener listener) {
        super(context);
        
        if (listener == null) {
            throw new IllegalArgumentException("parameter listener can not be null.");
        }
        
        this.registerListener(listener);
    }
    
    /**
     * request verify code
     * 
     * @param verifyImgHeight verify code height
     * @param verifyImgWidth verify code width
     * @param verifyDegree verify code degree
     * @param verifyPhone id of need verify
     */
    public final void requestVerifyCode(int verifyImgHeight, int verifyImgWidth, int verifyDegree, String verifyPhone) {
        VerifyCodeInputInfo inputInfo = new VerifyCodeInputInfo();
        inputInfo.sessionId = AppConfig.getSessionId();
        inputInfo.height = verifyImgHeight;
        inputInfo.width = verifyImgWidth;
        inputInfo.type = verifyDegree;
        inputInfo.tel = verifyPhone;
        
        VerifyCodeTask loadVerifyCodeTask = new VerifyCodeTask(this);
        loadVerifyCodeTask.executeWithoutCache(inputInfo);
    }
}
