package com.mitebex.livescore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mitebex.livescore.adapter.ListeVideoPaysAdapter;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.services.ProxyServices;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Les résultats de la date choisie (sport.dateResultatCourante), par pays, sous la ligne de tous
 * les matchs. Une ligne ouvre ListeMatchsActivity sur son pays ; le calendrier change de date.
 */
public class ResultatActivity extends CustomActivity {

	private static String SCREEN_NAME = "Resultat";
	private final Handler uiThreadCallback = new Handler();
	private Tracker mTracker;
	private ListView listView;
	private ListeVideoPaysAdapter adapter;
	/**
	 * Les matchs du dernier chargement, null s'il a échoué.
	 */
	private ArrayList<Match> liste;

	public static ResultatActivity newInstance(int idSport) {
		ResultatActivity fragment = new ResultatActivity();
		Bundle bundle = new Bundle();
		bundle.putInt("idSport", idSport);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = "Résultats";
		idTab = 0;
		vue = Vue.TypeVue.RESULTAT;
		message = getString(R.string.pas_matchs);
		int idSport = getArguments().getInt("idSport", -1);
		if (idSport != -1)
			sport = Cache.getInstance(context).getSportInstance(idSport);
		mTracker = application.getDefaultTracker();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		navigationManager.setVisibility(View.VISIBLE);
		navigationManager.showBoutonCalendrier();
		adapter = new ListeVideoPaysAdapter(this, sport);
		listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ListeMatchsActivity.class);
				intent.putExtra("onglet", idTab);
				intent.putExtra("categorieId", ((Categorie) adapter.getItem(position)).getId());
				intent.putExtra("sport", sport.id);
				startActivity(intent);
			}
		});
		refreshManager.setThreadable(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		if (sport.todayResultat)
			sport.dateResultatCourante = DataHelper.getDateFormat().format(new Date());
		navigationManager.setText(DataHelper.getDateValue(context, sport.dateResultatCourante, idTab));
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
		// Seule la date du jour s'actualise périodiquement.
		if (DataHelper.isToday(sport.dateResultatCourante))
			refreshManager.startThreadManager();
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		// Comme les autres onglets : le chargement s'affiche sur le fil principal, l'appel se fait
		// sur un autre fil, puis la liste est dessinée sur le fil principal.
		return new Thread() {
			@Override
			public void run() {
				uiThreadCallback.post(debut);
			}

			final Runnable debut = new Runnable() {
				@Override
				public void run() {
					afficherChargement(true);
					new Thread() {
						@Override
						public void run() {
							liste = ProxyServices.getListeDesMatchs(application, sport.id, Cache.getInstance(context).idLangue, '0', -1,
									sport.dateResultatCourante, !refreshManager.isVisible(), getIntervalleRefresh(), sport.timeCacheByView.get(vue));
							uiThreadCallback.post(fin);
						}
					}.start();
				}
			};

			final Runnable fin = new Runnable() {
				@Override
				public void run() {
					// L'écran quitté pendant le chargement n'a plus rien à dessiner.
					if (getActivity() == null) return;
					afficherChargement(false);
					if (liste == null)
						notifyRefreshError();
					else
						drawData();
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
				}
			};
		};
	}

	/**
	 * Un pays par ligne avec son nombre de matchs, sous la ligne de tous les matchs (id -1).
	 */
	private void drawData() {
		Collections.sort(liste, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp, Match.Order.ByMatch));
		LinkedHashMap<Long, Categorie> pays = new LinkedHashMap<Long, Categorie>();
		for (Match match : liste) {
			Categorie categorie = pays.get(match.getIdPays());
			if (categorie == null) {
				categorie = new Categorie();
				categorie.setId(match.getIdPays());
				categorie.setIdSport(sport.id);
				categorie.setLibelle(match.getNomPays());
				categorie.setImg(match.getImgPays());
				pays.put(match.getIdPays(), categorie);
			}
			categorie.setMatchs(categorie.getMatchs() + 1);
		}
		Categorie tous = new Categorie();
		tous.setId(-1L);
		tous.setIdSport(sport.id);
		tous.setLibelle(getString(R.string.tous_les_matchs));
		tous.setImg(sport.getData().getLibelleListItem());
		tous.setMatchs(liste.size());
		adapter.clear();
		adapter.addItem(tous);
		for (Categorie categorie : pays.values())
			adapter.addItem(categorie);
		adapter.notifyDataSetChanged();
		// Dans le compartiment principal, comme le message d'un jour sans match qui la remplace.
		setView(liste.isEmpty() ? null : listView, true);
	}
}
