package com.mitebex.livescore.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.RefreshManager;
import com.mitebex.livescore.entities.Sport;

/**
 * La barre de navigation d'un onglet : le libellé de la date affichée et, si l'onglet en a un, le
 * bouton du calendrier avec sa barre de progression. Le calendrier recharge l'onglet par le
 * RefreshManager.
 */
public class NavigationView extends LinearLayout {

	private final TextView texte;
	private final Calendrier calendrier;
	private final RefreshManager refreshManager;
	/**
	 * L'onglet, qui choisit les dates du calendrier (0 résultats, 2 vidéos, 4 favoris).
	 */
	private int onglet;

	public NavigationView(Activity activity, Sport sport, RefreshManager refreshManager, int onglet) {
		super(activity);
		this.refreshManager = refreshManager;
		this.onglet = onglet;
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#0A4C8C"));
		setPadding(12, 6, 12, 6);
		texte = new TextView(activity);
		texte.setTextColor(Color.WHITE);
		addView(texte, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		calendrier = new Calendrier(activity, this, sport);
	}

	public void setText(CharSequence libelle) {
		texte.setText(libelle);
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

	/**
	 * Ajoute la barre de progression et le bouton du calendrier.
	 */
	public void showBoutonCalendrier() {
		addView(calendrier.getProgressBar());
		addView(calendrier.getBoutonCalendar());
	}
}
