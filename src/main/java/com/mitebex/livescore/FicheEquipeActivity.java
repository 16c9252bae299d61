/*
 * Shows the sheet of one football team: a header and a pager of tabs whose set comes from the
 * loaded data. onCreate reads the team id, optional championship id and origin from the intent,
 * then builds a hidden loader, the header, the pager and the ad managers, and starts a
 * ControllerAsyncTask. Through the Controller methods, preExecute shows the loader, callWebService
 * fills ficheEquipe and callbackToView updates the header and tabs. isCanceled links the lifecycle
 * to the load: onStop and onDestroy cancel a running task, and onStart starts a fresh one.
 */
package com.mitebex.livescore;

import android.content.Context;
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
import com.mitebex.livescore.entities.FicheEquipe;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.HeaderFicheEquipe;
import com.mitebex.livescore.views.OngletFicheEquipeFragment;

import java.util.ArrayList;

public class FicheEquipeActivity extends FragmentActivity implements Controller {
	/**
	 * Origin codes read from the "from" extra. FROM_SEARCH has no case in onCreate, so it leaves
	 * the default title.
	 */
	public static final int FROM_MATCH = 0;
	public static final int FROM_STATS = 1;
	public static final int FROM_SEARCH = 2;
	private int from;
	private Context context;
	private View chargement;

	private FicheEquipe ficheEquipe;
	/**
	 * True once a running load was cancelled; callWebService and callbackToView then do nothing,
	 * and onStart uses it to reload.
	 */
	private boolean isCanceled;
	private Sport sport;

	private ViewGroup.LayoutParams params;
	private HeaderFicheEquipe header;
	private ViewPager viewPager;

	private MyPagerAdapter pagerAdapter;

	private ArrayList<Integer> listeOnglet;
	private BandeauAnnonceurManager bandeauManager;
	private InterstitielAnnonceurManager interstitielManager;


	private AsyncTask<Void, Void, Void> mAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_equipe);

		//configuration de l'actionBar
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(R.drawable.home_menu);

		context = this;

		// When the cache is not yet built, it is created and favourites are loaded before the
		// football sport is read from it.
		if(!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(this, (MiteBexApplication) getApplication());
		}

		sport = Cache.getInstance(getApplicationContext()).football;

		// The loader is added at full size over the root layout but hidden until preExecute shows
		// it.
		chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((RelativeLayout) findViewById(R.id.root)).addView(chargement, params);

		chargement.setVisibility(View.GONE);

		ficheEquipe = new FicheEquipe();
		ficheEquipe.setId(getIntent().getExtras().getLong("idEquipe"));

		// -1 stands for no championship when the extra is absent.
		if (getIntent().hasExtra("idChamp"))
			ficheEquipe.setIdChamp(getIntent().getLongExtra("idChamp", -1L));
		else
			ficheEquipe.setIdChamp(-1L);

		from = getIntent().getExtras().getInt("from");

		switch (from) {
			case FicheEquipeActivity.FROM_MATCH:
				if (getIntent().hasExtra("nomMatch"))
					getActionBar().setTitle(getIntent().getStringExtra("nomMatch"));
				else
					getActionBar().setTitle(getString(R.string.matchs));
				break;
			case FicheEquipeActivity.FROM_STATS:
				getActionBar().setTitle(getString(R.string.classement));
				break;
		}

		// The tab list must exist before MyPagerAdapter is built, because its constructor reads
		// the list's size; it starts empty, so the pager has no pages until data arrives.
		listeOnglet = new ArrayList<Integer>();
		// Tab 16, titled as the season tab, is the selected tab before any page change.
		ficheEquipe.setIdOnglet(16);

		header = (HeaderFicheEquipe) findViewById(R.id.Header);
		header.loadView();
		header.setSport(sport);
		header.setActivity(this);

		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);

		PagerTabStrip pts = (PagerTabStrip) findViewById(R.id.titlestrip);
		pts.setDrawFullUnderline(true);
		pts.setTabIndicatorColor(getResources().getColor(R.color.BleuWC));

		bandeauManager = new BandeauAnnonceurManager(this, (LinearLayout) findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.FICHE);

		interstitielManager = new InterstitielAnnonceurManager(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
		interstitielManager.setPublicite((Cache.getInstance(getApplicationContext()).publiciteInterstitiel));
		interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);

		mAsyncTask = new ControllerAsyncTask(this).execute();

		isCanceled = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.bandeauManager.onStartActivity();
		// A load cancelled by onStop starts again.
		if (isCanceled) {
			isCanceled = false;
			mAsyncTask = new ControllerAsyncTask(this).execute();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.bandeauManager.onStopActivity();
		// Only a task still running is cancelled, so a finished load is not repeated by onStart.
		if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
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

	@Override
	protected void onPause() {
		super.onPause();
		this.bandeauManager.onPauseActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.bandeauManager.onResumeActivity();
		this.interstitielManager.process(false);
	}

	private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int i) {
			// Keeps the sheet's selected tab id in step with the pager page.
			if (ficheEquipe.getIdOnglet() != listeOnglet.get(i)) {
				ficheEquipe.setIdOnglet(listeOnglet.get(i));
			}
		}
	};

	@Override
	public void callWebService() {
		// A cancelled load skips the web call.
		if (!isCanceled)
			WebServices.getFicheEquipe(context, Cache.getInstance(context).idLangue, sport.getId(), ficheEquipe, false);
	}

	@Override
	public void callbackToView() {
		if (!isCanceled && ficheEquipe != null && ficheEquipe.getEquipe() != null) {
			// The favourite flag is read while holding the lock on the sport's favourites list,
			// which other screens also lock.
			synchronized (sport.listeFavoris) {
				if (Cache.getInstance(context).containsEquipeFavoris(ficheEquipe.getId(), sport) != null)
					ficheEquipe.setFavorite(true);
				else
					ficheEquipe.setFavorite(false);
			}
			header.setFicheEquipe(ficheEquipe);
			header.initializeDataView();
			// Rebuilds the tab list only when the tab count changes, moving tab 16 to the front.
			// For example, ids 14, 15, 16 become 16, 14, 15.
			if (listeOnglet.size() != ficheEquipe.getIdOnglets().size()) {
				listeOnglet = new ArrayList<Integer>();
				for (int i = 0; i < ficheEquipe.getIdOnglets().size(); i++) {
					if (ficheEquipe.getIdOnglets().get(i) == 16)
						listeOnglet.add(0, ficheEquipe.getIdOnglets().get(i));
					else
						listeOnglet.add(ficheEquipe.getIdOnglets().get(i));
				}
			}
			// The adapter keeps its own count, so it must be set again before notifying, or the
			// pager keeps the old page count.
			pagerAdapter.setCount(listeOnglet.size());
			pagerAdapter.notifyDataSetChanged();
			chargement.setVisibility(View.GONE);

		} else if (!isCanceled && (ficheEquipe == null || ficheEquipe.getEquipe() == null))
			onBackPressed();
	}

	@Override
	public void preExecute() {
		chargement.setVisibility(View.VISIBLE);
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		private int count;
		private OngletFicheEquipeFragment mCurrentFragment;

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			// Reads the list size at construction, which is zero at that point in onCreate.
			count = listeOnglet.size();
		}

		@Override
		public int getCount() {
			return count;
		}

		public OngletFicheEquipeFragment getCurrentFragment() {
			return mCurrentFragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Remembers the fragment currently shown so getCurrentFragment can return it.
			if (getCurrentFragment() != object) {
				mCurrentFragment = (OngletFicheEquipeFragment) object;
			}
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment built from the shared sheet, that page's tab id and
			// the sport id.
			return OngletFicheEquipeFragment.newInstance(ficheEquipe, listeOnglet.get(position), sport.id);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab ids 14, 15 and 16 map to the squad, matches and season titles; any other id gets
			// a null title.
			String title = null;
			switch (listeOnglet.get(position)) {
				case 14:
					title = getString(R.string.effectif);
					break;
				case 15:
					title = getString(R.string.matchs);
					break;
				case 16:
					title = getString(R.string.saison);
					break;
			}
			return title;

		}

		public void setCount(int count) {
			this.count = count;
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow closes this screen instead of going to a parent activity.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}


}
