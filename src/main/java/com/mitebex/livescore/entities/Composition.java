/*
 * Serializable line-ups for both teams of one match: per team a goalkeeper, shirt colour, coach
 * and formation, plus a referee and a shared substitutes list. The goalkeepers are kept apart from
 * the formation maps. The maps and the substitutes list start empty and have no setters, so they
 * are filled through their getters.
 */
package com.mitebex.livescore.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Les compositions des deux équipes : gardien, lignes (clés 0 à 3, de la défense à l'attaque),
 * maillot (une couleur #RRGGBB), entraîneur, plus l'arbitre et les remplaçants.
 */
public class Composition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String arbitre;
	private JoueurFoot gardienEquipe1;
	private JoueurFoot gardienEquipe2;
	private String maillotEquipe1;
	private String maillotEquipe2;
	/**
	 * The TreeMap keeps lines sorted by key, so iteration goes from defence to attack whatever the
	 * insertion order; a missing key simply skips that line.
	 */
	private TreeMap<Integer, ArrayList<JoueurFoot>> formationEquipe1 = new TreeMap<Integer, ArrayList<JoueurFoot>>();
	private TreeMap<Integer, ArrayList<JoueurFoot>> formationEquipe2 = new TreeMap<Integer, ArrayList<JoueurFoot>>();
	private String entraineurEquipe1;
	private String entraineurEquipe2;
	/**
	 * Each ItemEquipe is one row pairing a substitute of each team, so the two benches are read
	 * side by side; the shorter bench leaves nulls.
	 */
	private ArrayList<ItemEquipe> remplacants = new ArrayList<ItemEquipe>();

	public String getArbitre() {
		return arbitre;
	}

	public void setArbitre(String arbitre) {
		this.arbitre = arbitre;
	}

	public JoueurFoot getGardienEquipe1() {
		return gardienEquipe1;
	}

	public void setGardienEquipe1(JoueurFoot gardienEquipe1) {
		this.gardienEquipe1 = gardienEquipe1;
	}

	public JoueurFoot getGardienEquipe2() {
		return gardienEquipe2;
	}

	public void setGardienEquipe2(JoueurFoot gardienEquipe2) {
		this.gardienEquipe2 = gardienEquipe2;
	}

	public String getMaillotEquipe1() {
		return maillotEquipe1;
	}

	public void setMaillotEquipe1(String maillotEquipe1) {
		this.maillotEquipe1 = maillotEquipe1;
	}

	public String getMaillotEquipe2() {
		return maillotEquipe2;
	}

	public void setMaillotEquipe2(String maillotEquipe2) {
		this.maillotEquipe2 = maillotEquipe2;
	}

	public TreeMap<Integer, ArrayList<JoueurFoot>> getFormationEquipe1() {
		return formationEquipe1;
	}

	public TreeMap<Integer, ArrayList<JoueurFoot>> getFormationEquipe2() {
		return formationEquipe2;
	}

	public String getEntraineurEquipe1() {
		return entraineurEquipe1;
	}

	public void setEntraineurEquipe1(String entraineurEquipe1) {
		this.entraineurEquipe1 = entraineurEquipe1;
	}

	public String getEntraineurEquipe2() {
		return entraineurEquipe2;
	}

	public void setEntraineurEquipe2(String entraineurEquipe2) {
		this.entraineurEquipe2 = entraineurEquipe2;
	}

	public ArrayList<ItemEquipe> getRemplacants() {
		return remplacants;
	}
}
