/*
 * Builds and possibly shows a rate-the-app dialog as soon as an instance is constructed, driven by
 * the private "AVIS" preferences. The dialog appears only when three things hold: the never-ask
 * flag is unset, the stored date plus NBRE_JOURS days has passed, and the usage count has reached
 * NBRE_UTILISATION. Each button then rewrites those same preferences, so the choice decides
 * whether and when the check can pass again.
 */
package com.mitebex.livescore.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.mitebex.livescore.R;
import com.mitebex.livescore.cache.Cache;

import java.util.Calendar;
import java.util.Date;

/**
 * Gère l'affichage des messages d'avis (premiere ouverture, etc..)
 * 
 */
public class AvisPopup {

	public static final String AVI_PREFERENCES = "AVIS";
	public static final String AVIS_DATE = "DATE";
	public static final String AVIS_NBRE_UTILISATION = "AVIS_NBRE_UTILISATION";
	public static final int NBRE_JOURS = 3;
	private static final String AVIS_NEVER_ASK = "AVIS_NEVER_ASK";
	private static final int NBRE_UTILISATION = 50;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private Context context;
	private String appName;


	/**
	 * Permet de demander à l'utilisateur de re-noter l'application
	 * 
	 * @param ctx
	 */
	public AvisPopup(Context ctx) {
		this.context = ctx;
		sharedPreferences = context.getSharedPreferences(AVI_PREFERENCES,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		appName = ctx.getString(R.string.app_name);

		// Si l'utilisateur n'abandonne pas de notation...
		if (!sharedPreferences.getBoolean(AVIS_NEVER_ASK, false)) {
			// Date de premiere ouverture enregistree, decalee de NBRE_JOURS jours
			Calendar datePremiereOuverture = Calendar.getInstance(Cache
					.getInstance(context).helper.getLocale());

			Calendar dateCourante = Calendar.getInstance(Cache
					.getInstance(context).helper.getLocale());
			// With no stored AVIS_DATE the default is the current time, so adding three days lands
			// in the future and the dialog cannot show on that call.
			datePremiereOuverture
					.setTime(new Date(sharedPreferences.getLong(AVIS_DATE,
							datePremiereOuverture.getTimeInMillis())));

			datePremiereOuverture
					.setTime(new Date(datePremiereOuverture.getTimeInMillis()
							+ getNombreJoursEnMillis(NBRE_JOURS)));
			// The usage count defaults to 0 when absent, so at least 50 recorded uses are required
			// besides the elapsed days.
			if (dateCourante.after(datePremiereOuverture)
					&& sharedPreferences.getInt(AVIS_NBRE_UTILISATION, 0) >= NBRE_UTILISATION) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getString(R.string.avis_title, appName));
				builder.setMessage(context.getString(R.string.avis_message, appName));

				builder.setPositiveButton(context.getString(R.string.avis_button1, appName),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("http://market.android.com/details?id="
										+ context.getPackageName()));
								context.startActivity(intent);
								// Setting the never-ask flag makes the outer check fail on every
								// later construction, so the store page is offered once.
								editor.putBoolean(AVIS_NEVER_ASK, true);
								editor.commit();
								dialog.dismiss();
							}
						});

				builder.setNeutralButton(context.getString(R.string.avis_button2, appName),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Remise du nombre d'utilisation à 0
								editor.putInt(AVIS_NBRE_UTILISATION, 0);
								editor.commit();
								editor = sharedPreferences.edit();
								editor.putLong(AVIS_DATE, (new Date()).getTime());
								editor.commit();
								dialog.dismiss();
							}
						});

				builder.setNegativeButton(context.getString(R.string.avis_button3, appName),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Stops all future prompts without opening the store page.
								editor.putBoolean(AVIS_NEVER_ASK, true);
								editor.commit();
								dialog.dismiss();
							}
						});
				// Any exception from show is swallowed, leaving preferences untouched so the same
				// check runs again next time.
				try {
					builder.show();
				} catch (Exception e) {
				}
			}
		}
	}

	public static long getNombreJoursEnMillis(int jours) {
		// For 3 days: 1000*60*60*24*3 = 259,200,000 ms, computed as int and then widened to long.
		return 1000 * 60 * 60 * 24 * jours;
	}
}
