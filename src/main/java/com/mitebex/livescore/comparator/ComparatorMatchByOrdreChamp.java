package com.mitebex.livescore.comparator;

import com.mitebex.livescore.entities.Match;

import java.util.Comparator;

/**
 * Trie les matchs par ordre de leur championnat.
 */
public class ComparatorMatchByOrdreChamp implements Comparator<Match> {

	@Override
	public int compare(Match m1, Match m2) {
		return Integer.compare(m1.getOrdreChamp(), m2.getOrdreChamp());
	}
}
