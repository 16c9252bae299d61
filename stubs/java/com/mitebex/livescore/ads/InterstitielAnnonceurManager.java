package com.mitebex.livescore.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the interstitial ad service: no ad is ever shown.
 */
public class InterstitielAnnonceurManager {

	public InterstitielAnnonceurManager(Activity activity, View contenu) {
	}

	public void setPublicite(Publicite publicite) {
	}

	public void setPileAnnonceurs(PileAnnonceurs pile) {
	}

	public void process(boolean force) {
	}

	public void destroy() {
	}
}
