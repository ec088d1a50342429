/*
 * Handles the cancel button: it only dismisses the pop-up, which does nothing if the pop-up is not
 * showing.
 */
package com.veltezo.chat.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final AssistantChattingBottomPromptDialog outer;

    DismissClickListener(AssistantChattingBottomPromptDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.dismiss();
    }
}
