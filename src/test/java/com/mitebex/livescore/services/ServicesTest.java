/*
 * Tests the app's data services against the replacement web service. It checks ProxyServices'
 * choice between the cache and the web by the age of the last load, and the favourite lists that
 * stay cached until they are deleted. It also reads every kind of list and sheet through
 * WebServices and checks the values parsed. With the server stopped, lists come back null, calls
 * return false and the objects passed in keep their fields. The static Cache is rebuilt after each
 * test so that the favourites added here stay local to it.
 */
package com.mitebex.livescore.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.ServeurStub;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.coteur.Coteur;
import com.mitebex.livescore.entities.ActionVideo;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.Classement;
import com.mitebex.livescore.entities.Composition;
import com.mitebex.livescore.entities.DateCalendrier;
import com.mitebex.livescore.entities.Detail;
import com.mitebex.livescore.entities.FicheEquipe;
import com.mitebex.livescore.entities.FicheJoueur;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.MyFavoris;
import com.mitebex.livescore.entities.Score;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.views.Vue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * Les services contre le web service de remplacement (stubs/serveur.py) : cache ou web, chaque
 * famille d'appels lue de ses réponses, les échecs.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * JUnit starts this server around each test; arreter stops it within a test so that web calls
	 * fail from then on.
	 */
	@Rule
	public ServeurStub serveur = new ServeurStub();

	/**
	 * Le Cache est statique : les favoris ajoutés ici ne doivent pas passer aux tests suivants.
	 */
	@After
	public void oublierLeCache() {
		// A fresh instance replaces the static one after each test, dropping any favourites a test
		// added.
		Cache.newInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Computed once when the class loads, in the same DataHelper format that the cache keys and
	 * the service calls use.
	 */
	private static final String AUJOURDHUI = DataHelper.getDateFormat().format(new Date());

	private static MiteBexApplication app() {
		return (MiteBexApplication) RuntimeEnvironment.getApplication();
	}

	private static ArrayList<Match> resultats(boolean forcer, Vue vue) {
		// The fixed arguments are sport 1, language 2, list '0', no country filter (-1) and today,
		// with a 60000 ms refresh interval compared against vue.dateCache.
		return ProxyServices.getListeDesMatchs(app(), 1, 2, '0', -1, AUJOURDHUI, forcer, 60000, vue);
	}

	/**
	 * Du web, puis du cache dans l'intervalle (serveur arrêté) sauf si forcer le demande, du web
	 * une fois l'intervalle passé ; viderCache vide le cache.
	 */
	@Test
	public void listeDuCacheDansIntervalleDuWebApres() throws Exception {
		Vue vue = new Vue();
		// The first call goes to the web while the server is up; the list must hold more than one
		// match for the id comparisons below to mean anything.
		ArrayList<Match> web = resultats(false, vue);
		assertTrue(web.size() > 1);
		serveur.arreter();
		// With the server stopped, the call still succeeds because the last load is less than
		// 60000 ms old, so the list comes from the cache.
		assertEquals(ids(web), ids(resultats(false, vue)));
		assertNull(resultats(true, vue));
		// Moving the last-load time back 60001 ms puts it past the 60000 ms interval, so the web
		// is tried and fails.
		vue.dateCache -= 60001;
		assertNull(resultats(false, vue));
		// A last load 1000 ms ago is within the interval again, so the cache answers.
		vue.dateCache = System.currentTimeMillis() - 1000;
		assertEquals(ids(web), ids(resultats(false, vue)));
		CacheServices.viderCache(app());
		assertNull(resultats(false, vue));
	}

	/**
	 * Les matchs favoris et leurs dates restent en cache jusqu'à leur suppression par
	 * viderFavoris et deleteDateMatchsFavoris, qui laissent les autres listes.
	 */
	@Test
	public void favorisEnCacheJusquaLeurSuppression() throws Exception {
		// A favourite team 11 for sport 1 makes the favourite calls below return something; the
		// @After method removes it.
		Cache.getInstance(app()).getSportInstance(1).listeFavoris.add(new MyFavoris(11, MyFavoris.EQUIPE, 1, "Paris"));
		Vue vue = new Vue(), vueFavoris = new Vue();
		int nombre = resultats(false, vue).size();
		String favoris = ids(ProxyServices.getListeDesMatchsFavoris(app(), 1, 2, '0', -1, AUJOURDHUI, false, 60000, vueFavoris));
		int jours = ProxyServices.getDateMatchsFavoris(app(), 1, 2, -1).size();
		// The favourite list must contain match 1001, and the favourite dates must span more than
		// one day.
		assertTrue(favoris.contains("1001") && jours > 1);
		serveur.arreter();
		assertEquals(favoris, ids(ProxyServices.getListeDesMatchsFavoris(app(), 1, 2, '0', -1, AUJOURDHUI, false, 60000, vueFavoris)));
		assertEquals(jours, ProxyServices.getDateMatchsFavoris(app(), 1, 2, -1).size());
		app().getDataCacheHelper().deleteDateMatchsFavoris(1);
		app().getDataCacheHelper().viderFavoris(1, AUJOURDHUI);
		assertNull(ProxyServices.getDateMatchsFavoris(app(), 1, 2, -1));
		assertNull(ProxyServices.getListeDesMatchsFavoris(app(), 1, 2, '0', -1, AUJOURDHUI, false, 60000, vueFavoris));
		// The favourite deletions leave the ordinary results list in the cache with its size
		// unchanged.
		assertEquals(nombre, resultats(false, vue).size());
	}

	/**
	 * Résultats d'un pays, direct, mise à jour sur place, favoris, dates et vidéos.
	 */
	@Test
	public void listesLuesDuServeur() {
		// Country 2 restricts today's list to the server's two English matches, in order.
		ArrayList<Match> angleterre = WebServices.getListeDesMatchs(app(), 1, 2, '0', 2, AUJOURDHUI);
		assertEquals("[1005, 1006]", ids(angleterre));
		Match match = angleterre.get(0);
		assertEquals("Arsenal - Chelsea England Premier League 38'", match.getEquipe1().getNom() + " - " + match.getEquipe2().getNom()
				+ " " + match.getNomPays() + " " + match.getNomChamp() + " " + match.getTempsEcoule());
		assertTrue(DataHelper.isToday(match.getDebut()));
		assertEquals("[2001]", ids(WebServices.getListeDesMatchs(app(), 2, 2, '1', -1, null)));
		// Reset the state and the scores so the refresh below is seen to write the new values into
		// the same Match object.
		match.setEtat(0);
		match.setScore(new ArrayList<Score>());
		WebServices.refreshListeDesMatchs(app(), angleterre, 1, 2, '0', 2, new Vue());
		assertEquals(2, match.getEtat());
		assertEquals(1, match.getScore().size());

		Sport foot = Cache.getInstance(app()).getSportInstance(1);
		foot.listeFavoris.addAll(Arrays.asList(new MyFavoris(1006, MyFavoris.MATCH, 1, "Liverpool - Everton"), new MyFavoris(101, MyFavoris.CHAMPIONNAT, 1, "Ligue 1")));
		// The server answers the match favourite 1006 and the championship favourite 101 with
		// these four matches, in this order.
		assertEquals("[1001, 1002, 1003, 1006]", ids(WebServices.getListeDesMatchsFavoris(app(), 1, 2, AUJOURDHUI)));
		assertEquals("[1]", nombres(WebServices.getDateMatchsFavoris(app(), 1, 2)).subList(0, 1).toString());
		List<String> dates = nombres(WebServices.getDateMatchs(app(), 1, 2, 2));
		// Each calendar date carries its match count as a string, read here in the order the
		// server sends them.
		assertEquals(Arrays.asList("1", "2", "1"), dates);

		// The videos come back as a tree: country categories, their championship sub-categories,
		// then matches with their videos.
		ArrayList<Categorie> videos = WebServices.getListeVideos(app(), 1, 2, -1, null, false, foot);
		Categorie france = videos.get(0), ligue1 = france.getSousCategorie().get(0), coupe = france.getSousCategorie().get(1);
		assertEquals("France England", france.getLibelle() + " " + videos.get(1).getLibelle());
		// A country's match count equals the sum of the match lists of its two sub-categories.
		assertEquals(france.getMatchs(), ligue1.getListeMatchs().size() + coupe.getListeMatchs().size());
		assertTrue(ligue1.isFavorites() && !coupe.isFavorites());
		ActionVideo but = ligue1.getListeMatchs().get(ligue1.getListeMatchs().size() - 1).getListeVideos().get(0);
		assertEquals("A. Roche 23 false", but.getButeur() + " " + but.getMinute() + " " + but.isHighlights());
		// Video links point at the local replacement server on port 8089.
		assertTrue(but.getHebergeurInfos().getUrlVideo().startsWith("http://localhost:8089/"));
	}

	/**
	 * Fiche de match (temps forts, composition, cotes ; temps forts par période au basket),
	 * fiches d'équipe et de joueur, classements, notification des favoris.
	 */
	@Test
	public void fichesEtClassementsLusDuServeur() throws Exception {
		Match match = new Match();
		match.setId(1001);
		assertTrue(WebServices.getFicheMatch(app(), 1, 2, match));
		// Read as state, elapsed time, then the first score's two sides.
		assertEquals("2 63' 2-1", match.getEtat() + " " + match.getTempsEcoule() + " " + match.getScore().get(0).getScoreJ1() + "-" + match.getScore().get(0).getScoreJ2());
		Detail but = match.getListeDetails().get(1);
		// The first detail has type -1, unlike the goal at index 1.
		assertEquals(-1, match.getListeDetails().get(0).getType());
		assertEquals("12' but 5010 T. Roux 5009", but.getTempsDeJeu() + " " + but.getImg() + " " + but.getIdJoueur() + " " + but.getPasseur() + " " + but.getIdPasseur());
		Composition compo = match.getComposition();
		assertEquals("3 4 #1F3A93 A. Morel", compo.getFormationEquipe1().size() + " " + compo.getFormationEquipe2().size() + " " + compo.getMaillotEquipe1() + " " + compo.getGardienEquipe1().getNom());
		// The third substitutes row has no team 1 player, so a row can be filled on one side only.
		assertNull(compo.getRemplacants().get(2).getJoueurEquipe1());
		Coteur coteur = match.getCoteur();
		assertEquals(3, coteur.getListeDesBookmakers().size());
		assertEquals("[1, N, 2]", coteur.getListeDesCategoriesCote().get(0).getColonnes().toString());
		// The best odd of column 0 ("1") is exactly 1.9, hence the zero tolerance.
		assertEquals(1.9, coteur.getListeDesCategoriesCote().get(0).getMeilleurCote(0), 0);
		assertEquals(2, coteur.getListeDesCategoriesCote().get(1).getSousCategorie().size());
		Match basket = new Match();
		basket.setId(3001);
		assertTrue(WebServices.getFicheMatch(app(), 3, 2, basket));
		// For basketball the details are tagged by period, the last one being period 4.
		assertEquals(4, basket.getListeDetails().get(basket.getListeDetails().size() - 1).getPeriode());
		assertEquals(0, basket.getListeDetails().get(0).getType());

		FicheEquipe equipe = new FicheEquipe();
		equipe.setId(11);
		WebServices.getFicheEquipe(app(), 2, 1, equipe, false);
		assertEquals("Paris [14, 15, 16] 3 13 [1001, 1008]", equipe.getEquipe().getNom() + " " + equipe.getIdOnglets() + " " + equipe.getSaison().size()
				+ " " + equipe.getEffectif().size() + " " + ids(equipe.getMatchs()));
		FicheEquipe inconnue = new FicheEquipe();
		inconnue.setId(99);
		WebServices.getFicheEquipe(app(), 2, 1, inconnue, false);
		// An id the server does not know leaves the team unset instead of raising an error.
		assertNull(inconnue.getEquipe());
		FicheJoueur joueur = new FicheJoueur();
		joueur.setIdJoueur(5010);
		// With tab -1, the player sheet loads the identity, the tabs and three statistics, but no
		// biography.
		joueur.setIdOnglet(-1);
		WebServices.getFicheJoueur(app(), 2, 1, joueur);
		assertEquals("L. Garnier Paris [18, 17] 3 null", joueur.getJoueur().getNom() + " " + joueur.getNomEquipe() + " " + joueur.getIdOnglets() + " "
				+ joueur.getStatistiques().size() + " " + joueur.getBiographie());
		joueur.setIdOnglet(17);
		// Asking again for tab 17, one of the tabs listed above, fills the biography.
		WebServices.getFicheJoueur(app(), 2, 1, joueur);
		assertTrue(joueur.getBiographie().contains("Garnier"));

		ArrayList<Classement> classements = WebServices.getClassements(app(), 1, 2);
		assertEquals(2, classements.size());
		assertEquals("1 Liverpool 2 Arsenal", classements.get(1).getLignes().get(0).getRang() + " " + classements.get(1).getLignes().get(0).getNom()
				+ " " + classements.get(1).getLignes().get(1).getRang() + " " + classements.get(1).getLignes().get(1).getNom());
		// The tennis ranking is read separately, through its code "WPA".
		assertEquals("I. Nowak", WebServices.getClassementTennis(app(), 2, "WPA").get(0).getNom());

		HashMap<Integer, List<Long>> favoris = new HashMap<Integer, List<Long>>();
		favoris.put(MyFavoris.EQUIPE, Arrays.asList(11L, 12L));
		assertTrue(WebServices.notifierFavoris(app(), 1, "ajout", favoris));
		favoris.put(MyFavoris.EQUIPE, Arrays.asList(12L));
		// Team 12 is removed again, so only team 11 should remain registered.
		assertTrue(WebServices.notifierFavoris(app(), 1, "suppression", favoris));
		// The "\A" delimiter makes Scanner return the whole response as one token; the token ties
		// the request to this device's registration.
		String enregistres = new Scanner(new URL("http://localhost:8089/favoris?token=" + Cache.getRegistrationID(app())).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(enregistres, enregistres.contains("\"1100\": [11]"));
	}

	/**
	 * Serveur arrêté : listes nulles, faux, fiches et matchs inchangés.
	 */
	@Test
	public void serveurArreteDonneEchec() {
		serveur.arreter();
		assertNull(WebServices.getListeDesMatchs(app(), 1, 2, '1', -1, null));
		assertNull(WebServices.getDateMatchs(app(), 1, 2, -1));
		assertNull(WebServices.getListeVideos(app(), 1, 2, -1, null, false, Cache.getInstance(app()).football));
		assertNull(WebServices.getClassements(app(), 1, 2));
		assertFalse(WebServices.notifierFavoris(app(), 1, "ajout", new HashMap<Integer, List<Long>>()));
		Match match = new Match();
		match.setId(1001);
		// A state set before the failing calls must survive them unchanged.
		match.setEtat(3);
		assertFalse(WebServices.getFicheMatch(app(), 1, 2, match));
		WebServices.refreshListeDesMatchs(app(), new ArrayList<Match>(Arrays.asList(match)), 1, 2, '1', -1, new Vue());
		assertEquals(3, match.getEtat());
		assertTrue(match.getListeDetails().isEmpty());
		FicheEquipe equipe = new FicheEquipe();
		equipe.setId(11);
		// The last argument is true here, unlike the false used with the running server; the team
		// still stays unset.
		WebServices.getFicheEquipe(app(), 2, 1, equipe, true);
		assertNull(equipe.getEquipe());
		FicheJoueur joueur = new FicheJoueur();
		joueur.setIdJoueur(5010);
		WebServices.getFicheJoueur(app(), 2, 1, joueur);
		assertNull(joueur.getJoueur());
	}

	private static String ids(List<Match> matchs) {
		List<Long> ids = new ArrayList<Long>();
		for (Match match : matchs) {
			ids.add(match.getId());
		}
		// List.toString gives the "[1005, 1006]" form that the assertions compare against.
		return ids.toString();
	}

	private static List<String> nombres(List<DateCalendrier> dates) {
		List<String> nombres = new ArrayList<String>();
		for (DateCalendrier date : dates) {
			// The match count is kept as a string, so the lists compare against literals such as
			// "1".
			nombres.add(date.getNbMatch());
		}
		return nombres;
	}
}
