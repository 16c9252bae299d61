package com.mitebex.livescore.entities;

import android.content.Context;

import com.mitebex.livescore.R;

/**
 * Les données propres à un sport : l'image et l'icône de la ligne "tous" des listes, et ses
 * périodes.
 */
public class SportData {

	private String libelleListItem;
	private int iconListItem;
	/**
	 * Nombre de périodes du temps réglementaire.
	 */
	private int nbPeriodes;
	/**
	 * Libellé d'une période, qui prend son numéro.
	 */
	private int idLibellePeriode;

	public SportData(String libelleListItem, int iconListItem, int nbPeriodes, int idLibellePeriode) {
		this.libelleListItem = libelleListItem;
		this.iconListItem = iconListItem;
		this.nbPeriodes = nbPeriodes;
		this.idLibellePeriode = idLibellePeriode;
	}

	public String getLibelleListItem() {
		return libelleListItem;
	}

	public int getIconListItem() {
		return iconListItem;
	}

	public boolean isTempsReglementaire(Context context, int periode) {
		return periode <= nbPeriodes;
	}

	public String getLibellePeriode(Context context, int periode) {
		if (isTempsReglementaire(context, periode)) {
			return context.getString(idLibellePeriode, periode);
		}
		return context.getString(R.string.prolongation);
	}
}
