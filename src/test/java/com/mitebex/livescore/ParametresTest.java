/*
 * Robolectric tests for the Parametres screen and the stored sport choice it drives. The screen
 * lists one toggle row per sport in DataHelper.ID_SPORTS_MENU order and writes each toggle to the
 * DataHelper.PREFERENCES file. DataHelper.getSportPrefere reads that file, and DemarrageActivity
 * starts SportManager on the sport it returns.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;

import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.views.ToggleSubtitlePreferenceST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParametresTest {

	/**
	 * The application context and the same preferences file the screen writes, so the tests can
	 * set values before opening it and read them after clicks.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences preferences = context.getSharedPreferences(DataHelper.PREFERENCES, Context.MODE_PRIVATE);

	private Parametres ouvrirParametres() {
		return Robolectric.buildActivity(Parametres.class, new Intent(context, Parametres.class).putExtra("sport", 1)).setup().get();
	}

	/** Clique le bouton de la ligne du tennis, comme l'utilisateur dans la liste. */
	private void cocherTennis(Parametres parametres) {
		// Row 1 is tennis, second in menu order; clicking its toggle flips the stored sport_2
		// value.
		parametres.getListView().getChildAt(1).findViewById(R.id.toggleButton1).performClick();
	}

	@Test
	public void uneLigneParSportDansLOrdreDuMenuEtLeChoixEstEnregistre() {
		// Checks basketball (sport_3) before opening, so only row 2 should show as checked.
		preferences.edit().putBoolean("sport_3", true).commit();
		Parametres parametres = ouvrirParametres();
		int[] noms = {R.string.football, R.string.tennis, R.string.basket, R.string.rugby, R.string.foot_us,
				R.string.baseball, R.string.handball, R.string.volley_ball, R.string.hockey};
		int[] icones = {R.drawable.foot_menu, R.drawable.tennis_menu, R.drawable.basket_menu, R.drawable.rugby_menu,
				R.drawable.footus_menu, R.drawable.baseball_menu, R.drawable.handball_menu, R.drawable.volley_menu, R.drawable.hockey_menu};
		PreferenceScreen ecran = parametres.getPreferenceScreen();
		// One row for each of the nine sports.
		assertEquals(9, ecran.getPreferenceCount());
		for (int i = 0; i < 9; i++) {
			ToggleSubtitlePreferenceST ligne = (ToggleSubtitlePreferenceST) ecran.getPreference(i);
			View vue = ligne.getView(null, parametres.getListView());
			// Each row's key comes from DataHelper.getCleSport for that position's menu id.
			assertEquals(DataHelper.getCleSport(DataHelper.ID_SPORTS_MENU[i]), ligne.getKey());
			assertEquals(context.getString(noms[i]), ((TextView) vue.findViewById(R.id.textView1)).getText().toString());
			assertEquals("Ouvrir l'application sur ce sport", ((TextView) vue.findViewById(R.id.textView2)).getText().toString());
			// Checks the icon by the drawable resource its background was created from.
			assertEquals(icones[i], shadowOf(vue.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId());
			// Le bouton montre la valeur enregistrée : seul le basket est coché.
			assertEquals(i == 2, ligne.getToggleButton().isChecked());
		}

		// The first click stores true, the second stores false.
		cocherTennis(parametres);
		assertTrue(preferences.getBoolean("sport_2", false));
		cocherTennis(parametres);
		assertFalse(preferences.getBoolean("sport_2", true));

		// The home item finishes the screen.
		shadowOf(parametres).clickMenuItem(android.R.id.home);
		assertTrue(parametres.isFinishing());
	}

	@Test
	public void sportPrefereEstLePremierCocheDansLOrdreDuMenu() {
		// With sport_1 false and nothing else checked, football (1) is still returned.
		preferences.edit().putBoolean("sport_1", false).commit();
		assertEquals(1, DataHelper.getSportPrefere(context));
		preferences.edit().putBoolean("sport_2", true).commit();
		assertEquals(2, DataHelper.getSportPrefere(context));
		// Both sport_3 and sport_10 are checked, and the result is 3.
		preferences.edit().putBoolean("sport_2", false).putBoolean("sport_10", true).putBoolean("sport_3", true).commit();
		assertEquals(3, DataHelper.getSportPrefere(context));
	}

	private int sportAuDemarrage() {
		// Un nouveau démarrage de l'application relit le sport préféré.
		((MiteBexApplication) context).onCreate();
		DemarrageActivity demarrage = Robolectric.buildActivity(DemarrageActivity.class).setup().get();
		Intent intent = shadowOf(demarrage).getNextStartedActivity();
		assertEquals(SportManager.class.getName(), intent.getComponent().getClassName());
		return intent.getIntExtra("sport", -1);
	}

	@Test
	public void lApplicationRedemarreSurLeSportCoche() {
		// Football (1) when nothing is checked, then tennis (2) once its row is toggled.
		assertEquals(1, sportAuDemarrage());
		cocherTennis(ouvrirParametres());
		assertEquals(2, sportAuDemarrage());
	}
}
