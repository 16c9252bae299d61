package com.mitebex.livescore.services;

import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.bdd.DataBaseCacheHelper;
import com.mitebex.livescore.entities.DateCalendrier;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;

/**
 * Les listes depuis le cache tant que le temps de la vue est dans l'intervalle (et que forcer ne
 * demande pas le web service), sinon depuis le web service ; la réponse est alors rangée dans le
 * cache et le temps de la vue remis à zéro. null en cas d'échec.
 */
public class ProxyServices {

	public static ArrayList<Match> getListeDesMatchs(MiteBexApplication application, int idSport, int idLangue, char type, long idCategorie, String date, boolean forcer, int intervalle, Vue vue) {
		ArrayList<Match> liste = lireCache(application, CacheServices.cle(idSport, idLangue, type, idCategorie, date), forcer, intervalle, vue);
		if (liste == null) {
			liste = WebServices.getListeDesMatchs(application, idSport, idLangue, type, idCategorie, date);
			if (liste != null) {
				CacheServices.majListeMatchs(application, liste, idSport, idLangue, type, idCategorie, date, vue);
				vue.reset();
			}
		}
		return liste;
	}

	public static ArrayList<Match> getListeDesMatchsFavoris(MiteBexApplication application, int idSport, int idLangue, char type, long idCategorie, String date, boolean forcer, int intervalle, Vue vue) {
		ArrayList<Match> liste = lireCache(application, CacheServices.cle(idSport, idLangue, 'F', idCategorie, date), forcer, intervalle, vue);
		if (liste == null) {
			liste = WebServices.getListeDesMatchsFavoris(application, idSport, idLangue, date);
			if (liste != null) {
				CacheServices.majListeMatchsFavoris(application, liste, idSport, idLangue, idCategorie, date);
				vue.reset();
			}
		}
		return liste;
	}

	/**
	 * Les jours qui ont des matchs du pays (-1 : tous), du cache dans l'intervalle de la vue.
	 */
	public static ArrayList<DateCalendrier> getDateMatchs(MiteBexApplication application, int idSport, int idLangue, long idPays, int intervalle, Vue vue) {
		String cle = CacheServices.cle(idSport, idLangue, 'D', idPays, null);
		ArrayList<DateCalendrier> liste = vue.getDeltaT() <= intervalle ? application.getDataCacheHelper().getDates(cle) : null;
		if (liste == null) {
			liste = WebServices.getDateMatchs(application, idSport, idLangue, idPays);
			if (liste != null) {
				application.getDataCacheHelper().majDates(cle, DataBaseCacheHelper.DATES, idSport, liste);
				vue.reset();
			}
		}
		return liste;
	}

	/**
	 * Les jours qui ont des matchs favoris, gardés dans le cache jusqu'à ce que les favoris
	 * changent (DataBaseCacheHelper.deleteDateMatchsFavoris).
	 */
	public static ArrayList<DateCalendrier> getDateMatchsFavoris(MiteBexApplication application, int idSport, int idLangue, long idPays) {
		String cle = CacheServices.cle(idSport, idLangue, 'E', -1, null);
		ArrayList<DateCalendrier> liste = application.getDataCacheHelper().getDates(cle);
		if (liste == null) {
			liste = WebServices.getDateMatchsFavoris(application, idSport, idLangue);
			if (liste != null) {
				application.getDataCacheHelper().majDates(cle, DataBaseCacheHelper.DATES_FAVORIS, idSport, liste);
			}
		}
		return liste;
	}

	private static ArrayList<Match> lireCache(MiteBexApplication application, String cle, boolean forcer, int intervalle, Vue vue) {
		return !forcer && vue.getDeltaT() <= intervalle ? application.getDataCacheHelper().getMatchs(cle) : null;
	}
}
