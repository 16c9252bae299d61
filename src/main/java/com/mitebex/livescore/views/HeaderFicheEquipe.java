package com.mitebex.livescore.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mitebex.livescore.entities.FicheEquipe;
import com.mitebex.livescore.entities.Sport;

/** SQUELETTE */
public class HeaderFicheEquipe extends LinearLayout {
	public HeaderFicheEquipe(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void loadView() {}
	public void setSport(Sport sport) {}
	public void setActivity(Activity activity) {}
	public void setFicheEquipe(FicheEquipe fiche) {}
	public void initializeDataView() {}
}
