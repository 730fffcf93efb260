/*
 * Pager adapter over a list of prepared views, with optional titles. Each page's key object is the
 * view itself: instantiateItem adds and returns it, isViewFromObject compares by identity, and
 * destroyItem removes the same view.
 */
package cn.alviro.xui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * a View Pager Adapter with titles.
 */
public class ViewPagerAdapter extends PagerAdapter {
    protected List<View> views;
    protected List<String> titles;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager pager = ((ViewPager) container);
        pager.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or short titles fall back to the default title: with two titles, position 2 uses
        // super.
        if (titles != null && titles.size() > position) {
            return titles.get(position);
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager pager = ((ViewPager) container);
        pager.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
