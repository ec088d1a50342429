/*
 * A bottom pop-up with clear, prompt-toggle and cancel buttons, built as a full-size PopupWindow
 * when the object is constructed. The three buttons are handled by separate listener classes that
 * hold this dialog and read its package-private fields. Clear calls mListener and then dismisses.
 * Prompt flips its own label and notifies mPromptListener. Cancel only dismisses. The prompt
 * handler decides the new state by comparing the current label with the "close" string, so callers
 * set the starting label with initPromptButtonTextDisplay.
 */
package com.veltezo.chat.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.veltezo.chat.R;

public class AssistantChattingBottomPromptDialog {

    Activity mContext;

    private PopupWindow mPopWindow;

    /**
     * ClearButtonClickListener calls this without a null check, so it must be non-null whenever
     * the clear button can be tapped.
     */
    ClearMessageButtonClickListener mListener;

    private TextView mClearTextView;

    TextView mPromptTextView;

    /**
     * Optional; while it is null, tapping the prompt button only dismisses the pop-up and leaves
     * its label unchanged.
     */
    PromptMessageButtonClickListener mPromptListener;

    public AssistantChattingBottomPromptDialog(Activity context, ClearMessageButtonClickListener listener) {
        mContext = context;
        mListener = listener;
        initWindow();
    }

    public void setClearButtonVisibility(boolean show) {
        if (mClearTextView != null) {
            mClearTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setPromptButtonVisibility(boolean show) {
        if (mPromptTextView != null) {
            mPromptTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true shows the "close" label and false the "open" label; PromptButtonClickListener later
     * reads this text to decide which callback value to send.
     */
    public void initPromptButtonTextDisplay(boolean show) {
        if (mPromptTextView != null) {
            mPromptTextView.setText(
                show ? mContext.getString(R.string.assistant_chat_prompt_close) :
                    mContext.getString(R.string.assistant_chat_prompt_open));
        }
    }

    public void setPromptListener(PromptMessageButtonClickListener promptListener) {
        mPromptListener = promptListener;
    }

    public boolean isShowing() {
        return (mPopWindow != null && mPopWindow.isShowing());
    }

    /**
     * The pop-up is anchored at the bottom of the parent's window; a call while it is already
     * showing is ignored.
     */
    public void show(View parent) {
        if (mPopWindow != null && !mPopWindow.isShowing()) {
            mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Safe to call repeatedly; it does nothing unless the pop-up is showing.
     */
    public void dismiss() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    private void initWindow() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.chat_assistant_bottom_prompt, null);
        mPopWindow = new PopupWindow(layout);
        // Width and height are both match_parent, so the pop-up window covers the whole area; with
        // outside touches enabled, touches outside its bounds can dismiss it.
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setOutsideTouchable(true);
        // The setters above check these button fields for null, because they stay unset if this
        // block does not run.
        if (layout != null) {
            mClearTextView = (TextView) layout.findViewById(R.id.tv_clear_button);
            mClearTextView.setOnClickListener(new ClearButtonClickListener(this));
            mPromptTextView = (TextView) layout.findViewById(R.id.tv_prompt_button);
            mPromptTextView.setOnClickListener(new PromptButtonClickListener(this));
            View cancelTextView = layout.findViewById(R.id.tv_cancel_button);
            cancelTextView.setOnClickListener(new DismissClickListener(this));
        }
    }

    /**
     * 清空消息按钮监听
     */
    public interface ClearMessageButtonClickListener {

        /**
         * 清空消息按钮点击回调
         */
        void onClearMessageButtonClick();
    }

    /**
     * 提示消息按钮监听
     */
    public interface PromptMessageButtonClickListener {

        /**
         * 提示消息按钮点击回调
         */
        void onPromptMessageButtonClick(boolean mute);
    }

}
