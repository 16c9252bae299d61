/*
 * Each request is a path plus a query string that starts with sport and language. appeler sends it
 * (GET, or POST when a body is given) and the lire* readers turn the JSON object into entities.
 * The readers throw on any missing required key. Public methods catch every exception at their
 * boundary, so one malformed item fails the whole call rather than being skipped. getFavoris reads
 * the favourites under the listeFavoris lock, and parametresFavoris appends them to requests.
 * majMatch is shared by full reads and refreshes, so it alone defines what a refresh updates.
 */
package com.mitebex.livescore.services;

import android.content.Context;
import android.text.TextUtils;

import com.mitebex.livescore.R;
import com.mitebex.livescore.bdd.DataBaseCacheHelper;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.coteur.Bookmaker;
import com.mitebex.livescore.coteur.CategorieCote;
import com.mitebex.livescore.coteur.Coteur;
import com.mitebex.livescore.coteur.DonneesBookmaker;
import com.mitebex.livescore.entities.ActionVideo;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.Classement;
import com.mitebex.livescore.entities.Composition;
import com.mitebex.livescore.entities.DateCalendrier;
import com.mitebex.livescore.entities.Detail;
import com.mitebex.livescore.entities.Equipe;
import com.mitebex.livescore.entities.FicheEquipe;
import com.mitebex.livescore.entities.FicheJoueur;
import com.mitebex.livescore.entities.Hebergeur;
import com.mitebex.livescore.entities.ItemEquipe;
import com.mitebex.livescore.entities.JoueurFoot;
import com.mitebex.livescore.entities.LigneClassement;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.MyFavoris;
import com.mitebex.livescore.entities.Score;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.entities.Statistique;
import com.mitebex.livescore.views.Vue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * Les appels au web service (HTTP + JSON), dont l'adresse est la chaîne url_services. Chaque
 * réponse est un objet JSON. En cas d'échec (serveur injoignable, erreur HTTP, réponse illisible),
 * les listes rendues sont nulles, les booléens faux et les fiches restent inchangées.
 */
public class WebServices {

	/**
	 * Délai de connexion et de lecture, en millisecondes.
	 */
	private static final int DELAI = 10000;

	/** Met à jour sur place les matchs de la liste (état, score, temps). */
	public static void refreshListeDesMatchs(Context context, ArrayList<Match> liste, int idSport, int idLangue, char type, long idCategorie, Vue vue) {
		// The matches are updated in place by id. The Match objects keep their identity, so
		// anything holding them sees the new values without a new list.
		majMatchs(context, liste, idSport, idLangue);
	}

	/**
	 * Same refresh as refreshListeDesMatchs. Only the ids already in the list are asked for; the
	 * favourites request is not repeated.
	 */
	public static void refreshListeDesMatchsFavoris(Context context, ArrayList<Match> liste, int idSport, int idLangue, Vue vue) {
		majMatchs(context, liste, idSport, idLangue);
	}

	/** type '0' : les résultats de la date (idCategorie = le pays, -1 tous) ; '1' : le direct. null en cas d'échec. */
	public static ArrayList<Match> getListeDesMatchs(Context context, int idSport, int idLangue, char type, long idCategorie, String date) {
		// With date null the parameter is omitted, giving for example
		// "matchs?sport=1&langue=2&type=1&categorie=-1". A response without a "matchs" array makes
		// the call return null.
		try {
			return lireMatchs(appeler(context, "matchs?" + parametres(idSport, idLangue) + "&type=" + type + "&categorie=" + idCategorie
					+ (date != null ? "&date=" + date : ""), null).getJSONArray("matchs"));
		} catch (Exception e) {
			return null;
		}
	}

	/** Les matchs favoris de la date (favoris du sport dans le Cache). null en cas d'échec. */
	public static ArrayList<Match> getListeDesMatchsFavoris(Context context, int idSport, int idLangue, String date) {
		try {
			// The favourites are read at call time, so the request reflects listeFavoris as it is
			// now. With no favourites the suffix is empty.
			return lireMatchs(appeler(context, "matchsFavoris?" + parametres(idSport, idLangue) + "&date=" + date
					+ parametresFavoris(getFavoris(context, idSport)), null).getJSONArray("matchs"));
		} catch (Exception e) {
			return null;
		}
	}

	/** Les jours qui ont des matchs (idPays -1 : tous). null en cas d'échec. */
	public static ArrayList<DateCalendrier> getDateMatchs(Context context, int idSport, int idLangue, long idPays) {
		// lireDates both calls and parses, and returns null on any failure.
		return lireDates(context, "dates?" + parametres(idSport, idLangue) + "&pays=" + idPays);
	}

	/** Les jours qui ont des matchs favoris. null en cas d'échec. */
	public static ArrayList<DateCalendrier> getDateMatchsFavoris(Context context, int idSport, int idLangue) {
		// The favourites follow sport and language, for example
		// "datesFavoris?sport=1&langue=2&1100=12,15".
		return lireDates(context, "datesFavoris?" + parametres(idSport, idLangue) + parametresFavoris(getFavoris(context, idSport)));
	}

	/**
	 * Les pays, leurs championnats (sous-catégories, marquées favorites d'après les favoris du
	 * sport) et leurs matchs qui ont des vidéos. null en cas d'échec.
	 */
	public static ArrayList<Categorie> getListeVideos(Context context, int idSport, int idLangue, long idPays, String date, boolean favoris, Sport sport) {
		try {
			// Read once and used both in the query and to mark championships, so the two agree
			// even if the favourites change during the call.
			HashMap<Integer, List<Long>> listeFavoris = getFavoris(context, idSport);
			// Favourites are sent only when favoris is true, and the date is omitted when null.
			JSONArray pays = appeler(context, "videos?" + parametres(idSport, idLangue) + "&pays=" + idPays + (date != null ? "&date=" + date : "")
					+ (favoris ? "&favoris=1" + parametresFavoris(listeFavoris) : ""), null).getJSONArray("pays");
			ArrayList<Categorie> liste = new ArrayList<Categorie>();
			for (int i = 0; i < pays.length(); i++) {
				Categorie categorie = lireCategorie(pays.getJSONObject(i), idSport);
				// lireCategorie reads nested champs recursively, but only the first level under
				// each country is marked here.
				for (Categorie champ : categorie.getSousCategorie()) {
					// The flag is always overwritten, so a championship not in the favourites is
					// set false.
					champ.setFavorites(DataBaseCacheHelper.contient(listeFavoris, MyFavoris.CHAMPIONNAT, champ.getId()));
				}
				liste.add(categorie);
			}
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/** Remplit la fiche du match (temps forts, composition, cotes, vidéos, score). false en cas d'échec. */
	public static boolean getFicheMatch(Context context, int idSport, int idLangue, Match match) {
		try {
			JSONObject o = appeler(context, "match?" + parametres(idSport, idLangue) + "&id=" + match.getId(), null).getJSONObject("match");
			// majMatch runs before the rest. If a later read fails, the match already holds the
			// new state and scores while the method returns false.
			majMatch(match, o);
			ArrayList<Detail> details = new ArrayList<Detail>();
			// details is required: a response without it fails the call.
			JSONArray a = o.getJSONArray("details");
			for (int i = 0; i < a.length(); i++) {
				details.add(lireDetail(a.getJSONObject(i)));
			}
			match.setListeDetails(details);
			// compo and cotes are optional and set to null when absent. A missing videos key gives
			// an empty list, not null.
			match.setComposition(o.has("compo") ? lireComposition(o.getJSONObject("compo")) : null);
			match.setCoteur(o.has("cotes") ? lireCoteur(o.getJSONObject("cotes")) : null);
			match.setListeVideos(o.has("videos") ? lireVideos(o.getJSONArray("videos")) : new ArrayList<ActionVideo>());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Remplit la fiche de tous ses onglets ; la liste des onglets ne garde que ceux qui ont un
	 * contenu, sauf avec tousLesOnglets. En cas d'échec ou d'équipe inconnue, getEquipe() reste nul.
	 */
	public static void getFicheEquipe(Context context, int idLangue, int idSport, FicheEquipe fiche, boolean tousLesOnglets) {
		try {
			// tous=1 asks for every tab, tous=0 only for those with content.
			JSONObject o = appeler(context, "equipe?" + parametres(idSport, idLangue) + "&id=" + fiche.getId() + "&tous=" + (tousLesOnglets ? 1 : 0), null);
			// Each lire* argument is evaluated before remplacer clears its target, so a parse
			// failure leaves that list untouched. Lists replaced before the failure keep their new
			// content.
			remplacer(fiche.getIdOnglets(), lireEntiers(o.getJSONArray("onglets")));
			remplacer(fiche.getSaison(), lireStatistiques(o.getJSONArray("saison")));
			remplacer(fiche.getEffectif(), lireJoueurs(o.getJSONArray("effectif")));
			remplacer(fiche.getMatchs(), lireMatchs(o.getJSONArray("matchs")));
			// The team is set last, so it stays unset whenever any earlier step throws.
			fiche.setEquipe(lireEquipe(o.getJSONObject("equipe")));
		} catch (Exception e) {
		}
	}

	/**
	 * Remplit l'en-tête de la fiche et l'onglet choisi (idOnglet, -1 le premier). En cas d'échec
	 * ou de joueur inconnu, getJoueur() reste nul.
	 */
	public static void getFicheJoueur(Context context, int idLangue, int idSport, FicheJoueur fiche) {
		try {
			// fiche.getIdOnglet() is sent as is, -1 included.
			JSONObject o = appeler(context, "joueur?" + parametres(idSport, idLangue) + "&id=" + fiche.getIdJoueur() + "&onglet=" + fiche.getIdOnglet(), null);
			remplacer(fiche.getIdOnglets(), lireEntiers(o.getJSONArray("onglets")));
			// equipe, poste and nationalite are required strings.
			fiche.setNomEquipe(o.getString("equipe"));
			fiche.setPoste(o.getString("poste"));
			fiche.setNationalite(o.getString("nationalite"));
			// When statistiques or biographie is absent, the fiche keeps its previous values for
			// them.
			if (o.has("statistiques")) {
				remplacer(fiche.getStatistiques(), lireStatistiques(o.getJSONArray("statistiques")));
			}
			if (o.has("biographie")) {
				fiche.setBiographie(o.getString("biographie"));
			}
			// Set last, for the same reason as the team in getFicheEquipe.
			fiche.setJoueur(lireJoueur(o.getJSONObject("joueur")));
		} catch (Exception e) {
		}
	}

	/** Les classements des championnats du sport. null en cas d'échec. */
	public static ArrayList<Classement> getClassements(Context context, int idSport, int idLangue) {
		try {
			JSONArray a = appeler(context, "classements?" + parametres(idSport, idLangue), null).getJSONArray("classements");
			ArrayList<Classement> liste = new ArrayList<Classement>();
			for (int i = 0; i < a.length(); i++) {
				// Each entry needs id, nom and a lignes array. The lines are appended to the list
				// the new Classement owns.
				Classement classement = new Classement(a.getJSONObject(i).getLong("id"), a.getJSONObject(i).getString("nom"));
				classement.getLignes().addAll(lireLignes(a.getJSONObject(i).getJSONArray("lignes")));
				liste.add(classement);
			}
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/** Le classement de tennis "TPA" ou "WPA". null en cas d'échec. */
	public static ArrayList<LigneClassement> getClassementTennis(Context context, int idLangue, String circuit) {
		try {
			// Only language and circuit are sent, with no sport parameter.
			return lireLignes(appeler(context, "classementTennis?langue=" + idLangue + "&circuit=" + circuit, null).getJSONArray("lignes"));
		} catch (Exception e) {
			return null;
		}
	}

	/** Signale l'ajout ("ajout") ou la suppression ("suppression") de favoris, par type. false en cas d'échec. */
	public static boolean notifierFavoris(Context context, int idSport, String action, HashMap<Integer, List<Long>> favoris) {
		try {
			// Sent as a POST body, for example "token=T&sport=1&action=ajout&1102=101". The result
			// is the response's ok flag; a missing flag throws, which gives false.
			return appeler(context, "favoris", "token=" + Cache.getRegistrationID(context) + "&sport=" + idSport + "&action=" + action
					+ parametresFavoris(favoris)).getBoolean("ok");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Les favoris du sport (dans le Cache), par type.
	 */
	static HashMap<Integer, List<Long>> getFavoris(Context context, int idSport) {
		Sport sport = Cache.getInstance(context).getSportInstance(idSport);
		HashMap<Integer, List<Long>> favoris = new HashMap<Integer, List<Long>>();
		// Locks on listeFavoris itself, so the loop cannot run while other code holding the same
		// lock changes the list.
		synchronized (sport.listeFavoris) {
			for (MyFavoris favori : sport.listeFavoris) {
				// Groups ids by type. Favourites (12, EQUIPE), (15, EQUIPE), (101, CHAMPIONNAT)
				// give {1100=[12, 15], 1102=[101]}, and an empty list gives an empty map.
				if (!favoris.containsKey(favori.getType())) {
					favoris.put(favori.getType(), new ArrayList<Long>());
				}
				favoris.get(favori.getType()).add(favori.getId());
			}
		}
		// A new map on each call, so callers may change it freely.
		return favoris;
	}

	/**
	 * GET de la requête (POST du corps s'il n'est pas nul) ; la réponse JSON, ou une exception.
	 */
	private static JSONObject appeler(Context context, String requete, String corps) throws IOException, JSONException {
		// The request is appended straight to url_services, so that string must end where a path
		// can follow.
		HttpURLConnection connexion = (HttpURLConnection) new URL(context.getString(R.string.url_services) + requete).openConnection();
		// A 10 s limit for connecting and for reading, so a stalled server fails with an
		// IOException.
		connexion.setConnectTimeout(DELAI);
		connexion.setReadTimeout(DELAI);
		try {
			if (corps != null) {
				// setDoOutput makes HttpURLConnection send a POST. The UTF-8 body is written
				// before the response code is asked for, and asking for it sends the request.
				connexion.setDoOutput(true);
				connexion.getOutputStream().write(corps.getBytes("UTF-8"));
			}
			// Any status other than 200, such as 404 or 500, becomes an IOException.
			if (connexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connexion.getResponseCode());
			}
			// The \\A delimiter makes next() return the whole stream as one token. An empty body
			// throws NoSuchElementException, and a body that is not a JSON object throws
			// JSONException; callers catch both as Exception.
			return new JSONObject(new Scanner(connexion.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} finally {
			// disconnect runs on success and on failure, after the body has been read.
			connexion.disconnect();
		}
	}

	private static String parametres(int idSport, int idLangue) {
		return "sport=" + idSport + "&langue=" + idLangue;
	}

	/**
	 * Les favoris en paramètres, un par type : "&1100=12,15&1102=101".
	 */
	private static String parametresFavoris(HashMap<Integer, List<Long>> favoris) {
		// An empty map gives "", so callers can append the result unconditionally. Entry order
		// follows HashMap iteration and is not fixed.
		StringBuilder res = new StringBuilder();
		for (Map.Entry<Integer, List<Long>> favori : favoris.entrySet()) {
			res.append('&').append(favori.getKey()).append('=').append(TextUtils.join(",", favori.getValue()));
		}
		return res.toString();
	}

	private static void majMatchs(Context context, ArrayList<Match> liste, int idSport, int idLangue) {
		// Matches 3 and 7 give "&ids=3,7".
		ArrayList<Long> ids = new ArrayList<Long>();
		for (Match match : liste) {
			ids.add(match.getId());
		}
		// A failure mid-loop leaves earlier matches updated and later ones untouched, and nothing
		// is reported to the caller.
		try {
			JSONArray a = appeler(context, "matchs?" + parametres(idSport, idLangue) + "&ids=" + TextUtils.join(",", ids), null).getJSONArray("matchs");
			// Each returned match is compared by id against every list entry. Duplicates in the
			// list are all updated, and ids absent from the response leave their match unchanged.
			for (int i = 0; i < a.length(); i++) {
				for (Match match : liste) {
					if (match.getId() == a.getJSONObject(i).getLong("id")) {
						majMatch(match, a.getJSONObject(i));
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clears and refills in place, so other holders of the same list object see the new content.
	 */
	private static <T> void remplacer(List<T> liste, List<T> valeurs) {
		liste.clear();
		liste.addAll(valeurs);
	}

	private static ArrayList<DateCalendrier> lireDates(Context context, String requete) {
		try {
			JSONArray a = appeler(context, requete, null).getJSONArray("dates");
			ArrayList<DateCalendrier> liste = new ArrayList<DateCalendrier>();
			for (int i = 0; i < a.length(); i++) {
				// Each date is an array of two strings, passed to DateCalendrier in that order.
				liste.add(new DateCalendrier(a.getJSONArray(i).getString(0), a.getJSONArray(i).getString(1)));
			}
			return liste;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * One bad match throws, which fails the whole list.
	 */
	private static ArrayList<Match> lireMatchs(JSONArray a) throws Exception {
		ArrayList<Match> liste = new ArrayList<Match>();
		for (int i = 0; i < a.length(); i++) {
			liste.add(lireMatch(a.getJSONObject(i)));
		}
		return liste;
	}

	private static Match lireMatch(JSONObject o) throws Exception {
		Match match = new Match();
		match.setId(o.getLong("id"));
		majMatch(match, o);
		// debut is parsed as "yyyy-MM-dd HH:mm" in Locale.US and the default time zone. A
		// different layout throws ParseException and fails the list.
		match.setDebut(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(o.getString("debut")));
		match.setEquipe1(lireEquipe(o.getJSONObject("e1")));
		match.setEquipe2(lireEquipe(o.getJSONObject("e2")));
		match.setIdPays(o.getLong("idPays"));
		match.setNomPays(o.getString("nomPays"));
		match.setImgPays(o.getString("imgPays"));
		match.setOrdrePays(o.getInt("ordrePays"));
		match.setIdChamp(o.getLong("idChamp"));
		match.setNomChamp(o.getString("nomChamp"));
		match.setOrdreChamp(o.getInt("ordreChamp"));
		// groupe is null when absent. When videos is absent, the list Match was created with is
		// left as is.
		match.setNomGroup(o.optString("groupe", null));
		if (o.has("videos")) {
			match.setListeVideos(lireVideos(o.getJSONArray("videos")));
		}
		return match;
	}

	/**
	 * Ce qui change pendant un match : l'état, le temps écoulé et les scores.
	 */
	private static void majMatch(Match match, JSONObject o) throws JSONException {
		// etat and temps are set before score is parsed, so a bad score array leaves the new state
		// and elapsed time in place.
		match.setEtat(o.getInt("etat"));
		match.setTempsEcoule(o.optString("temps", null));
		ArrayList<Score> scores = new ArrayList<Score>();
		JSONArray a = o.getJSONArray("score");
		for (int i = 0; i < a.length(); i++) {
			// Each score entry is a pair of integers: [[2, 1]] gives one Score(2, 1).
			scores.add(new Score(a.getJSONArray(i).getInt(0), a.getJSONArray(i).getInt(1)));
		}
		match.setScore(scores);
	}

	private static Equipe lireEquipe(JSONObject o) throws JSONException {
		Equipe equipe = new Equipe();
		equipe.setId(o.getLong("id"));
		equipe.setNom(o.getString("nom"));
		// logo is null when absent, and cartons defaults to 0.
		equipe.setLogo(o.optString("logo", null));
		equipe.setCartons(o.optInt("cartons"));
		return equipe;
	}

	private static Categorie lireCategorie(JSONObject o, int idSport) throws Exception {
		Categorie categorie = new Categorie();
		categorie.setId(o.getLong("id"));
		categorie.setIdSport(idSport);
		categorie.setLibelle(o.getString("nom"));
		categorie.setImg(o.optString("img", null));
		categorie.setOrdre(o.getInt("ordre"));
		categorie.setMatchs(o.getInt("nb"));
		// champs is optional and each entry is read by this same method, so nesting can go to any
		// depth. ordre and nb are required.
		JSONArray champs = o.optJSONArray("champs");
		for (int i = 0; champs != null && i < champs.length(); i++) {
			categorie.getSousCategorie().add(lireCategorie(champs.getJSONObject(i), idSport));
		}
		if (o.has("matchs")) {
			categorie.getListeMatchs().addAll(lireMatchs(o.getJSONArray("matchs")));
		}
		return categorie;
	}

	private static ArrayList<ActionVideo> lireVideos(JSONArray a) throws JSONException {
		ArrayList<ActionVideo> liste = new ArrayList<ActionVideo>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			// hebergeur is required and gives Hebergeur its libelle, apercu and video strings, in
			// that order.
			JSONObject hebergeur = o.getJSONObject("hebergeur");
			ActionVideo video = new ActionVideo();
			video.setTitre(o.getString("titre"));
			video.setUrl(o.getString("url"));
			video.setHighlights(o.getBoolean("highlights"));
			// buteur, minute and score are null when absent, while titre, url and highlights are
			// required.
			video.setButeur(o.optString("buteur", null));
			video.setMinute(o.optString("minute", null));
			video.setScore(o.optString("score", null));
			video.setHebergeurInfos(new Hebergeur(hebergeur.getString("libelle"), hebergeur.getString("apercu"), hebergeur.getString("video")));
			liste.add(video);
		}
		return liste;
	}

	private static Detail lireDetail(JSONObject o) throws JSONException {
		Detail detail = new Detail();
		detail.setType(o.getInt("type"));
		// optInt and optLong give 0 when equipe, periode, idJoueur or idPasseur is absent.
		detail.setEquipe(o.optInt("equipe"));
		detail.setPeriode(o.optInt("periode"));
		detail.setTempsDeJeu(o.optString("temps", null));
		detail.setTexte(o.optString("texte", null));
		detail.setImg(o.optString("img", null));
		detail.setIdJoueur(o.optLong("idJoueur"));
		detail.setPasseur(o.optString("passeur", null));
		detail.setIdPasseur(o.optLong("idPasseur"));
		return detail;
	}

	/**
	 * Les deux équipes (gardien, lignes 0 à 3, maillot, entraîneur), l'arbitre et les lignes de
	 * remplaçants, où l'un des deux peut manquer (null).
	 */
	private static Composition lireComposition(JSONObject o) throws JSONException {
		Composition composition = new Composition();
		composition.setArbitre(o.getString("arbitre"));
		// Only the first two entries of equipes are read: index 0 fills team 1 and index 1 fills
		// team 2.
		for (int e = 0; e < 2; e++) {
			JSONObject equipe = o.getJSONArray("equipes").getJSONObject(e);
			JSONArray lignes = equipe.getJSONArray("lignes");
			TreeMap<Integer, ArrayList<JoueurFoot>> formation = e == 0 ? composition.getFormationEquipe1() : composition.getFormationEquipe2();
			for (int i = 0; i < lignes.length(); i++) {
				// Lines are keyed by position, so the TreeMap returns them in order 0, 1, 2.
				formation.put(i, lireJoueurs(lignes.getJSONArray(i)));
			}
			if (e == 0) {
				composition.setGardienEquipe1(lireJoueur(equipe.getJSONObject("gardien")));
				composition.setMaillotEquipe1(equipe.getString("maillot"));
				composition.setEntraineurEquipe1(equipe.getString("entraineur"));
			} else {
				composition.setGardienEquipe2(lireJoueur(equipe.getJSONObject("gardien")));
				composition.setMaillotEquipe2(equipe.getString("maillot"));
				composition.setEntraineurEquipe2(equipe.getString("entraineur"));
			}
		}
		JSONArray remplacants = o.getJSONArray("remplacants");
		for (int i = 0; i < remplacants.length(); i++) {
			ItemEquipe item = new ItemEquipe();
			// optJSONObject gives null for a missing or non-object slot, which lireJoueur turns
			// into a null player. A row [{...}] leaves the team 2 side empty.
			item.setJoueurEquipe1(lireJoueur(remplacants.getJSONArray(i).optJSONObject(0)));
			item.setJoueurEquipe2(lireJoueur(remplacants.getJSONArray(i).optJSONObject(1)));
			composition.getRemplacants().add(item);
		}
		return composition;
	}

	private static ArrayList<JoueurFoot> lireJoueurs(JSONArray a) throws JSONException {
		ArrayList<JoueurFoot> liste = new ArrayList<JoueurFoot>();
		for (int i = 0; i < a.length(); i++) {
			liste.add(lireJoueur(a.getJSONObject(i)));
		}
		return liste;
	}

	/**
	 * null pour un joueur absent.
	 */
	private static JoueurFoot lireJoueur(JSONObject o) throws JSONException {
		// Null comes from the substitute slots, since lines and goalkeepers are read through
		// getJSONObject.
		if (o == null) {
			return null;
		}
		JoueurFoot joueur = new JoueurFoot();
		joueur.setIdJoueur(o.getLong("id"));
		joueur.setNom(o.getString("nom"));
		joueur.setNumero(o.getInt("numero"));
		return joueur;
	}

	/**
	 * Les catégories de cotes et les bookmakers par identifiant.
	 */
	private static Coteur lireCoteur(JSONObject o) throws JSONException {
		Coteur coteur = new Coteur();
		JSONObject bookmakers = o.getJSONObject("bookmakers");
		// The keys of bookmakers are ids as strings, parsed to Integer. A non-numeric key throws
		// and fails the whole fiche.
		for (int i = 0; i < bookmakers.names().length(); i++) {
			String id = bookmakers.names().getString(i);
			coteur.getListeDesBookmakers().put(Integer.valueOf(id), new Bookmaker(bookmakers.getString(id)));
		}
		coteur.getListeDesCategoriesCote().addAll(lireCategoriesCote(o.getJSONArray("categories")));
		return coteur;
	}

	/**
	 * Chaque catégorie : ses colonnes, les cotes de chaque bookmaker ("cotes" : id -> valeurs) et
	 * ses sous-catégories ("sous").
	 */
	private static ArrayList<CategorieCote> lireCategoriesCote(JSONArray a) throws JSONException {
		ArrayList<CategorieCote> liste = new ArrayList<CategorieCote>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			CategorieCote categorie = new CategorieCote(o.getString("libelle"));
			JSONArray colonnes = o.optJSONArray("colonnes");
			for (int j = 0; colonnes != null && j < colonnes.length(); j++) {
				categorie.getColonnes().add(colonnes.getString(j));
			}
			JSONObject cotes = o.optJSONObject("cotes");
			// cotes maps a bookmaker id to its values: {"3": [1.5, 2.1]} gives DonneesBookmaker(3)
			// holding 1.5 and 2.1.
			for (int j = 0; cotes != null && j < cotes.names().length(); j++) {
				DonneesBookmaker donnees = new DonneesBookmaker(Integer.parseInt(cotes.names().getString(j)));
				JSONArray valeurs = cotes.getJSONArray(cotes.names().getString(j));
				for (int k = 0; k < valeurs.length(); k++) {
					donnees.getListeDesValeurs().add(valeurs.getDouble(k));
				}
				categorie.getDonneesCote().add(donnees);
			}
			// sous is read recursively in the same format.
			if (o.has("sous")) {
				categorie.getSousCategorie().addAll(lireCategoriesCote(o.getJSONArray("sous")));
			}
			liste.add(categorie);
		}
		return liste;
	}

	/**
	 * Les statistiques, chacune [libellé, valeur].
	 */
	private static ArrayList<Statistique> lireStatistiques(JSONArray a) throws JSONException {
		ArrayList<Statistique> liste = new ArrayList<Statistique>();
		for (int i = 0; i < a.length(); i++) {
			liste.add(new Statistique(a.getJSONArray(i).getString(0), a.getJSONArray(i).getString(1)));
		}
		return liste;
	}

	/**
	 * Les lignes de classement, chacune [rang, id, nom, joués, différence, points].
	 */
	private static ArrayList<LigneClassement> lireLignes(JSONArray a) throws JSONException {
		ArrayList<LigneClassement> liste = new ArrayList<LigneClassement>();
		for (int i = 0; i < a.length(); i++) {
			JSONArray l = a.getJSONArray(i);
			// The constructor receives indices 0, 1, 2, 3 and 5. For [1, 44, "X", 10, 12, 25] that
			// is 1, 44, "X", 10 and 25.
			liste.add(new LigneClassement(l.getInt(0), l.getLong(1), l.getString(2), l.getInt(3), l.getInt(5)));
		}
		return liste;
	}

	/**
	 * Used for tab ids: [1, 4, 6] gives the same three integers in order.
	 */
	private static ArrayList<Integer> lireEntiers(JSONArray a) throws JSONException {
		ArrayList<Integer> liste = new ArrayList<Integer>();
		for (int i = 0; i < a.length(); i++) {
			liste.add(a.getInt(i));
		}
		return liste;
	}
}
