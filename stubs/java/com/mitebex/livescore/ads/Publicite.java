package com.mitebex.livescore.ads;

/**
 * Stand-in for an ad of the ad service (scrolling banner or interstitial): holds nothing.
 */
public class Publicite {

	public void stopDefilement() {
	}
}
