package com.mitebex.livescore.favoris;

import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.Match;

import java.util.List;

/**
 * Retire un championnat des favoris.
 */
public class RemoveChampAction implements FavorisAction {

	/**
	 * Les matchs du championnat, qui ne sont plus ceux d'un championnat favori.
	 */
	private List<Match> matchs;

	public RemoveChampAction(List<Match> matchs) {
		this.matchs = matchs;
	}

	public String getNotification() {
		return "suppression";
	}

	public void appliquer(MiteBexApplication application, int idSport, Categorie champ) {
		application.getDataFavoritesHelper().deleteFavoris(champ.getId());
		application.getDataCacheHelper().majFavorisChamp(champ.getId(), false);
		for (Match match : matchs) {
			match.setChampFavori(false);
		}
		champ.setFavorites(false);
	}
}
