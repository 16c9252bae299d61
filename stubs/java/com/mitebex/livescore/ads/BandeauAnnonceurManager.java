package com.mitebex.livescore.ads;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad banner service: the banner container stays empty and the lifecycle calls do
 * nothing.
 */
public class BandeauAnnonceurManager {

	public enum TypeActivite {
		AUTRE, FICHE
	}

	public BandeauAnnonceurManager(Activity activity, LinearLayout bandeau, TypeActivite type) {
	}

	public void onStartActivity() {
	}

	public void onResumeActivity() {
	}

	public void onPauseActivity() {
	}

	public void onStopActivity() {
	}

	public void onDestroyActivity() {
	}
}
