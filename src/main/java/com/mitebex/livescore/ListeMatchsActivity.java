/*
 * Shows a sport's match results as an expandable list and reloads it on a timer while the screen
 * is in the foreground. onCreate reads the tab, category and sport from the launching Intent,
 * picks an adapter by sport type and builds the list view. onResume marks the refresh manager
 * visible, starts one load and, when the shown date is today, starts the periodic manager thread.
 * Each load posts runInUIThreadStartWS to the UI thread, which shows a loading view and starts a
 * worker that fetches or updates listeMatch, then posts runInUIThread to redraw or report an
 * error. listeMatch and incomplet are written by the worker and read on the UI thread after that
 * post.
 */
package com.mitebex.livescore;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mitebex.livescore.adapter.ListeMatchAdapter;
import com.mitebex.livescore.adapter.ListeMatchTennisAdapter;
import com.mitebex.livescore.adapter.MyExpandableListAdapter;
import com.mitebex.livescore.ads.BandeauAnnonceurManager;
import com.mitebex.livescore.ads.InterstitielAnnonceurManager;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.services.CacheServices;
import com.mitebex.livescore.services.ProxyServices;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.NavigationView;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ListeMatchsActivity extends FragmentActivity implements RefreshActivity
{
	/**
	 * Created while the activity is built on the main thread, so runnables posted from worker
	 * threads through it run on the UI thread.
	 */
	private final Handler uiThreadCallback = new Handler();
	private static String SCREEN_NAME = "ListeMatchs";
	private ViewGroup list;
	private View chargement;
	private RelativeLayout.LayoutParams params;
	private RefreshManager refreshManager;
	private ArrayList<Match> listeMatch;
	private MyExpandableListAdapter<Match> adapter;
	private String title;
	private int idSport;
	private int ongletId;
	private long categorieId;
	/**
	 * Set by the worker thread when the fetch produced no list, then read and cleared by
	 * runInUIThread to choose between an error toast and a redraw.
	 */
	private boolean incomplet;
	private Sport sport;
	private Vue.TypeVue vue;
	private NavigationView navigationManager;
	private LinearLayout navigation;
	private ExpandableListView listView;
	private Tracker mTracker;
	private MiteBexApplication application;
	private BandeauAnnonceurManager bandeauManager;
	private InterstitielAnnonceurManager interstitielManager;
	
	
	/**
	 * Runs on the UI thread after each load. It removes the loading view, shows the error toast or
	 * redraws, then calls stopExecutant and setVisible(false) on refreshManager. Later loads that
	 * find isVisible() false skip the loading view and take the in-place refresh path.
	 */
	Runnable runInUIThread = new Runnable()
	{
		public void run()
		{
			list.removeView(chargement);
			if (incomplet)
			{
				// Reset here so a later successful load is not reported as an error.
				incomplet = false;
				notifyRefreshError();
			}
			else
			{
				startDrawView();
			}
			refreshManager.stopExecutant();
			refreshManager.setVisible(false);
		}
	};

	Runnable runInUIThreadStartWS = new Runnable()
	{
		public void run()
		{
			// The loading overlay is shown only while the manager reports visible, which onResume
			// sets before its first load.
			if (refreshManager.isVisible())
			{
				// En attente de la requete web
				list.removeView(chargement);
				// The view is removed first because adding a view that already has a parent throws
				// IllegalStateException.
				list.addView(chargement, params);
				list.invalidate();
			}

			// Cache and network work run on this separate thread so the UI thread is not blocked.
			new Thread()
			{
				public void run()
				{
					Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);	
					
					// A full fetch happens on the first load (listeMatch null) or while visible.
					// Otherwise the existing list is refreshed in place and then written back
					// through CacheServices. The full fetch passes the negation of the visibility
					// flag as one of its arguments.
					if (listeMatch == null || refreshManager.isVisible())
					{
						listeMatch = ProxyServices.getListeDesMatchs(application, sport.id, 
						Cache.getInstance(getApplicationContext()).idLangue, '0', categorieId, 
						sport.dateResultatCourante, !refreshManager.isVisible(), 
						Cache.getInstance(getApplicationContext()).interval,
						sport.timeCacheByView.get(vue));
					}
					else
					{
						WebServices.refreshListeDesMatchs(getApplicationContext(), 
						listeMatch, sport.id, Cache.getInstance(getApplicationContext()).idLangue, '0', categorieId, 
						sport.timeCacheByView.get(vue));
						sport.resetTimeCache(vue);
						CacheServices.majListeMatchs(application, listeMatch, sport.id, 
						Cache.getInstance(getApplicationContext()).idLangue, '0', categorieId, sport.dateResultatCourante,
						sport.timeCacheByView.get(vue));
					}
					
					// Only a null result from the full fetch can set this, because the in-place
					// branch is reached only with a non-null listeMatch and never reassigns it.
					incomplet = listeMatch == null;
					uiThreadCallback.post(runInUIThread);
				}
			}.start();
		}
	};
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_simple);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(R.drawable.home_menu);
		
		if(!Cache.isApplicationLoaded())
		{
			// Tentative de lecture des données
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(getApplicationContext(),(MiteBexApplication) getApplication());
		}
		
		list = (ViewGroup) findViewById(R.id.List);
		navigation = (LinearLayout) findViewById(R.id.Navigation);
		// Inflated without a parent; it is attached to list later with params in
		// runInUIThreadStartWS.
		chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
		params = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The manager gets the timed loop thread and the one-shot thread that posts the loader to
		// the UI thread.
		refreshManager = new RefreshManager(getRefreshThreadManager(), getRefreshThreadCarrying());
		bandeauManager = new BandeauAnnonceurManager(this, 
		(LinearLayout)findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.AUTRE);
		
		// -1 marks a missing extra. The sport is looked up only when an id was passed, and the tab
		// branch below dereferences sport.
		ongletId = getIntent().getIntExtra("onglet", -1);
		categorieId = getIntent().getLongExtra("categorieId", -1);
		idSport = getIntent().getIntExtra("sport", -1);
		if(idSport != -1) sport = Cache.getInstance(getApplicationContext()).getSportInstance(idSport);
		application = (MiteBexApplication) getApplication();
		
		if (ongletId != -1)
		{	
			// For example, with no categorieId extra (-1) the view is LISTE_MATCH_RES_ALL, and any
			// category id gives LISTE_MATCH_RES. vue is the key into sport.timeCacheByView used by
			// the loader and the manager thread.
			vue = categorieId == -1 ? Vue.TypeVue.LISTE_MATCH_RES_ALL : Vue.TypeVue.LISTE_MATCH_RES;
			title = getString(R.string.resultat);
			// MANCHE sports get the tennis adapter, while SIMPLE and PERIODE share
			// ListeMatchAdapter.
			switch (sport.getType())
			{
				case MANCHE	:
					adapter = new ListeMatchTennisAdapter(this, 
					new ArrayList<>(), new ArrayList<>(), sport);
					break;

				case SIMPLE	:
				case PERIODE :
					adapter = new ListeMatchAdapter(this, 
					new ArrayList<>(), new ArrayList<>(), sport);	
					break;
			}
			
			// Stored on the Sport instance held by Cache; onDestroy puts it back to -1.
			sport.idPaysSelectionne = categorieId;
			navigationManager = new NavigationView(this, sport, refreshManager, ongletId);
			navigation.addView(navigationManager);
			navigationManager.showBoutonCalendrier();
			navigationManager.setText(DataHelper.getDateValue(this,sport.dateResultatCourante,ongletId));
		}
		
		refreshManager.setThreadable(true);
		listView = new  ExpandableListView(this);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider));
		listView.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
		// A cache color hint of 0 is transparent.
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
	    	public boolean onChildClick(ExpandableListView parent, View v, 
	    	int groupPosition, int childPosition,long id) 
			{	
		       	// The child row is cast to Match and opened in the detail screen.
		       	startFicheMatchActivity((Match)adapter.getChild(groupPosition, childPosition));
		       	return true;
			}});
		list.addView(listView);
		getActionBar().setTitle(title);
		
		// Track
		mTracker = application.getDefaultTracker();
		
		// Annonceurs
		interstitielManager = new InterstitielAnnonceurManager(this, 
		((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);
		interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteInterstitiel);	
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Bandeau annonceur
		bandeauManager.onStartActivity();
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();	
	}
	
	@Override
	protected void onResume()
	{
		bandeauManager.onResumeActivity();
		interstitielManager.process(false);	
		super.onResume();
		mTracker.setScreenName(SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		Cache.checkLocalApp((MiteBexApplication) getApplication());
		
		// Marking the screen visible before starting a load makes that load show the loading view
		// and take the full-fetch path.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
		
		// When todayResultat is set, the shown date is moved to today's date on each resume, using
		// DataHelper's formatter.
		if(sport.todayResultat) 
		{	
			sport.dateResultatCourante = DataHelper.getDateFormat().format(new Date());
		}
		
		navigationManager.setText(DataHelper.getDateValue(this,sport.dateResultatCourante,ongletId));
		// Timed refreshes run only when today's date is shown; other dates are loaded once per
		// resume.
		if(DataHelper.isToday(sport.dateResultatCourante)) 
		{
			refreshManager.startThreadManager();	
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Undoes the category selection that onCreate stored on the Sport instance.
		sport.idPaysSelectionne = -1;
		bandeauManager.onDestroyActivity();
		super.onDestroy();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		bandeauManager.onStopActivity();
	}
	
	/**
	 * The loop runs until interrupted. Whenever the manager reports that no carrying thread is
	 * executing, it sleeps for the interval minus getDeltaT(interval) and then starts a load. For
	 * example, with an interval of 60000 and a delta of 15000, it sleeps 45000 ms.
	 */
	public Thread getRefreshThreadManager()
	{
		return new Thread()
		{
			public void run()
			{
				try
				{
					while (!currentThread().isInterrupted())
					{
						if (!refreshManager.isExecuteCarryingThread())
						{
							Thread.sleep(Cache.getInstance(getApplicationContext()).interval - 
							sport.timeCacheByView.get(vue).getDeltaT(Cache.getInstance(getApplicationContext()).interval));
							// The flag is rechecked because the manager may have been stopped
							// during the sleep.
							if (!currentThread().isInterrupted()) refreshManager.startThreadExecutant();
						}
					}
				}
				catch (InterruptedException e)
				{
					// The interrupt flag is restored after sleep clears it. The catch is outside
					// the loop, so the thread then ends.
					currentThread().interrupt();
				}
			}
		};
	}
	
	/**
	 * This thread only posts the loader to the UI thread; the fetch itself runs in the thread that
	 * runInUIThreadStartWS starts.
	 */
	public Thread getRefreshThreadCarrying()
	{
		return new Thread()
		{
			public void run()
			{
				uiThreadCallback.post(runInUIThreadStartWS);
			}
		};
	}
	
	/**
	 * A null list leaves the view as it is, and an empty list closes the screen. A non-empty list
	 * is sorted by country, then championship, then match, and added to the cleared adapter item
	 * by item.
	 */
	private void startDrawView()
	{
		if (listeMatch != null)
		{	
			if(listeMatch.size() > 0)
			{	
				adapter.clear();		
				Collections.sort(listeMatch, Match.Order.getComparator(Match.Order.ByPays, Match.Order.ByChamp, Match.Order.ByMatch));
				for (Match match : listeMatch) adapter.addItem(match);
				// Every group is expanded so each match is visible without tapping a header.
				if(adapter.getGroupCount() > 0) for(int i=0; i < adapter.getGroupCount();i++) listView.expandGroup(i);
				adapter.notifyDataSetChanged();
			}
			else
			{
				finish();
			}	
		}
	}
	
	public void startFicheMatchActivity(Match match)
	{
		Intent intent = new Intent(this, FicheMatchActivity.class);
		intent.putExtra("sport",sport.getId());
		intent.putExtra("match", match);
		startActivity(intent);
	}
		
	public void notifyRefreshError()
	{
		Toast.makeText(this, getString(R.string.erreur_actualisation),Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		bandeauManager.onPauseActivity();
		// Stopping the manager here ends timed loads while the screen is in the background;
		// onResume starts them again.
		refreshManager.stopManager();	
		Cache.getInstance(getApplicationContext()).publiciteDefilante.stopDefilement();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean resu = super.onCreateOptionsMenu(menu);
		// The ids 1201 to 1209 are matched in onOptionsItemSelected. The fourth argument of each
		// add sets the order: favourites 1, settings 2, invite 3, rate 4, bug report 7.
		MenuItem inviter = menu.add(Menu.NONE, 1202, 3, R.string.menu_inviter);
		MenuItem commenter = menu.add(Menu.NONE, 1201, 4, R.string.menu_commenter);
		MenuItem parametre = menu.add(Menu.NONE, 1203, 2, R.string.menu_parametre);
		menu.add(Menu.NONE, 1208, 1, getString(R.string.modifier)).setIcon(R.drawable.onglet_favori);
		menu.add(Menu.NONE, 1209, 7, getString(R.string.sujet_email_bug)).setIcon(android.R.drawable.ic_menu_help);
		inviter.setIcon(android.R.drawable.ic_menu_share);
		parametre.setIcon(android.R.drawable.ic_menu_preferences);
		commenter.setIcon(android.R.drawable.ic_menu_edit);
		return resu;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		
		switch(item.getItemId())
		{
			// Opens the store listing for this app's package name.
			case 1201 :	
					Intent intent = new Intent(Intent.ACTION_VIEW);
	 				intent.setData(Uri.parse("http://market.android.com/details?id="
	 				+ getApplicationContext().getPackageName()));
	 				startActivity(intent);
	 				handled = true;
			break;

			case 1202:
					// Posted with zero delay, so the share chooser opens after this menu callback
					// returns.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() 
					{
					  @Override
					  public void run() 
					  {
				 			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	  					  	shareIntent.setType("text/plain");
	  					  	shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.text_twitter));
	  					  	startActivity(Intent.createChooser(shareIntent,getString(R.string.menu_inviter)));
				  	  }
					}, 0);
	 				handled = true;
			break;
			case 1203 :	
					Intent intent3 = new Intent(this, Parametres.class);
					intent3.putExtra("sport", sport.id);
	 				startActivity(intent3);
	 				handled = true;
			break;
			case 1208 :	
					Intent gestion = new Intent(this, GestionFavoris.class);
					gestion.putExtra("sport", sport.id);
	 				// The request code 1000 is checked in onActivityResult.
	 				startActivityForResult(gestion,1000);
	 				handled = true;
			break;	
			case 1209 :	
					// pinfo stays null when the lookup fails, and the version is then left blank
					// in the subject.
					PackageInfo pinfo = null;
					try
					{
						pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					}
					catch (PackageManager.NameNotFoundException e1)
					{
						e1.printStackTrace();
					}
					// Each bracketed part of the subject holds one value: app version,
					// manufacturer and model, Android release, registration token, and language
					// id.
					String sujetMail = new StringBuilder("[MiteBex ").append(pinfo != null ? pinfo.versionName :"").append("]")
					.append("[")
					.append(Build.MANUFACTURER+" "+Build.MODEL).append("]")
					.append("[").append("Android ").append(Build.VERSION.RELEASE).append("]")
					.append("[").append("Token ").append(Cache.getRegistrationID(getApplicationContext())).append("]")
					.append("[").append("Langue ").append(Cache.getInstance(getApplicationContext()).idLangue).append("] ").toString();
					
					String[] mail = {new String("support@mail.example")};
					Intent email = new Intent(Intent.ACTION_SEND);
					email.setType("plain/text");
					email.putExtra(Intent.EXTRA_SUBJECT, new StringBuilder(getString(R.string.sujet_email_bug)).append(" ").append(sujetMail).toString());
					email.putExtra(Intent.EXTRA_EMAIL, mail);
					startActivity(email);
					handled = true;
			break;	
			// The home icon, enabled as up in onCreate, closes this screen.
			case android.R.id.home :
					this.finish();
					handled = true;
			break;
		}
		// Unknown ids return false without calling the superclass.
		return handled;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1000)
		{
			// The toast is shown only when the favourites screen (request 1000) returns RESULT_OK.
			if(resultCode == RESULT_OK) Toast.makeText(this, R.string.erreur_actualisation, Toast.LENGTH_SHORT).show();
		}
	}

}
