/*
 * Tests of the list of the day's matches. Each test opens ListeMatchsActivity on tab 0 for sport
 * 1, with a category id: 1 for one country, -1 for all. ouvrir resets the Cache, sets up the
 * activity, takes the ExpandableListView inside R.id.List and waits for at least one group.
 * verifierMenu is static and needs only an Activity: it checks five menu items and their resulting
 * intents and messages.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Match;

import kankan.wheel.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Les matchs du jour d'un pays (ou de tous), ouverts depuis l'onglet des résultats.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeMatchsActivityTest {

	@Rule
	public ServeurStub serveur = new ServeurStub();

	private ListeMatchsActivity activite;
	private ExpandableListView liste;

	private void ouvrir(long categorieId) throws Exception {
		Cache.newInstance(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListeMatchsActivity.class)
				.putExtra("onglet", 0).putExtra("categorieId", categorieId).putExtra("sport", 1);
		activite = Robolectric.buildActivity(ListeMatchsActivity.class, intent).setup().get();
		liste = (ExpandableListView) ((ViewGroup) activite.findViewById(R.id.List)).getChildAt(0);
		// A group count above zero is the sign that the matches have loaded.
		Attente.jusqua(() -> liste.getExpandableListAdapter().getGroupCount() > 0);
	}

	@Test
	public void unPaysSesDatesEtUnMatch() throws Exception {
		ouvrir(1);
		// la France du jour : la Ligue 1 et ses trois matchs, dans l'ordre des heures
		assertEquals(1, liste.getExpandableListAdapter().getGroupCount());
		assertTrue(liste.isGroupExpanded(0));
		assertEquals(3, liste.getExpandableListAdapter().getChildrenCount(0));
		// With the group expanded, flat position 0 is the group header, so position 1 is the first
		// match by time, which is 1002.
		liste.performItemClick(null, 1, 0);
		Intent fiche = shadowOf(activite).getNextStartedActivity();
		assertEquals(FicheMatchActivity.class.getName(), fiche.getComponent().getClassName());
		assertEquals(1, fiche.getIntExtra("sport", 0));
		assertEquals(1002, ((Match) fiche.getSerializableExtra("match")).getId());

		// le calendrier n'offre que les jours de la France (avant-hier, hier, aujourd'hui)
		activite.findViewById(1600).performClick();
		// The calendar dialog may appear later, so the test waits for it before reading the wheel.
		Attente.jusqua(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog calendrier = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, ((WheelView) calendrier.findViewById(R.id.calendar)).getViewAdapter().getItemsCount());
	}

	@Test
	public void tousLesPaysGroupesOuvertsEtMenu() throws Exception {
		ouvrir(-1);
		// With -1, both countries show as groups, all expanded.
		assertEquals(2, liste.getExpandableListAdapter().getGroupCount());
		assertTrue(liste.isGroupExpanded(0) && liste.isGroupExpanded(1));
		verifierMenu(activite);
	}

	/**
	 * Le menu commun des listes : inviter, commenter, paramètres, favoris (résultat vérifié) et bug.
	 */
	static void verifierMenu(Activity activite) {
		ShadowActivity ombre = shadowOf(activite);
		assertEquals(5, ombre.getOptionsMenu().size());
		ombre.clickMenuItem(1202);
		// Running the main looper to idle lets any work posted by item 1202 finish before the next
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_CHOOSER, ombre.getNextStartedActivity().getAction());
		ombre.clickMenuItem(1201);
		// Item 1201 opens the store page for the app's package.
		assertEquals("http://market.android.com/details?id=com.mitebex.livescore", ombre.getNextStartedActivity().getDataString());
		ombre.clickMenuItem(1203);
		Intent parametres = ombre.getNextStartedActivity();
		assertEquals(Parametres.class.getName(), parametres.getComponent().getClassName());
		// The sport is passed on to Parametres.
		assertEquals(1, parametres.getIntExtra("sport", 0));
		ombre.clickMenuItem(1209);
		assertEquals(Intent.ACTION_SEND, ombre.getNextStartedActivity().getAction());
		ombre.clickMenuItem(1208);
		ShadowActivity.IntentForResult gestion = ombre.getNextStartedActivityForResult();
		assertEquals(GestionFavoris.class.getName(), gestion.intent.getComponent().getClassName());
		// The favourites screen is started for a result with request code 1000, and that result is
		// what the next step simulates.
		assertEquals(1000, gestion.requestCode);
		// l'échec de la gestion des favoris (RESULT_OK) s'affiche en message
		ombre.receiveResult(gestion.intent, Activity.RESULT_OK, null);
		assertEquals(activite.getString(R.string.erreur_actualisation), ShadowToast.getTextOfLatestToast());
	}
}
