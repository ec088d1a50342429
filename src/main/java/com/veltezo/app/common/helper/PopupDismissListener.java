/*
 * Popup dismiss listener that plays an animation on a given view when its window closes;
 * DialogUtilsLib passes the application context and the phone panel's bottom view.
 */
package com.veltezo.app.common.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.veltezo.app.R;

/**
 * @Description： PopupDismissListener
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final Context context;

    final View view;

    PopupDismissListener(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        // Loads the same bottom-in animation that showPhoneCallPhonePopupWindow plays on opening
        // and starts it on the stored view.
        Animation popupWindowAnimationForBottomInAndTop = AnimationUtils.loadAnimation(context,
                R.anim.popupwindow_from_bottom_in_and_move_top);
        view.setAnimation(popupWindowAnimationForBottomInAndTop);
        popupWindowAnimationForBottomInAndTop.start();
    }
}
