/*
 * Shows a sport's match videos grouped by country and championship, either for every country or
 * for one, optionally limited to the day picked in the navigation bar. Reloading runs in a cycle
 * built from two threads handed to a RefreshManager. One thread waits out the cache interval, then
 * the other posts to the UI thread, which shows a loading view and starts a worker that calls
 * WebServices.getListeVideos. The worker stores the result on the shared sport object and posts
 * back so the UI thread can rebuild the list or show an error toast. Each video row opens a
 * warning dialog before the video link is launched.
 */
package com.mitebex.livescore;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitebex.livescore.ads.BandeauAnnonceurManager;
import com.mitebex.livescore.ads.InterstitielAnnonceurManager;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.ActionVideo;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.favoris.AddChampAction;
import com.mitebex.livescore.favoris.RemoveChampAction;
import com.mitebex.livescore.helper.DimensionHelper;
import com.mitebex.livescore.helper.ImageDownloader;
import com.mitebex.livescore.helper.Utils;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.NavigationView;
import com.mitebex.livescore.views.Vue;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ListeVideosActivity extends FragmentActivity {

    /**
     * Extra keys read back in onCreate; createIntent is the only place that writes them.
     */
    private static String EXTRA_ID_SPORT = "idSport";
    private static String EXTRA_ID_PAYS = "idPays";
    
    private BandeauAnnonceurManager bandeauManager;
    private InterstitielAnnonceurManager interstitielManager;
    /**
     * Receives the two threads built by getRefreshThreadManager and getRefreshThreadCarrying, and
     * holds the visible and executing flags that both threads read.
     */
    private RefreshManager refreshManager;
    
    /**
     * Fill-parent layout params used whenever the loading view is added to the list.
     */
    private RelativeLayout.LayoutParams params;

    private Sport sport;
    private int idSport;

    private LinearLayout navigation;

    /**
     * Container that startDrawView clears and refills with headers, match rows, dividers and video
     * rows.
     */
    private LinearLayout list;
    private View chargement;

	/**
	 * Key into sport.timeCacheByView that the refresh thread uses to work out how long to sleep.
	 */
	private Vue.TypeVue vue;
	private NavigationView navigationManager;

	/**
	 * Set by the worker thread when the web service returns null, then read and cleared by
	 * runInUIThread after the worker posts it back.
	 */
	private boolean incomplet;
	
	private static String SCREEN_NAME = "ListeVideos";
	private Tracker mTracker;
	
    /**
     * True only when the intent's country id is -1; startDrawView then draws every country instead
     * of the selected one.
     */
    private boolean toutesLesVideos;

    /**
     * An idPays of -1 asks for videos from every country; any other value is stored as the sport's
     * selected country.
     */
    public static Intent createIntent(Context context, int idSport, long idPays) {
        Intent i = new Intent(context, ListeVideosActivity.class);
        i.putExtra(EXTRA_ID_SPORT, idSport);
        i.putExtra(EXTRA_ID_PAYS, idPays);

        return i;
    }

    @SuppressLint("InflateParams") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_liste);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(R.drawable.home_menu);
        
        // Rebuilds the cache and favorites when the activity starts before the app has loaded
        // them, because the sport lookup below reads from that cache.
        if(!Cache.isApplicationLoaded()){
        	Cache.newInstance(this.getApplicationContext());
        	Cache.loadAllFavorites(this.getApplicationContext(), ((MiteBexApplication) getApplication()));
        }
        
        list = (LinearLayout) findViewById(R.id.videosListLayout);
        navigation = (LinearLayout) findViewById(R.id.Navigation);
        
        chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
    	params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    	
    	refreshManager = new RefreshManager(getRefreshThreadManager(), getRefreshThreadCarrying());
    	vue = Vue.TypeVue.VIDEOS;
    	
        bandeauManager = new BandeauAnnonceurManager(this, (LinearLayout) findViewById(R.id.bandeaupub),BandeauAnnonceurManager.TypeActivite.AUTRE);

        // Without the extra, idSport is -1 and no sport is looked up from the cache.
        idSport = getIntent().getIntExtra(EXTRA_ID_SPORT, - 1);

        if(idSport != - 1)
        	sport = Cache.getInstance(this.getApplicationContext()).getSportInstance(idSport);
        
        // A missing extra gives -2, which is not -1, so it is treated as a single-country request.
        long idPays = getIntent().getLongExtra(EXTRA_ID_PAYS, - 2);

        if(idPays == -1){
        	toutesLesVideos = true;
        } else {
        	toutesLesVideos = false;
        	sport.idPaysSelectionne = idPays;
        }
        
        // Marks the manager as able to run its threads; onResume then starts the first load.
        refreshManager.setThreadable(true);
        
        getActionBar().setTitle(R.string.videos);
        
        interstitielManager = new InterstitielAnnonceurManager(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        interstitielManager.setPileAnnonceurs(Cache.getInstance(this.getApplicationContext()).pileAnnonceurInterstitiel);
        interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteInterstitiel);
        
        navigationManager = new NavigationView(this, sport, refreshManager, 2);
        navigation.addView(navigationManager);
        navigationManager.showBoutonCalendrier();
        
        // The navigation text is the chosen day when one is set, otherwise the "all videos" label.
        if(sport.dateVideosCourante != null){
    		
			navigationManager.setText(sport.dateVideosCourante);
			
	    }  else {
	    	
	    	navigationManager.setText(getString( R.string.toutes_les_videos));
	    }
        
        mTracker = ((MiteBexApplication) getApplication()).getDefaultTracker();
    }

	@Override
	protected void onStart() {
		super.onStart();
		bandeauManager.onStartActivity();
	}
    
    @Override
    protected void onResume() {
        // The banner and the interstitial are handled before super.onResume.
        bandeauManager.onResumeActivity();
        interstitielManager.process(false);
        super.onResume();
        
        mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		Cache.checkLocalApp(((MiteBexApplication) getApplication()));
		
		// Visible makes runInUIThreadStartWS show the loading view. startThreadExecutant loads at
		// once instead of waiting for the timer.
		refreshManager.setVisible(true);
        refreshManager.startThreadExecutant();
        
        // Sets the navigation text again on each resume, because the day on the sport can change
        // while the activity is paused.
        if(sport.dateVideosCourante != null){
    		
			navigationManager.setText(sport.dateVideosCourante);
			
	    }  else {
	    	
	    	navigationManager.setText(getString( R.string.toutes_les_videos));
	    }
        
    }
    
    @Override
    protected void onDestroy() {
    	// The sport comes from the shared Cache, so the country selection made in onCreate is
    	// cleared from it here.
    	sport.idPaysSelectionne = - 1;
        bandeauManager.onDestroyActivity();
        super.onDestroy();
    }
    
	@Override
	protected void onStop() {
		super.onStop();
		bandeauManager.onStopActivity();
	}
    
    /**
     * Timer loop: whenever no load is running, it sleeps for the cache interval minus the view's
     * getDeltaT, then starts a load. With an interval of 60000 ms and a delta of 20000, it sleeps
     * 40000 ms. An interrupt ends the loop, and the catch sets the interrupt flag again.
     */
    public Thread getRefreshThreadManager() {
		return new Thread() {
			public void run() {
				try {
					while (!currentThread().isInterrupted()) {
						if (!refreshManager.isExecuteCarryingThread()) {
							Thread.sleep(Cache.getInstance(ListeVideosActivity.this.getApplicationContext()).interval - sport.timeCacheByView.get(vue).getDeltaT(Cache.getInstance(ListeVideosActivity.this.getApplicationContext()).interval));
							// Checks the interrupt flag again, because stopManager can interrupt
							// the thread while it sleeps.
							if (!currentThread().isInterrupted())
								refreshManager.startThreadExecutant();
						}
					}
					return;
				} catch (InterruptedException e) {
					currentThread().interrupt();
				}
			}
		};

	}
    
    /**
     * Does no loading itself. It only moves the work onto the UI thread through uiThreadCallback.
     */
    public Thread getRefreshThreadCarrying() {
		return new Thread() {
			
			public void run() {
				uiThreadCallback.post(runInUIThreadStartWS);
			}
		};
	}
    
    /**
     * Handler created on the main thread when the activity is built, so every Runnable posted
     * through it runs on the UI thread.
     */
    private final Handler uiThreadCallback = new Handler();

    /**
     * Final UI step of a load. It removes the loading view, then shows an error or redraws. It
     * then stops the executant and clears the visible flag, so later timed reloads do not show the
     * loading view again.
     */
    Runnable runInUIThread = new Runnable() {
		public void run() {
			
			list.removeView(chargement);
			
			if(incomplet){
				incomplet = false;
				notifyRefreshError();
			} else {
				startDrawView();
			}
			
			refreshManager.stopExecutant();
			refreshManager.setVisible(false);
			
		}
	};
	
	/**
	 * First UI step of a load. It shows the loading view, then starts a worker thread for the
	 * network call, so the call never runs on the main thread.
	 */
	Runnable runInUIThreadStartWS = new Runnable() {
		public void run() {
			
			if(refreshManager.isVisible()){
				// Removes the loading view before adding it, because a View can have only one
				// parent, and adding it while it is still attached would throw.
				list.removeView(chargement);
				list.addView(chargement, params);
				list.invalidate();
			}
			
			new Thread() {

    			public void run() {
    				
    				// The arguments -1L, null and false are passed as they stand. On success the
    				// result replaces sport.listeVideosPays, which startDrawView reads.
    				ArrayList<Categorie> liste = WebServices.getListeVideos(getApplicationContext(), sport.id, Cache.getInstance(getApplicationContext()).idLangue, -1L, null, false, sport);
        			
        			if(liste == null){
        				incomplet = true;
        			} else {
        				incomplet = false;
        				sport.listeVideosPays = liste;
        			}
        			// The result reaches the UI thread only through this post. The worker never
        			// touches views.
        			uiThreadCallback.post(runInUIThread);
    				
    			}
    			
    		}.start();
		}
	};

    /**
     * Rebuilds the whole list from sport.listeVideosPays, so nothing is left over from the
     * previous draw.
     */
    private void startDrawView(){
    	list.removeAllViews();
    	if(toutesLesVideos){
	    	for(Categorie pays : sport.listeVideosPays){
	    		drawChamps(pays);
	    	}
    	} else {
    		drawChamps(getPaysWithIdPays());
    	}
    }
    
    /**
     * Linear search by id. It returns null when no country matches the selected id, and drawChamps
     * then draws nothing.
     */
    private Categorie getPaysWithIdPays() {
    	for(Categorie pays : sport.listeVideosPays){
    		if(pays.getId() == sport.idPaysSelectionne)
    			return pays;
    	}
    	
    	return null;
	}

	@SuppressLint("InflateParams")
	private void drawChamps(Categorie pays){
    	
    	if(pays != null){
    		
    		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
    		
    		Date date = null;
    		// The selected day is stored as text in the locale's MEDIUM date format, so it is
    		// parsed back with that same format. If parsing fails, date stays null and no day
    		// filter is applied.
    		if(sport.dateVideosCourante != null){
        		
    			DateFormat df;
    			try {
    				
    				df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    				date = df.parse(sport.dateVideosCourante);
    				
    			} catch (ParseException e) {
    				e.printStackTrace();
    			}
    	    }
			
    		for(final Categorie champ : pays.getSousCategorie()){
	    		
    			// When a day is set, skips championships whose getMatchsForDate count for that day
    			// is zero or less, so no empty header is drawn.
    			if(date != null){
        			
        			if(champ.getMatchsForDate(date) <= 0){
        				continue;
        			}
        			
        		}
    			
	    		View toAdd = inflater.inflate(R.layout.list_entete_match_foot, null);
	    		
	    		drawInfosChamp(toAdd, pays, champ);
	    		list.addView(toAdd);
	    		
	    		for (Match match : champ.getListeMatchs()) {
	    			
	    			if(date != null){
	        			
	        			// Compares calendar days only: Utils.dateNoTime is applied to both the
	        			// match start and the selected date before they are compared.
	        			Date dateTmp = Utils.dateNoTime(match.getDebut());
	        			
	        			if(!dateTmp.equals(Utils.dateNoTime(date)))
	        				continue;
	        		}
	    			
	    			toAdd = inflater.inflate(R.layout.videos_liste_match, null);
	    			
	    			drawInfosMatch(toAdd, match);
	    			list.addView(toAdd);
	    			
	    			// Puts a divider between consecutive videos of a match, never before the
	    			// first. Three videos give two dividers.
	    			boolean first = true;
	    			
	    			for (final ActionVideo video : match.getListeVideos()) {
	    				
	    				if(!first){
		    				ImageView dividerView = new ImageView(getApplicationContext());
		    				dividerView.setImageDrawable(getResources().getDrawable(R.drawable.divider));
		    				list.addView(dividerView);
		    			} else {
		    				first = false;
		    			}
	    				
	    				toAdd = inflater.inflate(R.layout.videos_liste_item, null);
		    			
		    			drawInfosVideo(toAdd, video, match);
		    			
		    			// The loop variable is final, so each row's listener opens its own video.
		    			toAdd.setOnClickListener(new OnClickListener() {
		    				
							public void onClick(View v) {
								launchVideo(video);
							}
						});
		    			
		    			list.addView(toAdd);
	    			}
	    			
				}
	    	}
    	}
    }

	private void drawInfosChamp(View v, Categorie pays, final Categorie champ){
		
        final ImageView favoris = (ImageView) v.findViewById(R.id.Favoris);
		
		// The star starts in the championship's current favorite state. Its selected state then
		// decides between adding and removing.
		favoris.setSelected(champ.isFavorites());
		
		favoris.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				// Disables the star so it cannot be tapped again while the add or remove runs. The
				// star view is passed to notifAction.
				v.setEnabled(false);
				
				if(!v.isSelected()){
					GCMIntentService.notifAction(ListeVideosActivity.this, new AddChampAction(champ.getListeMatchs()), sport.id, champ, Long.toString(champ.getId()), v);
				} else {
					GCMIntentService.notifAction(ListeVideosActivity.this, new RemoveChampAction(champ.getListeMatchs()), ListeVideosActivity.this.sport.id, champ, Long.toString(champ.getId()), v);
				}
					
			}
			
		});
		
        ImageView logo = (ImageView) v.findViewById(R.id.list_header_logo);
        
        // When the country image name equals the sport's default list label, the bundled sport
        // icon is shown. Otherwise the country image is loaded through ImageLoader.
        if(!pays.getImg().trim().equals(sport.getData().getLibelleListItem())){
        	String uri = ImageDownloader.getImageUri(this.getApplicationContext(), "pays/", pays.getImg(), sport);
        	ImageLoader.getInstance().displayImage(uri, logo, ImageDownloader.getDisplayOptions(sport));
        } else {
        	logo.setImageDrawable(getResources().getDrawable(sport.getData().getIconListItem()));
        }
		
		// Avoids repeating the name when the country and championship labels are equal. Otherwise
		// the title reads "Country - Championship".
		if(pays.getLibelle().equals(champ.getLibelle())){
        	((TextView) v.findViewById(R.id.list_header_title)).setText(pays.getLibelle());
        } else {
        	((TextView) v.findViewById(R.id.list_header_title)).setText(pays.getLibelle() + " - " + champ.getLibelle());
        }
        
        // The group name is taken from the first match, so this assumes the championship has at
        // least one match. Championships are drawn only when they have matches.
        if(champ.getListeMatchs().get(0).getNomGroup() != null){
        	
        	((TextView) v.findViewById(R.id.textView1)).setText(champ.getListeMatchs().get(0).getNomGroup());
        	
        }
	}

	private void drawInfosMatch(View v, Match match){
		
		// Converts the 15 dp card icon size to pixels. At density 2.0 each red card icon is 30 x
		// 30 px.
		float toDip = getResources().getDisplayMetrics().density;
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(15*toDip),(int)(15*toDip));
		
		// Short locale date pattern with the year removed
		SimpleDateFormat defaultFormatter = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        // Removes the year and one separator on either side of it from the locale's short pattern.
        // "M/d/yy" becomes "M/d", "dd.MM.yyyy" becomes "dd.MM", and "yyyy-MM-dd" becomes "MM-dd".
        String pattern = defaultFormatter.toPattern(); 
        pattern = pattern.replaceAll("\\W?[Yy]+\\W?", "");
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		
		((TextView) v.findViewById(R.id.date)).setText(sdf.format(match.getDebut()));
		
		((TextView) v.findViewById(R.id.eq1_nom)).setText(match.getEquipe1().getNom());
		
		// Adds one red-card icon to the team's layout for each card the team has. With zero cards,
		// none is added.
		if(match.getEquipe1().getCartons() > 0){
			LinearLayout eq1Layout = (LinearLayout) v.findViewById(R.id.eq1_layout);
			for(int ci = 0; ci < match.getEquipe1().getCartons(); ci++){
				ImageView carton = new ImageView(getApplicationContext());
				carton.setImageDrawable(getResources().getDrawable(R.drawable.carton_rouge));
				carton.setLayoutParams(layoutParams);
				eq1Layout.addView(carton);
			}
		}
		
		((TextView) v.findViewById(R.id.sc1)).setText(String.valueOf( match.getScore().get(0).getScoreJ1()));
		((TextView) v.findViewById(R.id.etat)).setText(match.getTempsEcoule());
		((TextView) v.findViewById(R.id.eq2_nom)).setText(match.getEquipe2().getNom());
		
		if(match.getEquipe2().getCartons() > 0){
			LinearLayout eq2Layout = (LinearLayout) v.findViewById(R.id.eq2_layout);
			for(int ci = 0; ci < match.getEquipe2().getCartons(); ci++){
				ImageView carton = new ImageView(getApplicationContext());
				carton.setImageDrawable(getResources().getDrawable(R.drawable.carton_rouge));
				carton.setLayoutParams(layoutParams);
				eq2Layout.addView(carton);
			}
		}
		
		((TextView) v.findViewById(R.id.sc2)).setText(String.valueOf(match.getScore().get(0).getScoreJ2()));
	}

	private void drawInfosVideo(View v, final ActionVideo video, final Match match){
		
		ImageView preview = (ImageView) v.findViewById(R.id.preview);
		
		// The host's preview template holds a "{0}" placeholder, which is replaced by the video's
		// own URL.
		String previewURL = video.getHebergeurInfos().getUrlApercue().replace("{0}", video.getUrl());
		
		ImageLoader.getInstance().displayImage(previewURL, preview);
		
		if(video.getTitre() != null){
			
			((TextView) v.findViewById(R.id.titre)).setText(video.getTitre());
			
		} else {
			
			// With no title from the data, the title is built from the highlights label or "scorer
			// (minute)", followed by the teams and score, as in "Scorer (23) Home 1-0 Away".
			String titre = "";
			
			if(video.isHighlights()){
				titre = getApplicationContext().getString(R.string.temps_forts);
			} else {
				titre = video.getButeur() + " ("+video.getMinute()+")";
			}
			
			titre += " " + match.getEquipe1().getNom() + " " + video.getScore() + " " + match.getEquipe2().getNom();
			
			((TextView) v.findViewById(R.id.titre)).setText(titre);
		}
		
		((TextView) v.findViewById(R.id.hebergeur)).setText(video.getHebergeurInfos().getLibelle());
	}
	
	@SuppressLint("InflateParams")
	public void launchVideo(ActionVideo video){
    	
    	// Builds the playable link the same way as the preview, by filling "{0}" in the host's
    	// video URL template with the video's URL.
    	final String uri = video.getHebergeurInfos().getUrlVideo().replace("{0}", video.getUrl());	
		
    	final Dialog mDialog = new Dialog(ListeVideosActivity.this, DimensionHelper.getAvertissementVideoTheme(getApplicationContext()));
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.avertissement_video, null);
		
		((TextView) dialogView.findViewById(R.id.urlAvertissement)).setText(uri);
		
		// Opens the conditions page from a string resource without closing the dialog.
		dialogView.findViewById(R.id.conditionAvertissement).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);  
		    	intent.setData(Uri.parse(getApplicationContext().getString(R.string.avertissement_video_condition_url)));  
		    	startActivity(intent);
			}
		});
		
		// Dismisses the dialog first, then hands the video link to whatever app handles
		// ACTION_VIEW.
		dialogView.findViewById(R.id.voirVideo).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);  
		    	intent.setData(Uri.parse(uri));  
		    	startActivity(intent);
			}
		});
		
		dialogView.findViewById(R.id.close_popup).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		
		mDialog.setContentView(dialogView);
		
		// A transparent window background leaves only the inflated warning layout visible.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.show();
    	
    }
	
	/**
	 * Called from runInUIThread when the last load returned null.
	 */
	public void notifyRefreshError(){
		Toast.makeText(this, getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
	}

    @Override
    protected void onPause() {
        super.onPause();
        bandeauManager.onPauseActivity();
        // Stops the refresh threads while the activity is hidden. onResume starts them again.
        refreshManager.stopManager();
        
        // Also stops the scrolling ad kept in the shared cache.
        Cache.getInstance(getApplicationContext()).publiciteDefilante.stopDefilement();
    }
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// The numeric ids are matched in onOptionsItemSelected. The order values place the items
		// as edit favorites, settings, invite, rate, then bug report.
		boolean resu = super.onCreateOptionsMenu(menu);
		
		MenuItem inviter = menu.add(Menu.NONE, 1202, 3, R.string.menu_inviter);
		MenuItem commenter = menu.add(Menu.NONE, 1201, 4, R.string.menu_commenter);
		MenuItem parametre = menu.add(Menu.NONE, 1203, 2, R.string.menu_parametre);
		MenuItem modifier = menu.add(Menu.NONE, 1208, 1, getString(R.string.modifier));
		MenuItem bug = menu.add(Menu.NONE, 1209, 7, getString(R.string.sujet_email_bug));
		
		modifier.setIcon(R.drawable.onglet_favori);
		bug.setIcon(android.R.drawable.ic_menu_help);
		
		inviter.setIcon(android.R.drawable.ic_menu_share);
		
		parametre.setIcon(android.R.drawable.ic_menu_preferences);
		
		commenter.setIcon(android.R.drawable.ic_menu_edit);
		
		return resu;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
    	boolean resu = false;
    	
        switch (item.getItemId()) {
		
        case 1203:
			
			Intent intent = new Intent(this, Parametres.class);
			intent.putExtra("sport", sport.id);
			
			startActivity(intent);
			
			resu = true;
			
			break;
			
        // Opens favorites management with request code 1000, which onActivityResult checks.
        case 1208:
		        			
				Intent gestion = new Intent(ListeVideosActivity.this, GestionFavoris.class);
				gestion.putExtra("sport", sport.id);
				startActivityForResult(gestion, 1000);
				
			resu = true;
			
			break;
        	
        // Opens the app's store page using the package name.
        case 1201:
        	
        	Intent intent2 = new Intent(Intent.ACTION_VIEW);  
            intent2.setData(Uri.parse("http://market.android.com/details?id=" + getApplicationContext().getPackageName()));
            startActivity(intent2);
            resu = true;
         
            break;
			
		case 1202:
				
			final Handler handler = new Handler();
			
			// With a zero delay, the share chooser opens after the current menu callback has
			// returned.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_twitter));
					startActivity(Intent.createChooser(sharingIntent, getString( R.string.menu_inviter)));
					
				}
			}, 0);
			resu = true;
			
			break;
			
		case 1209:
				
				// The subject lists the app version, the device maker and model, the Android
				// release, the registration token and the language id, each in brackets. The
				// version is empty if the package lookup fails.
				String sujetMail = "[MiteBex ";
				PackageInfo pinfo = null;
				String version = "";
				try {
					pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				if(pinfo != null){
					version = pinfo.versionName;
				} 
				sujetMail = sujetMail + version + "]" +
						"["+Build.MANUFACTURER+" "+Build.MODEL+"]" +
						"[Android "+Build.VERSION.RELEASE+"]"+
						"[Token "+Cache.getRegistrationID(getApplicationContext())+"]" +
						"[Langue " + Cache.getInstance(getApplicationContext()).idLangue + "] ";
				
				String[] mail={new String("support@mail.example")};
            
				Intent Email = new Intent(android.content.Intent.ACTION_SEND);
				Email.setType("plain/text");
				Email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sujet_email_bug) + " " +sujetMail) ;
				Email.putExtra(android.content.Intent.EXTRA_EMAIL, mail) ;  
				startActivity(Email);
				resu = true;
			
			break;
			
        // The action bar home button, enabled in onCreate, closes this screen.
        case android.R.id.home:
        	finish();
			resu = true;
			
			break;
		}
        
        return resu;
	} 
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the favorites screen started with code 1000, and only when it returns
        // RESULT_OK. It shows the erreur_actualisation string.
        if ((requestCode == 1000) && (resultCode == RESULT_OK))
            Toast.makeText(this, R.string.erreur_actualisation, Toast.LENGTH_SHORT).show();
    }
    
}
