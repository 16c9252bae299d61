/*
 * Holds a process-wide singleton of the app's in-memory state. getInstance creates it lazily;
 * newInstance replaces it and resets applicationLoaded, so a new instance reports not loaded until
 * loadAllFavorites fills every sport's favorites from the favorites database. checkLocalApp relies
 * on that flag to rebuild both after the state is lost. The constructor derives the language from
 * the first configured locale and registers the nine sports with their period counts and period
 * labels.
 */
package com.mitebex.livescore.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.R;
import com.mitebex.livescore.ads.PileAnnonceurs;
import com.mitebex.livescore.ads.Publicite;
import com.mitebex.livescore.entities.MyFavoris;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.entities.SportData;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.helper.LangueHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * L'état de l'application en mémoire : un Sport par identifiant, la langue, les intervalles
 * d'actualisation et les publicités.
 */
public class Cache {

	private static Cache instance;
	/**
	 * Vrai une fois les favoris chargés.
	 */
	private static boolean applicationLoaded;

	/**
	 * Keyed by sport id; the ids skip 7, so getSportInstance(7) returns null.
	 */
	private Map<Integer, Sport> sports = new HashMap<Integer, Sport>();
	/**
	 * The same object as the map's entry for id 1, not a copy.
	 */
	public Sport football;
	public int idLangue;
	/**
	 * Intervalle d'actualisation, en millisecondes.
	 */
	public int interval = 30000;
	/**
	 * Intervalle minimum d'actualisation, en secondes.
	 */
	public int intervalMinimum = 30;
	public LangueHelper helper;
	public Publicite publiciteDefilante = new Publicite();
	public Publicite publiciteInterstitiel = new Publicite();
	public PileAnnonceurs pileAnnonceurInterstitiel = new PileAnnonceurs();

	private Cache(Context context) {
		// Configuration.getLocales() is available from Android API level 24; the first locale is
		// the user's preferred one.
		helper = new LangueHelper(context.getResources().getConfiguration().getLocales().get(0));
		idLangue = helper.getIdLangue();
		football = ajouterSport(1, Sport.TypeSport.SIMPLE, "football", R.drawable.foot_menu, 2, R.string.mi_temps);
		ajouterSport(2, Sport.TypeSport.MANCHE, "tennis", R.drawable.tennis_menu, 5, R.string.manche);
		ajouterSport(3, Sport.TypeSport.PERIODE, "basket", R.drawable.basket_menu, 4, R.string.quart_temps);
		ajouterSport(4, Sport.TypeSport.SIMPLE, "rugby", R.drawable.rugby_menu, 2, R.string.mi_temps);
		ajouterSport(5, Sport.TypeSport.PERIODE, "footus", R.drawable.footus_menu, 4, R.string.quart_temps);
		ajouterSport(6, Sport.TypeSport.MANCHE, "baseball", R.drawable.baseball_menu, 9, R.string.manche);
		ajouterSport(8, Sport.TypeSport.SIMPLE, "handball", R.drawable.handball_menu, 2, R.string.mi_temps);
		ajouterSport(9, Sport.TypeSport.MANCHE, "volley", R.drawable.volley_menu, 5, R.string.manche);
		ajouterSport(10, Sport.TypeSport.PERIODE, "hockey", R.drawable.hockey_menu, 3, R.string.periode);
	}

	private Sport ajouterSport(int id, Sport.TypeSport type, String libelle, int icone, int nbPeriodes, int idLibellePeriode) {
		Sport sport = new Sport(id, type, new SportData(libelle, icone, nbPeriodes, idLibellePeriode));
		// A repeated id would overwrite the earlier sport in the map.
		sports.put(id, sport);
		return sport;
	}

	/**
	 * Crée le cache s'il n'existe pas encore.
	 */
	public static synchronized Cache getInstance(Context context) {
		if (instance == null) {
			newInstance(context);
		}
		return instance;
	}

	public static synchronized void newInstance(Context context) {
		// The application context is kept so the singleton does not hold on to an activity.
		instance = new Cache(context.getApplicationContext());
		applicationLoaded = false;
	}

	public static boolean isApplicationLoaded() {
		// False when no instance exists yet, even if the flag was set earlier.
		return instance != null && applicationLoaded;
	}

	/**
	 * Charge les favoris de chaque sport depuis la base des favoris.
	 */
	public static void loadAllFavorites(Context context, MiteBexApplication application) {
		Cache cache = getInstance(context);
		for (Sport sport : cache.sports.values()) {
			cache.loadMyFavorites(application, sport);
		}
		// Set only after every sport has been loaded.
		applicationLoaded = true;
	}

	/**
	 * Recharge l'état de l'application s'il a été perdu.
	 */
	public static void checkLocalApp(MiteBexApplication application) {
		if (!isApplicationLoaded()) {
			newInstance(application);
			loadAllFavorites(application, application);
		}
	}

	/**
	 * L'identifiant de l'appareil auprès du web service, créé au premier appel.
	 */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DataHelper.PREFERENCES, Context.MODE_PRIVATE);
		String id = preferences.getString("registration_id", null);
		// Synchronized, so two first calls in this process cannot create two different ids;
		// commit() writes before the id is returned.
		if (id == null) {
			id = UUID.randomUUID().toString();
			preferences.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public Sport getSportInstance(int id) {
		return sports.get(id);
	}

	/**
	 * Remplace les favoris du sport par ceux de la base.
	 */
	public void loadMyFavorites(MiteBexApplication application, Sport sport) {
		// Clear and refill under the list's own lock, so other code holding that lock never sees a
		// half-filled list.
		synchronized (sport.listeFavoris) {
			sport.listeFavoris.clear();
			sport.listeFavoris.addAll(application.getDataFavoritesHelper().getListeFavoris(sport.id));
		}
	}

	/**
	 * Le favori de l'équipe, null si elle n'est pas favorite.
	 */
	public MyFavoris containsEquipeFavoris(long idEquipe, Sport sport) {
		// A linear scan that returns the first team favorite with this id; other types sharing the
		// id are skipped.
		for (MyFavoris favoris : sport.listeFavoris) {
			if (favoris.getType() == MyFavoris.EQUIPE && favoris.getId() == idEquipe) {
				return favoris;
			}
		}
		return null;
	}
}
