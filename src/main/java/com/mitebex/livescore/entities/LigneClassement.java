package com.mitebex.livescore.entities;

import java.io.Serializable;

/**
 * Une ligne d'un classement : une équipe (ou un joueur de tennis), son rang et ses chiffres.
 */
public class LigneClassement implements Serializable {

	private static final long serialVersionUID = 1L;

	private int rang;
	private long id;
	private String nom;
	private int joues;
	private int points;

	public LigneClassement(int rang, long id, String nom, int joues, int points) {
		this.rang = rang;
		this.id = id;
		this.nom = nom;
		this.joues = joues;
		this.points = points;
	}

	public int getRang() {
		return rang;
	}

	public long getId() {
		return id;
	}

	public String getNom() {
		return nom;
	}

	public int getJoues() {
		return joues;
	}

	public int getPoints() {
		return points;
	}
}
