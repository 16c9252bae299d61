/*
 * A player sheet: the player, the selected tab and the offered tabs, plus team name, position,
 * nationality, a statistics list and a biography text. Unlike FicheEquipe, idChamp does not start
 * at 0.
 */
package com.mitebex.livescore.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * La fiche d'un joueur : ses onglets (18 statistiques, 17 biographie) et leurs données.
 */
public class FicheJoueur implements Serializable {

	private static final long serialVersionUID = 1L;

	private long idJoueur;
	/**
	 * Starts at -1, so a sheet with no championship set differs from one whose championship id is
	 * 0.
	 */
	private long idChamp = -1;
	private int idOnglet;
	private ArrayList<Integer> idOnglets = new ArrayList<Integer>();
	private JoueurFoot joueur;
	private String nomEquipe;
	private String poste;
	private String nationalite;
	/**
	 * Starts empty and has no setter, so statistics are added through getStatistiques().
	 */
	private ArrayList<Statistique> statistiques = new ArrayList<Statistique>();
	private String biographie;

	public long getIdJoueur() {
		return idJoueur;
	}

	public void setIdJoueur(long idJoueur) {
		this.idJoueur = idJoueur;
	}

	public long getIdChamp() {
		return idChamp;
	}

	public void setIdChamp(long idChamp) {
		this.idChamp = idChamp;
	}

	public int getIdOnglet() {
		return idOnglet;
	}

	public void setIdOnglet(int idOnglet) {
		this.idOnglet = idOnglet;
	}

	public ArrayList<Integer> getIdOnglets() {
		return idOnglets;
	}

	public JoueurFoot getJoueur() {
		return joueur;
	}

	public void setJoueur(JoueurFoot joueur) {
		this.joueur = joueur;
	}

	public String getNomEquipe() {
		return nomEquipe;
	}

	public void setNomEquipe(String nomEquipe) {
		this.nomEquipe = nomEquipe;
	}

	public String getPoste() {
		return poste;
	}

	public void setPoste(String poste) {
		this.poste = poste;
	}

	public String getNationalite() {
		return nationalite;
	}

	public void setNationalite(String nationalite) {
		this.nationalite = nationalite;
	}

	public ArrayList<Statistique> getStatistiques() {
		return statistiques;
	}

	public String getBiographie() {
		return biographie;
	}

	public void setBiographie(String biographie) {
		this.biographie = biographie;
	}
}
