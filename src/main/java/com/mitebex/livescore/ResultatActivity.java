package com.mitebex.livescore;

/** SQUELETTE */
public class ResultatActivity extends CustomActivity {
	public static ResultatActivity newInstance(int idSport) {
		return new ResultatActivity();
	}
	@Override
	public Thread getRefreshThreadCarrying() {
		return new Thread();
	}
}
