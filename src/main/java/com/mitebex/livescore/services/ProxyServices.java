package com.mitebex.livescore.services;

import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.entities.DateCalendrier;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;

/**
 * SQUELETTE : les listes depuis le cache tant que la vue est dans l'intervalle, sinon depuis le web
 * service, puis rangées dans le cache.
 */
public class ProxyServices {

	public static ArrayList<Match> getListeDesMatchs(MiteBexApplication application, int idSport, int idLangue, char type, long idCategorie, String date, boolean forcer, int intervalle, Vue vue) {
		return WebServices.getListeDesMatchs(application, idSport, idLangue, type, idCategorie, date);
	}

	public static ArrayList<Match> getListeDesMatchsFavoris(MiteBexApplication application, int idSport, int idLangue, char type, long idCategorie, String date, boolean forcer, int intervalle, Vue vue) {
		return WebServices.getListeDesMatchsFavoris(application, idSport, idLangue, date);
	}

	public static ArrayList<DateCalendrier> getDateMatchs(MiteBexApplication application, int idSport, int idLangue, long idPays, int intervalle, Vue vue) {
		return WebServices.getDateMatchs(application, idSport, idLangue, idPays);
	}

	public static ArrayList<DateCalendrier> getDateMatchsFavoris(MiteBexApplication application, int idSport, int idLangue, long idPays) {
		return WebServices.getDateMatchsFavoris(application, idSport, idLangue);
	}
}
