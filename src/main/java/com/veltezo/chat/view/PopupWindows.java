/*
 * Base class for popups built on a single PopupWindow: subclasses supply the content view and
 * implement show, calling preShow first so that width, height, background and content are applied
 * in one place. Most setters only store values, which reach the window in preShow. The dismiss
 * listener and the outside-touch interceptor are set on the window directly.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veltezo.app.utils.ExtendUtil;

public abstract class PopupWindows {
    
    protected PopupOutsideListener mPopupOutsideListener;

    protected Context mContext;

    protected PopupWindow mWindow;

    protected View mRootView;

    protected Drawable mBackground;

    protected int mWidth;

    public PopupWindows(Context context) {
        mContext = context;
        // The window is touchable, focusable and outside-touchable from construction, so touches
        // outside it reach any interceptor set by setOutsideClickListener.
        mWindow = new PopupWindow(context);

        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);

    }

    /**
     * Hook that subclasses may override; it runs inside preShow after the content-view check and
     * before sizing.
     */
    protected void onShow() {

    }

    /**
     * Must be called before showing; it throws IllegalStateException if no content view was set.
     */
    protected void preShow() {
        if (mRootView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onShow();
        // mWidth is in dip and stays 0 unless setPopupWindowWidth got a positive value, so 0 means
        // wrap content. For example, 110 becomes dip2px(110) pixels.
        if(mWidth <= 0){
            mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            mWindow.setWidth(ExtendUtil.dip2px(mContext, mWidth));
        }
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Without a stored background, an empty BitmapDrawable is used, so the window always gets
        // a non-null background.
        if (mBackground == null) {
            mWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            mWindow.setBackgroundDrawable(mBackground);
        }
        mWindow.setContentView(mRootView);
    }

    public abstract void show(View anchor, int command, int anchorPos);

    /**
     * Set background drawable.
     * 
     * @param background Background drawable
     */
    public void setBackgroundDrawable(Drawable background) {
        mBackground = background;
    }

    /**
     * Widths of zero or less are ignored and the previous value stays.
     */
    public void setPopupWindowWidth(int width){
        if(width > 0){
            mWidth = width;
        }
    }

    /**
     * Set content view.
     * 
     * @param root Root view
     */
    public void setContentView(View root) {
        mRootView = root;
    }

    /**
     * Set content view.
     * 
     * @param layoutResID Resource id
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflator =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's layout params come from the popup rather than
        // from a container.
        setContentView(inflator.inflate(layoutResID, null));
    }

    /**
     * Set listener on window dismissed.
     * 
     * @param listener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }
    
    /**
     * The interceptor is installed only for a non-null listener. Passing null later keeps the
     * earlier interceptor, which still dismisses on an outside touch but skips the callback.
     */
    public void setOutsideClickListener(PopupOutsideListener listener){
        mPopupOutsideListener = listener;
        if(mPopupOutsideListener != null){
            mWindow.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        // The window is dismissed before the callback runs, and returning true
                        // consumes the outside event; any other event returns false and goes
                        // through normal dispatch.
                        mWindow.dismiss();
                        if(mPopupOutsideListener != null){
                            mPopupOutsideListener.onOutsideClick();
                        }
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Dismiss the popup window.
     */
    public void dismiss() {
        mWindow.dismiss();
    }
    
    public static interface PopupOutsideListener{
        void onOutsideClick();
    }
}
