package com.mitebex.livescore.services;

import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.bdd.DataBaseCacheHelper;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;

/**
 * Écrit les listes de matchs dans le cache (DataBaseCacheHelper), sous la clé de leur requête et
 * avec les indicateurs des favoris du sport, ou vide le cache.
 */
public class CacheServices {

	public static void majListeMatchs(MiteBexApplication application, ArrayList<Match> liste, int idSport, int idLangue, char type, long idCategorie, String date, Vue vue) {
		application.getDataCacheHelper().majMatchs(cle(idSport, idLangue, type, idCategorie, date), DataBaseCacheHelper.MATCHS, idSport, date, liste,
				WebServices.getFavoris(application, idSport));
	}

	public static void majListeMatchsFavoris(MiteBexApplication application, ArrayList<Match> liste, int idSport, int idLangue, long idCategorie, String date) {
		application.getDataCacheHelper().majMatchs(cle(idSport, idLangue, 'F', idCategorie, date), DataBaseCacheHelper.MATCHS_FAVORIS, idSport, date, liste,
				WebServices.getFavoris(application, idSport));
	}

	public static void viderCache(MiteBexApplication application) {
		application.getDataCacheHelper().vider();
	}

	/**
	 * La clé d'une requête dans le cache. type : '0' résultats, '1' direct, 'F' matchs favoris,
	 * 'D' dates, 'E' dates des favoris.
	 */
	static String cle(int idSport, int idLangue, char type, long idCategorie, String date) {
		return idSport + "/" + idLangue + "/" + type + "/" + idCategorie + "/" + date;
	}
}
