/*
 * Serializable holder of one match's odds: a list of categories and a map from bookmaker id to
 * Bookmaker. Both start empty and are filled through the live collections the getters return.
 */
package com.mitebex.livescore.coteur;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Les cotes d'un match : ses catégories et les bookmakers par identifiant.
 */
public class Coteur implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<CategorieCote> listeDesCategoriesCote = new ArrayList<CategorieCote>();
	/**
	 * Keyed by the int bookmaker identifier, the same kind of id that DonneesBookmaker carries.
	 */
	private HashMap<Integer, Bookmaker> listeDesBookmakers = new HashMap<Integer, Bookmaker>();

	public ArrayList<CategorieCote> getListeDesCategoriesCote() {
		return listeDesCategoriesCote;
	}

	public HashMap<Integer, Bookmaker> getListeDesBookmakers() {
		return listeDesBookmakers;
	}
}
