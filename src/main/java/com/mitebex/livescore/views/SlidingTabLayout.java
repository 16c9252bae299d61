package com.mitebex.livescore.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** SQUELETTE */
public class SlidingTabLayout extends HorizontalScrollView {
	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setViewPager(ViewPager viewPager) {
	}
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
	}
}
