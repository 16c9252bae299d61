/*
 * A serializable bookmaker that holds only its name, set once by the constructor.
 */
package com.mitebex.livescore.coteur;

import java.io.Serializable;

public class Bookmaker implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nom;

	public Bookmaker(String nom) {
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}
}
