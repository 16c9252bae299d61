package com.mitebex.livescore.comparator;

import com.mitebex.livescore.entities.Detail;

import java.util.Comparator;

/**
 * Trie les temps forts par temps de jeu : "45+2'" vient après "45'" et avant "46'".
 */
public class ComparatorDetailsByTime implements Comparator<Detail> {

	@Override
	public int compare(Detail d1, Detail d2) {
		int[] t1 = lireTemps(d1.getTempsDeJeu());
		int[] t2 = lireTemps(d2.getTempsDeJeu());
		return t1[0] != t2[0] ? Integer.compare(t1[0], t2[0]) : Integer.compare(t1[1], t2[1]);
	}

	/**
	 * La minute et le temps additionnel du texte.
	 */
	private static int[] lireTemps(String temps) {
		int[] res = new int[2];
		int partie = 0;
		for (char c : (temps == null ? "" : temps).toCharArray()) {
			if (Character.isDigit(c)) {
				res[partie] = res[partie] * 10 + (c - '0');
			} else if (c == '+') {
				partie = 1;
			}
		}
		return res;
	}
}
