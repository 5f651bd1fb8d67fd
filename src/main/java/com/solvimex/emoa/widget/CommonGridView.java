/*
 * A grid that grows to show all of its items and does not scroll by itself; all of this comes from
 * NoScrollGridView, and the constructors only pass their arguments up.
 */
package com.solvimex.emoa.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 群成员头像网格，与 NoScrollGridView 相同：显示全部条目，不自行滚动
 */
public class CommonGridView extends NoScrollGridView {

    public CommonGridView(Context context) {
        super(context);
    }

    public CommonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
