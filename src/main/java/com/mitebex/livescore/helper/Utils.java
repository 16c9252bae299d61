package com.mitebex.livescore.helper;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class Utils {

	/**
	 * Le jour de la date, à minuit.
	 */
	public static Date dateNoTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Retient si la localisation a été envoyée aux annonceurs.
	 */
	public static void setLocalisationAnnonceurEnvoye(Context context, boolean envoye) {
		context.getSharedPreferences(DataHelper.PREFERENCES, Context.MODE_PRIVATE).edit()
				.putBoolean("LOCALISATION_ANNONCEUR_ENVOYE", envoye).commit();
	}
}
