/*
 * Feeds a ViewPager from a list of page views built elsewhere, using each view itself as its page
 * key.
 */
package com.veltezo.chat.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {

    List<View> views = new ArrayList<View>();

    private Context context;

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy, and turns null into an empty list.
     */
    public final void setViewList(List<View> viewList) {
        this.views = viewList;
        if (views == null) {
            views = new ArrayList<View>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
    
    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default reports every page as unchanged, so notifyDataSetChanged alone
        // does not rebuild pages already added to the container.
        return super.getItemPosition(object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container and returned as the key. isViewFromObject compares
        // that key by identity, and destroyItem later removes it.
        container.addView(views.get(position));
        return views.get(position);
    }
    
    public final View getViewAt(int pos) {
        // Indexes at or past the end give null; pos must not be negative, since that still reaches
        // List.get.
        if (pos >= views.size()) {
            return null;
        }
        return views.get(pos);
    }

}
