/*
 * Sends a caller-built group member request unchanged through a new GroupMemberTask2, which
 * reports to this processor's listener.
 */
package com.veltezo.chat.request;

import android.content.Context;

import com.veltezo.app.processor.BaseProcessorV2;
import com.veltezo.chat.model.GroupMemberRequest;

/**
 * 群成员列表请求封装类
 */
public final class GroupMemberProcessor2 extends BaseProcessorV2<GroupMemberListener2> {
    public GroupMemberProcessor2(Context context) {
        super(context);
    }

    public final void request(GroupMemberRequest param) {
        new GroupMemberTask2(this).executeWithoutCache(param);
    }
}
