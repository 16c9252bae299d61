package com.mitebex.livescore.views;

import android.support.v4.app.Fragment;

import com.mitebex.livescore.entities.FicheJoueur;

/** SQUELETTE */
public class OngletFicheJoueurFragment extends Fragment {
	public static OngletFicheJoueurFragment newInstance(FicheJoueur fiche, int idOnglet, int idSport) {
		return new OngletFicheJoueurFragment();
	}
	public void updateView() {}
}
