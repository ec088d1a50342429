/*
 * Toggles the prompt button in the bottom pop-up. If the label equals the "close" string, it sends
 * false and switches the label to "open"; any other text sends true and switches it to "close".
 * The pop-up is dismissed in every case except a null label.
 */
package com.veltezo.chat.view;

import android.view.View;
import com.veltezo.chat.R;

class PromptButtonClickListener implements View.OnClickListener {

    final AssistantChattingBottomPromptDialog outer;

    PromptButtonClickListener(AssistantChattingBottomPromptDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Without a prompt listener the label stays unchanged and the pop-up is still dismissed
        // below.
        if (outer.mPromptListener != null) {
            if (outer.mPromptTextView.getText() == null) {
                return;
            }
            // For example, a label showing the "close" string triggers the callback with false and
            // then shows the "open" label; the next tap sends true.
            if (outer.mPromptTextView.getText().toString().equals(outer.mContext.getString(R.string.assistant_chat_prompt_close))) {
                outer.mPromptListener.onPromptMessageButtonClick(false);
                outer.mPromptTextView.setText(outer.mContext.getString(R.string.assistant_chat_prompt_open));
            } else {
                outer.mPromptListener.onPromptMessageButtonClick(true);
                outer.mPromptTextView.setText(outer.mContext.getString(R.string.assistant_chat_prompt_close));
            }
        }
        outer.dismiss();
    }
}
