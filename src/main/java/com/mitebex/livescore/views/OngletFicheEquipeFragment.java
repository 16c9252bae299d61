package com.mitebex.livescore.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.FicheJoueurActivity;
import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.FicheEquipe;
import com.mitebex.livescore.entities.JoueurFoot;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Statistique;

import java.text.DateFormat;

/**
 * Un onglet de la fiche équipe : 16 la saison, 14 l'effectif, 15 les matchs.
 */
public class OngletFicheEquipeFragment extends Fragment {

	private FicheEquipe ficheEquipe;

	/**
	 * La fiche passe par les arguments ; elle est déjà remplie quand le pager crée l'onglet.
	 * idSport est celui de la fiche (le football).
	 */
	public static OngletFicheEquipeFragment newInstance(FicheEquipe fiche, int idOnglet, int idSport) {
		OngletFicheEquipeFragment fragment = new OngletFicheEquipeFragment();
		Bundle args = new Bundle();
		args.putSerializable("fiche", fiche);
		args.putInt("idOnglet", idOnglet);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.onglet_fiche, container, false);
		LinearLayout contenu = (LinearLayout) v.findViewById(R.id.contenu);
		ficheEquipe = (FicheEquipe) getArguments().getSerializable("fiche");

		switch (getArguments().getInt("idOnglet")) {
			case 16:
				for (Statistique statistique : ficheEquipe.getSaison()) {
					ajouterLigne(contenu, statistique.getLibelle(), statistique.getValeur());
				}
				break;
			case 14:
				// Un joueur de l'effectif ouvre sa fiche.
				for (final JoueurFoot joueur : ficheEquipe.getEffectif()) {
					ajouterLigne(contenu, joueur.getNom(), String.valueOf(joueur.getNumero())).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), FicheJoueurActivity.class);
							intent.putExtra("joueur", joueur);
							intent.putExtra("from", FicheJoueurActivity.FROM_FICHE_EQUIPE);
							intent.putExtra("nomEquipe", ficheEquipe.getEquipe().getNom());
							intent.putExtra("idChamp", ficheEquipe.getIdChamp());
							startActivity(intent);
						}
					});
				}
				break;
			case 15:
				// Un match sans score (à venir) n'affiche que la date et les équipes.
				for (Match match : ficheEquipe.getMatchs()) {
					String score = match.getScore().isEmpty() ? "" : match.getScore().get(0).getScoreJ1() + " - " + match.getScore().get(0).getScoreJ2();
					ajouterLigne(contenu, DateFormat.getDateInstance(DateFormat.SHORT).format(match.getDebut()) + "  "
							+ match.getEquipe1().getNom() + " - " + match.getEquipe2().getNom(), score);
				}
				break;
		}
		return v;
	}

	/**
	 * Ajoute au contenu d'un onglet une ligne libellé / valeur et la rend.
	 */
	static View ajouterLigne(LinearLayout contenu, String libelle, String valeur) {
		View ligne = LayoutInflater.from(contenu.getContext()).inflate(R.layout.ligne_fiche, contenu, false);
		((TextView) ligne.findViewById(R.id.libelle)).setText(libelle);
		((TextView) ligne.findViewById(R.id.valeur)).setText(valeur);
		contenu.addView(ligne);
		return ligne;
	}
}
