/*
 * Shows one football player's sheet: a header and one pager tab for each tab id held in the shared
 * FicheJoueur, loaded through ControllerAsyncTask. onCreate reads the player id, an optional
 * championship id and the origin from the intent. It then starts a task that calls preExecute to
 * show the loader, callWebService in the background with the FicheJoueur, and callbackToView to
 * refresh the tab count, the header and the visible tab. Selecting a tab stores its id in the
 * FicheJoueur and reloads. onStop cancels a running load and onStart starts it again.
 */
package com.mitebex.livescore;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitebex.livescore.ads.BandeauAnnonceurManager;
import com.mitebex.livescore.ads.InterstitielAnnonceurManager;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Buteur;
import com.mitebex.livescore.entities.FicheJoueur;
import com.mitebex.livescore.entities.JoueurFoot;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.HeaderFicheJoueur;
import com.mitebex.livescore.views.OngletFicheJoueurFragment;

/**
 * Cette classe represente l'activite qui affiche la fiche joueur.
 * 
 */
public class FicheJoueurActivity extends FragmentActivity implements Controller  {

	
	/**
	 * Shared by the header, the adapter, every tab fragment and the web-service call; its idOnglet
	 * and idOnglets decide which tab data is requested and how many tabs exist.
	 */
	private FicheJoueur ficheJoueur;
	
	private MyPagerAdapter pagerAdapter;


	private Sport sport;

	// header
	private HeaderFicheJoueur header;

	// loader
	private View chargement;
	private android.view.ViewGroup.LayoutParams params;

	private ViewPager viewPager;
	
	/**
	 * Holds the most recent load; it is replaced on every tab change or restart and checked in
	 * onStop and onDestroy.
	 */
	private AsyncTask<Void, Void, Void> mAsyncTask;

	/**
	 * Origin of the launch, one of the FROM_ constants, used only to pick the action bar title.
	 */
	private int from;
	/**
	 * Set when a running load is cancelled; callWebService and callbackToView do nothing while it
	 * is true, and onStart uses it to start the load again.
	 */
	private boolean isCanceled;

	public static final int FROM_MATCH = 0;
	public static final int FROM_CLASSEMENT = 1;
	public static final int FROM_FICHE_EQUIPE = 2;

	private BandeauAnnonceurManager	bandeauManager;
	private InterstitielAnnonceurManager interstitielManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_joueur);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(R.drawable.home_menu);

		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(this, (MiteBexApplication) getApplication());
		}

		sport = Cache.getInstance(getApplicationContext()).football;
		ficheJoueur = new FicheJoueur();
		// -1 marks that no tab has been selected yet; onPageSelected replaces it with a real tab
		// id.
		ficheJoueur.setIdOnglet(-1);

		// The player id comes from the first extra present among "joueur", "buteur" and "detail";
		// with none of them the id keeps FicheJoueur's default, and "detail" without a long value
		// gives -1.
		if (getIntent().hasExtra("joueur")) {
			ficheJoueur.setIdJoueur(((JoueurFoot) getIntent().getSerializableExtra("joueur")).getIdJoueur());
		} else if (getIntent().hasExtra("buteur")) {
			ficheJoueur.setIdJoueur(((Buteur) getIntent().getSerializableExtra("buteur")).getId());
		} else if (getIntent().hasExtra("detail")) {
			ficheJoueur.setIdJoueur(getIntent().getLongExtra("detail", -1));
		}

		if (getIntent().hasExtra("idChamp")) {
			ficheJoueur.setIdChamp(getIntent().getLongExtra("idChamp",-1));
		}
		
		// Bundle.getInt returns 0 when "from" is absent, so such a launch is handled as
		// FROM_MATCH.
		from = getIntent().getExtras().getInt("from");
		switch (from) {
		case FROM_MATCH:
			if (getIntent().hasExtra("nomMatch")) {
				getActionBar().setTitle(getIntent().getStringExtra("nomMatch"));
			} else {
				getActionBar().setTitle(getString(R.string.matchs));
			}
			break;
		case FROM_CLASSEMENT:
			getActionBar().setTitle(getString(R.string.classement));
			break;
		case FROM_FICHE_EQUIPE:
			getActionBar().setTitle(getIntent().getExtras().getString("nomEquipe"));
			break;
		default:
			break;
		}

		// chargement
		chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
		// The loader covers the whole root layout and stays hidden until preExecute shows it;
		// callbackToView hides it again.
		params = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		((RelativeLayout) findViewById(R.id.root)).addView(chargement, params);
		chargement.setVisibility(View.GONE);

		// header
		header = (HeaderFicheJoueur) findViewById(R.id.Header);
		header.setFicheJoueur(ficheJoueur);
		header.setSport(sport);
		header.loadView();

		// onglets
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// FragmentPagerAdapter tags its fragments with the pager's id, so the tag lookup in
		// callbackToView depends on this id being R.id.viewPager.
		viewPager.setId(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.titlestrip);
		pagerTabStrip.setDrawFullUnderline(true);
		pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.BleuWC));

		bandeauManager = new BandeauAnnonceurManager(this, (LinearLayout) findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.FICHE);
		// The interstitial is attached to the first child of the content frame, which is the root
		// of fiche_joueur.
		interstitielManager = new InterstitielAnnonceurManager(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
		interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteInterstitiel);
		interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);

		// asynctask
		mAsyncTask = new ControllerAsyncTask(this).execute();
		isCanceled = false;
		
	}

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		bandeauManager.onStartActivity();
		// A load cancelled by onStop starts again.
		if (isCanceled) {
			isCanceled = false;
			mAsyncTask = new ControllerAsyncTask(this).execute();
		}
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		bandeauManager.onStopActivity();

		// Only a task that is still running is cancelled; a finished task leaves isCanceled false,
		// so onStart does not reload.
		if(mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			isCanceled = true;
			mAsyncTask.cancel(true);
		}
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bandeauManager.onDestroyActivity();
		interstitielManager.destroy();

		if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			isCanceled = true;
			mAsyncTask.cancel(true);
		}
	}

	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		bandeauManager.onPauseActivity();
	}

	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		bandeauManager.onResumeActivity();
		interstitielManager.process(false);
	}

	/**
	 * Appelant : AsyncTask (Controller ControllerAsyncTask) - doInBackground. Appel WS
	 */
	@Override
	public void callWebService() {
		if (!isCanceled) {
			WebServices.getFicheJoueur(this, Cache.getInstance(this).idLangue, sport.getId(), ficheJoueur);
		}
	}

	/**
	 * Appelant : AsyncTask (Controller ControllerAsyncTask) - postExecute. Màj interface utilisateur
	 */
	@Override
	public void callbackToView() {
		// When the load produced a player, the tab count is synced with idOnglets; for example, a
		// count of 0 at creation and two tab ids after the load give count 2 and a notify, so the
		// pager builds both tabs.
		if (!isCanceled && ficheJoueur != null && ficheJoueur.getJoueur() != null) {
			if (pagerAdapter.getCount() != ficheJoueur.getIdOnglets().size()) {
				pagerAdapter.setCount(ficheJoueur.getIdOnglets().size());
				pagerAdapter.notifyDataSetChanged();
			}

			header.initializeDataView();

			int pos = viewPager.getCurrentItem();
			// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
			// fragments it creates, so this fetches the current tab's fragment so it can redraw
			// from the updated FicheJoueur.
			OngletFicheJoueurFragment page = ((OngletFicheJoueurFragment) getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.viewPager + ":" + pos));
			if (page != null) {
				page.updateView();
			}
			chargement.setVisibility(View.GONE);
		} else if (!isCanceled && (ficheJoueur == null || ficheJoueur.getJoueur() == null)) {
			onBackPressed();
		}
	}

	/**
	 * Appelant : AsyncTask (Controller ControllerAsyncTask) - preExecute. Màj interface utilisateur
	 */
	@Override
	public void preExecute() {
		chargement.setVisibility(View.VISIBLE);
	}


	/**
	 * Reaction au changement dans l'onglet
	 */
	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Stores the selected tab's id so the next callWebService asks for that tab, then
			// reloads even when the id is unchanged.
			if (ficheJoueur.getIdOnglet() != ficheJoueur.getIdOnglets().get(position)) {
				ficheJoueur.setIdOnglet(ficheJoueur.getIdOnglets().get(position));
			}

			// appel asynctask
			mAsyncTask = new ControllerAsyncTask(FicheJoueurActivity.this).execute();
			isCanceled = false;
		}

	};

	/**
	 * Adapter pour les onglets
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		private int count;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			// Must run after ficheJoueur is created in onCreate, since it reads its tab list.
			count = ficheJoueur.getIdOnglets().size();
		}

		@Override
		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public Fragment getItem(int pos) {
			// Every tab fragment shares the same FicheJoueur and receives its tab id from
			// idOnglets at that position.
			return OngletFicheJoueurFragment.newInstance(ficheJoueur, ficheJoueur.getIdOnglets().get(pos), sport.id);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			// Tab id 18 is titled statistics and 17 biography; any other id gets a null title.
			switch (ficheJoueur.getIdOnglets().get(position)) {
			// onglet statistiques
			case 18:
				title = getString(R.string.statistiques);
				break;

			// onglet biographie
			case 17:
				title = getString(R.string.biographie);
				break;
			
			}

			return title;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
	        // Home ends the activity, and the item is still passed on to the superclass.
	        case android.R.id.home:
	            finish();
	            break;
		}

		return super.onOptionsItemSelected(item);
	}
}
