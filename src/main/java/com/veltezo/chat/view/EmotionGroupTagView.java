/*
 * A row of three emotion-group tabs (defaultTab, favoriteTab and mDynamicTabImageView) that
 * highlights one tab and reports taps as tab indexes 1, 2 and 3. initView reads the normal and
 * selected colours, inflates the layout and marks defaultTab as selected. A tap calls the listener
 * first, then updateTabBg, which resets all three backgrounds and colours the chosen one.
 */
package com.veltezo.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class EmotionGroupTagView extends RelativeLayout implements
        View.OnClickListener {
    View favoriteTab;
    View dividerTop;
    View defaultTab;
    ImageView mDynamicTabImageView;

    /**
     * Both colours are read once in initView, before any tab background is set.
     */
    int color_normal;
    int color_selected;

    OnTabClickListener mTabListener = null;

    public static interface OnTabClickListener {
        public void onTabClicked(int tabIndex);
    }

    public EmotionGroupTagView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EmotionGroupTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmotionGroupTagView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        color_normal = getResources().getColor(2131492975);
        color_selected = getResources().getColor(2131493032);

        inflate(getContext(), 2130903150, this);
        
        defaultTab = findViewById(2131558867);
        defaultTab.setBackgroundColor(color_selected);
        defaultTab.setOnClickListener(this);

        mDynamicTabImageView = (ImageView) findViewById(2131558869);
        mDynamicTabImageView.setOnClickListener(this);
        
        favoriteTab = findViewById(2131558871);
        favoriteTab.setOnClickListener(this);
        
        dividerTop = findViewById(2131558866);
    }

    public void updateTabBg(int tabIndex) {

        // All three tabs go back to the normal colour first, so exactly one stays selected for
        // indexes 1 to 3 and none for any other index.
        defaultTab.setBackgroundColor(color_normal);
        mDynamicTabImageView.setBackgroundColor(color_normal);
        favoriteTab.setBackgroundColor(color_normal);

        switch (tabIndex) {

        case 1:
            defaultTab.setBackgroundColor(color_selected);
            break;
        case 2:
            favoriteTab.setBackgroundColor(color_selected);
            break;
        case 3:
            mDynamicTabImageView.setBackgroundColor(color_selected);
            break;
        default:
            break;
        }

    	dividerTop.setBackgroundColor(getResources().getColor(2131492919));
    }
    
    @Override
    public void onClick(View view) {

        // With no listener set, taps are dropped entirely and the highlight does not move.
        if (mTabListener != null) {

            int tabIndex = -1;

            if (view == defaultTab) {
                tabIndex = 1;
            } else if (view == favoriteTab) {
                tabIndex = 2;
            } else if (view == mDynamicTabImageView) {
                tabIndex = 3;
            }

            // A view that matches none of the three tabs keeps -1 and triggers nothing.
            if (tabIndex != -1) {
                mTabListener.onTabClicked(tabIndex);
                updateTabBg(tabIndex);
            }
        }
    }

    public void setTabListener(OnTabClickListener listener) {
        mTabListener = listener;
    }
}
