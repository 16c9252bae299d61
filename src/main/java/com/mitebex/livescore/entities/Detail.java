/*
 * Serializable bean for one highlight of a match: type, team, period, game time, text, image name,
 * and the ids of the player and the assister. All fields are set through setters, and
 * ComparatorDetailsByTime orders these beans by tempsDeJeu.
 */
package com.mitebex.livescore.entities;

import java.io.Serializable;

/**
 * Un temps fort d'un match. Type -1 : ligne de début, -2 : ligne de fin, sinon un évènement de
 * l'équipe 1 ou 2.
 */
public class Detail implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private int equipe;
	private int periode;
	/**
	 * Free text such as "45+2'". ComparatorDetailsByTime reads the digits before and after the '+'
	 * to sort it after "45'" and before "46'".
	 */
	private String tempsDeJeu;
	private String texte;
	/**
	 * Nom de l'image (drawable) de l'évènement.
	 */
	private String img;
	/**
	 * A long field, so it stays 0 when never set, as does idPasseur.
	 */
	private long idJoueur;
	private String passeur;
	private long idPasseur;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEquipe() {
		return equipe;
	}

	public void setEquipe(int equipe) {
		this.equipe = equipe;
	}

	public int getPeriode() {
		return periode;
	}

	public void setPeriode(int periode) {
		this.periode = periode;
	}

	public String getTempsDeJeu() {
		return tempsDeJeu;
	}

	public void setTempsDeJeu(String tempsDeJeu) {
		this.tempsDeJeu = tempsDeJeu;
	}

	public String getTexte() {
		return texte;
	}

	public void setTexte(String texte) {
		this.texte = texte;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public long getIdJoueur() {
		return idJoueur;
	}

	public void setIdJoueur(long idJoueur) {
		this.idJoueur = idJoueur;
	}

	public String getPasseur() {
		return passeur;
	}

	public void setPasseur(String passeur) {
		this.passeur = passeur;
	}

	public long getIdPasseur() {
		return idPasseur;
	}

	public void setIdPasseur(long idPasseur) {
		this.idPasseur = idPasseur;
	}
}
