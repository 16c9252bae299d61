/*
 * Measures wall-clock milliseconds elapsed since the last reset, with a variant that reports zero
 * once a given interval has passed; TypeVue names the kinds of view.
 */
package com.mitebex.livescore.views;

public class Vue {

	/**
	 * Starts at 0, so before the first reset getDeltaT returns the whole current epoch time in
	 * milliseconds.
	 */
	public long dateCache=0;
	
	public static enum TypeVue{
		RESULTAT("RESULTAT"),DIRECT("DIRECT"),FAVORIS("FAVORIS"),VIDEOS("VIDEOS"),CLASSEMENT("CLASSEMENT"),
		CALENDRIER("CALENDRIER"),BUTEURS("BUTEURS"),PASSEURS("PASSEURS"),
		CLASSEMENT_TENNIS("CLASSEMENT_TENNIS"),LISTE_DONNEES_CLASSEMENT("LISTE_DONNEES_CLASSEMENT"),
		LISTE_MATCH_PRO("LISTE_MATCH_PRO"),LISTE_MATCH_RES("LISTE_MATCH_RES"),FICHE_MATCH("FICHE_MATCH"),
		LISTE_MATCH_RES_ALL("LISTE_MATCH_RES_ALL"),DATES_MATCHS_RESULTAT("DATES_MATCHS_RESULTAT"),
		DATES_MATCHS_VIDEOS("DATES_MATCHS_VIDEOS"),DATES_MATCHS_CLASSEMENT("DATES_MATCHS_CLASSEMENT"),
		DONNEES_CLASSEMENT("DONNEES_CLASSEMENT");

		/**
		 * Each string equals its constant's name, so toString gives the same text as name().
		 */
		public String value;

		private TypeVue(String value) {
			this.value=value;
		}
		@Override
		public String toString() {
			return this.value;
		}
	}
	TypeVue type;
	
	
	

	public void reset() {
		dateCache=System.currentTimeMillis();
	
	}
	public long getDeltaT() {
		long dateNow=System.currentTimeMillis();
		
	return dateNow-dateCache;
	
	}
	// Returns 0 once the elapsed time exceeds the given interval
	public long getDeltaT(int intervalle) {
		// With intervalle 5000, 3000 ms elapsed returns about 3000 and 6000 ms returns 0; the
		// return re-reads the clock, so it may be slightly later than the value checked.
		if (getDeltaT()>intervalle) {
			return 0;
		}else {
	return getDeltaT();}
	
	}

}
