/*
 * Adds a championship to the favourites. The matches passed at construction are flagged by
 * appliquer, together with the stored favourite, the cache entry and the category. getNotification
 * supplies the "ajout" action sent to the web service.
 */
package com.mitebex.livescore.favoris;

import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.MyFavoris;

import java.util.List;

/**
 * Ajoute un championnat aux favoris.
 */
public class AddChampAction implements FavorisAction {

	/**
	 * Les matchs du championnat, marqués comme matchs d'un championnat favori.
	 */
	private List<Match> matchs;

	public AddChampAction(List<Match> matchs) {
		this.matchs = matchs;
	}

	public String getNotification() {
		return "ajout";
	}

	/**
	 * The favourite row, the cache flag and the category flag are all keyed or set by
	 * champ.getId(). An empty match list only skips the loop.
	 */
	public void appliquer(MiteBexApplication application, int idSport, Categorie champ) {
		application.getDataFavoritesHelper().addFavoris(new MyFavoris(champ.getId(), MyFavoris.CHAMPIONNAT, idSport, champ.getLibelle()));
		application.getDataCacheHelper().majFavorisChamp(champ.getId(), true);
		for (Match match : matchs) {
			match.setChampFavori(true);
		}
		champ.setFavorites(true);
	}
}
