/*
 * Shows the favourite matches of one sport for a chosen date in an expandable list, grouped by the
 * adapter. onCreate resolves the sport from the cached data using the "idSport" argument, and
 * onViewCreated builds the list with an adapter suited to how that sport is scored. Each refresh
 * cycle comes from getRefreshThreadCarrying: a UI step shows the loader, a background thread fills
 * sport.resultatMatchsFavoris, and a second UI step either reports an error or calls drawData. The
 * incomplet flag and the sport's shared lists carry state between these threads.
 */
package com.mitebex.livescore;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mitebex.livescore.adapter.ListeMatchFootFavorisAdapter;
import com.mitebex.livescore.adapter.ListeMatchTennisFavorisAdapter;
import com.mitebex.livescore.adapter.MyExpandableListAdapter;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.services.CacheServices;
import com.mitebex.livescore.services.ProxyServices;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FavorisActivity extends CustomActivity {
	private Tracker mTracker;
	private static String SCREEN_NAME = "Favoris";
	/**
	 * Built when the object is constructed, so the start and end runnables it receives run on that
	 * thread's looper and may touch views.
	 */
	private final Handler uiThreadCallback = new Handler();
	private ExpandableListView listView;
	/**
	 * Set by the background loader when the proxy returns null, then read and cleared by the end
	 * runnable, so one failed load reports one error.
	 */
	private boolean incomplet;
	private MyExpandableListAdapter<Match> adapter;
	private int idSport;

	public static FavorisActivity newInstance(int idSport) {
		FavorisActivity activity = new FavorisActivity();
		Bundle bundle = new Bundle();
		bundle.putInt("idSport", idSport);
		activity.setArguments(bundle);
		return activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = "Favoris";
		idTab = 4;
		vue = Vue.TypeVue.FAVORIS;
		message = getString(R.string.pas_favoris);
		// -1 means the argument is absent; the sport is then left as it was, not read from the
		// cache.
		idSport = getArguments().getInt("idSport", -1);
		if(idSport != -1)
			sport = Cache.getInstance(context).getSportInstance(idSport);
		mTracker = ((MiteBexApplication) getActivity().getApplication()).getDefaultTracker();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		navigationManager.setOnglet(idTab);
		navigationManager.setVisibility(View.VISIBLE);
		navigationManager.showBoutonCalendrier();
		background = R.drawable.bg;
		// MANCHE sports get the tennis favourites adapter, while PERIODE and SIMPLE sports share
		// the football one.
		switch (sport.getType()) {
			case MANCHE:
				adapter = new ListeMatchTennisFavorisAdapter(this, new ArrayList<>(), new ArrayList<>(), sport);
				break;
			case PERIODE:
			case SIMPLE:
				adapter = new ListeMatchFootFavorisAdapter(this, new ArrayList<>(), new ArrayList<>(), sport);
				break;
		}

		listView = new ExpandableListView(context);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(ContextCompat.getDrawable(getContext(), R.drawable.vide));
		listView.setCacheColorHint(0);
		listView.setChildDivider(ContextCompat.getDrawable(getContext(), R.drawable.divider));
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Opens the match sheet for the tapped row; returning true marks the click as
				// handled.
				startFicheMatchActivity((Match) adapter.getChild(groupPosition, childPosition));
				return true;
			}

		});
		setView(listView, false);
		refreshManager.setThreadable(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		if (refreshManager != null) {
			refreshManager.setVisible(true);
			refreshManager.startThreadExecutant();
		}

		// With todayFavoris set, the date is moved to today on every resume, so coming back on a
		// later day shows that day's matches.
		if (sport != null && sport.todayFavoris == true)
			sport.dateFavorisCourante = DataHelper.getDateFormat().format(new Date());

		if (this.isAdded() && navigationManager != null)
			navigationManager.setText(DataHelper.getDateValue(context, sport.dateFavorisCourante, idTab));

		// Automatic refreshing is started only when the shown date is today, since past or future
		// dates do not change live.
		if (sport != null && DataHelper.isToday(sport.dateFavorisCourante)) {
			refreshManager.startThreadManager();
		}
	}

	@SuppressLint("InflateParams")
	private void drawData() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Clearing first and then refilling from resultatMatchsFavoris makes the adapter mirror
		// that list exactly.
		adapter.clear();
		for (Match match : sport.resultatMatchsFavoris)
			adapter.addItem(match);
		if (adapter.getGroupCount() > 0) {
			// Every group is expanded, so all matches show without a tap.
			for (int i = 0; i < adapter.getGroupCount(); i++)
				listView.expandGroup(i);
			adapter.notifyDataSetChanged();
			setView(listView, false);
			navigation.setVisibility(View.VISIBLE);
			return;
		} else {
			// No matches: with favourites saved, the list area is emptied and navigation stays
			// visible; with none, the empty layout is shown and date navigation is hidden.
			synchronized (sport.listeFavoris) {
				if (sport.listeFavoris != null && sport.listeFavoris.size() > 0) {
					setView(null, true);
					navigation.setVisibility(View.VISIBLE);
				} else {
					View layoutVide = layoutInflater.inflate(R.layout.favoris_vide, null);
					layoutVide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					setView(layoutVide, true);
					navigation.setVisibility(View.GONE);
				}
			}
		}
		System.gc();
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		return new Thread() {
			@Override
			public void run() {
				uiThreadCallback.post(runInUIThreadStartWS);
			}

			final Runnable runInUIThreadStartWS = new Runnable() {
				@Override
				public void run() {
					if (refreshManager.isVisible()) {
						// addView throws IllegalStateException if the loader already has a parent,
						// so it is removed first; re-adding also puts it on top.
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}

					// Cache and network loading run off the UI thread.
					new Thread() {
						@Override
						public void run() {
							Cache.getInstance(context).loadMyFavorites(application, sport);
							// onResume sets the refresh manager visible and the end runnable sets
							// it back. The first load after a resume therefore takes the proxy
							// branch and shows the loader. Later cycles with results present
							// refresh the existing list in place and save it to the cache.
							if (sport.resultatMatchsFavoris != null && !refreshManager.isVisible()) {
								WebServices.refreshListeDesMatchsFavoris(context, sport.resultatMatchsFavoris, sport.id, Cache.getInstance(context).idLangue, sport.timeCacheByView.get(vue));
								sport.resetTimeCache(vue);
								CacheServices.majListeMatchsFavoris(application, sport.resultatMatchsFavoris, sport.id, Cache.getInstance(context).idLangue, -1L, sport.dateFavorisCourante);
							} else {
								ArrayList<Match> liste = ProxyServices.getListeDesMatchsFavoris(application, sport.id, Cache.getInstance(context).idLangue, '0', -1L, sport.dateFavorisCourante, !refreshManager.isVisible(), getIntervalleRefresh(), sport.timeCacheByView.get(vue));
								if (liste == null)
									incomplet = true;
								else {
									if (sport.resultatMatchsFavoris == null)
										sport.resultatMatchsFavoris = new ArrayList<Match>();
									sport.resultatMatchsFavoris.clear();
									sport.resultatMatchsFavoris.addAll(liste);
									// Sorted by country, then championship, then match, which
									// orders the groups the adapter builds.
									Collections.sort(sport.resultatMatchsFavoris, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp, Match.Order.ByMatch));
								}
							}
							// Drawing must happen on the UI thread, so the result goes back
							// through the handler.
							uiThreadCallback.post(runInUIThreadEndWS);
						}
					}.start();
				}
			};

			final Runnable runInUIThreadEndWS = new Runnable() {
				@Override
				public void run() {
					// L'écran quitté pendant le chargement n'a plus rien à dessiner.
					if (getActivity() == null) return;
					content.removeView(chargement);
					// A failed load leaves the previous list on screen and shows an error;
					// otherwise the list is redrawn.
					if (incomplet == true) {
						incomplet = false;
						notifyRefreshError();
					} else
						drawData();
					// Hiding the refresh manager sends following cycles through the silent
					// in-place refresh branch.
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
				}
			};
		};
	}


}
