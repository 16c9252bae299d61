package com.mitebex.livescore.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class DimensionHelper {

	public static float dipToPixels(Context context, float dip) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	/**
	 * Le thème de la fenêtre d'avertissement des vidéos.
	 */
	public static int getAvertissementVideoTheme(Context context) {
		return android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar;
	}

	/**
	 * Taille du texte de la roue du calendrier, en pixels.
	 */
	public static int getWheelTextSize(Context context) {
		return (int) dipToPixels(context, 18);
	}

	/**
	 * Fait défiler d'un bord à l'autre un texte plus large que sa zone.
	 */
	public static void animateTextView(TextView textView, HorizontalScrollView scrollView) {
		int depassement = textView.getWidth() - scrollView.getWidth();
		if (depassement > 0) {
			ObjectAnimator animation = ObjectAnimator.ofInt(scrollView, "scrollX", 0, depassement);
			animation.setDuration(depassement * 20L);
			animation.setRepeatCount(ValueAnimator.INFINITE);
			animation.setRepeatMode(ValueAnimator.REVERSE);
			animation.start();
		}
	}

	/**
	 * Donne à la liste la hauteur de toutes ses lignes, pour l'afficher dans une vue qui défile.
	 */
	public static void getListViewSize(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int hauteur = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View ligne = adapter.getView(i, null, listView);
			ligne.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			hauteur += ligne.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = hauteur + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
