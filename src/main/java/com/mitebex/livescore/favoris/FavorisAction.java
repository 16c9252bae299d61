package com.mitebex.livescore.favoris;

import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.entities.Categorie;

/**
 * Une modification de favori, signalée au web service puis appliquée si il l'accepte.
 */
public interface FavorisAction {

	/**
	 * L'action signalée au web service : "ajout" ou "suppression".
	 */
	public String getNotification();

	/**
	 * Applique l'action à la base des favoris, aux indicateurs du cache et au championnat.
	 */
	public void appliquer(MiteBexApplication application, int idSport, Categorie champ);
}
