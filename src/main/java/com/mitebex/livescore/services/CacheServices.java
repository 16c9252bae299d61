package com.mitebex.livescore.services;

import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;

/**
 * SQUELETTE : écrit les listes dans le cache, ou le vide.
 */
public class CacheServices {

	public static void majListeMatchs(MiteBexApplication application, ArrayList<Match> liste, int idSport, int idLangue, char type, long idCategorie, String date, Vue vue) {
	}

	public static void majListeMatchsFavoris(MiteBexApplication application, ArrayList<Match> liste, int idSport, int idLangue, long idCategorie, String date) {
	}

	public static void viderCache(MiteBexApplication application) {
	}
}
