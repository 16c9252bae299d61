package com.mitebex.livescore.entities;

import java.io.Serializable;

/**
 * Une ligne des remplaçants : celui de l'équipe 1 et celui de l'équipe 2, l'un ou l'autre pouvant
 * manquer.
 */
public class ItemEquipe implements Serializable {

	private static final long serialVersionUID = 1L;

	private JoueurFoot joueurEquipe1;
	private JoueurFoot joueurEquipe2;

	public JoueurFoot getJoueurEquipe1() {
		return joueurEquipe1;
	}

	public void setJoueurEquipe1(JoueurFoot joueurEquipe1) {
		this.joueurEquipe1 = joueurEquipe1;
	}

	public JoueurFoot getJoueurEquipe2() {
		return joueurEquipe2;
	}

	public void setJoueurEquipe2(JoueurFoot joueurEquipe2) {
		this.joueurEquipe2 = joueurEquipe2;
	}
}
