/*
 * A match with its state, start time, teams, scores, country and championship data, plus the media
 * loaded for it: videos, details, line-ups and odds. The nested Order enum gives three comparators
 * over private fields. getComparator chains them so that each later order breaks the ties of the
 * earlier ones. The lists start empty but can be replaced whole through setters, while composition
 * and coteur start null.
 */
package com.mitebex.livescore.entities;

import com.mitebex.livescore.coteur.Coteur;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * Un match, avec son pays et son championnat. getScore().get(0) est le score du match, les
 * suivants ceux des manches.
 */
public class Match implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Les ordres de tri des listes de matchs.
	 */
	public enum Order implements Comparator<Match> {
		ByPays {
			public int compare(Match m1, Match m2) {
				int res = compareInt(m1.ordrePays, m2.ordrePays);
				return res != 0 ? res : compareLong(m1.idPays, m2.idPays);
			}
		},
		ByChamp {
			public int compare(Match m1, Match m2) {
				int res = compareInt(m1.ordreChamp, m2.ordreChamp);
				return res != 0 ? res : compareLong(m1.idChamp, m2.idChamp);
			}
		},
		ByMatch {
			public int compare(Match m1, Match m2) {
				// A null debut throws NullPointerException here; matches that start at the same
				// time are ordered by id.
				int res = m1.debut.compareTo(m2.debut);
				return res != 0 ? res : compareLong(m1.id, m2.id);
			}
		};

		/**
		 * Enchaîne les ordres donnés : le suivant départage les égalités du précédent.
		 */
		public static Comparator<Match> getComparator(final Order... ordres) {
			return new Comparator<Match>() {
				public int compare(Match m1, Match m2) {
					for (Order ordre : ordres) {
						int res = ordre.compare(m1, m2);
						if (res != 0) {
							return res;
						}
					}
					return 0;
				}
			};
		}

		/**
		 * Returns -1, 0 or 1 without subtracting, so extreme values such as Integer.MIN_VALUE
		 * against 1 cannot overflow.
		 */
		private static int compareInt(int a, int b) {
			return a < b ? -1 : (a == b ? 0 : 1);
		}

		private static int compareLong(long a, long b) {
			return a < b ? -1 : (a == b ? 0 : 1);
		}
	}

	private long id;
	/**
	 * 0 à venir, 2 en direct, 3 terminé.
	 */
	private int etat;
	private Date debut;
	private String tempsEcoule;
	private Equipe equipe1;
	private Equipe equipe2;
	private ArrayList<Score> score = new ArrayList<Score>();

	private long idPays;
	private String nomPays;
	private String imgPays;
	/**
	 * Has no getter; Order.ByPays reads it directly because the enum is nested in Match.
	 */
	private int ordrePays;
	private long idChamp;
	private String nomChamp;
	/**
	 * Read both by Order.ByChamp, which breaks ties by idChamp, and by
	 * ComparatorMatchByOrdreChamp, which has no tie-break.
	 */
	private int ordreChamp;
	private String nomGroup;
	private boolean favori;
	private boolean champFavori;

	private ArrayList<ActionVideo> listeVideos = new ArrayList<ActionVideo>();
	private ArrayList<Detail> listeDetails = new ArrayList<Detail>();
	/**
	 * Starts null, like coteur, until its setter runs, so readers must check for null first.
	 */
	private Composition composition;
	private Coteur coteur;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getEtat() {
		return etat;
	}

	public void setEtat(int etat) {
		this.etat = etat;
	}

	public Date getDebut() {
		return debut;
	}

	public void setDebut(Date debut) {
		this.debut = debut;
	}

	public String getTempsEcoule() {
		return tempsEcoule;
	}

	public void setTempsEcoule(String tempsEcoule) {
		this.tempsEcoule = tempsEcoule;
	}

	public Equipe getEquipe1() {
		return equipe1;
	}

	public void setEquipe1(Equipe equipe1) {
		this.equipe1 = equipe1;
	}

	public Equipe getEquipe2() {
		return equipe2;
	}

	public void setEquipe2(Equipe equipe2) {
		this.equipe2 = equipe2;
	}

	public ArrayList<Score> getScore() {
		return score;
	}

	public void setScore(ArrayList<Score> score) {
		// Replaces the list reference, so a list obtained earlier from getScore() no longer
		// belongs to this match.
		this.score = score;
	}

	public long getIdPays() {
		return idPays;
	}

	public void setIdPays(long idPays) {
		this.idPays = idPays;
	}

	public String getNomPays() {
		return nomPays;
	}

	public void setNomPays(String nomPays) {
		this.nomPays = nomPays;
	}

	public String getImgPays() {
		return imgPays;
	}

	public void setImgPays(String imgPays) {
		this.imgPays = imgPays;
	}

	public void setOrdrePays(int ordrePays) {
		this.ordrePays = ordrePays;
	}

	public long getIdChamp() {
		return idChamp;
	}

	public void setIdChamp(long idChamp) {
		this.idChamp = idChamp;
	}

	public String getNomChamp() {
		return nomChamp;
	}

	public void setNomChamp(String nomChamp) {
		this.nomChamp = nomChamp;
	}

	public int getOrdreChamp() {
		return ordreChamp;
	}

	public void setOrdreChamp(int ordreChamp) {
		this.ordreChamp = ordreChamp;
	}

	public String getNomGroup() {
		return nomGroup;
	}

	public void setNomGroup(String nomGroup) {
		this.nomGroup = nomGroup;
	}

	public boolean isFavori() {
		return favori;
	}

	public void setFavori(boolean favori) {
		this.favori = favori;
	}

	public boolean isChampFavori() {
		return champFavori;
	}

	public void setChampFavori(boolean champFavori) {
		this.champFavori = champFavori;
	}

	public ArrayList<ActionVideo> getListeVideos() {
		return listeVideos;
	}

	public void setListeVideos(ArrayList<ActionVideo> listeVideos) {
		this.listeVideos = listeVideos;
	}

	public ArrayList<Detail> getListeDetails() {
		return listeDetails;
	}

	public void setListeDetails(ArrayList<Detail> listeDetails) {
		this.listeDetails = listeDetails;
	}

	public Composition getComposition() {
		return composition;
	}

	public void setComposition(Composition composition) {
		this.composition = composition;
	}

	public Coteur getCoteur() {
		return coteur;
	}

	public void setCoteur(Coteur coteur) {
		this.coteur = coteur;
	}
}
