/*
 * Builds the settings screen in code: one toggle row per sport, each keyed by that sport's
 * preference key. Each row starts from its saved value, or unchecked when none is stored, and the
 * screen is installed once all rows are added.
 */
package com.mitebex.livescore;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.views.ToggleSubtitlePreferenceST;

/**
 * Les paramètres : une ligne par sport du menu, cochée pour ouvrir l'application sur ce sport
 * (lu par DataHelper.getSportPrefere).
 */
public class Parametres extends PreferenceActivity {

	/**
	 * Les noms des sports, dans l'ordre de DataHelper.ID_SPORTS_MENU.
	 */
	private static final int[] NOMS_SPORTS = {R.string.football, R.string.tennis, R.string.basket, R.string.rugby,
			R.string.foot_us, R.string.baseball, R.string.handball, R.string.volley_ball, R.string.hockey};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(getString(R.string.menu_parametre));

		// This is the same preferences file that the row keys are stored in, so the toggles show
		// what was last saved.
		SharedPreferences preferences = getSharedPreferences(DataHelper.PREFERENCES, MODE_PRIVATE);
		PreferenceScreen ecran = getPreferenceManager().createPreferenceScreen(this);
		// Index i reads both DataHelper.ID_SPORTS_MENU and NOMS_SPORTS, so the two arrays must
		// match in length and order. NOMS_SPORTS has nine entries, so a longer menu array would
		// throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < DataHelper.ID_SPORTS_MENU.length; i++) {
			int idSport = DataHelper.ID_SPORTS_MENU[i];
			ToggleSubtitlePreferenceST ligne = new ToggleSubtitlePreferenceST(this);
			ligne.setKey(DataHelper.getCleSport(idSport));
			ligne.setTitle(NOMS_SPORTS[i]);
			ligne.setImageView(Cache.getInstance(this).getSportInstance(idSport).getData().getIconListItem());
			ligne.setSubtitle(R.string.ouvrir_sur_ce_sport);
			// Avant onCreateView, qui branche l'écouteur : afficher la valeur ne la réécrit pas.
			ligne.getToggleButton().setChecked(preferences.getBoolean(ligne.getKey(), false));
			ecran.addPreference(ligne);
		}
		setPreferenceScreen(ecran);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			// Returning true consumes the Up press, so the superclass does not handle it as well.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
