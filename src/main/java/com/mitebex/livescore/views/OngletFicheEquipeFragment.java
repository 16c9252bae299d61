package com.mitebex.livescore.views;

import android.support.v4.app.Fragment;

import com.mitebex.livescore.entities.FicheEquipe;

/** SQUELETTE */
public class OngletFicheEquipeFragment extends Fragment {
	public static OngletFicheEquipeFragment newInstance(FicheEquipe fiche, int idOnglet, int idSport) {
		return new OngletFicheEquipeFragment();
	}
	public void updateView() {}
}
