/*
 * Supplies a ViewPager with pages from a fragment list that is set after construction. getCount
 * and getItem read that list directly, so setFragments must run before the pager first asks for
 * pages.
 */
package com.daltaria.orangeparent.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class AttendanceAdapter extends FragmentPagerAdapter {

    FragmentManager fragmentManager;
    /**
     * Holds the pages in pager order: the fragment at index n is shown as page n.
     */
    private List<Fragment> fragments;

    public  AttendanceAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    /**
     * The list is stored as given, with no copy and no null check.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
