package com.mitebex.livescore;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.MyFavoris;
import com.mitebex.livescore.favoris.FavorisAction;
import com.mitebex.livescore.services.WebServices;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Signale au web service les changements de favoris de l'appareil (identifié par
 * Cache.getRegistrationID). Une classe simple, pas un service Android.
 */
public class GCMIntentService {

	/**
	 * Signale les favoris à supprimer, par type. Appel réseau : hors du fil principal.
	 * @return vrai si le web service les a acceptés
	 */
	public static boolean notifAction(Context context, int idSport, HashMap<Integer, List<Long>> favoris) {
		return WebServices.notifierFavoris(context, idSport, "suppression", favoris);
	}

	/**
	 * Signale l'ajout ou la suppression du championnat favori, puis, si le web service l'accepte,
	 * applique l'action et sélectionne la vue selon le nouvel état. La vue est réactivée dans tous
	 * les cas.
	 */
	public static void notifAction(final Activity activity, final FavorisAction action, final int idSport, final Categorie champ, final String id, final View v) {
		final MiteBexApplication application = (MiteBexApplication) activity.getApplication();
		new Thread() {
			public void run() {
				HashMap<Integer, List<Long>> favoris = new HashMap<Integer, List<Long>>();
				favoris.put(MyFavoris.CHAMPIONNAT, Collections.singletonList(Long.valueOf(id)));
				final boolean succes = WebServices.notifierFavoris(application, idSport, action.getNotification(), favoris);
				if (succes) {
					action.appliquer(application, idSport, champ);
					// les matchs favoris et leurs dates en cache ne sont plus à jour
					application.getDataCacheHelper().deleteDateMatchsFavoris(idSport);
					application.getDataCacheHelper().viderFavoris(idSport, null);
					Cache cache = Cache.getInstance(application);
					cache.loadMyFavorites(application, cache.getSportInstance(idSport));
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (succes) {
							v.setSelected(champ.isFavorites());
						}
						v.setEnabled(true);
					}
				});
			}
		}.start();
	}
}
