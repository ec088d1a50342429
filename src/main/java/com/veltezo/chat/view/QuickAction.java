/*
 * Two-button popup attached to a chat message. show stores the command set and the message
 * position, labels the buttons, and places the window above the anchor with a down arrow, or below
 * it with an up arrow when there is no room above. A click on either button maps the current
 * command to one ActionClickListener callback with the stored position, then dismisses the popup.
 * The width is fixed at 110 dip through the base class, and the content view is inflated once in
 * the constructor.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.veltezo.app.utils.ExtendUtil;
import com.veltezo.chat.R;
import com.veltezo.chat.state.ChatSessionStore;

public class QuickAction extends PopupWindows implements OnClickListener, OnDismissListener {

    /**
     * Popup width in dip, used both for the window width in preShow and for centering in show.
     */
    private final int POPUP_WINDOW_WIDTH = 110;
    
    public static final int COMMAND_COPY = 1;
    public static final int COMMAND_RESEND = 2;
    public static final int COMMAND_CANCEL = 3;
    
    private int mHeaderHeight = 0;

    private ImageView mArrowDown;

    private ImageView mArrowUp;

    private TextView mCommandView;

    private TextView mDeleteView;

    /**
     * Selects the labels in initView and the callback in onClick. COMMAND_CANCEL turns the first
     * button into delete and the second into a queue-item removal.
     */
    private int mCommand = COMMAND_COPY;

    /**
     * Position passed back to the listener; it is -1 until show is called.
     */
    private int mAnchorPos = -1;

    private ActionClickListener mListener;

    public QuickAction(Context context, ActionClickListener listener) {
        super(context);
        setPopupWindowWidth(POPUP_WINDOW_WIDTH);
        // Inflating here sets mRootView directly, which satisfies the content-view check in
        // preShow.
        setRootViewId(R.layout.imchat_content_command);

        setOnDismissListener(this);

        // Height reserved at the top of the window (dip2px of 50); show treats the space above it
        // as unusable.
        mHeaderHeight = ExtendUtil.dip2px(context, 50);
        mListener = listener;
    }

    /**
     * Set root view.
     * 
     * @param id Layout resource id
     */
    public void setRootViewId(int id) {
        // The inflated view is also the popup content, and both buttons send their clicks to
        // onClick.
        mRootView = LayoutInflater.from(mContext).inflate(id, null);
        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
        mCommandView = (TextView) mRootView.findViewById(R.id.chat_command);
        mDeleteView = (TextView) mRootView.findViewById(R.id.chat_delete);

        mCommandView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
    }

    private void showArrow(int resId) {
        // Exactly one arrow is visible; the other is set INVISIBLE, so it keeps its space in the
        // layout.
        final View showArrow = (resId == R.id.arrow_up) ? mArrowUp : mArrowDown;
        final View hideArrow = (resId == R.id.arrow_up) ? mArrowDown : mArrowUp;

        showArrow.setVisibility(View.VISIBLE);
        hideArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDismiss() {
        // Empty
    }

    @Override
    public void onClick(View view) {
        // mIsExecuting blocks a second click while a callback is still running; it is cleared
        // after dismiss.
        if(mListener == null || mIsExecuting){
            return;
        }
        mIsExecuting = true;
        // On the first button, COPY calls onCopy, RESEND onResend and CANCEL onDelete. On the
        // second button, CANCEL calls onCancel and every other command onDelete. An unknown
        // command on the first button calls nothing but still dismisses the popup.
        switch(view.getId()){
        case R.id.chat_command:
            if(mCommand == COMMAND_COPY){
                mListener.onCopy(mAnchorPos);
            } else if(mCommand == COMMAND_RESEND){
                mListener.onResend(mAnchorPos);
            } else if(mCommand == COMMAND_CANCEL){
                mListener.onDelete(mAnchorPos);
            }
            break;
        case R.id.chat_delete:
            if(mCommand == COMMAND_CANCEL){
                mListener.onCancel(mAnchorPos);
            } else {
                mListener.onDelete(mAnchorPos);
            }
            break;
        }
        dismiss();
        mIsExecuting = false;
    }
    
    private boolean mIsExecuting = false;
    
    private void initView(){
        switch(mCommand){
        case COMMAND_COPY:
            mCommandView.setText(R.string.chat_message_copy);
            mDeleteView.setText(R.string.chat_message_delete);
            break;
        case COMMAND_RESEND:
            mCommandView.setText(R.string.chat_message_resend);
            mDeleteView.setText(R.string.chat_message_delete);
            break;
        case COMMAND_CANCEL:
            mCommandView.setText(R.string.chat_message_delete);
            mDeleteView.setText(R.string.delete_queue_item);
            break;
        }
    }

    /**
     * Show quick action popup. Popup is automatically positioned, on top or
     * bottom of anchor view.
     */
    @Override
    public void show(View anchor, int command, int anchorPos) {
        // Command and position must be stored before preShow and initView, because initView reads
        // the command when labelling the buttons.
        mCommand = command;
        mAnchorPos = anchorPos;
        
        preShow();
        initView();

        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        final Rect anchorRect =
                new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                        location[1] + anchor.getHeight());

        // Measure the content view to get its height
        mRootView.setLayoutParams(
            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRootView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        final int rootWidth = ExtendUtil.dip2px(mContext, POPUP_WINDOW_WIDTH);
        final int rootHeight = mRootView.getMeasuredHeight();

        final int screenWidth =
                ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getWidth();

        // Center the view horizontally
        int xPos =  (anchorRect.left + anchorRect.right - rootWidth) / 2;
        if (xPos < 0) {
            xPos = 0;
        } else if (xPos + rootWidth > screenWidth) {
            xPos = screenWidth - rootWidth;
        }

        // Display on top
        int yPos = anchorRect.top - rootHeight;
        // Space above the anchor once the header and status bar are taken off. With anchor top
        // 400, header 100 and status bar 50, windowTop is 250. A popup 150 high fits and is drawn
        // at y 250 with the down arrow; one 300 high goes below the anchor with the up arrow.
        int windowTop = anchorRect.top - mHeaderHeight - ChatSessionStore.getStatusBarHeight();
        boolean onTop = true;
        if (rootHeight > windowTop) {
            yPos = anchorRect.bottom;
            onTop = false;
        }

        showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up));
        // The coordinates are absolute screen positions, since NO_GRAVITY is used with values from
        // getLocationOnScreen.
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }
    
    public interface ActionClickListener{
        void onCopy(int pos);
        void onResend(int pos);
        void onDelete(int pos);
        void onCancel(int pos);
    }
}
