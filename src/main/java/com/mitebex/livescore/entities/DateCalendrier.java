package com.mitebex.livescore.entities;

/**
 * Un jour du calendrier et son nombre de matchs.
 */
public class DateCalendrier {

	private String date;
	private String nbMatch;
	private String toString;
	/**
	 * Vrai pour l'entrée qui ne filtre sur aucune date (toutes les vidéos).
	 */
	private boolean noDateAssigne;

	public DateCalendrier(String date, String nbMatch) {
		this.date = date;
		this.nbMatch = nbMatch;
	}

	public String getDate() {
		return date;
	}

	public String getNbMatch() {
		return nbMatch;
	}

	public void setToString(String toString) {
		this.toString = toString;
	}

	@Override
	public String toString() {
		return toString != null ? toString : date;
	}

	public boolean isNoDateAssigne() {
		return noDateAssigne;
	}

	public void setNoDateAssigne(boolean noDateAssigne) {
		this.noDateAssigne = noDateAssigne;
	}
}
