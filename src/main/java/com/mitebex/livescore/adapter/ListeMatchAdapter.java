/*
 * Binds the base adapter to a plain Activity with the single-score row layout; grouping and row
 * binding all come from ListeMatchBaseAdapter.
 */
package com.mitebex.livescore.adapter;

import android.app.Activity;

import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;

import java.util.ArrayList;

/**
 * Les résultats d'un pays (ListeMatchsActivity), groupés par championnat.
 */
public class ListeMatchAdapter extends ListeMatchBaseAdapter {

	public ListeMatchAdapter(Activity owner, ArrayList<Match> groupes, ArrayList<ArrayList<Match>> enfants, Sport sport) {
		super(owner, groupes, enfants, sport, false);
	}
}
