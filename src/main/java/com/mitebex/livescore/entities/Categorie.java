/*
 * A tree node for a country or a championship. It holds scalar fields set through setters, plus
 * child categories and matches kept in lists that start empty and are filled through their
 * getters. getMatchsForDate walks this tree and counts the matches starting on a given day.
 */
package com.mitebex.livescore.entities;

import com.mitebex.livescore.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Un pays ou un championnat : ses sous-catégories (les championnats d'un pays) et ses matchs.
 */
public class Categorie implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private int idSport;
	private String libelle;
	private String img;
	/**
	 * Nombre de matchs.
	 */
	private int matchs;
	/**
	 * The sort key read by ComparatorCategorieByOrdre.
	 */
	private int ordre;
	private boolean favorites;
	/**
	 * getMatchsForDate recurses into these children, so the tree must not contain cycles.
	 */
	private ArrayList<Categorie> sousCategorie = new ArrayList<Categorie>();
	private ArrayList<Match> listeMatchs = new ArrayList<Match>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getIdSport() {
		return idSport;
	}

	public void setIdSport(int idSport) {
		this.idSport = idSport;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getMatchs() {
		return matchs;
	}

	public void setMatchs(int matchs) {
		this.matchs = matchs;
	}

	public int getOrdre() {
		return ordre;
	}

	public void setOrdre(int ordre) {
		this.ordre = ordre;
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}

	public ArrayList<Categorie> getSousCategorie() {
		return sousCategorie;
	}

	public ArrayList<Match> getListeMatchs() {
		return listeMatchs;
	}

	/**
	 * Nombre de matchs du jour donné, sous-catégories comprises.
	 */
	public int getMatchsForDate(Date date) {
		int nb = 0;
		// Normalised once, outside the loop; each match's start goes through the same
		// Utils.dateNoTime call, so both sides of the equals compare alike.
		Date jour = Utils.dateNoTime(date);
		for (Match match : listeMatchs) {
			if (Utils.dateNoTime(match.getDebut()).equals(jour)) {
				nb++;
			}
		}
		// The recursion passes the raw date, and each level normalises it again. Example: a
		// country with 2 matches that day and two leagues with 3 and 1 returns 6.
		for (Categorie categorie : sousCategorie) {
			nb += categorie.getMatchsForDate(date);
		}
		return nb;
	}
}
