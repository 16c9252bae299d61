package com.mitebex.livescore.views;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mitebex.livescore.entities.JoueurFoot;

/** SQUELETTE */
public class JoueurUI extends LinearLayout {
	public JoueurUI(Activity activity, long idChamp, String nomMatch) {
		super(activity);
	}
	public void setJoueur(JoueurFoot joueur) {
	}
	public void setMaillot(String maillot) {
	}
}
