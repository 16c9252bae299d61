/*
 * Shows the sport's matches that are currently in progress in an expandable list and keeps them
 * refreshed through the inherited RefreshManager. Each refresh cycle moves through three threads.
 * The refresh thread posts to the UI thread, which shows the loading view. That runnable starts a
 * worker for the network and cache work, and the worker posts back to the UI thread to draw. Only
 * matches whose state is 2 are kept in sport.resultatMatchsDirect; the worker writes that list and
 * startDrawView reads it, while the incomplet flag carries a failed fetch from the worker to the
 * drawing step.
 */
package com.mitebex.livescore;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mitebex.livescore.adapter.ListeMatchDirectAdapter;
import com.mitebex.livescore.adapter.ListeMatchTennisDirectAdapter;
import com.mitebex.livescore.adapter.MyExpandableListAdapter;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.comparator.ComparatorMatchByOrdreChamp;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.services.CacheServices;
import com.mitebex.livescore.services.ProxyServices;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;

public class DirectActivity extends CustomActivity{

	/**
	 * Created with the fragment, it posts to the looper of the constructing thread; worker threads
	 * use it to bring drawing back to that thread.
	 */
	private final Handler uiThreadCallback = new Handler();
	/**
	 * Une indication de si la liste de match est complète.
	 */
	private boolean incomplet;
	private ExpandableListView listView;
	/**
	 * L'adapter associée au liste de matchs.
	 */
	private MyExpandableListAdapter<Match> adapter;
	
	// Google Analytics
	private Tracker mTracker;
	private static String SCREEN_NAME="Direct";

	
	/**
	 * Factory method pour l'instanciation du fragment.
	 * @param idSport Id du sport à afficher
	 * @return une instance de la page
	 */
	public static DirectActivity newInstance (int idSport)
	{
		// The sport id travels in the arguments bundle, so it is still there when the system
		// recreates the fragment; onCreate reads it back.
		DirectActivity a_fragment = new DirectActivity();
		Bundle a_bundle= new Bundle();
		a_bundle.putInt("idSport", idSport);
		a_fragment.setArguments(a_bundle);
		return a_fragment;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		name="Direct";
		message = getString(R.string.pas_matchs_direct);
		idTab=1;
		vue = Vue.TypeVue.DIRECT;
		// -1 means no id was passed, in which case the sport picked by the parent onCreate (id 1)
		// stays; the lookup needs context, which the parent sets first.
		int sportId=getArguments().getInt("idSport", -1);
		if (sportId!=-1) this.sport= Cache.getInstance(context).getSportInstance(sportId);
		mTracker=((MiteBexApplication)getActivity().getApplication()).getDefaultTracker();
	}

	
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view,  savedInstanceState);
		// Set-based sports (MANCHE) use the tennis live adapter, while PERIODE and SIMPLE share
		// the general live adapter.
		switch (sport.getType()) {
		case MANCHE:
			adapter=new ListeMatchTennisDirectAdapter(this, new ArrayList<>(), new ArrayList<>(), sport);
			break;
		case PERIODE:
		case SIMPLE:
			adapter=new ListeMatchDirectAdapter(this, new ArrayList<>(), new ArrayList<>(), sport);
			break;
		default:
			break;
		}
		listView =new ExpandableListView(context);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		// Ajoute un comportement à la sélection d'un match.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,  int groupPosition, int childPosition, long id)
			{
				startFicheMatchActivity((Match) adapter.getChild(groupPosition, childPosition));
				return true;
			}
		});
		// With a null view and false, setView only empties the main and list containers; the list
		// view is attached later by startDrawView.
		setView(null,false);
		refreshManager.setThreadable(true);
		// Removes the NavigationView the parent added, so this screen shows no navigation bar.
		navigation.removeAllViews();
	}
	@Override
	public Thread getRefreshThreadCarrying()
	{
		return new Thread()
		{
			final Runnable runInUIThreadStartWS = new Runnable()
			{
				@Override
				public void run()
				{
					// The loading view is only shown on a visible load, so background refreshes
					// update silently. It is removed before being added because adding a view that
					// already has a parent throws.
					if(refreshManager.isVisible())
					{
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}
					Thread wsToUIThread = new Thread()
					{
						@Override
						public void run()
						{
							//Mise à jour des résultats de la liste de matchs
							incomplet=false;
							Cache.getInstance(context).loadMyFavorites(application,sport);
							// A full fetch runs when nothing is cached yet or the screen was just
							// shown; otherwise the existing list is refreshed in place. Example:
							// once a first cycle has loaded 5 live matches and cleared visibility,
							// the next cycle takes the else branch.
							if(sport.resultatMatchsDirect==null || sport.resultatMatchsDirect.size()==0 || refreshManager.isVisible()){
								//On charge la liste complète des matchs
								ArrayList<Match> liste=ProxyServices.getListeDesMatchs(application, sport.id, Cache.getInstance(context).idLangue,'1',-1,null,!refreshManager.isVisible(),getIntervalleRefresh(),sport.timeCacheByView.get(vue));
								// A null result marks the cycle incomplet, so startDrawView shows
								// the no-data view and an error toast.
								if (liste!=null) {
									ArrayList<Match> listeTampon = new ArrayList<Match>();
									for (int i = 0; i < liste.size(); i++) {
										if (liste.get(i) != null && liste.get(i).getEtat() == 2) {
											listeTampon.add(liste.get(i));
										}
									}
									sport.resultatMatchsDirect = listeTampon;
									Collections.sort(sport.resultatMatchsDirect, new ComparatorMatchByOrdreChamp());
								}else incomplet=true;
							}else{
								// The existing list is refreshed, its time cache for this view is
								// reset, and it is written back to the cache before filtering, so
								// matches whose state is no longer 2 drop out.
								WebServices.refreshListeDesMatchs(context, sport.resultatMatchsDirect, sport.id, Cache.getInstance(context).idLangue ,'1', -1, sport.timeCacheByView.get(vue));
								sport.resetTimeCache(vue);
								CacheServices.majListeMatchs(application, sport.resultatMatchsDirect, sport.id, Cache.getInstance(context).idLangue, '1', -1, null, sport.timeCacheByView.get(vue));
								ArrayList<Match> listeTampon=new ArrayList<Match>();
								if (sport.resultatMatchsDirect!=null && sport.resultatMatchsDirect.size()!=0){
									for (int i=0;i<sport.resultatMatchsDirect.size();i++){
										if (sport.resultatMatchsDirect.get(i).getEtat()==2){
											listeTampon.add(sport.resultatMatchsDirect.get(i));
										}
									}
								}
								sport.resultatMatchsDirect=listeTampon;
								Collections.sort(sport.resultatMatchsDirect, new ComparatorMatchByOrdreChamp());
							}
							// Posted whether or not the fetch succeeded; the UI runnable reads
							// incomplet to choose what to draw.
							uiThreadCallback.post(runInUIThread);
						}
					};
					wsToUIThread.start();
				}
			};
			final Runnable runInUIThread = new Runnable()
			{
				@Override
				public void run()
				{
					// L'écran quitté pendant le chargement n'a plus rien à dessiner.
					if (getActivity() == null) return;
					// ferme le chargement
					content.removeView(chargement);
					// rafraichie l'affichage
					startDrawView();
					refreshManager.stopExecutant();
					// Clearing visibility makes the next cycle take the in-place refresh branch
					// without the loading view.
					refreshManager.setVisible(false);
				}
			};
			public void run()
			{
				// The thread itself only posts, because the loading view must be touched on the UI
				// thread; the network work runs in a further thread started from that runnable.
				uiThreadCallback.post(runInUIThreadStartWS);
			}

		};
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	public void onResume() {
		super.onResume();
		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// Emptying the list and setting visibility before starting both threads makes the first
		// cycle a full load behind the loading view.
		if (sport.resultatMatchsDirect!=null){
			sport.resultatMatchsDirect.clear();
		}
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
		refreshManager.startThreadManager();
	}
	private void startDrawView(){
		// incomplet is true when the full fetch returned null; that case puts the no-data message
		// in the main container and resets the flag for the next cycle.
		if (!incomplet){
			adapter.clear();

			if (sport.resultatMatchsDirect!=null){
				
				// Sorted by country, then competition, then match before adding, replacing the
				// worker's competition-order sort.
				Collections.sort(sport.resultatMatchsDirect, Match.Order.getComparator(Match.Order.ByPays,Match.Order.ByChamp,Match.Order.ByMatch));
				
				for ( Match  match : sport.resultatMatchsDirect){
					adapter.addItem(match);
				}
			}else incomplet=true;

			// Every group is expanded so all live matches show without taps, and the group
			// indicator is replaced by an empty drawable.
			for (int i = 0; i < adapter.getGroupCount(); i++)
			{
				listView.expandGroup(i);
			}
			listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));

			adapter.notifyDataSetChanged();
			// A successful but empty load shows the nothing_message layout in the list container,
			// unlike the failure path, which uses the main container and a dark background.
			if (sport.resultatMatchsDirect!=null && sport.resultatMatchsDirect.size()>0){
				setView(listView,false);
			}
			else {
				View v = LayoutInflater.from(context).inflate(R.layout.nothing_message, null);
				v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				((TextView)v.findViewById(R.id.message)).setText(message);
				setView(v, false);
			}
		}else
		{
			incomplet=false;
			setView(null,true);
			notifyRefreshError();
		}
	}
}
