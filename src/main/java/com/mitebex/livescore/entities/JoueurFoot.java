/*
 * Serializable player bean with id, name and shirt number. The other entities reuse it for
 * goalkeepers, formation entries, substitutes, squad members and the player sheet.
 */
package com.mitebex.livescore.entities;

import java.io.Serializable;

/**
 * Un joueur d'une composition ou d'un effectif.
 */
public class JoueurFoot implements Serializable {

	private static final long serialVersionUID = 1L;

	private long idJoueur;
	private String nom;
	private int numero;

	public long getIdJoueur() {
		return idJoueur;
	}

	public void setIdJoueur(long idJoueur) {
		this.idJoueur = idJoueur;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}
}
