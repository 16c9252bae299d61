package com.mitebex.livescore.favoris;

import com.mitebex.livescore.entities.Match;

import java.util.List;

/** SQUELETTE */
public class RemoveChampAction {
	public RemoveChampAction(List<Match> matchs) {
	}
}
