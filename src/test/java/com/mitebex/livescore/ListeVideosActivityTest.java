/*
 * Robolectric tests for ListeVideosActivity, run against the stub web service. Each test makes a
 * new Cache, builds the activity for sport 1 and waits until championship headers appear in the
 * video list. The tests then cover the day filter, the favourite star on a header and the warning
 * dialog a video row opens. Rows are found by their visible text through lignes(), and
 * favorisDuServeur() asks the stub directly so the server-side favourites can be compared with
 * what the app stores.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.bdd.DataBaseCacheHelper;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.services.ProxyServices;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.Vue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Les vidéos d'un pays : ses championnats, le filtre du jour, l'étoile des favoris, l'avertissement.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeVideosActivityTest {

	/**
	 * Starts the stub before each test and stops it after; a test that calls serveur.arreter()
	 * makes every later web call fail.
	 */
	@Rule
	public ServeurStub serveur = new ServeurStub();

	private MiteBexApplication application;
	/**
	 * Kept so a test can drive the lifecycle again (pause then resume) after changing the sport's
	 * state.
	 */
	private ActivityController<ListeVideosActivity> controleur;
	private LinearLayout liste;
	/**
	 * The shared Sport instance the activity reads; tests change its dateVideosCourante and read
	 * its listeFavoris directly.
	 */
	private Sport sport;

	@Before
	public void ouvrir() throws Exception {
		application = (MiteBexApplication) RuntimeEnvironment.getApplication();
		// Creates a cache for this test before the activity is built.
		Cache.newInstance(application);
		// setup() runs the activity through create, start and resume.
		controleur = Robolectric.buildActivity(ListeVideosActivity.class, ListeVideosActivity.createIntent(application, 1, 1)).setup();
		liste = controleur.get().findViewById(R.id.videosListLayout);
		// The list fills only after loading finishes, so assertions made straight after setup()
		// would see no headers.
		Attente.jusqua(() -> !titres().isEmpty());
		sport = Cache.getInstance(application).getSportInstance(1);
	}

	/** Les lignes de la liste qui ont une vue de cet identifiant, par texte de cette vue. */
	private Map<String, View> lignes(int id) {
		// A LinkedHashMap keeps rows in screen order, which titres() and the ordered list
		// assertions rely on. If two rows share a text, the later row replaces the earlier one
		// under the same key.
		Map<String, View> lignes = new LinkedHashMap<String, View>();
		for (int i = 0; i < liste.getChildCount(); i++) {
			// A row without a view of this id gives null and is skipped, so one id picks out
			// headers and another picks out video rows.
			TextView vue = liste.getChildAt(i).findViewById(id);
			if (vue != null) {
				lignes.put(vue.getText().toString(), liste.getChildAt(i));
			}
		}
		return lignes;
	}

	private List<String> titres() {
		// Copies the header texts in their display order.
		return new ArrayList<String>(lignes(R.id.list_header_title).keySet());
	}

	/** Les favoris de l'appareil enregistrés par le web service. */
	static String favorisDuServeur() throws Exception {
		// The registration id is the token the stub keys favourites by; try-with-resources closes
		// the stream.
		try (InputStream flux = new URL("http://localhost:8089/favoris?token=" + Cache.getRegistrationID(RuntimeEnvironment.getApplication())).openStream()) {
			// The "\A" delimiter makes Scanner return the whole response body as one token; an
			// empty body would make next() throw.
			return new Scanner(flux, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void championnatsDuPaysFiltresParJour() throws Exception {
		// Today both championships have videos, listed league first and cup second.
		assertEquals(Arrays.asList("France - Ligue 1", "France - Coupe de France"), titres());

		// le jour choisi au calendrier : hier n'a que la coupe, demain aucune vidéo
		DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
		// Yesterday, written as a MEDIUM date in the default locale, which is the format this
		// field holds here; 86400000 ms is one day.
		sport.dateVideosCourante = format.format(new Date(System.currentTimeMillis() - 86400000L));
		// The test relies on pause then resume to reload the list for the new date.
		controleur.pause().resume();
		Attente.jusqua(() -> titres().equals(Arrays.asList("France - Coupe de France")));
		sport.dateVideosCourante = format.format(new Date(System.currentTimeMillis() + 86400000L));
		controleur.pause().resume();
		// Tomorrow has no video, so even the headers are gone and the list has no child at all.
		Attente.jusqua(() -> liste.getChildCount() == 0);
	}

	@Test
	public void etoileAjoutePuisRetireLeChampionnat() throws Exception {
		// une liste en cache des matchs de Ligue 1, dont les indicateurs doivent suivre, et les favoris du jour
		String jour = DataHelper.getDateFormat().format(new Date());
		ArrayList<Match> matchs = WebServices.getListeDesMatchs(application, 1, 0, '0', 1, jour);
		Vue vue = sport.timeCacheByView.get(Vue.TypeVue.FAVORIS);
		// Before the star is clicked there is no favourite match, so the three matches found later
		// come from that click.
		assertTrue(ProxyServices.getListeDesMatchsFavoris(application, 1, 0, '0', -1, jour, false, 30000, vue).isEmpty());
		// Puts the matches into the cache database under "essai", so the test can check that
		// cached matches follow the star.
		application.getDataCacheHelper().majMatchs("essai", DataBaseCacheHelper.MATCHS, 1, null, matchs, new HashMap<>());
		View etoile = lignes(R.id.list_header_title).get("France - Ligue 1").findViewById(R.id.Favoris);

		etoile.performClick();
		// The star is disabled while its call runs, so waiting for it to be enabled again marks
		// the end of the call.
		Attente.jusqua(etoile::isEnabled);
		assertTrue(etoile.isSelected());
		// The stub now holds championship 101 in the last list of sport 1.
		assertEquals("{\"1\": {\"1100\": [], \"1101\": [], \"1102\": [101]}}", favorisDuServeur());
		assertEquals(101, application.getDataFavoritesHelper().getListeFavoris(1).get(0).getId());
		// With the championship as a favourite, today's three Ligue 1 matches come back as
		// favourite matches.
		assertEquals(3, ProxyServices.getListeDesMatchsFavoris(application, 1, 0, '0', -1, jour, false, 30000, vue).size());
		assertTrue(application.getDataCacheHelper().getMatchs("essai").get(0).isChampFavori());

		// A second click removes the championship: server, local store, sport list and cached
		// match flag are all cleared.
		etoile.performClick();
		Attente.jusqua(etoile::isEnabled);
		assertFalse(etoile.isSelected());
		assertEquals("{\"1\": {\"1100\": [], \"1101\": [], \"1102\": []}}", favorisDuServeur());
		assertTrue(sport.listeFavoris.isEmpty());
		assertFalse(application.getDataCacheHelper().getMatchs("essai").get(0).isChampFavori());

		// un appel en échec laisse l'étoile comme elle était
		serveur.arreter();
		etoile.performClick();
		Attente.jusqua(etoile::isEnabled);
		assertFalse(etoile.isSelected());
	}

	@Test
	public void videoOuvreLAvertissement() throws Exception {
		// The address the stub gives for the video titled "Le but de Lyon".
		String adresse = "http://localhost:8089/video/v1002a";
		View ligne = lignes(R.id.titre).get("Le but de Lyon");
		ligne.performClick();
		// Clicking the row opens a dialog rather than the video.
		Dialog avertissement = ShadowDialog.getLatestDialog();
		assertEquals(adresse, ((TextView) avertissement.findViewById(R.id.urlAvertissement)).getText().toString());
		avertissement.findViewById(R.id.conditionAvertissement).performClick();
		// The conditions link starts an activity whose data is the URL in the
		// avertissement_video_condition_url string.
		assertEquals(application.getString(R.string.avertissement_video_condition_url), shadowOf(controleur.get()).getNextStartedActivity().getDataString());
		// Watching starts an ACTION_VIEW intent on the video address and closes the dialog.
		avertissement.findViewById(R.id.voirVideo).performClick();
		Intent video = shadowOf(controleur.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(adresse, video.getDataString());
		assertFalse(avertissement.isShowing());

		// The row is clicked again because the first dialog was dismissed; the close button
		// dismisses the new dialog.
		ligne.performClick();
		avertissement = ShadowDialog.getLatestDialog();
		avertissement.findViewById(R.id.close_popup).performClick();
		assertFalse(avertissement.isShowing());
		// Also runs the menu checks shared with ListeMatchsActivityTest on this activity.
		ListeMatchsActivityTest.verifierMenu(controleur.get());
	}
}
