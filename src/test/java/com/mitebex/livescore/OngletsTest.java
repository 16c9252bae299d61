/*
 * Robolectric tests for the five pager tabs of SportManager, run against the stub web service. The
 * tests use tab indexes 0 to 4 for results by country, live, standings, videos and favourites.
 * lancer() makes a new cache and a SportManager for a sport id and starting tab. onglet() reaches
 * a tab's CustomActivity through the pager adapter, and attendre() waits until a container's first
 * child has the expected view type, because a tab swaps its loading view for a message or a list.
 * choisirJour() drives the calendar wheel dialog that the results, videos and favourites tests
 * share.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitebex.livescore.adapter.ListeMatchBaseAdapter;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.DateCalendrier;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.MyFavoris;
import com.mitebex.livescore.helper.DataHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import kankan.wheel.widget.WheelView;

/**
 * Les cinq onglets de SportManager contre le web service de remplacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OngletsTest {

	/**
	 * Starts and stops the stub around each test; the last test stops it early to make the refresh
	 * fail.
	 */
	@Rule
	public ServeurStub serveur = new ServeurStub();

	/**
	 * The "sport" and "currentItem" extras pick the sport and the tab shown first; a new cache is
	 * made before each launch, including repeated launches within one test.
	 */
	static SportManager lancer(int idSport, int onglet) {
		Cache.newInstance(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportManager.class).putExtra("sport", idSport).putExtra("currentItem", onglet);
		return Robolectric.buildActivity(SportManager.class, intent).setup().get();
	}

	static CustomActivity onglet(SportManager ecran, int i) {
		// getItem gives the tab itself, whose fields (content, list, navigationManager,
		// refreshManager, sport) the tests read directly.
		return (CustomActivity) ((SportManager.AppSectionsPagerAdapter) ((ViewPager) ecran.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
	}

	/**
	 * Attend que le compartiment montre une vue du type donné, et la rend.
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> T attendre(ViewGroup compartiment, Class<T> type) throws Exception {
		// Each container shows its state as the child at index 0, so only that child is checked.
		Attente.jusqua(() -> type.isInstance(compartiment.getChildAt(0)));
		return (T) compartiment.getChildAt(0);
	}

	static ListView attendreResultats(SportManager ecran) throws Exception {
		// The results tab puts its country ListView into content, not into list.
		return attendre(onglet(ecran, 0).content, ListView.class);
	}

	private static String texte(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void lesResultatsParPaysOuvrentLaListeEtLeCalendrierChangeDeJour() throws Exception {
		SportManager ecran = lancer(1, 0);
		ListView liste = attendreResultats(ecran);
		// The first row totals the others: France 3 plus England 2 gives "Tous les matchs 5".
		String[] lignes = { "Tous les matchs 5", "France 3", "England 2" };
		for (int i = 0; i < 3; i++) {
			Categorie pays = (Categorie) liste.getAdapter().getItem(i);
			assertEquals(lignes[i], pays.getLibelle() + " " + pays.getMatchs());
		}
		// Position 2 is England, so the intent carries categorieId 2 together with tab 0 and sport
		// 1.
		liste.performItemClick(null, 2, 2);
		Intent intent = shadowOf(ecran).getNextStartedActivity();
		assertEquals(ListeMatchsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("onglet", -1));
		assertEquals(2L, intent.getLongExtra("categorieId", 0));
		assertEquals(1, intent.getIntExtra("sport", -1));

		// Le calendrier propose les jours qui ont des matchs ; la veille recharge l'onglet.
		CustomActivity resultats = onglet(ecran, 0);
		// The navigation view with id 1600 opens the calendar dialog.
		resultats.navigationManager.findViewById(1600).performClick();
		Attente.jusqua(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		WheelView roue = (WheelView) dialogue.findViewById(R.id.calendar);
		// Yesterday in DataHelper's format, the format DateCalendrier.getDate() returns.
		String veille = DataHelper.getDateFormat().format(new Date(System.currentTimeMillis() - 86400000L));
		// Selects the wheel entry for yesterday; if no entry matches, the wheel stays where it
		// was.
		for (int i = 0; i < roue.getViewAdapter().getItemsCount(); i++)
			if (((DateCalendrier) roue.getViewAdapter().getItem(i)).getDate().equals(veille))
				roue.setCurrentItem(i);
		dialogue.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The reload is finished when the all-matches row drops from 5 to 2, yesterday's count.
		Attente.jusqua(() -> ((Categorie) liste.getAdapter().getItem(0)).getMatchs() == 2);
		assertEquals(veille, resultats.sport.dateResultatCourante);
	}

	@Test
	public void lesResultatsDuTennisPuisUnJourSansMatch() throws Exception {
		SportManager ecran = lancer(2, 0);
		ListView liste = attendreResultats(ecran);
		// Tennis today: three matches in the all-matches row.
		assertEquals("Tous les matchs 3", ((Categorie) liste.getAdapter().getItem(0)).getLibelle() + " " + ((Categorie) liste.getAdapter().getItem(0)).getMatchs());

		CustomActivity resultats = onglet(ecran, 0);
		// A date the stub has no match for, set directly on the shared Sport before a refresh is
		// forced.
		resultats.sport.dateResultatCourante = "2001-01-01";
		resultats.refreshManager.setVisible(true);
		resultats.refreshManager.startThreadExecutant();
		// With no match, content shows a LinearLayout holding a message instead of the ListView.
		View vide = attendre(resultats.content, LinearLayout.class);
		assertEquals("Aucun match pour cette date", texte(vide, R.id.message));
	}

	@Test
	public void leDirectDuFootballEtDuTennisOuvreLaFicheDuMatch() throws Exception {
		SportManager ecran = lancer(1, 1);
		// The live tab puts its ExpandableListView into list.
		ExpandableListView liste = attendre(onglet(ecran, 1).list, ExpandableListView.class);
		ListeMatchBaseAdapter adapter = (ListeMatchBaseAdapter) liste.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("France - Ligue 1", texte(adapter.getGroupView(0, true, null, liste), R.id.list_header_title));
		View ligne = adapter.getChildView(0, 0, false, null, liste);
		// A live row reads minute, home team, score and away team.
		assertEquals("63' Paris 2 - 1 Marseille", texte(ligne, R.id.match_etat) + " " + texte(ligne, R.id.match_equipe1) + " "
				+ texte(ligne, R.id.match_score) + " " + texte(ligne, R.id.match_equipe2));
		// In flat positions the first group header is 0 and its first match is 1, so this click
		// opens match 1001.
		liste.performItemClick(null, 1, 0);
		Intent intent = shadowOf(ecran).getNextStartedActivity();
		assertEquals(FicheMatchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1001L, ((Match) intent.getSerializableExtra("match")).getId());
		assertTrue(liste.isShown());

		// Tennis live rows show each player's games per set instead of a score.
		ecran = lancer(2, 1);
		liste = attendre(onglet(ecran, 1).list, ExpandableListView.class);
		ligne = liste.getExpandableListAdapter().getChildView(0, 0, false, null, liste);
		assertEquals("R. Navarro 6  3  2", texte(ligne, R.id.match_equipe1) + " " + texte(ligne, R.id.match_sets1));
		assertEquals("D. Petrovic 4  6  1", texte(ligne, R.id.match_equipe2) + " " + texte(ligne, R.id.match_sets2));
	}

	@Test
	public void leDirectEtLeCalendrierSansMatch() throws Exception {
		// Sport 4 has no live match, so list shows the message layout.
		SportManager ecran = lancer(4, 1);
		View message = attendre(onglet(ecran, 1).list, LinearLayout.class);
		assertEquals("Aucun match en direct", texte(message, R.id.message));
		// Le calendrier des résultats, sans aucune date, se valide et se rouvre.
		assertEquals("", choisirJour(onglet(ecran, 0), "aucun"));
		// Waits until the first dialog is closed so the second call tests that the calendar
		// reopens.
		Attente.jusqua(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("", choisirJour(onglet(ecran, 0), "aucun"));
	}

	@Test
	public void quitterLEcranPendantLeChargementDuDirect() throws Exception {
		// Built by hand rather than with lancer() so the controller is kept and the activity can
		// be destroyed.
		Cache.newInstance(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportManager.class).putExtra("sport", 1).putExtra("currentItem", 1);
		ActivityController<SportManager> controleur = Robolectric.buildActivity(SportManager.class, intent).setup();
		CustomActivity direct = onglet(controleur.get(), 1);
		attendre(direct.list, ExpandableListView.class);
		// Une actualisation : ses matchs sont chargés et leur dessin attend le fil principal quand l'écran est quitté.
		Object avant = direct.sport.resultatMatchsDirect;
		direct.refreshManager.setVisible(true);
		direct.refreshManager.startThreadExecutant();
		// The loading view is added to content while the refresh runs.
		Attente.jusqua(() -> direct.content.indexOfChild(direct.chargement) >= 0);
		// Polls every 20 ms, at most 500 times (about 10 s), until a new result is stored and the
		// main looper has work queued, so the destroy below comes before that work runs.
		for (int i = 0; i < 500 && (direct.sport.resultatMatchsDirect == avant || shadowOf(Looper.getMainLooper()).isIdle()); i++)
			Thread.sleep(20);
		controleur.pause().stop().destroy();
		// A condition that is true at once: the test only needs this call to return after the
		// destroy without an exception.
		Attente.jusqua(() -> true);
	}

	@Test
	public void leClassementOuvreLaFicheDeLEquipeEtLeTennisASesDeuxPages() throws Exception {
		SportManager ecran = lancer(1, 2);
		// Standings sit in a ScrollView whose first child holds the championship title and then
		// one row per team.
		ScrollView defilement = attendre(onglet(ecran, 2).content, ScrollView.class);
		ViewGroup lignes = (ViewGroup) defilement.getChildAt(0);
		assertEquals("Ligue 1", ((TextView) lignes.getChildAt(0)).getText().toString());
		View premier = lignes.getChildAt(1);
		// The top row reads rank, team, matches played and points.
		assertEquals("1 Paris 8 20", texte(premier, R.id.classement_rang) + " " + texte(premier, R.id.classement_nom) + " "
				+ texte(premier, R.id.classement_joues) + " " + texte(premier, R.id.classement_points));
		// Clicking a team opens FicheEquipeActivity for team 11 in championship 101, marked as
		// coming from the standings.
		premier.performClick();
		Intent intent = shadowOf(ecran).getNextStartedActivity();
		assertEquals(FicheEquipeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(11L, intent.getLongExtra("idEquipe", 0));
		assertEquals(FicheEquipeActivity.FROM_STATS, intent.getIntExtra("from", -1));
		assertEquals(101L, intent.getLongExtra("idChamp", 0));

		// Tennis standings use mPager with two pages, titled TPA and WPA.
		CustomActivity tennis = onglet(lancer(2, 2), 2);
		assertEquals(View.VISIBLE, tennis.mPager.getVisibility());
		assertEquals("TPA WPA", tennis.mPager.getAdapter().getPageTitle(0) + " " + tennis.mPager.getAdapter().getPageTitle(1));
		// The first page's inner group, which fills after loading; waits for its five children
		// before reading the TPA title at the top.
		ViewGroup page = (ViewGroup) ((ViewGroup) tennis.mPager.getChildAt(0)).getChildAt(0);
		Attente.jusqua(() -> page.getChildCount() == 5);
		assertEquals("TPA", ((TextView) page.getChildAt(0)).getText().toString());

		// Le volley-ball, à manches lui aussi, a ses championnats et pas les pages du tennis.
		CustomActivity volley = onglet(lancer(9, 2), 2);
		ViewGroup lignesVolley = (ViewGroup) attendre(volley.content, ScrollView.class).getChildAt(0);
		assertEquals("Ligue A", ((TextView) lignesVolley.getChildAt(0)).getText().toString());
		assertEquals("Tours", texte(lignesVolley.getChildAt(1), R.id.classement_nom));
		assertEquals(null, volley.mPager.getAdapter());
	}

	@Test
	public void lesVideosParPaysOuvrentLaListeDesVideos() throws Exception {
		SportManager ecran = lancer(1, 3);
		// The videos tab puts its ScrollView into list.
		ScrollView defilement = attendre(onglet(ecran, 3).list, ScrollView.class);
		ViewGroup lignes = (ViewGroup) defilement.getChildAt(0);
		// The child at index 1 holds the all-videos row and index 3 holds France.
		assertEquals("Toutes les vidéos", texte(lignes.getChildAt(1), R.id.nom));
		assertEquals("France", texte(lignes.getChildAt(3), R.id.nom));
		lignes.getChildAt(3).performClick();
		Intent intent = shadowOf(ecran).getNextStartedActivity();
		assertEquals(ListeVideosActivity.class.getName(), intent.getComponent().getClassName());
		// Opening France passes country id 1 to ListeVideosActivity.
		assertEquals(1L, intent.getLongExtra("idPays", 0));
	}

	@Test
	public void lesFavorisVidesPuisUnMatchFavori() throws Exception {
		SportManager ecran = lancer(1, 4);
		CustomActivity favoris = onglet(ecran, 4);
		// With no favourite, the favourites tab hides its navigation bar.
		Attente.jusqua(() -> favoris.navigation.getVisibility() == View.GONE);
		ViewGroup vide = (ViewGroup) favoris.content.getChildAt(0);
		// The empty view's text is its child at index 1.
		assertEquals("Vous n'avez aucun favori", ((TextView) vide.getChildAt(1)).getText().toString());

		((MiteBexApplication) RuntimeEnvironment.getApplication()).getDataFavoritesHelper().addFavoris(new MyFavoris(2002, MyFavoris.MATCH, 2, "Nowak - Gray"));
		ExpandableListView liste = attendre(onglet(lancer(2, 4), 4).list, ExpandableListView.class);
		// Waits until the adapter holds exactly one match, the one just added.
		Attente.jusqua(() -> ((ListeMatchBaseAdapter) liste.getExpandableListAdapter()).getChildren().size() == 1);
		View ligne = liste.getExpandableListAdapter().getChildView(0, 0, false, null, liste);
		assertEquals("Terminé I. Nowak 6  6", texte(ligne, R.id.match_etat) + " " + texte(ligne, R.id.match_equipe1) + " " + texte(ligne, R.id.match_sets1));
	}

	/**
	 * Ouvre le calendrier de l'onglet, choisit le jour donné et valide ; rend les entrées de la roue.
	 */
	static String choisirJour(CustomActivity onglet, String jour) throws Exception {
		// Clears the dialog Robolectric last recorded, so the wait below sees only the dialog this
		// click opens.
		ShadowAlertDialog.reset();
		onglet.navigationManager.findViewById(1600).performClick();
		Attente.jusqua(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		WheelView roue = (WheelView) dialogue.findViewById(R.id.calendar);
		// Concatenates each entry's toString with ";", e.g. "a;b;"; a wheel with no entry gives
		// "".
		String entrees = "";
		for (int i = 0; i < roue.getViewAdapter().getItemsCount(); i++) {
			DateCalendrier date = (DateCalendrier) roue.getViewAdapter().getItem(i);
			entrees += date + ";";
			// Entries are matched on getDate(); if none matches, the wheel's current item is left
			// as it is.
			if (jour.equals(date.getDate()))
				roue.setCurrentItem(i);
		}
		dialogue.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return entrees;
	}

	@Test
	public void lesCalendriersDesVideosEtDesFavoris() throws Exception {
		// Vidéos : la veille ne garde que le pays qui a des vidéos ce jour-là.
		SportManager ecran = lancer(1, 3);
		CustomActivity videos = onglet(ecran, 3);
		ViewGroup lignes = (ViewGroup) attendre(videos.list, ScrollView.class).getChildAt(0);
		// Six children with today's videos, one more than after the change to yesterday.
		assertEquals(6, lignes.getChildCount());
		// The videos calendar takes dates in MEDIUM format, not DataHelper's format.
		String veille = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(new Date(System.currentTimeMillis() - 86400000L));
		// The first wheel entry is the all-videos total for that day.
		assertTrue(choisirJour(videos, veille).startsWith("Toutes les vidéos (4);"));
		Attente.jusqua(() -> lignes.getChildCount() == 5);
		// Yesterday France has a single video.
		assertEquals("France 1", texte(lignes.getChildAt(3), R.id.nom) + " " + texte(lignes.getChildAt(3), R.id.matchs));

		// Favoris : aujourd'hui est toujours proposé, même sans match favori ce jour-là.
		((MiteBexApplication) RuntimeEnvironment.getApplication()).getDataFavoritesHelper().addFavoris(new MyFavoris(1008, MyFavoris.MATCH, 1, "Lyon - Nice"));
		CustomActivity favoris = onglet(lancer(1, 4), 4);
		// Navigation is visible once a favourite exists, which the calendar needs.
		Attente.jusqua(() -> favoris.content.getChildCount() == 1 && favoris.navigation.getVisibility() == View.VISIBLE);
		// Two days ago in DataHelper's format; the wheel's last entry is today.
		String avantHier = DataHelper.getDateFormat().format(new Date(System.currentTimeMillis() - 2 * 86400000L));
		assertTrue(choisirJour(favoris, avantHier).endsWith(";Aujourd'hui;"));
		ExpandableListView liste = attendre(favoris.list, ExpandableListView.class);
		Attente.jusqua(() -> ((ListeMatchBaseAdapter) liste.getExpandableListAdapter()).getChildren().size() == 1);
		// Whatever day is shown, the only listed match is the favourite 1008.
		assertEquals(1008L, ((Match) liste.getExpandableListAdapter().getChild(0, 0)).getId());
	}

	@Test
	public void uneActualisationEnEchecLeSignale() throws Exception {
		// The stub is stopped before launch, so the first refresh fails and shows a toast.
		serveur.arreter();
		lancer(1, 0);
		Attente.jusqua(() -> "L'actualisation a échoué".equals(ShadowToast.getTextOfLatestToast()));
	}
}
