package com.mitebex.livescore.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.SportManager;

/**
 * La barre des onglets de SportManager : un onglet par page du ViewPager, avec le titre de la page
 * et son icône, allumée pour la page affichée. Un clic sur un onglet affiche sa page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private final LinearLayout onglets;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setBackgroundColor(Color.parseColor("#20221f"));
		onglets = new LinearLayout(context);
		addView(onglets, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		onglets.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView onglet = new TextView(getContext());
			onglet.setText(adapter.getPageTitle(i));
			onglet.setTextColor(Color.WHITE);
			onglet.setTextSize(11);
			onglet.setGravity(Gravity.CENTER);
			onglet.setPadding(0, 8, 0, 8);
			onglet.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			onglets.addView(onglet, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		allumer(viewPager.getCurrentItem());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				allumer(position);
				if (listener != null)
					listener.onPageSelected(position);
			}
		});
	}

	/**
	 * Le listener prévenu quand la page affichée change.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Allume l'icône de l'onglet sélectionné et éteint les autres.
	 */
	private void allumer(int selection) {
		SportManager.AppSectionsPagerAdapter adapter = (SportManager.AppSectionsPagerAdapter) viewPager.getAdapter();
		for (int i = 0; i < onglets.getChildCount(); i++) {
			TextView onglet = (TextView) onglets.getChildAt(i);
			onglet.setCompoundDrawablesWithIntrinsicBounds(0, adapter.getPageIcon(i, i == selection), 0, 0);
			onglet.setSelected(i == selection);
		}
	}
}
