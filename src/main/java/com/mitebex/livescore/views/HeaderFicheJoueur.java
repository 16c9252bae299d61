package com.mitebex.livescore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.FicheJoueur;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * L'en-tête de la fiche joueur : la photo, le nom, l'équipe, le poste et la nationalité.
 */
public class HeaderFicheJoueur extends LinearLayout {

	private Sport sport;
	private FicheJoueur ficheJoueur;

	private ImageView logo;
	private TextView nom;
	private TextView equipe;
	private TextView poste;
	private TextView nationalite;

	public HeaderFicheJoueur(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Charge le contenu de l'en-tête, vide jusqu'à initializeDataView.
	 */
	public void loadView() {
		LayoutInflater.from(getContext()).inflate(R.layout.header_fiche_joueur, this);
		logo = (ImageView) findViewById(R.id.logo);
		nom = (TextView) findViewById(R.id.nom);
		equipe = (TextView) findViewById(R.id.equipe);
		poste = (TextView) findViewById(R.id.poste);
		nationalite = (TextView) findViewById(R.id.nationalite);
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	public void setFicheJoueur(FicheJoueur ficheJoueur) {
		this.ficheJoueur = ficheJoueur;
	}

	/**
	 * Affiche le joueur de la fiche, une fois remplie par le web service ; sa photo porte son
	 * identifiant.
	 */
	public void initializeDataView() {
		nom.setText(ficheJoueur.getJoueur().getNom());
		equipe.setText(ficheJoueur.getNomEquipe());
		poste.setText(ficheJoueur.getPoste());
		nationalite.setText(ficheJoueur.getNationalite());
		String uri = ImageDownloader.getImageUri(getContext(), "joueurs/", String.valueOf(ficheJoueur.getIdJoueur()), sport);
		ImageLoader.getInstance().displayImage(uri, logo, ImageDownloader.getDisplayOptions(sport));
	}
}
