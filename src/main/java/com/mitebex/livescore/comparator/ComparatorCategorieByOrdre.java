/*
 * Sorts categories by ascending getOrdre(); ties return 0 and keep their input order under a
 * stable sort.
 */
package com.mitebex.livescore.comparator;

import com.mitebex.livescore.entities.Categorie;

import java.util.Comparator;

public class ComparatorCategorieByOrdre implements Comparator<Categorie> {

	@Override
	public int compare(Categorie c1, Categorie c2) {
		return Integer.compare(c1.getOrdre(), c2.getOrdre());
	}
}
