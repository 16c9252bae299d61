package com.mitebex.livescore.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mitebex.livescore.entities.FicheJoueur;
import com.mitebex.livescore.entities.Sport;

/** SQUELETTE */
public class HeaderFicheJoueur extends LinearLayout {
	public HeaderFicheJoueur(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void loadView() {}
	public void setSport(Sport sport) {}
	public void setActivity(Activity activity) {}
	public void setFicheJoueur(FicheJoueur fiche) {}
	public void initializeDataView() {}
}
