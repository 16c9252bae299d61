package com.mitebex.livescore.entities;

import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Un sport et l'état de ses onglets (dates affichées, listes chargées, temps de cache par vue).
 */
public class Sport {

	/**
	 * MANCHE : sports joués en manches ou sets (tennis), PERIODE : sports à périodes (basket),
	 * SIMPLE : les autres (football).
	 */
	public enum TypeSport {
		MANCHE, PERIODE, SIMPLE
	}

	public int id;
	private TypeSport type;
	private SportData data;

	/**
	 * L'onglet affiché, -1 si aucun.
	 */
	public int currentTab = -1;
	public ArrayList<Match> resultatMatchsDirect;
	public ArrayList<Match> resultatMatchsFavoris;
	/**
	 * Jamais nulle : elle sert de verrou.
	 */
	public final ArrayList<MyFavoris> listeFavoris = new ArrayList<MyFavoris>();
	public ArrayList<Categorie> listeVideosPays;
	/**
	 * Une entrée par type de vue.
	 */
	public Map<Vue.TypeVue, Vue> timeCacheByView;

	/**
	 * Dates au format du web service ; la date des vidéos est au format MEDIUM de la langue, nulle
	 * pour toutes les vidéos.
	 */
	public String dateResultatCourante;
	public String dateFavorisCourante;
	public String dateVideosCourante;
	public boolean todayResultat = true;
	public boolean todayFavoris = true;
	/**
	 * Le pays sélectionné, -1 pour tous.
	 */
	public long idPaysSelectionne = -1;

	public Sport(int id, TypeSport type, SportData data) {
		this.id = id;
		this.type = type;
		this.data = data;
		dateResultatCourante = DataHelper.getDateFormat().format(new Date());
		dateFavorisCourante = dateResultatCourante;
		timeCacheByView = new HashMap<Vue.TypeVue, Vue>();
		for (Vue.TypeVue typeVue : Vue.TypeVue.values()) {
			timeCacheByView.put(typeVue, new Vue());
		}
	}

	public int getId() {
		return id;
	}

	public TypeSport getType() {
		return type;
	}

	public SportData getData() {
		return data;
	}

	/**
	 * Remet à zéro le temps de cache de la vue.
	 */
	public void resetTimeCache(Vue.TypeVue vue) {
		timeCacheByView.get(vue).reset();
	}
}
