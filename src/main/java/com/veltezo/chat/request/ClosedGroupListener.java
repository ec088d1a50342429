/*
 * Receives the closed group list fetched by ClosedGroupTask, or a failure notice on network error.
 */
package com.veltezo.chat.request;

import com.veltezo.chat.model.NormalGroupInfo;

import java.util.List;

public interface ClosedGroupListener {
    public void onRequestClosedGroupSuccess(List<NormalGroupInfo> closedGroupInfoList);
    
    public void onRequestClosedGroupFailed();
}
