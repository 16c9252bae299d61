package com.mitebex.livescore;

/** SQUELETTE */
public class ClassementActivity extends CustomActivity {
	public static ClassementActivity newInstance(int idSport) {
		return new ClassementActivity();
	}
	@Override
	public Thread getRefreshThreadCarrying() {
		return new Thread();
	}
}
