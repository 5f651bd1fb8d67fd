/*
 * Feeds a ViewPager an effectively endless run of pages by cycling through a fixed array of
 * CalendarCard views.
 */
package com.solvimex.emoa.widget.Calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class CalendarViewAdapter extends PagerAdapter{

    private CalendarCard[] cards;

    public CalendarViewAdapter(CalendarCard[] cards) {
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // The huge count lets the pager page in either direction for practical purposes; positions
        // map back to cards by modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the card view itself, as instantiateItem returns it.
        return view==object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(container);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //子view数目已满时，先移除要复用的卡片
        if(container.getChildCount() == cards.length){
            // When all cards are already attached, the card about to be reused is detached first:
            // with 3 cards, position 4 reuses cards[1].
            container.removeView(cards[position % cards.length]);
        }
        container.addView(cards[position % cards.length],0);
        return cards[position % cards.length];
    }
}
