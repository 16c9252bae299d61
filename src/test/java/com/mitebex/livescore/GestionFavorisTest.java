/*
 * Tests of the favourites screen. ouvrir can first store six sport 1 favourites, two per type,
 * then opens GestionFavoris and returns the first child of RelativeLayout01: either the grouped
 * list or the empty-state view. cocher toggles each row with a given label, and corbeille reports
 * whether menu item 1207, which deletes the checked favourites, is visible. The tests check
 * grouping, deletion through the web service with its cache updates, failure with the server
 * stopped, and the empty state.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mitebex.livescore.bdd.DataBaseCacheHelper;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.MyFavoris;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.services.WebServices;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * La gestion des favoris : les favoris groupés par type, la suppression des cochés par le web service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class GestionFavorisTest {

	@Rule
	public ServeurStub serveur = new ServeurStub();

	private MiteBexApplication application;
	private GestionFavoris activite;

	@Before
	public void preparer() {
		application = (MiteBexApplication) RuntimeEnvironment.getApplication();
		// Each test starts from a fresh Cache.
		Cache.newInstance(application);
	}

	/** Deux favoris de chaque type, puis l'écran ; son contenu. */
	private View ouvrir(boolean avecFavoris) {
		String[] libelles = {"Paris", "Marseille", "Paris - Marseille", "Monaco - Nantes", "Ligue 1", "Premier League"};
		long[] ids = {11, 12, 1001, 1003, 101, 103};
		// With avecFavoris false the loop never runs. Type is EQUIPE + i/2, so i 0 and 1 give
		// EQUIPE, 2 and 3 give EQUIPE+1, and 4 and 5 give EQUIPE+2.
		for (int i = 0; avecFavoris && i < ids.length; i++) {
			application.getDataFavoritesHelper().addFavoris(new MyFavoris(ids[i], MyFavoris.EQUIPE + i / 2, 1, libelles[i]));
		}
		activite = Robolectric.buildActivity(GestionFavoris.class, new Intent(application, GestionFavoris.class).putExtra("sport", 1)).setup().get();
		return ((ViewGroup) activite.findViewById(R.id.RelativeLayout01)).getChildAt(0);
	}

	/** Coche ou décoche le favori affiché sous ce libellé. */
	private void cocher(String libelle) {
		ViewGroup liste = (ViewGroup) ((ViewGroup) activite.findViewById(R.id.RelativeLayout01)).getChildAt(0);
		for (int i = 0; i < liste.getChildCount(); i++) {
			TextView texte = liste.getChildAt(i).findViewById(R.id.libelle);
			// Rows without a libelle, such as group headers, are skipped. Every row with that
			// label is clicked, and clicking again unchecks it.
			if (texte != null && texte.getText().toString().equals(libelle)) {
				liste.getChildAt(i).findViewById(R.id.supprimer).performClick();
			}
		}
	}

	private boolean corbeille() {
		return shadowOf(activite).getOptionsMenu().findItem(1207).isVisible();
	}

	@Test
	public void groupesOuvertsEtCorbeilleSelonLesCoches() {
		ExpandableListView liste = (ExpandableListView) ouvrir(true);
		assertEquals(3, liste.getExpandableListAdapter().getGroupCount());
		// Groups are in type order, with teams first.
		assertEquals("Équipes", liste.getExpandableListAdapter().getGroup(0));
		for (int g = 0; g < 3; g++) {
			assertTrue(liste.isGroupExpanded(g));
			assertEquals(2, liste.getExpandableListAdapter().getChildrenCount(g));
		}
		assertFalse(corbeille());
		cocher("Marseille");
		assertTrue(corbeille());
		cocher("Marseille");
		assertFalse(corbeille());
	}

	@Test
	public void supprimeLesCochesParLeWebService() throws Exception {
		HashMap<Integer, List<Long>> tous = new HashMap<Integer, List<Long>>();
		tous.put(MyFavoris.EQUIPE, Arrays.asList(11L, 12L));
		tous.put(MyFavoris.MATCH, Arrays.asList(1001L, 1003L));
		tous.put(MyFavoris.CHAMPIONNAT, Arrays.asList(101L, 103L));
		// All six favourites are registered with the server first, so its stored state can be
		// compared after deletion.
		WebServices.notifierFavoris(application, 1, "ajout", tous);
		// les matchs du jour en cache, avec leurs indicateurs de favoris
		ArrayList<Match> matchs = WebServices.getListeDesMatchs(application, 1, 0, '0', -1, DataHelper.getDateFormat().format(new Date()));
		// Today's matches are cached under "essai", with favourite flags computed from tous.
		application.getDataCacheHelper().majMatchs("essai", DataBaseCacheHelper.MATCHS, 1, null, matchs, tous);

		ouvrir(true);
		cocher("Marseille");
		cocher("Monaco - Nantes");
		cocher("Ligue 1");
		// On success the screen finishes with RESULT_FIRST_USER; when the server is stopped it
		// finishes with RESULT_OK and deletes nothing.
		shadowOf(activite).clickMenuItem(1207);
		Attente.jusqua(activite::isFinishing);
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activite).getResultCode());

		// The server keeps one id per type: 11, 1001 and 103, the three unchecked favourites.
		assertEquals("{\"1\": {\"1100\": [11], \"1101\": [1001], \"1102\": [103]}}", ListeVideosActivityTest.favorisDuServeur());
		List<String> restants = new ArrayList<String>();
		for (MyFavoris favori : application.getDataFavoritesHelper().getListeFavoris(1)) {
			restants.add(favori.getLibelle());
		}
		assertEquals(Arrays.asList("Paris", "Paris - Marseille", "Premier League"), restants);
		// The Cache's sport 1 favourites shrink to three as well.
		assertEquals(3, Cache.getInstance(application).getSportInstance(1).listeFavoris.size());
		for (Match match : application.getDataCacheHelper().getMatchs("essai")) {
			// 1001 reste favori (le match et Paris), 1003 ne l'est plus ; seule la Premier League reste
			assertEquals(match.getId() == 1001, match.isFavori());
			assertEquals(match.getIdChamp() == 103, match.isChampFavori());
		}
	}

	@Test
	public void serveurArreteRienNEstSupprime() throws Exception {
		ouvrir(true);
		cocher("Ligue 1");
		serveur.arreter();
		shadowOf(activite).clickMenuItem(1207);
		Attente.jusqua(activite::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activite).getResultCode());
		assertEquals(6, application.getDataFavoritesHelper().getListeFavoris(1).size());
	}

	@Test
	public void sansFavoriLaVueVide() {
		ViewGroup vue = (ViewGroup) ouvrir(false);
		// The empty-state view holds the message as its second child.
		assertEquals(activite.getString(R.string.aucun_favori), ((TextView) vue.getChildAt(1)).getText().toString());
		// Sans sport (-1), de même.
		activite = Robolectric.buildActivity(GestionFavoris.class, new Intent(application, GestionFavoris.class).putExtra("sport", -1)).setup().get();
		vue = (ViewGroup) ((ViewGroup) activite.findViewById(R.id.RelativeLayout01)).getChildAt(0);
		assertEquals(activite.getString(R.string.aucun_favori), ((TextView) vue.getChildAt(1)).getText().toString());
	}
}
