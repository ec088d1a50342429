/*
 * Closes the soft keyboard and opens EntourageGroupInfoActivity through ChatUtil's plugin route,
 * passing group_id, group_name and admin_type as strings read from the activity at click time.
 */
package com.veltezo.chat.activity;

import android.view.View;

import com.veltezo.chat.utils.ChatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 群设置按钮点击事件监听器
 */
class SettingClickListener implements View.OnClickListener {

    final EntourageGroupChattingActivity activity;

    SettingClickListener(EntourageGroupChattingActivity entourageGroupChattingActivity) {
        activity = entourageGroupChattingActivity;
    }

    @Override
    public void onClick(View view) {
        // 关闭键盘
        activity.closeSoftInput();
        // 打开群详情页
        Map<String, String> map = new HashMap<String, String>();
        map.put("group_id", String.valueOf(activity.groupId));
        map.put("group_name", activity.groupName);
        // admin_type carries whatever mAdminType holds when tapped, so it is 0 until the local
        // check or the group info response has set it.
        map.put("admin_type", String.valueOf(activity.mAdminType));
        ChatUtil.openUrlRouteToPluginInnerActivity(activity, EntourageGroupInfoActivity.class, map);
    }
}
