package com.veltezo.chat.request;

import com.veltezo.chat.model.NormalGroupInfo;

/**
 * Get group info callback.
 */
public interface NormalGroupInfoListener
{
    /**
     * Get group info complete.
     */
    void onGetNormalGroupInfoSuccess(NormalGroupInfo normalGroupInfo);

    /**
     * Get group info failed.
     */
    void onGetNormalGroupInfoFailed();
}
