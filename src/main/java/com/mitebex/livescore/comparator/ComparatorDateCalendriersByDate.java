package com.mitebex.livescore.comparator;

import com.mitebex.livescore.entities.DateCalendrier;

import java.util.Comparator;

/**
 * Trie les jours du plus ancien au plus récent ; le format du web service (aaaa-MM-jj) se trie
 * comme du texte.
 */
public class ComparatorDateCalendriersByDate implements Comparator<DateCalendrier> {

	@Override
	public int compare(DateCalendrier d1, DateCalendrier d2) {
		return d1.getDate().compareTo(d2.getDate());
	}
}
