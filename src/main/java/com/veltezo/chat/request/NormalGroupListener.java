package com.veltezo.chat.request;

import com.veltezo.chat.model.GroupSimpleInfo;
import com.veltezo.chat.model.NormalGroupInfo;

/**
 * The service's callback of NormalGroupInfoProcessor: the group's info as a GroupSimpleInfo.
 */
public abstract class NormalGroupListener implements NormalGroupInfoListener {

    public abstract void onNormalGroupSucceed(GroupSimpleInfo data);

    /**
     * The task reports no error code or data, so these are 0 and null.
     */
    public abstract void onNormalGroupFailed(int errorCode, GroupSimpleInfo data);

    @Override
    public void onGetNormalGroupInfoSuccess(NormalGroupInfo normalGroupInfo) {
        GroupSimpleInfo data = null;
        if (normalGroupInfo != null) {
            data = new GroupSimpleInfo();
            data.groupId = normalGroupInfo.groupId;
            data.groupName = normalGroupInfo.groupName;
            data.groupImage = normalGroupInfo.imageUrl;
            data.groupType = normalGroupInfo.groupType;
        }
        onNormalGroupSucceed(data);
    }

    @Override
    public void onGetNormalGroupInfoFailed() {
        onNormalGroupFailed(0, null);
    }
}
