package com.veltezo.app.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.veltezo.chat.view.ForScrollListView;

/**
 * A ListView that shows all its items, for use inside a scrolling parent: the chat's
 * ForScrollListView under the name the app's layouts use.
 */
public class CustomerListView extends ForScrollListView {

    public CustomerListView(Context context) {
        super(context);
    }

    public CustomerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
