/*
 * Builds image addresses under the url_services string. It also gives the image loader options
 * that put the sport's list icon in place of any missing image.
 */
package com.mitebex.livescore.helper;

import android.content.Context;

import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.Sport;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Les adresses des images du web service.
 */
public class ImageDownloader {

	/**
	 * For dossier "logos/" and img "12", this gives url_services followed by
	 * "images/logos/12.png". The dossier must carry its own trailing slash.
	 */
	public static String getImageUri(Context context, String dossier, String img, Sport sport) {
		return context.getString(R.string.url_services) + "images/" + dossier + img + ".png";
	}

	/**
	 * L'icône du sport tient lieu d'image manquante.
	 */
	public static DisplayImageOptions getDisplayOptions(Sport sport) {
		// The same icon covers loading, an empty URI and a failed load, and loaded images are kept
		// in memory.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(sport.getData().getIconListItem())
				.showImageForEmptyUri(sport.getData().getIconListItem())
				.showImageOnFail(sport.getData().getIconListItem())
				.cacheInMemory(true).build();
	}
}
