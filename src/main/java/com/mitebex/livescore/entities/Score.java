package com.mitebex.livescore.entities;

import java.io.Serializable;

/**
 * Le score d'un match, ou d'une de ses manches.
 */
public class Score implements Serializable {

	private static final long serialVersionUID = 1L;

	private int scoreJ1;
	private int scoreJ2;

	public Score(int scoreJ1, int scoreJ2) {
		this.scoreJ1 = scoreJ1;
		this.scoreJ2 = scoreJ2;
	}

	public int getScoreJ1() {
		return scoreJ1;
	}

	public int getScoreJ2() {
		return scoreJ2;
	}
}
