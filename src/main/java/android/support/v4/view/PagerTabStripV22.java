package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bandeau d'onglets des fiches équipe et joueur.
 */
public class PagerTabStripV22 extends PagerTabStrip {

	public PagerTabStripV22(Context context) {
		super(context);
	}

	public PagerTabStripV22(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
