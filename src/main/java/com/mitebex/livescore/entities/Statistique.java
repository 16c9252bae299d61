package com.mitebex.livescore.entities;

import java.io.Serializable;

/**
 * Une ligne de chiffres d'une fiche : son libellé et sa valeur.
 */
public class Statistique implements Serializable {

	private static final long serialVersionUID = 1L;

	private String libelle;
	private String valeur;

	public Statistique(String libelle, String valeur) {
		this.libelle = libelle;
		this.valeur = valeur;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getValeur() {
		return valeur;
	}
}
