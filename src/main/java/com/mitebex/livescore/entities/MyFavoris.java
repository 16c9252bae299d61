/*
 * Holds one favourite: its id, one of the three type constants below, the sport id and a label.
 * Only the deletion mark can change after construction.
 */
package com.mitebex.livescore.entities;

/**
 * Un favori : une équipe (1100), un match (1101) ou un championnat (1102).
 */
public class MyFavoris {

	public static final int EQUIPE = 1100;
	public static final int MATCH = 1101;
	public static final int CHAMPIONNAT = 1102;

	/**
	 * For a championship favourite this is the championship's own id, as AddChampAction builds it.
	 */
	private long id;
	private int type;
	private int idSport;
	private String libelle;
	/**
	 * Coché pour la suppression.
	 */
	private boolean deleted;

	public MyFavoris(long id, int type, int idSport, String libelle) {
		this.id = id;
		this.type = type;
		this.idSport = idSport;
		this.libelle = libelle;
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getIdSport() {
		return idSport;
	}

	public String getLibelle() {
		return libelle;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
