/*
 * Click handler for the header help-center icons. It reads the FAQHelpCenterItem that
 * initHeaderRightIcon stored as the view's tag and passes its link URL to handleFAQJumpUrl.
 */
package com.veltezo.chat.activity;

import android.view.View;

import com.veltezo.chat.model.FAQHelpCenterItem;

class HelpCenterItemClickListener implements View.OnClickListener {

    final ConsultFAQActivity activity;

    HelpCenterItemClickListener(ConsultFAQActivity consultFAQActivity) {
        activity = consultFAQActivity;
    }

    @Override
    public void onClick(View view) {
        FAQHelpCenterItem helpItem = (FAQHelpCenterItem) view.getTag();
        activity.handleFAQJumpUrl(helpItem.linkUrl);
    }
}
