/*
 * Opens the activity's introduction page in a web view, reading mIntroduceH5Url at click time so
 * later changes to the URL are picked up.
 */
package com.veltezo.chat.activity;

import android.view.View;

import com.veltezo.chat.R;
import com.veltezo.chat.utils.JumpOutUtil;

class IntroduceH5ClickListener implements View.OnClickListener {

    final ConsultChattingActivity activity;

    IntroduceH5ClickListener(ConsultChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JumpOutUtil.jumpToH5(activity, activity.mIntroduceH5Url,
                activity.getString(R.string.title_activity_veltezo));
    }
}
