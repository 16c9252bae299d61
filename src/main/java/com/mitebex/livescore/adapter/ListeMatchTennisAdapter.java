package com.mitebex.livescore.adapter;

import android.app.Activity;

import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;

import java.util.ArrayList;

/**
 * Les résultats d'un pays pour un sport à manches, avec les sets.
 */
public class ListeMatchTennisAdapter extends ListeMatchBaseAdapter {

	public ListeMatchTennisAdapter(Activity owner, ArrayList<Match> groupes, ArrayList<ArrayList<Match>> enfants, Sport sport) {
		super(owner, groupes, enfants, sport, true);
	}
}
