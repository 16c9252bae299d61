package com.mitebex.livescore.coteur;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Une catégorie de cotes (1N2, score exact...) : ses colonnes, ses sous-catégories et les cotes de
 * chaque bookmaker.
 */
public class CategorieCote implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum TypeCategorieCote {
		PRINCIPAL, SECONDAIRE
	}

	private String libelle;
	private ArrayList<String> colonnes = new ArrayList<String>();
	private ArrayList<CategorieCote> sousCategorie = new ArrayList<CategorieCote>();
	private ArrayList<DonneesBookmaker> donneesCote = new ArrayList<DonneesBookmaker>();

	public CategorieCote(String libelle) {
		this.libelle = libelle;
	}

	public ArrayList<String> getColonnes() {
		return colonnes;
	}

	public ArrayList<CategorieCote> getSousCategorie() {
		return sousCategorie;
	}

	public ArrayList<DonneesBookmaker> getDonneesCote() {
		return donneesCote;
	}

	/**
	 * La meilleure (la plus haute) cote de la colonne j, 0 sans cote.
	 */
	public double getMeilleurCote(int j) {
		double meilleure = 0;
		for (DonneesBookmaker donnees : donneesCote) {
			if (j < donnees.getListeDesValeurs().size() && donnees.getListeDesValeurs().get(j) > meilleure) {
				meilleure = donnees.getListeDesValeurs().get(j);
			}
		}
		return meilleure;
	}

	@Override
	public String toString() {
		return libelle;
	}
}
