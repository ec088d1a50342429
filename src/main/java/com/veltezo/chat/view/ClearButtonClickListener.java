/*
 * Handles the clear button in the bottom pop-up: it notifies the dialog's clear listener first,
 * then dismisses the pop-up.
 */
package com.veltezo.chat.view;

import android.view.View;

class ClearButtonClickListener implements View.OnClickListener {

    final AssistantChattingBottomPromptDialog outer;

    ClearButtonClickListener(AssistantChattingBottomPromptDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.mListener.onClearMessageButtonClick();
        outer.dismiss();
    }
}
