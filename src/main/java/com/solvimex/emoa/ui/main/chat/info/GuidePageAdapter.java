package com.solvimex.emoa.ui.main.chat.info;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages over a fixed list of prebuilt views. Each page's object is the view itself, so
 * isViewFromObject compares identity.
 */
public class GuidePageAdapter extends PagerAdapter {
	/**
	 * 信息列表
	 */
	private ArrayList<View> pages;

	public GuidePageAdapter(ArrayList<View> pages) {
		this.pages = pages;
	}

	public int getCount() {
		return pages.size();
	}

	// called by PagerAdapter when a view in the current scope is no longer used.
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	public int getItemPosition(Object object) {

		// The default result is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
		// already shown.
		return super.getItemPosition(object);
	}

	// called by the PagerAdapter in order to create and insert an entity into a new view.
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores what it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
