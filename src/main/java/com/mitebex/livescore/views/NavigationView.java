package com.mitebex.livescore.views;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mitebex.livescore.RefreshManager;
import com.mitebex.livescore.entities.Sport;

/** SQUELETTE */
public class NavigationView extends LinearLayout {
	private RefreshManager refreshManager;
	private int onglet;
	public NavigationView(Activity activity, Sport sport, RefreshManager refreshManager, int onglet) {
		super(activity);
		this.refreshManager = refreshManager;
		this.onglet = onglet;
	}
	public void setText(CharSequence texte) {
	}
	public void setOnglet(int onglet) {
		this.onglet = onglet;
	}
	public int getOnglet() {
		return onglet;
	}
	public RefreshManager getRefreshManager() {
		return refreshManager;
	}
	public void showBoutonCalendrier() {
	}
}
