package com.mitebex.livescore.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.FicheJoueur;
import com.mitebex.livescore.entities.Statistique;

/**
 * Un onglet de la fiche joueur : 18 les statistiques, 17 la biographie. Le web service ne remplit
 * que l'onglet sélectionné ; updateView redessine l'onglet après chaque chargement.
 */
public class OngletFicheJoueurFragment extends Fragment {

	private FicheJoueur ficheJoueur;
	private LinearLayout contenu;

	/**
	 * Tous les onglets partagent la fiche de l'activité, passée par les arguments. idSport est
	 * celui de la fiche (le football).
	 */
	public static OngletFicheJoueurFragment newInstance(FicheJoueur fiche, int idOnglet, int idSport) {
		OngletFicheJoueurFragment fragment = new OngletFicheJoueurFragment();
		Bundle args = new Bundle();
		args.putSerializable("fiche", fiche);
		args.putInt("idOnglet", idOnglet);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.onglet_fiche, container, false);
		contenu = (LinearLayout) v.findViewById(R.id.contenu);
		ficheJoueur = (FicheJoueur) getArguments().getSerializable("fiche");
		updateView();
		return v;
	}

	/**
	 * Redessine l'onglet à partir de la fiche.
	 */
	public void updateView() {
		contenu.removeAllViews();
		switch (getArguments().getInt("idOnglet")) {
			case 18:
				for (Statistique statistique : ficheJoueur.getStatistiques()) {
					OngletFicheEquipeFragment.ajouterLigne(contenu, statistique.getLibelle(), statistique.getValeur());
				}
				break;
			case 17:
				OngletFicheEquipeFragment.ajouterLigne(contenu, ficheJoueur.getBiographie(), "");
				break;
		}
	}
}
