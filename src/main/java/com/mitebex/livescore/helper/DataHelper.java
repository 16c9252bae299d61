package com.mitebex.livescore.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.DateCalendrier;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Les dates du web service et le sport préféré.
 */
public class DataHelper {

	/**
	 * Les sports dans l'ordre du menu.
	 */
	public static final int[] ID_SPORTS_MENU = {1, 2, 3, 4, 5, 6, 8, 9, 10};

	/**
	 * Les paramètres de l'application.
	 */
	public static final String PREFERENCES = "parameters_sosscores_sports";

	/**
	 * La clé du paramètre d'un sport.
	 */
	public static String getCleSport(int idSport) {
		return "sport_" + idSport;
	}

	/**
	 * Le premier sport coché dans l'ordre du menu, le football si aucun ne l'est.
	 */
	public static int getSportPrefere(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		for (int idSport : ID_SPORTS_MENU) {
			if (preferences.getBoolean(getCleSport(idSport), false)) {
				return idSport;
			}
		}
		return 1;
	}

	/**
	 * Le format des dates du web service.
	 */
	public static DateFormat getDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	}

	/**
	 * Le libellé de la date affichée par l'onglet : "Aujourd'hui", la date au format MEDIUM, ou
	 * pour les vidéos la date telle quelle (toutes les vidéos si elle est nulle).
	 */
	public static String getDateValue(Context context, String date, int onglet) {
		if (onglet == 2) {
			return date != null ? date : context.getString(R.string.toutes_les_videos);
		}
		if (isToday(date)) {
			return context.getString(R.string.aujourdhui);
		}
		try {
			return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(getDateFormat().parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	public static boolean isToday(String date) {
		if (date == null) {
			return false;
		}
		try {
			return isToday(getDateFormat().parse(date));
		} catch (ParseException e) {
			return false;
		}
	}

	public static boolean isToday(Date date) {
		return date != null && Utils.dateNoTime(date).equals(Utils.dateNoTime(new Date()));
	}

	public static boolean containsToday(List<DateCalendrier> liste) {
		for (DateCalendrier date : liste) {
			if (isToday(date.getDate())) {
				return true;
			}
		}
		return false;
	}

	public static int generateViewId() {
		return View.generateViewId();
	}
}
