package com.veltezo.chat.ui;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable Span:If <p>setMovementMethod(LinkMovementMethod.getInstance());<p/>
 * is execute,the view will response user's click event
 */
public final class EmptyClickableSpan extends ClickableSpan {
    
    /**
     * Construction method of EmptyClickableSpan,do nothing
     */
    public EmptyClickableSpan() {

    }

    /**
     * OnClickListener,do nothing
     * @param v view which response the click event
     */
    @Override
    public void onClick(View v) {
        
    }
}
