package com.mitebex.livescore.entities;

import java.io.Serializable;

/**
 * Un hébergeur de vidéos : ses adresses d'aperçu et de lecture, où "{0}" prend l'url de la vidéo.
 */
public class Hebergeur implements Serializable {

	private static final long serialVersionUID = 1L;

	private String libelle;
	private String urlApercue;
	private String urlVideo;

	public Hebergeur(String libelle, String urlApercue, String urlVideo) {
		this.libelle = libelle;
		this.urlApercue = urlApercue;
		this.urlVideo = urlVideo;
	}

	public String getLibelle() {
		return libelle;
	}

	public String getUrlApercue() {
		return urlApercue;
	}

	public String getUrlVideo() {
		return urlVideo;
	}
}
