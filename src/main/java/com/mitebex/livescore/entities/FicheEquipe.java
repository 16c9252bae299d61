/*
 * A team sheet: the team, its championship, the selected tab, the list of offered tab ids and the
 * data of each tab. The three data lists start empty and have no setters, so they are filled
 * through their getters.
 */
package com.mitebex.livescore.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * La fiche d'une équipe : ses onglets (16 saison, 14 effectif, 15 matchs) et leurs données.
 */
public class FicheEquipe implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long idChamp;
	private int idOnglet;
	/**
	 * Holds Integer boxes: remove(int) removes by index, while remove(Integer.valueOf(id)) removes
	 * a tab id.
	 */
	private ArrayList<Integer> idOnglets = new ArrayList<Integer>();
	private Equipe equipe;
	private boolean favorite;
	private ArrayList<Statistique> saison = new ArrayList<Statistique>();
	private ArrayList<JoueurFoot> effectif = new ArrayList<JoueurFoot>();
	private ArrayList<Match> matchs = new ArrayList<Match>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public Equipe getEquipe() {
		return equipe;
	}

	public void setEquipe(Equipe equipe) {
		this.equipe = equipe;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public ArrayList<Statistique> getSaison() {
		return saison;
	}

	public ArrayList<JoueurFoot> getEffectif() {
		return effectif;
	}

	public ArrayList<Match> getMatchs() {
		return matchs;
	}
}
