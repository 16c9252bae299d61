package com.mitebex.livescore.views;

import android.content.Context;

import com.mitebex.livescore.helper.DimensionHelper;

/**
 * La taille de chacun des boutons d'une barre d'onglets : la largeur de l'écran partagée entre les
 * boutons, au plus maximum par ligne, sur 32 dip de haut.
 */
public class OngletDimension {
	public int width;
	public int height;

	/**
	 * Sans bouton (nombre 0), la largeur est celle de l'écran.
	 */
	public OngletDimension(Context context, int nombre, int maximum) {
		width = context.getResources().getDisplayMetrics().widthPixels / Math.max(1, Math.min(nombre, maximum));
		height = (int) DimensionHelper.dipToPixels(context, 32);
	}
}
