package com.mitebex.livescore.bdd;

import android.content.Context;

/**
 * SQUELETTE : le cache SQLite des réponses du web service et de leurs indicateurs de favoris.
 */
public class DataBaseCacheHelper {

	public DataBaseCacheHelper(Context context) {
	}

	public void open() {
	}

	public boolean isOpen() {
		return true;
	}

	public void close() {
	}

	/** idSport -1 : tous les sports. */
	public void majFavorisEquipe(long idEquipe, int idSport, boolean favori) {
	}

	public void majFavorisMatch(long idMatch, boolean favori) {
	}

	public void majFavorisChamp(long idChamp, boolean favori) {
	}

	public void deleteDateMatchsFavoris(int idSport) {
	}

	/** Vide les listes de matchs favoris en cache du sport (de la date, toutes si elle est nulle). */
	public void viderFavoris(int idSport, String date) {
	}
}
