/*
 * Robolectric tests of the data layer with ServeurStub answering requests: favourites stored in
 * the favourites database and marked on the matches ProxyServices reads, the sort orders of
 * matches, categories, match details and calendar dates, the DataHelper date labels per tab, and
 * the stop and restart of a RefreshManager loop.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.comparator.ComparatorCategorieByOrdre;
import com.mitebex.livescore.comparator.ComparatorDateCalendrierVideos;
import com.mitebex.livescore.comparator.ComparatorDateCalendriersByDate;
import com.mitebex.livescore.comparator.ComparatorDetailsByTime;
import com.mitebex.livescore.comparator.ComparatorMatchByOrdreChamp;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.DateCalendrier;
import com.mitebex.livescore.entities.Detail;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.MyFavoris;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.services.ProxyServices;
import com.mitebex.livescore.views.Vue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Le cœur de données : favoris, ordres de tri, dates, actualisations.
 */
@RunWith(RobolectricTestRunner.class)
public class DonneesTest {

	@Rule
	public ServeurStub serveur = new ServeurStub();

	/**
	 * Le Cache est statique : les favoris ajoutés ici ne doivent pas passer aux tests suivants.
	 */
	@After
	public void oublierLeCache() {
		Cache.newInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Les deux bases ouvertes, un favori rangé est chargé dans le sport, marqué sur les matchs lus
	 * du cache, puis supprimé comme le fait GestionFavoris.
	 */
	@Test
	public void favorisRangesChargesMarquesPuisSupprimes() {
		MiteBexApplication app = (MiteBexApplication) RuntimeEnvironment.getApplication();
		// Both databases are checked open before favourites are written to one of them.
		assertTrue(app.getDataFavoritesHelper().isOpen() && app.getDataCacheHelper().isOpen());
		app.getDataFavoritesHelper().addFavoris(new MyFavoris(11, MyFavoris.EQUIPE, 1, "Paris"));
		app.getDataFavoritesHelper().addFavoris(new MyFavoris(103, MyFavoris.CHAMPIONNAT, 1, "Premier League"));
		Cache.loadAllFavorites(app, app);
		Sport foot = Cache.getInstance(app).getSportInstance(1);
		// One team and one championship were stored, so loadAllFavorites must put both in sport
		// 1's list; containsEquipeFavoris answers non-null for a favourite team here and null once
		// it is removed.
		assertEquals(2, foot.listeFavoris.size());
		assertNotNull(Cache.getInstance(app).containsEquipeFavoris(11, foot));

		Vue vue = new Vue();
		// This first read puts today's matches in the cache, so match 1003 has a row to flag on
		// the next line.
		lire(app, vue);
		// 1003 n'est favori que par l'indicateur du cache : la liste relue vient bien du cache.
		app.getDataCacheHelper().majFavorisMatch(1003, true);
		Map<Long, Match> matchs = lire(app, vue);
		// Match favourite and championship favourite are separate flags: 1001 is a favourite match
		// but not a favourite championship's, 1005 belongs to a favourite championship, and 1002
		// has neither.
		assertTrue(matchs.get(1001L).isFavori() && matchs.get(1003L).isFavori() && matchs.get(1005L).isChampFavori());
		assertFalse(matchs.get(1002L).isFavori() || matchs.get(1002L).isChampFavori() || matchs.get(1001L).isChampFavori());

		// The cache flags are cleared first, then the favourite row deleted, then the sport's
		// favourites reloaded before the list is checked.
		app.getDataCacheHelper().majFavorisEquipe(11, -1, false);
		app.getDataFavoritesHelper().deleteFavoris(11);
		Cache.getInstance(app).loadMyFavorites(app, foot);
		assertNull(Cache.getInstance(app).containsEquipeFavoris(11, foot));
		assertEquals(1, foot.listeFavoris.size());
		// With its cache flag cleared, match 1001 read again is no longer a favourite.
		assertFalse(lire(app, vue).get(1001L).isFavori());
	}

	/**
	 * Reads today's matches of sport 1 through ProxyServices and indexes them by id; a duplicate
	 * id would keep the last match read.
	 */
	private static Map<Long, Match> lire(MiteBexApplication app, Vue vue) {
		Map<Long, Match> matchs = new HashMap<Long, Match>();
		for (Match match : ProxyServices.getListeDesMatchs(app, 1, 2, '0', -1, DataHelper.getDateFormat().format(new Date()), false, 60000, vue)) {
			matchs.put(match.getId(), match);
		}
		return matchs;
	}

	@Test
	public void ordresDesMatchsEtComparateurs() throws Exception {
		// Each match is built as (id, country order, championship order, start hour).
		List<Match> matchs = Arrays.asList(match(1, 2, 1, 10), match(2, 1, 3, 12), match(3, 1, 3, 9), match(4, 1, 2, 20), match(5, 1, 3, 9));
		Collections.sort(matchs, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp, Match.Order.ByMatch));
		// Country order 1 comes first, leaving match 1 last; within it championship 2 (match 4)
		// precedes championship 3, where the 9h starts 3 and 5 come before match 2 at 12h.
		assertEquals("[4, 3, 5, 2, 1]", ids(matchs));
		Collections.sort(matchs, new ComparatorMatchByOrdreChamp());
		// Only the first two are fixed: championship orders 1 (match 1) and 2 (match 4) are
		// unique, while three matches share order 3.
		assertEquals("[1, 4]", ids(matchs.subList(0, 2)));

		Categorie c1 = new Categorie(), c2 = new Categorie();
		c1.setOrdre(2);
		c2.setOrdre(1);
		List<Categorie> categories = Arrays.asList(c1, c2);
		Collections.sort(categories, new ComparatorCategorieByOrdre());
		assertEquals(c2, categories.get(0));

		List<Detail> details = new ArrayList<Detail>();
		// The times arrive in reverse so the sort must move each one, and 45+2' has to land
		// between 45' and 46'.
		for (String temps : new String[] {"46'", "45+2'", "45'", "3'"}) {
			Detail detail = new Detail();
			detail.setTempsDeJeu(temps);
			details.add(detail);
		}
		Collections.sort(details, new ComparatorDetailsByTime());
		assertEquals("3' 45' 45+2' 46'", details.get(0).getTempsDeJeu() + " " + details.get(1).getTempsDeJeu() + " "
				+ details.get(2).getTempsDeJeu() + " " + details.get(3).getTempsDeJeu());

		DateFormat medium = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
		// The dates are written in the default locale's MEDIUM form, and the 2023-12-31 entry
		// checks an order that spans a year change; the video calendar sorts newest first.
		List<DateCalendrier> jours = Arrays.asList(new DateCalendrier(medium.format(jour("2024-03-02")), "1"),
				new DateCalendrier(medium.format(jour("2024-03-10")), "1"), new DateCalendrier(medium.format(jour("2023-12-31")), "1"));
		Collections.sort(jours, new ComparatorDateCalendrierVideos());
		assertEquals(Arrays.asList(medium.format(jour("2024-03-10")), medium.format(jour("2024-03-02")), medium.format(jour("2023-12-31"))),
				Arrays.asList(jours.get(0).getDate(), jours.get(1).getDate(), jours.get(2).getDate()));
		jours = Arrays.asList(new DateCalendrier("2024-03-10", "1"), new DateCalendrier("2023-12-31", "1"), new DateCalendrier("2024-03-02", "1"));
		// This comparator takes year-month-day strings, the form jour() parses, and sorts oldest
		// first; a DateCalendrier prints as its date, as the expected string shows.
		Collections.sort(jours, new ComparatorDateCalendriersByDate());
		assertEquals("2023-12-31 2024-03-02 2024-03-10", jours.get(0) + " " + jours.get(1) + " " + jours.get(2));
	}

	private static Match match(long id, int ordrePays, int ordreChamp, int heure) {
		Match match = new Match();
		match.setId(id);
		match.setOrdrePays(ordrePays);
		match.setOrdreChamp(ordreChamp);
		// heure counts hours from the epoch, so 9 gives 9 × 3,600,000 = 32,400,000 ms.
		match.setDebut(new Date(heure * 3600000L));
		return match;
	}

	private static String ids(List<Match> matchs) {
		List<Long> ids = new ArrayList<Long>();
		for (Match match : matchs) {
			ids.add(match.getId());
		}
		return ids.toString();
	}

	private static Date jour(String date) throws Exception {
		return DataHelper.getDateFormat().parse(date);
	}

	/**
	 * Aujourd'hui, le libellé de la date par onglet : "Aujourd'hui", la date MEDIUM, ou pour les
	 * vidéos la date telle quelle (toutes les vidéos sans date).
	 */
	@Test
	public void reglesDesDates() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String aujourdhui = DataHelper.getDateFormat().format(new Date());
		assertTrue(DataHelper.isToday(aujourdhui) && DataHelper.isToday(new Date()));
		// isToday answers false, without throwing, for a past day, for null and for text that is
		// not a date.
		assertFalse(DataHelper.isToday("2020-01-15") || DataHelper.isToday((String) null) || DataHelper.isToday("demain"));
		assertFalse(DataHelper.isToday(new Date(System.currentTimeMillis() - 86400000L)));
		// The third argument is the tab as NavigationView numbers them: 0 results, 2 videos, 4
		// favourites.
		assertEquals(context.getString(R.string.aujourdhui), DataHelper.getDateValue(context, aujourdhui, 0));
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(jour("2020-01-15")),
				DataHelper.getDateValue(context, "2020-01-15", 4));
		assertEquals(context.getString(R.string.toutes_les_videos), DataHelper.getDateValue(context, null, 2));
		assertEquals("Jan 15, 2020", DataHelper.getDateValue(context, "Jan 15, 2020", 2));
	}

	/**
	 * Une boucle comme celle de CustomActivity : arrêtée, elle ne lance plus rien ; relancée,
	 * elle fait de nouveau tourner le fil d'actualisation.
	 */
	@Test
	public void refreshManagerArreteEtRelance() throws Exception {
		final AtomicInteger actualisations = new AtomicInteger();
		final RefreshManager[] manager = new RefreshManager[1];
		// The one-element array lets both anonymous threads reach the manager, which is assigned
		// only after they are built.
		manager[0] = new RefreshManager(new Thread() {
			@Override
			public void run() {
				try {
					// The manager thread polls until interrupted and, whenever the executing
					// thread is not running, waits 10 ms and starts it again.
					while (!currentThread().isInterrupted()) {
						if (!manager[0].isExecuteCarryingThread()) {
							Thread.sleep(10);
							manager[0].startThreadExecutant();
						}
					}
				} catch (InterruptedException e) {
					// Restores the interrupt status the catch cleared.
					currentThread().interrupt();
				}
			}
		}, new Thread() {
			@Override
			public void run() {
				actualisations.incrementAndGet();
				// Each run counts one refresh and stops itself, so the manager thread relaunches
				// it on its next poll.
				manager[0].stopExecutant();
			}
		});
		manager[0].setThreadable(true);
		manager[0].changeStatus(true);
		attendre(actualisations, 3);
		manager[0].changeStatus(false);
		// The first pause lets a run already under way finish; the count must then stay unchanged
		// over the second.
		Thread.sleep(100);
		int arret = actualisations.get();
		Thread.sleep(100);
		assertEquals(arret, actualisations.get());
		// Restarted, the loop must add at least three more refreshes before it is stopped with
		// stopManager.
		manager[0].startThreadManager();
		attendre(actualisations, arret + 3);
		manager[0].stopManager();
	}

	private static void attendre(AtomicInteger valeur, int minimum) throws Exception {
		// Polls every 10 ms for at most 500 rounds, about 5 seconds, returning as soon as the
		// count reaches the minimum; the assertion fails only if it never does.
		for (int i = 0; i < 500 && valeur.get() < minimum; i++) {
			Thread.sleep(10);
		}
		assertTrue(valeur.get() >= minimum);
	}
}
