package com.mitebex.livescore.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.FicheEquipe;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * L'en-tête de la fiche équipe : le logo, le nom et l'étoile des favoris (affichage seul).
 */
public class HeaderFicheEquipe extends LinearLayout {

	private Sport sport;
	private Activity activity;
	private FicheEquipe ficheEquipe;

	private ImageView logo;
	private TextView nom;
	private ImageView favori;

	public HeaderFicheEquipe(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Charge le contenu de l'en-tête, vide jusqu'à initializeDataView.
	 */
	public void loadView() {
		LayoutInflater.from(getContext()).inflate(R.layout.header_fiche_equipe, this);
		logo = (ImageView) findViewById(R.id.logo);
		nom = (TextView) findViewById(R.id.nom);
		favori = (ImageView) findViewById(R.id.favori);
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setFicheEquipe(FicheEquipe ficheEquipe) {
		this.ficheEquipe = ficheEquipe;
	}

	/**
	 * Affiche l'équipe de la fiche, une fois remplie par le web service. L'étoile est
	 * sélectionnée si l'équipe est favorite.
	 */
	public void initializeDataView() {
		nom.setText(ficheEquipe.getEquipe().getNom());
		String uri = ImageDownloader.getImageUri(activity, "equipes/", ficheEquipe.getEquipe().getLogo(), sport);
		ImageLoader.getInstance().displayImage(uri, logo, ImageDownloader.getDisplayOptions(sport));
		favori.setSelected(ficheEquipe.isFavorite());
	}
}
