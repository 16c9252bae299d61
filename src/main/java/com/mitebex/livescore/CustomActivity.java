package com.mitebex.livescore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitebex.livescore.ads.BandeauAnnonceurManager;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.classement.ClassementTennisFragment;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.views.NavigationView;
import com.mitebex.livescore.views.Vue;

/**
 * Une classe contenant les fonctionnalités communes à toutes les activités de la
 * liste.
 * 
 */
@SuppressLint("InflateParams")
public abstract class CustomActivity extends Fragment implements RefreshActivity
{
	/**
	 * La gestion de la publicité.
	 */
	protected BandeauAnnonceurManager annonceurManager;
	/**
	 * La gestion de l'affichage de la page.
	 */
	protected OnCompleteListener mListener;
	/**
	 * Vue du message d'état lors de l'actualisation.
	 */
	protected TextView messageTextView;
	/**
	 * La gestion de la navigation.
	 */
	protected NavigationView navigationManager;
	/**
	 * La gestion l'actualisation.
	 */
	public RefreshManager refreshManager;
	/**
	 * La vue principale de l'application.
	 */
	protected View globalContent;
	/**
	 * Le ou les onglets participant au compartiment du bas.
	 */
	protected View sousOnglet;
	/**
	 * Le compartiment principale de l'application
	 */
	protected ViewGroup content;
	/**
	 * Le compartiment de la liste.
	 */
	protected ViewGroup list;
	/**
	 * Le compartiment de la navigation.
	 */
	protected LinearLayout navigation;
	/**
	 * Vue du chargement.
	 */
	protected View chargement;
	/**
	 * La vue qui affiche un message lorsqu'il n'y a aucun élément à afficher.
	 */
	protected View empty;
	/**
	 * Paramètre pour afficher une vue centré sur l'écran centrale.
	 */
	protected RelativeLayout.LayoutParams params;
	/**
	 * Le sport sur lequel on désire actualiser.
	 */
	public Sport sport;
	/**
	 * L'image de fond de la vue.
	 */
	protected int background;
	/**
	 * Le coefficient d'actualisation utilisé pour calculer l'intervalle réel
	 * entre deux actualisation.
	 */
	protected int coeffRefresh;
	/**
	 * Message affiché si aucune donnée n'est disponible.
	 */
	protected String message;
	/**
	 * Vue pager
	 */
	protected ViewPager mPager;
	/**
	 * A ScreenSlidePageDapter qui permet de swiper entre onglets
	 */
	protected ScreenSlidePagerAdapter mPagerAdapter;
	/**
	 * Le nom de l'activité
	 */
	protected String name;
	/**
	 * Le type de vue.
	 */
	protected Vue.TypeVue vue;
	/**
	 * L'application.
	 */
	public MiteBexApplication application;
	/**
	 * Le context de l'application
	 */
	public Context context;
	/**
	 * l'identifiant de l'activité assigner dans la fragment principale
	 */
	protected int idTab;
	private int intervallRefresh;
	/**
	 * l'identifiant du titre de la page
	 */
	protected int	idTitle;
	
	/**
	 * Runs before onCreateView, so subclasses must set idTab, vue and any other sport in their own
	 * onCreate, after calling super, for onCreateView to see them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		application = (MiteBexApplication) getActivity().getApplication();
		context = getActivity().getApplication().getApplicationContext();
		// Default sport; a subclass may replace it in its own onCreate after this call.
		sport = Cache.getInstance(context).getSportInstance(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Not attached to the container here, because the fragment returns the view and the
		// framework attaches it.
		View rootView = inflater.inflate(R.layout.view_simple, container, false);
		globalContent = rootView.findViewById(R.id.root);
		content = (ViewGroup) rootView.findViewById(R.id.Content);
		sousOnglet = rootView.findViewById(R.id.SousOnglet);
		mPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		list = (ViewGroup) rootView.findViewById(R.id.List);
		empty = getActivity().getLayoutInflater().inflate(R.layout.liste_vide, null);
		messageTextView = (TextView) empty.findViewById(R.id.message);
		navigation = (LinearLayout) rootView.findViewById(R.id.Navigation);
		annonceurManager = new BandeauAnnonceurManager(getActivity(), (LinearLayout) rootView.findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.AUTRE);
		background = R.drawable.bg;
		globalContent.setBackgroundResource(background);
		chargement = inflater.inflate(R.layout.chargement, null);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Both thread factories are called here, so the fields that getRefreshThreadCarrying needs
		// must already be set by onCreate.
		refreshManager = new RefreshManager(getRefreshThreadManager(), getRefreshThreadCarrying());
		// Reads sport and idTab as they stand now; changing them later does not update this view.
		navigationManager = new NavigationView(getActivity(), sport, refreshManager, idTab);
		navigation.addView(navigationManager);
		// Hidden by default; subclasses may also remove it from the navigation container.
		navigationManager.setVisibility(View.GONE);
		// Only a starting value; getIntervalleRefresh recomputes it from the cache on every call.
		intervallRefresh = Cache.getInstance(context).interval;
		// A coefficient of 1 makes the floor exactly intervalMinimum seconds.
		coeffRefresh = 1;
		return rootView;
	}

	/**
	 * 
	 * @return l'id de l'onglet
	 */
	public int getOngletId()
	{
		return idTab;
	}
	
	public Sport getSport()
	{
		return sport;
	}
	
	/**
	 * Définit le sport à utiliser lors de l'actualisation.
	 * 
	 * @param sport
	 *            Sport à utiliser lors de l'actualisation.
	 */
	public void setSport(Sport sport)
	{
		this.sport = sport;
	}

	/**
	 * Modifie l'image de fond de l'application.
	 */
	void setSportBackground()
	{
		globalContent.setBackgroundResource(R.drawable.bg);
	}

	/**
	 * Notifie à l'utilisateur que l'actualisation a échoué.
	 */
	void notifyRefreshError()
	{
		Toast.makeText(context, getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// The host activity must implement OnCompleteListener. Otherwise attach fails with a
			// ClassCastException that names the activity.
			mListener = (OnCompleteListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnCompleteListener");
		}
	}
	public interface OnCompleteListener
	{
		/**
		 * L'activité hôte implémente cette méthode afin de notifier ses
		 * fragments que le traitement a été complété.
		 */
		public void onComplete();
	}

	@Override
	public Thread getRefreshThreadManager()
	{
		// Manager loop. While no carrying thread is running, it waits for the remaining interval
		// and then starts one. It stops only when interrupted.
		return new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					while (!currentThread().isInterrupted())
					{
						if (!refreshManager.isExecuteCarryingThread())
						{
							// On attend avant du lancer l'actualiser.
							Thread.sleep(getIntervalleRefresh() - sport.timeCacheByView.get(vue).getDeltaT(getIntervalleRefresh()));

							if (!currentThread().isInterrupted())
							{
								refreshManager.startThreadExecutant();
							}
						}
					}
				}
				catch (InterruptedException e)
				{
					// Catching InterruptedException clears the interrupted flag; this restores it
					// so isInterrupted still reports true.
					currentThread().interrupt();
				}
			}
		};
	}
	public int getIntervalleRefresh()
	{
		// The result is the larger of interval (ms) and intervalMinimum * coeffRefresh seconds.
		// For example, intervalMinimum 30 with coefficient 1 gives 30000; if interval is 60000,
		// 60000 is returned.
		intervallRefresh = Cache.getInstance(context).intervalMinimum * coeffRefresh * 1000 < Cache.getInstance(context).interval ? Cache.getInstance(context).interval:Cache.getInstance(context).intervalMinimum * coeffRefresh * 1000;
		return intervallRefresh;
	}
	@Override
	public void onStart()
	{
		super.onStart();
		annonceurManager.onStartActivity();
		SharedPreferences prefAvis = this.getActivity().getSharedPreferences("AVIS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefAvis.edit();
		// Counts every start of the fragment under AVIS_NBRE_UTILISATION. commit writes
		// synchronously.
		editor.putInt("AVIS_NBRE_UTILISATION", prefAvis.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editor.commit();
		// The host is notified on every start, not only the first one.
		mListener.onComplete();
	}
	@Override
	public void onResume()
	{
		// annonceurManager is created in onCreateView, so it is null if no view was created.
		if (annonceurManager != null)
		{
			annonceurManager.onResumeActivity();
		}
		super.onResume();
		Cache.checkLocalApp(application);
	}
	@Override
	public void onStop()
	{
		super.onStop();
		if (annonceurManager != null)
		{
			annonceurManager.onStopActivity();
		}
	}
	public void startRefresh()
	{
		if (annonceurManager != null)
		{
			annonceurManager.onResumeActivity();
		}
	}
	protected void stopRefresh()
	{
		if (annonceurManager != null)
		{
			annonceurManager.onPauseActivity();
		}
		if (refreshManager != null)
		{
			refreshManager.stopManager();
		}
		// getActivity() is null once the fragment is detached, so the scrolling banner is stopped
		// only while it is attached.
		if (getActivity() != null)
			Cache.getInstance(getActivity().getApplicationContext()).publiciteDefilante.stopDefilement();
	}
	@Override
	public void onPause()
	{
		super.onPause();
		// Every pause stops the refresh threads; the subclass's onResume has to start them again.
		stopRefresh();
	}
	/**
	 * Place une vue dans le compartiment spécifié.
	 * 
	 * @param view
	 *            La vue à placée.
	 * @param getMatchs
	 *            Si vrai, la vue est placée dans le compartiment principal
	 *            (ou le message d'absence de données si la vue est nulle),
	 *            sinon dans la liste.
	 */
	protected void setView(View view, boolean getMatchs)
	{
		// Both containers are emptied first, so at most one of them shows a view afterwards. A
		// null view with getMatchs false leaves both empty.
		content.removeAllViews();
		list.removeAllViews();
		if (view != null)
		{
			globalContent.setBackgroundColor(Color.WHITE);

			if (getMatchs)
			{
				content.addView(view);
			}
			else
			{
				list.addView(view);
			}
		}
		else
		{
			if (getMatchs)
			{
				// Only the no-data message gets the dark background; any real view gets white.
				globalContent.setBackgroundColor(Color.parseColor("#20221f"));
				content.addView(getNoDataView(), params);
			}
		}
	}
	/**
	 * Créer le message qui indique qu'il n'y a pas de donnée disponible à
	 * afficher
	 * 
	 * @return la vue du message
	 */
	protected View getNoDataView()
	{
		// Inflated fresh on each call, because a view already added to a parent cannot be added a
		// second time.
		View empty = getActivity().getLayoutInflater().inflate(R.layout.liste_vide, null);
		((TextView) empty.findViewById(R.id.message)).setText(message);
		return empty;
	}
	@Override
	public void onDestroy()
	{
		if (annonceurManager != null)
		{
			annonceurManager.onDestroyActivity();
		}
		super.onDestroy();
	}
	/**
	 * Affiche ou cache le message de chargement.
	 * 
	 * @param chargementEnCours
	 *            Si l'affichage est activé.
	 */
	protected void afficherChargement(boolean chargementEnCours)
	{
		if (chargementEnCours)
		{
			if (refreshManager.isVisible())
			{
				// Removing first avoids adding chargement to content twice, which would throw. The
				// overlay is shown only while refreshManager is visible.
				content.removeView(chargement);
				content.addView(chargement, params);
				content.invalidate();
			}
			messageTextView.setVisibility(View.GONE);
		}
		else
		{
			content.removeView(chargement);
			messageTextView.setVisibility(View.VISIBLE);
		}
	}

	public void startFicheMatchActivity(Match match)
	{
		Intent intent = new Intent(getActivity(), FicheMatchActivity.class);
		// The receiving activity gets the sport id and the match under the "sport" and "match"
		// keys.
		intent.putExtra("sport", sport.getId());
		intent.putExtra("match", match);
		startActivity(intent);
	}

	@Override
	public abstract Thread getRefreshThreadCarrying();

	/**
	 * Adapter pour le ViewPager, retourne un Fragment correspondant à la vue sélectionnée
	 */
	protected class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
	{
		public ScreenSlidePagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Only positions 0 and 1 are requested, because getCount is 2.
			return ClassementTennisFragment.newInstance(position);
		}

		@Override
		public int getCount()
		{
			return 2;
		}
		@Override
		public CharSequence getPageTitle(int position)
		{
			String title = null;
			switch (position)
			{
			case 0:
				title = "TPA";
				break;
			case 1:
				title = "WPA";
				break;
			}
			// Positions other than 0 and 1 give a null title.
			return title;
		}
	}
}
