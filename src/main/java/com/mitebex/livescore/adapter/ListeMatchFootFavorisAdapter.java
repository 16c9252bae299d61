/*
 * Adapts the base adapter to a CustomActivity owner, using the Activity from owner.getActivity()
 * and the single-score layout; grouping and row binding are inherited unchanged from
 * ListeMatchBaseAdapter.
 */
package com.mitebex.livescore.adapter;

import com.mitebex.livescore.CustomActivity;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;

import java.util.ArrayList;

/**
 * Les matchs favoris de la date, groupés par championnat.
 */
public class ListeMatchFootFavorisAdapter extends ListeMatchBaseAdapter {

	public ListeMatchFootFavorisAdapter(CustomActivity owner, ArrayList<Match> groupes, ArrayList<ArrayList<Match>> enfants, Sport sport) {
		super(owner.getActivity(), groupes, enfants, sport, false);
	}
}
