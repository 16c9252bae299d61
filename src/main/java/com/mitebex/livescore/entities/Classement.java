/*
 * A championship ranking. The id and label are fixed by the constructor, and the row list starts
 * empty and is filled by callers through getLignes().
 */
package com.mitebex.livescore.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Le classement d'un championnat.
 */
public class Classement implements Serializable {

	private static final long serialVersionUID = 1L;

	private long idChamp;
	private String libelle;
	private ArrayList<LigneClassement> lignes = new ArrayList<LigneClassement>();

	public Classement(long idChamp, String libelle) {
		this.idChamp = idChamp;
		this.libelle = libelle;
	}

	public long getIdChamp() {
		return idChamp;
	}

	public String getLibelle() {
		return libelle;
	}

	public ArrayList<LigneClassement> getLignes() {
		return lignes;
	}
}
