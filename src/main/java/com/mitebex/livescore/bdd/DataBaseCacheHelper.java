package com.mitebex.livescore.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitebex.livescore.entities.DateCalendrier;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.MyFavoris;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Le cache des réponses du web service, rangées par clé de requête (table reponses). Une liste de
 * matchs y a une ligne par match (table matchs, le match sérialisé) avec ses indicateurs de
 * favoris : le match, son championnat, chacune de ses équipes. Ils sont remis sur les matchs à la
 * lecture : isFavori si le match ou l'une de ses équipes est favori, isChampFavori. Une liste de
 * dates y tient en une chaîne "date=nombre;...".
 */
public class DataBaseCacheHelper extends SQLiteOpenHelper {

	/**
	 * Les genres de réponses.
	 */
	public static final int MATCHS = 0;
	public static final int MATCHS_FAVORIS = 1;
	public static final int DATES = 2;
	public static final int DATES_FAVORIS = 3;

	private static final String NOM_BASE = "cache.db";
	private static final int VERSION = 1;

	private SQLiteDatabase base;

	public DataBaseCacheHelper(Context context) {
		super(context, NOM_BASE, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE reponses (cle TEXT PRIMARY KEY, genre INTEGER NOT NULL, idSport INTEGER NOT NULL, date TEXT, dates TEXT)");
		db.execSQL("CREATE TABLE matchs (cle TEXT NOT NULL, rang INTEGER NOT NULL, idSport INTEGER NOT NULL, idMatch INTEGER, idChamp INTEGER, "
				+ "idEquipe1 INTEGER, idEquipe2 INTEGER, favori INTEGER, champFavori INTEGER, equipe1Favori INTEGER, equipe2Favori INTEGER, donnees BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS reponses");
		db.execSQL("DROP TABLE IF EXISTS matchs");
		onCreate(db);
	}

	public synchronized void open() {
		base = getWritableDatabase();
	}

	public synchronized boolean isOpen() {
		return base != null && base.isOpen();
	}

	@Override
	public synchronized void close() {
		super.close();
		base = null;
	}

	/**
	 * La liste en cache de la requête avec ses indicateurs de favoris, null si le cache n'en a pas.
	 */
	public synchronized ArrayList<Match> getMatchs(String cle) {
		if (!existe(cle)) {
			return null;
		}
		ArrayList<Match> liste = new ArrayList<Match>();
		Cursor curseur = base.query("matchs", new String[] {"donnees", "favori", "champFavori", "equipe1Favori", "equipe2Favori"},
				"cle = ?", new String[] {cle}, null, null, "rang");
		try {
			while (curseur.moveToNext()) {
				Match match = (Match) new ObjectInputStream(new ByteArrayInputStream(curseur.getBlob(0))).readObject();
				match.setFavori(curseur.getInt(1) + curseur.getInt(3) + curseur.getInt(4) > 0);
				match.setChampFavori(curseur.getInt(2) == 1);
				liste.add(match);
			}
		} catch (Exception e) {
			// Une ligne illisible (classe changée depuis) : la réponse est à redemander.
			liste = null;
		}
		curseur.close();
		return liste;
	}

	/**
	 * Range la liste de la requête à la place de la précédente ; ses indicateurs viennent des
	 * favoris donnés par type, et sont mis aussi sur les matchs de la liste.
	 */
	public synchronized void majMatchs(String cle, int genre, int idSport, String date, List<Match> liste, HashMap<Integer, List<Long>> favoris) {
		base.beginTransaction();
		try {
			majReponse(cle, genre, idSport, date, null);
			for (int i = 0; i < liste.size(); i++) {
				Match match = liste.get(i);
				boolean favori = contient(favoris, MyFavoris.MATCH, match.getId());
				boolean equipe1 = contient(favoris, MyFavoris.EQUIPE, match.getEquipe1().getId());
				boolean equipe2 = contient(favoris, MyFavoris.EQUIPE, match.getEquipe2().getId());
				match.setFavori(favori || equipe1 || equipe2);
				match.setChampFavori(contient(favoris, MyFavoris.CHAMPIONNAT, match.getIdChamp()));
				ContentValues valeurs = new ContentValues();
				valeurs.put("cle", cle);
				valeurs.put("rang", i);
				valeurs.put("idSport", idSport);
				valeurs.put("idMatch", match.getId());
				valeurs.put("idChamp", match.getIdChamp());
				valeurs.put("idEquipe1", match.getEquipe1().getId());
				valeurs.put("idEquipe2", match.getEquipe2().getId());
				valeurs.put("favori", favori);
				valeurs.put("champFavori", match.isChampFavori());
				valeurs.put("equipe1Favori", equipe1);
				valeurs.put("equipe2Favori", equipe2);
				valeurs.put("donnees", serialiser(match));
				base.insert("matchs", null, valeurs);
			}
			base.setTransactionSuccessful();
		} finally {
			base.endTransaction();
		}
	}

	/**
	 * Les dates en cache de la requête, null si le cache n'en a pas.
	 */
	public synchronized ArrayList<DateCalendrier> getDates(String cle) {
		String dates = getDatesBrutes(cle);
		if (dates == null) {
			return null;
		}
		ArrayList<DateCalendrier> liste = new ArrayList<DateCalendrier>();
		for (String date : dates.split(";")) {
			if (date.length() > 0) {
				liste.add(new DateCalendrier(date.split("=")[0], date.split("=")[1]));
			}
		}
		return liste;
	}

	public synchronized void majDates(String cle, int genre, int idSport, List<DateCalendrier> liste) {
		StringBuilder dates = new StringBuilder();
		for (DateCalendrier date : liste) {
			dates.append(date.getDate()).append('=').append(date.getNbMatch()).append(';');
		}
		majReponse(cle, genre, idSport, null, dates.toString());
	}

	/** idSport -1 : tous les sports. */
	public synchronized void majFavorisEquipe(long idEquipe, int idSport, boolean favori) {
		for (int n = 1; n <= 2; n++) {
			ContentValues valeurs = new ContentValues();
			valeurs.put("equipe" + n + "Favori", favori);
			if (idSport == -1) {
				base.update("matchs", valeurs, "idEquipe" + n + " = ?", new String[] {String.valueOf(idEquipe)});
			} else {
				base.update("matchs", valeurs, "idEquipe" + n + " = ? AND idSport = ?", new String[] {String.valueOf(idEquipe), String.valueOf(idSport)});
			}
		}
	}

	public synchronized void majFavorisMatch(long idMatch, boolean favori) {
		ContentValues valeurs = new ContentValues();
		valeurs.put("favori", favori);
		base.update("matchs", valeurs, "idMatch = ?", new String[] {String.valueOf(idMatch)});
	}

	public synchronized void majFavorisChamp(long idChamp, boolean favori) {
		ContentValues valeurs = new ContentValues();
		valeurs.put("champFavori", favori);
		base.update("matchs", valeurs, "idChamp = ?", new String[] {String.valueOf(idChamp)});
	}

	public synchronized void deleteDateMatchsFavoris(int idSport) {
		supprimer("genre = ? AND idSport = ?", String.valueOf(DATES_FAVORIS), String.valueOf(idSport));
	}

	/** Vide les listes de matchs favoris en cache du sport (de la date, toutes si elle est nulle). */
	public synchronized void viderFavoris(int idSport, String date) {
		if (date == null) {
			supprimer("genre = ? AND idSport = ?", String.valueOf(MATCHS_FAVORIS), String.valueOf(idSport));
		} else {
			supprimer("genre = ? AND idSport = ? AND date = ?", String.valueOf(MATCHS_FAVORIS), String.valueOf(idSport), date);
		}
	}

	/**
	 * Vide tout le cache.
	 */
	public synchronized void vider() {
		base.delete("matchs", null, null);
		base.delete("reponses", null, null);
	}

	private boolean existe(String cle) {
		Cursor curseur = base.query("reponses", new String[] {"cle"}, "cle = ?", new String[] {cle}, null, null, null);
		boolean existe = curseur.moveToNext();
		curseur.close();
		return existe;
	}

	private String getDatesBrutes(String cle) {
		Cursor curseur = base.query("reponses", new String[] {"dates"}, "cle = ?", new String[] {cle}, null, null, null);
		String dates = curseur.moveToNext() ? curseur.getString(0) : null;
		curseur.close();
		return dates;
	}

	/**
	 * Remplace la réponse de la clé (et ses matchs).
	 */
	private void majReponse(String cle, int genre, int idSport, String date, String dates) {
		supprimer("cle = ?", cle);
		ContentValues valeurs = new ContentValues();
		valeurs.put("cle", cle);
		valeurs.put("genre", genre);
		valeurs.put("idSport", idSport);
		valeurs.put("date", date);
		valeurs.put("dates", dates);
		base.insert("reponses", null, valeurs);
	}

	/**
	 * Supprime les réponses choisies et leurs matchs.
	 */
	private void supprimer(String selection, String... valeurs) {
		base.delete("matchs", "cle IN (SELECT cle FROM reponses WHERE " + selection + ")", valeurs);
		base.delete("reponses", selection, valeurs);
	}

	/**
	 * Vrai si l'identifiant est parmi les favoris du type, donnés par type.
	 */
	public static boolean contient(HashMap<Integer, List<Long>> favoris, int type, long id) {
		return favoris.containsKey(type) && favoris.get(type).contains(id);
	}

	private static byte[] serialiser(Match match) {
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		try {
			ObjectOutputStream sortie = new ObjectOutputStream(octets);
			sortie.writeObject(match);
			sortie.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return octets.toByteArray();
	}
}
