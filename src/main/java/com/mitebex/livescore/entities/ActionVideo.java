/*
 * Serializable bean for a match video, either a goal clip or a highlights video, plus the
 * Hebergeur that hosts it. All fields start null or false and are filled through setters;
 * getHebergeur reads the host's label.
 */
package com.mitebex.livescore.entities;

import java.io.Serializable;

/**
 * Une vidéo d'un match : un but (buteur, minute, score) ou les temps forts, chez un hébergeur.
 */
public class ActionVideo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String titre;
	/**
	 * When true, the video is the highlights one and the scorer, minute and score fields are not
	 * the point of the entry.
	 */
	private boolean highlights;
	private String buteur;
	private String minute;
	private String score;
	private Hebergeur hebergeurInfos;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public boolean isHighlights() {
		return highlights;
	}

	public void setHighlights(boolean highlights) {
		this.highlights = highlights;
	}

	public String getButeur() {
		return buteur;
	}

	public void setButeur(String buteur) {
		this.buteur = buteur;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public Hebergeur getHebergeurInfos() {
		return hebergeurInfos;
	}

	public void setHebergeurInfos(Hebergeur hebergeurInfos) {
		this.hebergeurInfos = hebergeurInfos;
	}

	/**
	 * Le nom de l'hébergeur.
	 */
	public String getHebergeur() {
		// Throws NullPointerException when setHebergeurInfos was never called, because
		// hebergeurInfos starts null.
		return hebergeurInfos.getLibelle();
	}
}
