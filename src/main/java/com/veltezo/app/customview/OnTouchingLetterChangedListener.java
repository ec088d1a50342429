package com.veltezo.app.customview;

/**
 * Told which letter of the SideBar the finger is on.
 */
public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String s);
}
