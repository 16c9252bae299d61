package com.mitebex.livescore;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.MyFavoris;
import com.mitebex.livescore.favoris.FavorisAction;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.services.WebServices;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Le service que démarre le service de push : il notifie les messages des favoris et garde l'erreur
 * d'enregistrement de l'appareil, que lit SportManager. Il signale aussi au web service les
 * changements de favoris de l'appareil (identifié par Cache.getRegistrationID).
 */
public class GCMIntentService extends IntentService {

	/**
	 * Le message d'un favori, dans les champs "sport" et "message"
	 */
	public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	/**
	 * Le résultat de l'enregistrement de l'appareil, l'erreur dans le champ "error"
	 */
	public static final String ACTION_ENREGISTREMENT = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String CANAL = "favoris";

	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (ACTION_ENREGISTREMENT.equals(intent.getAction())) {
			// ACCOUNT_MISSING et AUTHENTICATION_FAILED font demander un compte Google par SportManager
			if (intent.hasExtra("error"))
				getSharedPreferences(DataHelper.PREFERENCES, Context.MODE_PRIVATE).edit().putString("GCMIntentService", intent.getStringExtra("error")).commit();
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			notifier(Integer.parseInt(intent.getStringExtra("sport")), intent.getStringExtra("message"));
		}
	}

	/**
	 * Une notification par sport ; elle ouvre l'onglet Favoris du sport et efface les notifications.
	 */
	private void notifier(int idSport, String message) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			notificationManager.createNotificationChannel(new NotificationChannel(CANAL, getString(R.string.favoris), NotificationManager.IMPORTANCE_DEFAULT));
		Intent intent = new Intent(this, SportManager.class);
		intent.putExtra("sport", idSport);
		intent.putExtra("currentItem", 4); // l'onglet Favoris
		intent.putExtra("clearNotifs", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent ouverture = PendingIntent.getActivity(this, idSport, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationManager.notify(idSport, new NotificationCompat.Builder(this, CANAL)
				.setSmallIcon(R.drawable.header_logo)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(ouverture)
				.setAutoCancel(true)
				.build());
	}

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
