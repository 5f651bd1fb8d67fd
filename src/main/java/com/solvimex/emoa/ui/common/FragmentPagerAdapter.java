/*
 * Pager adapter that serves fragments and page titles from two parallel lists given at
 * construction.
 */
package com.solvimex.emoa.ui.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{
    List<String> titles;
    List<Fragment> fragments;

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs an entry for every position
        // or getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    protected FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
