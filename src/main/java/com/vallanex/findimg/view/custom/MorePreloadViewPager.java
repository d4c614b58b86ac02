/*
 * A plain ViewPager subclass: both constructors pass straight to ViewPager and nothing else is
 * changed, so it pages exactly like its parent.
 */
package com.vallanex.findimg.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The engine pager of the search results.
 */
public class MorePreloadViewPager extends ViewPager {
    public MorePreloadViewPager(Context context) {
        super(context);
    }

    public MorePreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
