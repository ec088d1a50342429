/*
 * Reads the current group's admin type from the local chat database into the activity, from the
 * thread pool it is handed to. For type 1 it turns on phrase input and asks for a phrase update.
 */
package com.veltezo.chat.activity;

import com.veltezo.chat.database.ChatDatabaseHelper;

/**
 * 线程实现（检查群组管理类型）
 */
class AdminTypeChecker implements Runnable {

    final EntourageGroupChattingActivity activity;

    AdminTypeChecker(EntourageGroupChattingActivity entourageGroupChattingActivity) {
        activity = entourageGroupChattingActivity;
    }

    @Override
    public void run() {
        // 检查是否是管理员，如果是管理员，补充固定话术
        activity.mAdminType = ChatDatabaseHelper.getInstance(activity).getEntourageGroupAdminType(activity.groupId);
        if (activity.mAdminType == 1) {
            // Only the view change is posted back with runOnUiThread; requestPhraseUpdate is
            // called directly on this worker thread.
            activity.runOnUiThread(new PhraseInputEnabler(this));

            activity.requestPhraseUpdate();
        }
    }

}
