/*
 * Robolectric tests of the match detail screen. Each test looks up one of today's matches by id
 * through WebServices and starts FicheMatchActivity with that match in the intent. It then reads
 * the rendered views or clicks them and inspects the next started intent: a team screen, a player
 * screen or a video viewer. The section helpers rely on titles and contents alternating in the
 * sections container. Every opened controller is recorded so that fermer can tear it down after
 * each test, which keeps periodic refreshes from running into the next test.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.JoueurFoot;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.JoueurUI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FicheMatchTest {

	/**
	 * The rule is active for every test; the refresh test calls arreter on it partway through so
	 * that later refreshes fail.
	 */
	@Rule
	public ServeurStub serveur = new ServeurStub();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the controllers of the activities opened by ouvrir, in opening order; fermer walks
	 * this list after each test.
	 */
	private final List<ActivityController<FicheMatchActivity>> ouvertes = new ArrayList<>();

	/** Arrête leurs actualisations périodiques. */
	@After
	public void fermer() {
		for (ActivityController<FicheMatchActivity> c : ouvertes) c.pause().stop().destroy();
	}

	/** Ouvre la fiche d'un match du jour, pris dans la liste des résultats comme le fait l'appli. */
	private FicheMatchActivity ouvrir(int sport, long id) throws Exception {
		// Stays null if today's list for the sport has no match with this id, and the intent then
		// carries a null "match" extra; with duplicate ids, the last one in the list wins.
		Match match = null;
		// The date is today's date in DataHelper's format, and the language comes from the Cache
		// singleton, so the list matches what the results screen would load.
		for (Match m : WebServices.getListeDesMatchs(app, sport, Cache.getInstance(app).idLangue, '0', -1, DataHelper.getDateFormat().format(new Date())))
			if (m.getId() == id) match = m;
		Intent intent = new Intent(app, FicheMatchActivity.class).putExtra("sport", sport).putExtra("match", match);
		// setup() runs create, start, resume and visible. The controller is recorded before the
		// load wait, so fermer still cleans it up if that wait never succeeds.
		ouvertes.add(Robolectric.buildActivity(FicheMatchActivity.class, intent).setup());
		FicheMatchActivity activity = ouvertes.get(ouvertes.size() - 1).get();
		// Chargé quand la vue de chargement, ajoutée en dernier, est cachée.
		ViewGroup root = activity.findViewById(R.id.root);
		Attente.jusqua(() -> root.getChildAt(root.getChildCount() - 1).getVisibility() == View.GONE);
		return activity;
	}

	/**
	 * Titles sit at even indices of the sections container, so stepping by 2 reads only titles;
	 * with four sections, children 0, 2, 4 and 6 are read.
	 */
	private static List<String> titres(FicheMatchActivity a) {
		List<String> titres = new ArrayList<>();
		ViewGroup sections = a.findViewById(R.id.sections);
		for (int i = 0; i < sections.getChildCount(); i += 2)
			titres.add(((TextView) sections.getChildAt(i)).getText().toString());
		return titres;
	}

	/** Le contenu de la section qui suit ce titre. */
	private static View section(FicheMatchActivity a, String titre) {
		ViewGroup sections = a.findViewById(R.id.sections);
		// For example, "Cotes" is title 2, so its content is child 2*2+1 = 5. An unknown title
		// gives indexOf -1 and child -1, for which getChildAt returns null.
		return sections.getChildAt(titres(a).indexOf(titre) * 2 + 1);
	}

	/**
	 * Collects matches depth-first, taking the view itself before its children in child order, so
	 * list indices follow layout order; joueurs.get(0) is the first player laid out.
	 */
	private static <T extends View> List<T> vues(View v, Class<T> c) {
		List<T> l = new ArrayList<>();
		if (c.isInstance(v)) l.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(vues(((ViewGroup) v).getChildAt(i), c));
		return l;
	}

	private static String texte(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The key differs by caller: highlights put a Long id under "detail", and lineups put a
	 * JoueurFoot under "joueur". The other extras are the fixed ones for match 1001.
	 */
	private static void verifierFicheJoueur(Intent intent, String cle, long idJoueur) {
		assertEquals(FicheJoueurActivity.class.getName(), intent.getComponent().getClassName());
		Object joueur = intent.getExtras().get(cle);
		// Any other extra type throws ClassCastException, and a missing extra throws
		// NullPointerException on unboxing.
		assertEquals(idJoueur, joueur instanceof JoueurFoot ? ((JoueurFoot) joueur).getIdJoueur() : (long) (Long) joueur);
		assertEquals(0, intent.getIntExtra("from", -1));
		assertEquals(101L, intent.getLongExtra("idChamp", -1));
		assertEquals("Paris - Marseille", intent.getStringExtra("nomMatch"));
	}

	/**
	 * Reads the second cell of a row; row 0 is the header, so bookmaker rows start at 1. A null
	 * typeface counts as not bold.
	 */
	private static boolean gras(TableLayout tableau, int ligne) {
		Typeface police = ((TextView) ((TableRow) tableau.getChildAt(ligne)).getChildAt(1)).getTypeface();
		return police != null && police.getStyle() == Typeface.BOLD;
	}

	@Test
	public void ficheDUnMatchDeFootballAvecSesQuatreSectionsEtSesEquipes() throws Exception {
		FicheMatchActivity a = ouvrir(1, 1001);
		assertEquals("Paris", texte(a.getWindow().getDecorView(), R.id.equipe1));
		assertEquals("2 - 1", texte(a.getWindow().getDecorView(), R.id.score));
		assertEquals("63'", texte(a.getWindow().getDecorView(), R.id.etatMatch));
		assertEquals(Arrays.asList("Temps forts", "Compositions", "Cotes", "Vidéos"), titres(a));

		// Clicking the second team must open the team screen for id 12, tagged FROM_MATCH and
		// carrying the match name and championship 101.
		a.findViewById(R.id.equipe2).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(FicheEquipeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(12L, intent.getLongExtra("idEquipe", -1));
		assertEquals(FicheEquipeActivity.FROM_MATCH, intent.getIntExtra("from", -1));
		assertEquals("Paris - Marseille", intent.getStringExtra("nomMatch"));
		assertEquals(101L, intent.getLongExtra("idChamp", -1));
	}

	@Test
	public void tempsFortsDuFootballChacunDuCoteDeSonEquipe() throws Exception {
		FicheMatchActivity a = ouvrir(1, 1001);
		ListView liste = (ListView) section(a, "Temps forts");
		assertEquals(7, liste.getChildCount()); // la ligne du début, puis les six temps forts (match en cours : pas de fin)
		assertEquals("Début du match", ((TextView) liste.getChildAt(0)).getText().toString());
		// Rows 1 and 2 are the first two highlights: a goal for team 1 with an assister, then a
		// card for team 2, whose unused team 1 side shows empty text.
		View but = liste.getChildAt(1), carton = liste.getChildAt(2);
		assertEquals("L. Garnier", texte(but, R.id.JoueurE1));
		assertEquals(R.drawable.but, shadowOf(((android.widget.ImageView) but.findViewById(R.id.ActionE1)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, but.findViewById(R.id.passeurLayoutE1).getVisibility());
		assertEquals("T. Roux", texte(but, R.id.PasseurE1));
		assertEquals("M. Faure", texte(carton, R.id.JoueurE2));
		assertEquals("", texte(carton, R.id.JoueurE1));
		assertEquals(View.GONE, carton.findViewById(R.id.passeurLayoutE2).getVisibility());

		// The action area and the assister name each open a player screen: 5010 for the scorer and
		// 5009 for the assister.
		but.findViewById(R.id.actionLayoutE1).performClick();
		verifierFicheJoueur(shadowOf(a).getNextStartedActivity(), "detail", 5010);
		but.findViewById(R.id.PasseurE1).performClick();
		verifierFicheJoueur(shadowOf(a).getNextStartedActivity(), "detail", 5009);
	}

	@Test
	public void tempsFortsDuBasketParPeriodeEtEquipesSansFiche() throws Exception {
		// This basketball match has only a highlights section, grouped by period. All four groups
		// start expanded, so child 0 is the first period header and children 1 and 2 are its first
		// rows.
		FicheMatchActivity a = ouvrir(3, 3001);
		assertEquals(Arrays.asList("Temps forts"), titres(a));
		ExpandableListView liste = (ExpandableListView) section(a, "Temps forts");
		assertEquals(4, liste.getExpandableListAdapter().getGroupCount());
		for (int i = 0; i < 4; i++) assertTrue(liste.isGroupExpanded(i));
		assertEquals("1e quart-temps", texte(liste.getChildAt(0), R.id.header));
		assertEquals("K. Diallo", texte(liste.getChildAt(1), R.id.JoueurE1));
		assertEquals("B. Texier", texte(liste.getChildAt(2), R.id.JoueurE2));

		// La fiche d'une équipe est celle du football.
		a.findViewById(R.id.equipe1).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void compositionsSurLeTerrainEtRemplacants() throws Exception {
		FicheMatchActivity a = ouvrir(1, 1001);
		View compo = section(a, "Compositions");
		List<JoueurUI> joueurs = vues(compo, JoueurUI.class);
		// 22 is two teams of eleven on the pitch; substitutes are shown separately in the
		// remplacants list.
		assertEquals(22, joueurs.size());
		// Trois lignes pour Paris : la troisième (deux joueurs) est l'attaque.
		assertEquals(2, vues(compo.findViewById(R.id.attaque1), JoueurUI.class).size());
		assertEquals(5, vues(compo.findViewById(R.id.milieu2), JoueurUI.class).size());
		assertEquals("F. Lambert", texte(compo, R.id.arbitre));
		// The first TextView under the first player is its number, drawn on a ColorDrawable
		// background with the asserted colour.
		TextView numero = vues(joueurs.get(0), TextView.class).get(0);
		assertEquals("1", numero.getText().toString());
		assertEquals(0xFF1F3A93, ((ColorDrawable) numero.getBackground()).getColor());

		joueurs.get(0).performClick();
		verifierFicheJoueur(shadowOf(a).getNextStartedActivity(), "joueur", 5000);

		ListView remplacants = compo.findViewById(R.id.remplacants);
		// Three substitute rows. In the last one the first text is empty and the second joins
		// number and name, and clicking that text opens player 5114.
		assertEquals(3, remplacants.getChildCount());
		List<TextView> derniere = vues(remplacants.getChildAt(2), TextView.class);
		assertEquals("", derniere.get(0).getText().toString());
		assertEquals("30 Q. Hubert", derniere.get(1).getText().toString());
		derniere.get(1).performClick();
		verifierFicheJoueur(shadowOf(a).getNextStartedActivity(), "joueur", 5114);
	}

	@Test
	public void cotesParCategorieLesMeilleuresEnGras() throws Exception {
		FicheMatchActivity a = ouvrir(1, 1001);
		View cotes = section(a, "Cotes");
		List<RadioButton> boutons = vues(cotes, RadioButton.class);
		// One radio button per category, with the first checked. The table holds a header plus
		// three bookmakers.
		assertEquals(2, boutons.size());
		assertTrue(boutons.get(0).isChecked());
		TableLayout tableau = cotes.findViewById(R.id.coteLayout);
		assertEquals(4, tableau.getChildCount()); // l'en-tête et une ligne par bookmaker
		// Colonne "1" : 1.85, 1.8, 1.9 ; seule la meilleure est en gras.
		assertEquals(Arrays.asList(false, false, true), Arrays.asList(gras(tableau, 1), gras(tableau, 2), gras(tableau, 3)));

		// "Score exact" a deux sous-catégories ; la première (deux bookmakers) s'affiche.
		boutons.get(1).performClick();
		// Choosing the second category adds two sub-category buttons, going from 2 to 4. The same
		// tableau reference now has a header and two rows, so the table is refilled in place.
		assertEquals(4, vues(cotes, RadioButton.class).size());
		assertEquals(3, tableau.getChildCount());
	}

	@Test
	public void matchSansCompositionEtSaVideoAvecAvertissement() throws Exception {
		// Match 1002 has no lineup, so only the videos section is built.
		FicheMatchActivity a = ouvrir(1, 1002);
		assertEquals(Arrays.asList("Vidéos"), titres(a));
		ListView liste = (ListView) section(a, "Vidéos");
		assertEquals("Lyon 1-0 Lille", texte(liste.getChildAt(0), R.id.Match));
		assertEquals("Vidéothèque", texte(liste.getChildAt(0), R.id.Hebergeur));

		// The click opens only a warning dialog showing the URL; nothing starts until voirVideo
		// fires ACTION_VIEW on that same URL.
		liste.performItemClick(liste.getChildAt(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("http://localhost:8089/video/v1002a", texte(dialog.getWindow().getDecorView(), R.id.urlAvertissement));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		dialog.findViewById(R.id.voirVideo).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost:8089/video/v1002a", intent.getDataString());
	}

	@Test
	public void actualisationPeriodiqueSeulementEnDirectEtEchec() throws Exception {
		// A fresh cache with favourites loaded, then a 100 ms interval so refreshes come quickly;
		// the finally block resets the Cache so this interval does not reach other tests.
		Cache.newInstance(app);
		Cache.loadAllFavorites(app, (MiteBexApplication) app);
		Cache.getInstance(app).interval = 100;
		try {
			// Match 1005 is live and 1003 is upcoming. Both scores are cleared so that only a
			// refresh can write them back.
			TextView direct = ouvrir(1, 1005).findViewById(R.id.score);
			TextView aVenir = ouvrir(1, 1003).findViewById(R.id.score);
			direct.setText("");
			aVenir.setText("");
			Attente.jusqua(() -> direct.getText().toString().equals("0 - 0"));
			// The 300 ms sleep spans three 100 ms intervals, long enough for the upcoming match to
			// have been refreshed if it were scheduled.
			Thread.sleep(300);
			Attente.jusqua(() -> true);
			assertEquals("", aVenir.getText().toString());

			// With the server stopped, the live match's next refresh fails. Resetting ShadowToast
			// first ensures the matched toast is a new one.
			serveur.arreter();
			ShadowToast.reset();
			Attente.jusqua(() -> "L'actualisation a échoué".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Cache.newInstance(app);
		}
	}
}
