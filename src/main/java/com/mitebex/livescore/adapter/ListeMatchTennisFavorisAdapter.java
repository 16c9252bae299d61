package com.mitebex.livescore.adapter;

import com.mitebex.livescore.CustomActivity;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;

import java.util.ArrayList;

/**
 * Les matchs favoris d'un sport à manches, avec les sets.
 */
public class ListeMatchTennisFavorisAdapter extends ListeMatchBaseAdapter {

	public ListeMatchTennisFavorisAdapter(CustomActivity owner, ArrayList<Match> groupes, ArrayList<ArrayList<Match>> enfants, Sport sport) {
		super(owner.getActivity(), groupes, enfants, sport, true);
	}
}
