/*
 * One bookmaker's odds for one category. The int id is fixed at construction, and the values list
 * starts empty and is filled through getListeDesValeurs(), one value per column.
 */
package com.mitebex.livescore.coteur;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Les cotes d'un bookmaker pour une catégorie, une par colonne.
 */
public class DonneesBookmaker implements Serializable {

	private static final long serialVersionUID = 1L;

	private int idBookmaker;
	private ArrayList<Double> listeDesValeurs = new ArrayList<Double>();

	public DonneesBookmaker(int idBookmaker) {
		this.idBookmaker = idBookmaker;
	}

	public int getIdBookmaker() {
		return idBookmaker;
	}

	public ArrayList<Double> getListeDesValeurs() {
		return listeDesValeurs;
	}
}
