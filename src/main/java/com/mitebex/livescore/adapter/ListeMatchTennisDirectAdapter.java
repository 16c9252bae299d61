package com.mitebex.livescore.adapter;

import com.mitebex.livescore.CustomActivity;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;

import java.util.ArrayList;

/**
 * Les matchs en direct d'un sport à manches, avec les sets.
 */
public class ListeMatchTennisDirectAdapter extends ListeMatchBaseAdapter {

	public ListeMatchTennisDirectAdapter(CustomActivity owner, ArrayList<Match> groupes, ArrayList<ArrayList<Match>> enfants, Sport sport) {
		super(owner.getActivity(), groupes, enfants, sport, true);
	}
}
