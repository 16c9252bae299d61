package com.mitebex.livescore.services;

import android.content.Context;

import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.Classement;
import com.mitebex.livescore.entities.DateCalendrier;
import com.mitebex.livescore.entities.FicheEquipe;
import com.mitebex.livescore.entities.FicheJoueur;
import com.mitebex.livescore.entities.LigneClassement;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Les appels au web service (HTTP + JSON), dont l'adresse est la chaîne url_services.
 * SQUELETTE : les corps sont à écrire.
 */
public class WebServices {

	/** Met à jour sur place les matchs de la liste (état, score, temps). */
	public static void refreshListeDesMatchs(Context context, ArrayList<Match> liste, int idSport, int idLangue, char type, long idCategorie, Vue vue) {
	}

	public static void refreshListeDesMatchsFavoris(Context context, ArrayList<Match> liste, int idSport, int idLangue, Vue vue) {
	}

	/** type '0' : les résultats de la date (idCategorie = le pays, -1 tous) ; '1' : le direct. null en cas d'échec. */
	public static ArrayList<Match> getListeDesMatchs(Context context, int idSport, int idLangue, char type, long idCategorie, String date) {
		return null;
	}

	/** Les matchs favoris de la date (favoris du sport dans le Cache). null en cas d'échec. */
	public static ArrayList<Match> getListeDesMatchsFavoris(Context context, int idSport, int idLangue, String date) {
		return null;
	}

	/** Les jours qui ont des matchs (idPays -1 : tous). null en cas d'échec. */
	public static ArrayList<DateCalendrier> getDateMatchs(Context context, int idSport, int idLangue, long idPays) {
		return null;
	}

	/** Les jours qui ont des matchs favoris. null en cas d'échec. */
	public static ArrayList<DateCalendrier> getDateMatchsFavoris(Context context, int idSport, int idLangue) {
		return null;
	}

	/** Les pays, leurs championnats et leurs matchs qui ont des vidéos. null en cas d'échec. */
	public static ArrayList<Categorie> getListeVideos(Context context, int idSport, int idLangue, long idPays, String date, boolean favoris, Sport sport) {
		return null;
	}

	/** Remplit la fiche du match (temps forts, composition, cotes, vidéos, score). false en cas d'échec. */
	public static boolean getFicheMatch(Context context, int idSport, int idLangue, Match match) {
		return false;
	}

	/** Remplit la fiche ; en cas d'échec ou d'équipe inconnue, getEquipe() reste nul. */
	public static void getFicheEquipe(Context context, int idLangue, int idSport, FicheEquipe fiche, boolean tousLesOnglets) {
	}

	/** Remplit la fiche ; en cas d'échec ou de joueur inconnu, getJoueur() reste nul. */
	public static void getFicheJoueur(Context context, int idLangue, int idSport, FicheJoueur fiche) {
	}

	/** Les classements des championnats du sport. null en cas d'échec. */
	public static ArrayList<Classement> getClassements(Context context, int idSport, int idLangue) {
		return null;
	}

	/** Le classement de tennis "TPA" ou "WPA". null en cas d'échec. */
	public static ArrayList<LigneClassement> getClassementTennis(Context context, int idLangue, String circuit) {
		return null;
	}

	/** Signale l'ajout ("ajout") ou la suppression ("suppression") de favoris, par type. false en cas d'échec. */
	public static boolean notifierFavoris(Context context, int idSport, String action, HashMap<Integer, List<Long>> favoris) {
		return false;
	}
}
