package com.mitebex.livescore.ads;

/**
 * Stand-in for the ad service's stack of interstitial advertisers: always empty.
 */
public class PileAnnonceurs {
}
