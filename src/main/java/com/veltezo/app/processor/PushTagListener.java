package com.veltezo.app.processor;

import com.veltezo.app.model.entity.push.PushTagInfo;

public interface PushTagListener {
    
    /**
     * Called when the push tag request finishes.
     * @param pushTagInfo The received push tag list, or null on failure.
     */
    public void onPushTagLoaded(PushTagInfo pushTagInfo);

}
