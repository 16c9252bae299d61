package com.mitebex.livescore.comparator;

import com.mitebex.livescore.entities.DateCalendrier;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Locale;

/**
 * Trie les jours des vidéos (au format MEDIUM de la langue) du plus récent au plus ancien.
 */
public class ComparatorDateCalendrierVideos implements Comparator<DateCalendrier> {

	private final DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

	@Override
	public int compare(DateCalendrier d1, DateCalendrier d2) {
		try {
			return format.parse(d2.getDate()).compareTo(format.parse(d1.getDate()));
		} catch (ParseException e) {
			return 0;
		}
	}
}
