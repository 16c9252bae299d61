/*
 * Serializable team bean with id, name, logo and red-card count, all set through setters; a new
 * instance has id 0, null texts and 0 cards.
 */
package com.mitebex.livescore.entities;

import java.io.Serializable;

public class Equipe implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String nom;
	private String logo;
	private int cartons;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Nombre de cartons rouges.
	 */
	public int getCartons() {
		return cartons;
	}

	public void setCartons(int cartons) {
		this.cartons = cartons;
	}
}
