/*
 * Shows one sport's five tabs in a ViewPager with a sliding tab strip and keeps the refresh
 * running on the selected tab. onCreate loads the shared Cache if needed, resolves the Sport from
 * the "sport" extra and wires the adapter, tab strip and page listener. onStart copies the
 * requested tab into sport.currentTab, and onResume starts that tab's refresh and selects it. Each
 * page change stops the refresh of the tab held in precedentOnglet before starting the new one, so
 * precedentOnglet must name the tab whose refresh was last started. Choosing another sport from
 * the menu finishes this activity and starts it again with a new "sport" extra.
 */
package com.mitebex.livescore;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mitebex.livescore.actionprovider.ChoseSportActionProvider;
import com.mitebex.livescore.ads.InterstitielAnnonceurManager;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.Utils;
import com.mitebex.livescore.services.CacheServices;
import com.mitebex.livescore.views.AvisPopup;
import com.mitebex.livescore.views.SlidingTabLayout;

import java.util.Date;

public class SportManager extends FragmentActivity implements TabHost.OnTabChangeListener, CustomActivity.OnCompleteListener,
											MenuItem.OnMenuItemClickListener {
	
	/**
	 * Screen name sent with each Analytics screen view in onResume.
	 */
	private static String SCREEN_NAME = "SportManager"; 
	
	/**
	 * Tab fragments, built lazily by the adapter's getItem for the sport read in onCreate and
	 * overwritten by instantiateItem with the instances the fragment manager actually shows.
	 */
	private CustomActivity	 			 	 resultat;
	private CustomActivity	 			 	 classement;
	private CustomActivity	 			 	 direct;
	private CustomActivity	 			 	 videos;
	private CustomActivity			 	 	 favoris;
	private AppSectionsPagerAdapter 	 	 mAppSectionsPagerAdapter;
	private ViewPager 		 			 	 mViewPager;
	private SlidingTabLayout				 mSlidingTabLayout;
	/**
	 * Resolved from the cache in onCreate. Its currentTab carries the requested tab from onStart
	 * to onResume and is updated on each page change.
	 */
	private Sport					 		 sport;
	private Tracker							 mTracker;
	private InterstitielAnnonceurManager	 interstitielManager;
	
	/**
	 * Sport chooser item, assigned in onCreateOptionsMenu; onMenuItemClick sets its icon, so it is
	 * null until the menu has been built.
	 */
	MenuItem 		 					 	 choixSport;
	/**
	 * Tab whose refresh was last started, or -1 before any; onPageSelected stops this tab before
	 * starting the next.
	 */
	private int 					 	 	 precedentOnglet;
	/**
	 * True until the first onComplete after onCreate or onRestart; only that call selects a tab
	 * and starts its refresh.
	 */
	private boolean						 	 premierChargement;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);
		
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setIcon(R.drawable.header_logo);		
		
		// Création de l'objet Cache
		if (!Cache.isApplicationLoaded()) {
			// Skipped when Cache reports the application as loaded, so favourites are not reloaded
			// on every launch of this screen.
			Cache.newInstance(getApplicationContext());
			
			// Chargement des favoris dans la mémoire
			Cache.loadAllFavorites(getApplicationContext(), ((MiteBexApplication)getApplication()));
		}
		
		// Requires the launching intent to carry an int "sport" extra, since getExtras() returns
		// null when an intent has no extras; every tab is created for this sport.
		sport = Cache.getInstance(getApplicationContext()).getSportInstance(getIntent().getExtras().getInt("sport"));
				
		mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
		// -1 marks that no tab refresh has started yet; onResume and onPageSelected set it.
		precedentOnglet = -1;						
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPager.setAdapter(mAppSectionsPagerAdapter);
	
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabs);
		mSlidingTabLayout.setViewPager(mViewPager);
		// Swipes and tab taps go to pageChangeListener, which moves the refresh from the old tab
		// to the new one.
		mSlidingTabLayout.setOnPageChangeListener(pageChangeListener);
					
		// A stored registration status of ACCOUNT_MISSING or AUTHENTICATION_FAILED leads to the
		// account prompt; askUserCreateGoogleAccount removes the status, so the prompt is not
		// repeated on the next launch unless the status is written again.
		if (getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND)
				.getString("GCMIntentService", "").equals("ACCOUNT_MISSING")
				|| getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND)
				.getString("GCMIntentService", "").equals("AUTHENTICATION_FAILED")) {
			askUserCreateGoogleAccount();
		}
		
		
		// Interstitiel
		interstitielManager = new InterstitielAnnonceurManager(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		
		// Hands the interstitial the ad and advertiser stack cached for the application; it is
		// triggered from onResume through process(false) and released in onDestroy.
		interstitielManager.setPublicite(Cache.getInstance(getApplicationContext()).publiciteInterstitiel);
		interstitielManager.setPileAnnonceurs(Cache.getInstance(getApplicationContext()).pileAnnonceurInterstitiel);
		
		// Lets the first onComplete callback select the initial tab and start its refresh.
		premierChargement = true;

		// Date de première ouverture, lue par la demande d'avis
		SharedPreferences prefAvis = getSharedPreferences(AvisPopup.AVI_PREFERENCES, Context.MODE_PRIVATE);
		// The first-open time is written only when absent, so later launches never overwrite it.
		if (!prefAvis.contains(AvisPopup.AVIS_DATE))
			prefAvis.edit().putLong(AvisPopup.AVIS_DATE, new Date().getTime()).commit();
		new AvisPopup(this);

		// Google Analytics
		mTracker = ((MiteBexApplication) getApplication()).getDefaultTracker();
	}

	/**
	 * Runs on every start, so a tab passed in an intent delivered through onNewIntent is honoured.
	 * Without a "currentItem" extra currentTab becomes -1 and onResume leaves the pager where it
	 * is.
	 */
	protected void onStart() {
		super.onStart();
				
		// Récupération de l'onglet passé dans l'intent
		if (getIntent().hasExtra("currentItem"))
			sport.currentTab = getIntent().getIntExtra("currentItem", 0);
		else
			sport.currentTab = -1;
		
		// Suppression des notifications
		if (getIntent().hasExtra("clearNotifs")) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			// Removing the extra makes the cancel happen once per intent rather than on every
			// later start.
			getIntent().removeExtra("clearNotifs");
		}	
	}
	
	protected void onRestart() {
		super.onRestart();
		
		// Returning from the background lets the next onComplete reselect precedentOnglet and
		// restart its refresh.
		premierChargement = true;
	}
	
	protected void onStop() {
		super.onStop();

	}
	
	protected void onResume() {
		super.onResume();
	
		// Démarrage du rafraichissement de l'onglet courant
		if (sport.currentTab > -1 && sport.currentTab < mAppSectionsPagerAdapter.getCount()) {
			((CustomActivity)mAppSectionsPagerAdapter.getItem(sport.currentTab)).startRefresh();
			// The bounds check keeps out -1 and any index past the last tab. Recording the tab
			// lets the next page change stop its refresh. Example: "currentItem" 2 starts the
			// standings tab, sets precedentOnglet to 2 and shows page 2.
			precedentOnglet = sport.currentTab;
			mViewPager.setCurrentItem(sport.currentTab);
		}
		
		// Envoi des statistiques (Google Analytics)
		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	
		
		// Gestion de l'interstitiel
		interstitielManager.process(false);
	}
	    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        // The switch maps the current sport's id to its menu icon, using the same id and icon
        // pairs that onMenuItemClick assigns; an id with no case leaves -1.
        int idRes = -1;
		choixSport = menu.findItem(R.id.choix_sport);
		ChoseSportActionProvider choix = (ChoseSportActionProvider) choixSport.getActionProvider();
		choix.setSportManager(this);
		
		switch (sport.id) {
			case 1 : idRes = R.drawable.foot_menu; break;
			case 2 : idRes = R.drawable.tennis_menu; break;
			case 3 : idRes = R.drawable.basket_menu; break;
			case 4 : idRes = R.drawable.rugby_menu; break;
			case 5 : idRes = R.drawable.footus_menu; break;
			case 6 : idRes = R.drawable.baseball_menu; break;
			case 8 : idRes = R.drawable.handball_menu; break;
			case 9 : idRes = R.drawable.volley_menu; break;
			case 10 : idRes = R.drawable.hockey_menu; break;
		}
		
		choixSport.setIcon(idRes);     
        return true;
    }

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.modifier:
				// Request code 1000 is matched in onActivityResult, which shows a toast when this
				// screen returns RESULT_OK.
				Intent i = new Intent(this, GestionFavoris.class);
				i.putExtra("sport", sport.id);
				startActivityForResult(i, 1000);
				
				break;
			case R.id.parametres :
				Intent intent = new Intent(this, Parametres.class);
				intent.putExtra("sport", 1);
				startActivity(intent);
				break;
			case R.id.inviter : 
	            // Posting with zero delay runs the chooser on a later pass of the main thread's
	            // queue, after the menu click handling has returned.
	            new Handler().postDelayed(new Runnable() {
	                public void run() {
						Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.text_twitter));
				        startActivity(Intent.createChooser(shareIntent, getString(R.string.menu_inviter)));
	                }
	            }, 0);
				break;
			case R.id.commenter:
					Intent rateIntent = new Intent(Intent.ACTION_VIEW);
					// Opens the store listing for this application's own package name.
					rateIntent.setData(Uri.parse("http://market.android.com/details?id=" + getApplicationContext().getPackageName()));
					startActivity(rateIntent);
				break;
			case R.id.signalerBug :
				// Stays null if the package lookup fails; the subject then carries an empty
				// version.
				PackageInfo pinfo = null;
				try {
					pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// The subject holds, each in brackets, the app version, device maker and model, OS
				// release, push registration token and language id, so a report can be matched to
				// a device.
				String sujetMail = new StringBuilder().append("[Version ").append((pinfo != null) ? pinfo.versionName : "").append("]")
						.append("[").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("]")
						.append("[Android ").append(Build.VERSION.RELEASE).append("]")
						.append("[Token ").append(Cache.getRegistrationID(getApplicationContext())).append("]")
						.append("[Langue ").append(Cache.getInstance(getApplicationContext()).idLangue).append("] ").toString();
				
				String []mail = {new String("support@mail.example")};
				Intent Email = new Intent(Intent.ACTION_SEND);
				Email.setType("plain/text");
				Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sujet_email_bug) + " " + sujetMail);
				Email.putExtra(Intent.EXTRA_EMAIL, mail);
				startActivity(Email);
				break;
		}
		return true;
	}

	/**
	 * PopUp si Twitter n'est pas installé
	 */
	public void downloadTwitterPopup() {
		// Yes opens the store page at the URL below; No and cancelling only dismiss the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle(R.string.erreur)
	    .setMessage(getString(R.string.erreur_twitter))
		.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener()
	    {
	        @Override
			public void onClick(DialogInterface dialog, int which)
	        {
	            dialog.dismiss();
	            Intent i = new Intent(Intent.ACTION_VIEW);
	            String url = "https://play.google.com/store/apps/details?id=com.twitter.android";
	            i.setData(Uri.parse(url));
	            startActivity(i);
	        }
	    });

		builder.setNegativeButton(R.string.non, new DialogInterface.OnClickListener()
	    {
	        @Override
			public void onClick(DialogInterface dialog, int which)
	        {
	            dialog.dismiss();
	        }
	    });
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener()
	    {
	        @Override
			public void onCancel(DialogInterface dialog)
	        {
	            dialog.dismiss();
	        }
	    });

		
		builder.show();
	}	
	
    @Override
    protected void onNewIntent(Intent intent) 
    {
        // This is called when the Activity is already running.
        super.onNewIntent(intent);
		// added so that getIntent() in other methods returns latest (this) intent 
		setIntent(intent);
    }
    
    /*
     * Création d'un compte Google
     */
	private void askUserCreateGoogleAccount() {
		// The status is removed before the dialog is shown, so the prompt from onCreate appears
		// once per stored status whatever the user answers.
		SharedPreferences.Editor editor = getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND).edit();
		editor.remove("GCMIntentService");	
		editor.commit();

		AlertDialog.Builder alert = new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle(R.string.erreur)
	    .setMessage(R.string.erreur_gmail)
		.setPositiveButton(R.string.oui, new DialogInterface.OnClickListener()
	    {
	        @Override
			public void onClick(DialogInterface dialog, int which)
	        {
	        	// Opens the system screen for adding an account; the dialog is then cancelled.
	        	Intent addAccountIntent = new Intent(android.provider.Settings.ACTION_ADD_ACCOUNT);  
	        	startActivity(addAccountIntent);  
			    dialog.cancel(); 
	        }
	    })
		.setNegativeButton(R.string.non, new DialogInterface.OnClickListener()
	    {
	        @Override
			public void onClick(DialogInterface dialog, int which)
	        {
	        	dialog.cancel();
	        }
	    });
		alert.show();
	} 
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back never reaches the default handling here; it opens a quit confirmation instead of
        // closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	exitByBackKey();
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
	
	public void exitByBackKey() {
		new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle(R.string.quitter_titre)
	    .setMessage(R.string.quitter_message)
		.setPositiveButton(R.string.oui, new android.content.DialogInterface.OnClickListener() {
	        @Override
			public void onClick(DialogInterface dialog, int which) {
	        	// On confirmation the cache is emptied and the advertiser location flag reset
	        	// before the activity finishes; No just closes the dialog.
	        	CacheServices.viderCache(((MiteBexApplication)getApplication()));
	        	Utils.setLocalisationAnnonceurEnvoye(SportManager.this, false);
	    		finish();
	        }
	    }).setNegativeButton(R.string.non, null).show();
	}	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			
		if (requestCode == 1000 && resultCode == RESULT_OK)
			Toast.makeText(this, R.string.erreur_actualisation, Toast.LENGTH_SHORT).show();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the interstitial manager created in onCreate.
		interstitielManager.destroy();
	}	
	
	@Override
	public void onComplete() {
		// Only the first completion after creation or restart selects a tab: precedentOnglet if
		// onResume already started one, otherwise tab 0. Example: onResume started tab 2, so tab 2
		// is stopped and started again; with no "currentItem" extra tab 0 is started.
		if (premierChargement) {
			pageChangeListener.onPageSelected((precedentOnglet == -1) ? 0 : precedentOnglet);
		}
	
		premierChargement = false;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The sport is recognised by comparing the item's title with the localised sport names, so
		// menu titles must match these strings exactly.
		String nomSport = item.toString();
		int idRes = -1;
		int idSport = -1;
		boolean isOk = false;
		
		// BASEBALL
		if (nomSport.equals(getApplicationContext().getResources().getString(R.string.baseball))) {
			idRes = R.drawable.baseball_menu;
			idSport = 6;
			isOk = true;
		}
		// BASKET
		else if (nomSport.equals(getApplicationContext().getResources().getString(R.string.basket))) {
			idRes = R.drawable.basket_menu;
			idSport = 3;
			isOk = true;						
		} 
		// FOOT
		else if (nomSport.equals(getApplicationContext().getResources().getString(R.string.football))) {
			idRes = R.drawable.foot_menu;
			idSport = 1;
			isOk = true;
		}
		// FOOTBALL US
		else if (nomSport.equals(getApplicationContext().getResources().getString(R.string.foot_us))) {
			idRes = R.drawable.footus_menu;
			idSport = 5;
			isOk = true;
		} 
		// HANDBALL
		else if (nomSport.equals(getApplicationContext().getResources().getString(R.string.handball))) {
			idRes = R.drawable.handball_menu;
			idSport = 8;
			isOk = true;
		} 
		// HOCKEY
		else if (nomSport.equals(getApplicationContext().getResources().getString(R.string.hockey))) {
			idRes = R.drawable.hockey_menu;
			idSport = 10;
			isOk = true;
		}
		// RUGBY
		else if (nomSport.equals(getApplicationContext().getResources().getString(R.string.rugby))) {
			idRes = R.drawable.rugby_menu;
			idSport = 4;
			isOk = true;						
		}
		// TENNIS
		else if (nomSport.equals(getApplicationContext().getResources().getString(R.string.tennis))) {
			idRes = R.drawable.tennis_menu;
			idSport = 2;
			isOk = true;
		} 
		// VOLLEY
		else if (nomSport.equals(getApplicationContext().getResources().getString(R.string.volley_ball))) {
			idRes = R.drawable.volley_menu;
			idSport = 9;
			isOk = true;
		}
		
		// A recognised sport restarts this activity with its current intent and the new "sport"
		// extra; any "currentItem" extra still in that intent carries over. Other items return
		// false and change nothing.
		if (idSport != -1) {
			choixSport.setIcon(idRes);
			Intent manager = getIntent();
			manager.putExtra("sport", idSport);
			finish();
			startActivity(manager);
		}
		
		return isOk;
	}

	/**
	 * Stops the refresh of the previously started tab, starts the new one and records it in
	 * precedentOnglet and sport.currentTab. onComplete also calls it directly, which is why it
	 * calls setCurrentItem to move the pager.
	 */
	private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (precedentOnglet != -1)
				((CustomActivity)mAppSectionsPagerAdapter.getItem(precedentOnglet)).stopRefresh();
			
			((CustomActivity)mAppSectionsPagerAdapter.getItem(position)).startRefresh();
			precedentOnglet = position;
			sport.currentTab = position;
			mViewPager.setCurrentItem(position);
		}
	};

	/**
	 * Supplies the five tab fragments, titles and icons by position 0 to 4; the position order
	 * must stay the same in every method.
	 */
	public class AppSectionsPagerAdapter extends FragmentPagerAdapter {

		public AppSectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Positions outside 0 to 4 return null.
			CustomActivity frag = null;

			switch (i) {
				// Onglet "Résultats"
				case 0:
					if (resultat == null)
						resultat = ResultatActivity.newInstance(sport.id);
				
					frag = resultat;
					break;
				// Onglet "Direct"
				case 1:
					// Création de l'onglet "Direct"
					if (direct == null)
						direct = DirectActivity.newInstance(sport.id);
					
					frag = direct;
					break;
				// Onglet "Classement"
				case 2:
					// Création de l'onglet "Classement"
					if (classement == null)
						classement = ClassementActivity.newInstance(sport.id);
					
					frag = classement;
					break;
				// Onglet "Videos"
				case 3:
					if (videos == null)
						videos = VideoActivity.newInstance(sport.id);
				
					frag = videos;
					break;
				// Onglet "Favoris"
				case 4:
					if (favoris == null)
						favoris = FavorisActivity.newInstance(sport.id);
				
					frag = favoris;
					break;
			}
			
			return frag;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a rotation the fragment manager hands back the tabs it restored without calling
			// getItem. The fields take them, so start and stop calls reach the tabs being shown.
			CustomActivity frag = (CustomActivity) super.instantiateItem(container, position);

			switch (position) {
				case 0:
					resultat = frag;
					break;
				case 1:
					direct = frag;
					break;
				case 2:
					classement = frag;
					break;
				case 3:
					videos = frag;
					break;
				case 4:
					favoris = frag;
					break;
			}

			return frag;
		}

		@Override
		public int getCount() {
			// Must match the number of cases in getItem, instantiateItem, getPageTitle and
			// getPageIcon.
			return 5;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Unknown positions get an empty title.
			String title = "";
			
			switch(position) {
				case 0:
					title = getString(R.string.resultat);
					break;
				case 1:
					title = getString(R.string.direct);
					break;
				case 2:
					title = getString(R.string.classement);
					break;
				case 3:
					title = getString(R.string.videos);
					break;
				case 4:
					title = getString(R.string.favoris);
					break;	
			}
			
			return title;
		}
		
		
		/**
		 * Returns the on or off navigation drawable for a tab, or 0 for an unknown position.
		 */
		public int getPageIcon(int position, boolean on) {
			int idRes = 0;
			
			switch (position) {
				case 0:
					idRes = (on) ? R.drawable.navigation_resultats_on : R.drawable.navigation_resultats_off;
					break;
				case 1:
					idRes = (on) ? R.drawable.navigation_direct_on : R.drawable.navigation_direct_off;
					break;
				case 2:
					idRes = (on) ? R.drawable.navigation_classement_on : R.drawable.navigation_classement_off;
					break;
				case 3:
					idRes = (on) ? R.drawable.navigation_videos_on : R.drawable.navigation_videos_off;
					break;
				case 4:
					idRes = (on) ? R.drawable.navigation_favoris_on : R.drawable.navigation_favoris_off;
					break;
			}
			
			return idRes;
		}
	}

	/**
	 * Required by TabHost.OnTabChangeListener; it does nothing, and page changes go through
	 * pageChangeListener.
	 */
	@Override
	public void onTabChanged(String tabId) {
	}
}
