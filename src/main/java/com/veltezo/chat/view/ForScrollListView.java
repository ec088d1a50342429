/*
 * A ListView that measures itself to the full height of its rows, for use inside a scrolling
 * parent.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ForScrollListView extends ListView {

    public ForScrollListView(Context context) {
        super(context);
    }

    public ForScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The shift keeps the large AT_MOST limit within the size bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
