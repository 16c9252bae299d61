/*
 * Robolectric tests of the team and player screens, each opened directly from an intent. Both
 * screens show their content in a ViewPager. onglet finds a page's fragment by a tag built from
 * the pager id and the position, then returns its contenu layout. titres waits until the adapter
 * reports the expected page count, taken as the sign that loading has finished, and joins the page
 * titles. The tests cover action bar titles that depend on where the screen was opened from, the
 * favourite marker, navigation to a player, loading after the screen was left mid-load, and
 * unknown ids closing the screen.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.JoueurFoot;
import com.mitebex.livescore.entities.MyFavoris;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FichesEquipeJoueurTest {

	@Rule
	public ServeurStub serveur = new ServeurStub();

	/**
	 * The cast is needed for getDataFavoritesHelper.
	 */
	private final MiteBexApplication app = (MiteBexApplication) RuntimeEnvironment.getApplication();

	private <A extends Activity> A ouvrir(Class<A> classe, Intent intent) {
		// setClass fills in the component on the caller's intent, so callers pass intents holding
		// only extras.
		return Robolectric.buildActivity(classe, intent.setClass(app, classe)).setup().get();
	}

	/**
	 * idChamp 101 and the match name are always added; only FROM_MATCH shows the match name as the
	 * title.
	 */
	private FicheEquipeActivity equipe(long id, int from) {
		return ouvrir(FicheEquipeActivity.class, new Intent().putExtra("idEquipe", id).putExtra("from", from)
				.putExtra("idChamp", 101L).putExtra("nomMatch", "Paris - Marseille"));
	}

	private static String texte(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Le contenu de l'onglet à la position donnée. */
	private static LinearLayout onglet(FragmentActivity a, int position) {
		// The page's fragment must already exist, or getView is called on null; that is why
		// verifierEquipe moves to page 2 before reading it.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position)
				.getView().findViewById(R.id.contenu);
	}

	/** Attend la fiche chargée (count onglets) et rend ses titres. */
	private static String titres(Activity a, int count) throws Exception {
		ViewPager pager = a.findViewById(R.id.viewPager);
		Attente.jusqua(() -> pager.getAdapter().getCount() == count);
		String titres = "";
		for (int i = 0; i < count; i++) {
			// For a team this builds "Saison Effectif Matchs " and trim removes the last space.
			titres += pager.getAdapter().getPageTitle(i) + " ";
		}
		return titres.trim();
	}

	private void verifierEquipe(FicheEquipeActivity a, String nom, boolean favori, String classement, String joueur) throws Exception {
		assertEquals("Saison Effectif Matchs", titres(a, 3));
		assertEquals(nom, texte(a.getWindow().getDecorView(), R.id.nom));
		// The favorite view is selected exactly when the team is a stored favourite.
		assertEquals(favori, a.findViewById(R.id.favori).isSelected());
		assertEquals(classement, texte(onglet(a, 0).getChildAt(0), R.id.valeur));
		assertEquals(joueur, texte(onglet(a, 1).getChildAt(0), R.id.libelle));
		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
		assertTrue(texte(onglet(a, 2).getChildAt(0), R.id.libelle).contains(nom));
	}

	@Test
	public void ficheEquipeDepuisMatchEtClassement() throws Exception {
		// Stores Marseille (12) as a sport 1 favourite, so its screen must show the favourite
		// marked.
		app.getDataFavoritesHelper().addFavoris(new MyFavoris(12, MyFavoris.EQUIPE, 1, "Marseille"));
		// Comme après un redémarrage : la fiche recharge le cache et les favoris.
		Cache.newInstance(app);
		FicheEquipeActivity marseille = equipe(12, FicheEquipeActivity.FROM_STATS);
		verifierEquipe(marseille, "Marseille", true, "2e", "V. Lemoine");
		// Opened FROM_STATS, the title is "Classement"; opened from a match, the title is the
		// match name.
		assertEquals("Classement", marseille.getActionBar().getTitle().toString());

		FicheEquipeActivity paris = equipe(11, FicheEquipeActivity.FROM_MATCH);
		verifierEquipe(paris, "Paris", false, "1er", "A. Morel");
		assertEquals("Paris - Marseille", paris.getActionBar().getTitle().toString());
		// The first squad row opens player 5000 with FROM_FICHE_EQUIPE, the team name and the
		// championship.
		onglet(paris, 1).getChildAt(0).performClick();
		Intent intent = shadowOf(paris).getNextStartedActivity();
		assertEquals(FicheJoueurActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5000, ((JoueurFoot) intent.getSerializableExtra("joueur")).getIdJoueur());
		assertEquals(FicheJoueurActivity.FROM_FICHE_EQUIPE, intent.getIntExtra("from", -1));
		assertEquals("Paris", intent.getStringExtra("nomEquipe"));
		assertEquals(101L, intent.getLongExtra("idChamp", -1));
		assertFalse(paris.isFinishing());
		// The home button finishes the screen.
		shadowOf(paris).clickMenuItem(android.R.id.home);
		assertTrue(paris.isFinishing());
	}

	private void verifierJoueur(FicheJoueurActivity a, String nom, String equipe, String buts, String bio) throws Exception {
		assertEquals("Statistiques Biographie", titres(a, 2));
		View header = a.findViewById(R.id.Header);
		assertEquals(nom + " " + equipe + " Attaquant", texte(header, R.id.nom) + " " + texte(header, R.id.equipe) + " " + texte(header, R.id.poste));
		// Row 1 of the statistics page holds the goals.
		assertEquals(buts, texte(onglet(a, 0).getChildAt(1), R.id.valeur));
		// Le web service ne remplit que l'onglet choisi : changer d'onglet le recharge.
		assertEquals("", texte(onglet(a, 1).getChildAt(0), R.id.libelle));
		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
		Attente.jusqua(() -> texte(onglet(a, 1).getChildAt(0), R.id.libelle).startsWith(bio));
	}

	@Test
	public void ficheJoueurParDetailEtParJoueur() throws Exception {
		// A player screen accepts either a "detail" id or a "joueur" object that has only its id
		// set.
		FicheJoueurActivity garnier = ouvrir(FicheJoueurActivity.class, new Intent().putExtra("detail", 5010L).putExtra("from", 0));
		verifierJoueur(garnier, "L. Garnier", "Paris", "9", "Formé au club");

		JoueurFoot joueur = new JoueurFoot();
		joueur.setIdJoueur(5110);
		FicheJoueurActivity blanc = ouvrir(FicheJoueurActivity.class, new Intent().putExtra("joueur", joueur)
				.putExtra("from", FicheJoueurActivity.FROM_FICHE_EQUIPE).putExtra("nomEquipe", "Marseille"));
		assertEquals("Marseille", blanc.getActionBar().getTitle().toString());
		verifierJoueur(blanc, "S. Blanc", "Marseille", "5", "Arrivé");
		shadowOf(blanc).clickMenuItem(android.R.id.home);
		assertTrue(blanc.isFinishing());
	}

	@Test
	public void lesFichesQuitteesPendantLeChargementChargentAuRetour() throws Exception {
		// Each screen is resumed but not made visible, then paused, stopped and restarted before
		// its load can finish.
		ActivityController<FicheEquipeActivity> equipe = Robolectric.buildActivity(FicheEquipeActivity.class,
				new Intent(app, FicheEquipeActivity.class).putExtra("idEquipe", 12L).putExtra("from", FicheEquipeActivity.FROM_STATS)).create().start().resume();
		ActivityController<FicheJoueurActivity> joueur = Robolectric.buildActivity(FicheJoueurActivity.class,
				new Intent(app, FicheJoueurActivity.class).putExtra("detail", 5010L).putExtra("from", 0)).create().start().resume();
		// quittées pendant le chargement, puis retrouvées
		equipe.pause().stop().restart().start().resume().visible();
		joueur.pause().stop().restart().start().resume().visible();
		// Full page counts show that both screens loaded after returning.
		assertEquals("Saison Effectif Matchs", titres(equipe.get(), 3));
		assertEquals("Statistiques Biographie", titres(joueur.get(), 2));
	}

	@Test
	public void identifiantInconnuFermeLaFiche() throws Exception {
		// Id 99 is unknown to the server, so both screens must finish on their own.
		FicheEquipeActivity equipe = equipe(99, FicheEquipeActivity.FROM_STATS);
		FicheJoueurActivity joueur = ouvrir(FicheJoueurActivity.class, new Intent().putExtra("detail", 99L).putExtra("from", 0));
		Attente.jusqua(() -> equipe.isFinishing() && joueur.isFinishing());
	}
}
