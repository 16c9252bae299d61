/*
 * Lets the user pick favourites of one sport and delete them. onCreate resolves the sport from the
 * intent and builds either an expandable list filled from a copy of the sport's favourites or an
 * empty-state view. The list's selection callback shows or hides a trash menu item. Deleting runs
 * on a worker thread that groups the marked favourites by type and notifies the server. Only on
 * success does it remove them from the cache and the favourites store and reload the list; it then
 * finishes with a result code that tells whether the notification failed. Each start also
 * increments a usage counter in preferences.
 */
package com.mitebex.livescore;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mitebex.livescore.adapter.ListeFavorisAdapter;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.MyFavoris;
import com.mitebex.livescore.entities.Sport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cette classe represente l'activite permettant de gerer des favoris
 *
 */
public class GestionFavoris extends FragmentActivity {

	/**
	 * Holds the favourites shown in the list; it stays null when the sport has none, and deletion
	 * then does nothing.
	 */
	private ListeFavorisAdapter favoritesAdapter;

	/**
	 * Trash item, created hidden in onCreateOptionsMenu and toggled by the adapter's OnChange
	 * callback.
	 */
	private MenuItem supprimer;

	private ProgressDialog myProgressDialog;

	/**
	 * Set by the deletion thread when the server notification fails; read on the UI thread by
	 * runInUIThread to choose the result code.
	 */
	private boolean erreurNotifAction;

	private Sport sport;

	private String message;

	private Tracker		mTracker;
	private MiteBexApplication application;

	/** The Constant SCREEN_NAME. */
	private static String SCREEN_NAME = "GestionFavoris";

	
	/**
	 * Callback to update screen in the UI thread
	 */
	final Runnable runInUIThread = new Runnable() {
		// Posted by the deletion thread once its work ends; the result is RESULT_OK when the
		// notification failed and RESULT_FIRST_USER otherwise, so the caller must read the codes
		// this way round.
		@Override
		public void run() {
			myProgressDialog.dismiss();
			setResult(erreurNotifAction?RESULT_OK:RESULT_FIRST_USER);
			finish();
		}  
	};

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Counts every start of this screen under AVIS_NBRE_UTILISATION in the private AVIS
		// preferences, starting from 0 when the key is absent.
		SharedPreferences pref = getSharedPreferences("AVIS", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("AVIS_NBRE_UTILISATION", pref.getInt("AVIS_NBRE_UTILISATION", 0) + 1);
		editor.commit();
	}
	
	/**
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		// mTracker is set at the end of onCreate, which always runs before onResume.
		super.onResume();
		// Set screen name.
		mTracker.setScreenName(SCREEN_NAME);

		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_gestion_favoris);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(getString(R.string.modifier));
		getActionBar().setIcon(R.drawable.home_menu);
		
		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(this, (MiteBexApplication) getApplication());
		}
		// Without a "sport" extra the sport id is 1; an extra of -1 leaves sport null, so the
		// empty view is shown and no adapter is created.
		int sportId = getIntent().getIntExtra("sport", 1);
		if (sportId != -1)
			sport = Cache.getInstance(getApplicationContext()).getSportInstance(sportId);

		message = getString(R.string.pas_favoris);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		rl.addView(getModifyFavoritesView());

		application = (MiteBexApplication) getApplication();
		mTracker = application.getDefaultTracker();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean resu = super.onCreateOptionsMenu(menu);
		// 1207 is the id that onOptionsItemSelected matches to start deletion.
		supprimer = menu.add(Menu.NONE, 1207, Menu.NONE, "").setIcon(R.drawable.trashcan);
		supprimer.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		supprimer.setVisible(false);
		return resu;
	}

	/**
	 * Vue de l'activité gestion de favoris
	 * @return Vue de la page de modification de favoris
	 */
	@SuppressLint("InflateParams")
	private View getModifyFavoritesView(){
		// Reloads the sport's favourites into sport.listeFavoris before building the view. Without a
		// sport (-1) the screen shows that there is no favourite.
		if (sport != null)
			Cache.getInstance(getApplicationContext()).loadMyFavorites((MiteBexApplication) getApplication(), sport);

		if ((sport != null) && (sport.listeFavoris != null) && (sport.listeFavoris.size() > 0)) {
			ExpandableListView expandableListFavoris = new ExpandableListView(this);

			favoritesAdapter = new ListeFavorisAdapter(this, sport.id, new OnChangeFavoritesSelector() {
				@Override
				public void OnChange(boolean item) {
					supprimer.setVisible(item);
				}
			});
			ArrayList<MyFavoris> listeFavorisCpy;
			// The clone is taken while holding the list's lock, so the adapter is filled from a
			// snapshot that other threads cannot change midway.
			synchronized (sport.listeFavoris) {
				listeFavorisCpy = (ArrayList<MyFavoris>) sport.listeFavoris.clone();
			}
			for (MyFavoris match : listeFavorisCpy) {
				favoritesAdapter.addItem(match);
			}

			expandableListFavoris.setAdapter(favoritesAdapter);

			// Every group is expanded so all favourites show without taps, and the group indicator
			// is replaced by an empty drawable.
			for (int i = 0; i < favoritesAdapter.getGroupCount(); i++) {
				expandableListFavoris.expandGroup(i);
			}
			expandableListFavoris.setGroupIndicator(getResources().getDrawable(R.drawable.vide));
			expandableListFavoris.setCacheColorHint(0);

			// When the favourites produce no group in the adapter, the root layout is cleared and
			// a warning icon with the no-favourites message is returned instead of the list.
			if (favoritesAdapter.getGroupCount() == 0) {
				((RelativeLayout) findViewById(R.id.root)).removeAllViews();
				RelativeLayout rl = new RelativeLayout(this);
				
				message = getString(R.string.pas_favoris);

				ImageView imageViewWarningMsg = new ImageView(this);
				imageViewWarningMsg.setBackgroundResource(R.drawable.warning);

				LinearLayout layoutWarning = new LinearLayout(this);

				TextView textWarningMsg = new TextView(this);
				textWarningMsg.setTextAppearance(this, R.style.textNoData);
				textWarningMsg.setText(message);
				textWarningMsg.setGravity(Gravity.CENTER);

				rl.setGravity(Gravity.CENTER);

				layoutWarning.addView(imageViewWarningMsg);
				layoutWarning.addView(textWarningMsg);
				rl.addView(layoutWarning);
				return rl;
			} else
				return expandableListFavoris;
		}
		else {
			// Shown when there is no sport, or when its favourites list is null or empty.
			View view = LayoutInflater.from(this).inflate(R.layout.favoris_vide_higher, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			view.setLayoutParams(params);
			return view;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean evenHandle = true;
		switch (item.getItemId()) {
		case android.R.id.home:
            finish();
			break;
		case 1207:
			deleteFavoris();
			break;
		// Other items return false without reaching the superclass.
		default:
			evenHandle = false;
			break;
		}
		return evenHandle;
	}

	/**
	 * Fonction de suppression du favori
	 */
	private void deleteFavoris() {

		// Nothing happens unless the adapter holds at least one favourite.
		if ((favoritesAdapter != null) && (favoritesAdapter.getChildren().size() > 0)) {

			// The dialog cannot be cancelled, so the user waits until runInUIThread dismisses it.
			myProgressDialog = ProgressDialog.show(GestionFavoris.this, "", getString(R.string.chargement), true, false);
			myProgressDialog.show();

			new Thread() {
				@SuppressLint("UseSparseArrays")
				public void run() {
					// Marked favourites are grouped by type; for example, teams 5 and 9 and match
					// 12 marked for deletion give {EQUIPE: [5, 9], MATCH: [12]}.
					HashMap<Integer, List<Long>> favorisASupprimer = new HashMap<Integer, List<Long>>();
					for (MyFavoris match : favoritesAdapter.getChildren()) {

						if (match.isDeleted()) {
							if (!favorisASupprimer.containsKey(match.getType())) {
								favorisASupprimer.put(match.getType(), new ArrayList<Long>());
							}

							favorisASupprimer.get(match.getType()).add(match.getId());
						}
					}

					// Notification au serveur avant de supprimer les favoris en mémoire
					if (GCMIntentService.notifAction(GestionFavoris.this, sport.id, favorisASupprimer)) {
						// Local data changes only when the server accepts the notification; on
						// failure everything stays as it was and the error flag is set.
						for (Map.Entry<Integer, List<Long>> favoris : favorisASupprimer.entrySet()) {
							switch (favoris.getKey()) {
							// equipes
							case MyFavoris.EQUIPE:
								for (Long idEquipe : favoris.getValue()) {
									// maj favoris dans le cache
									application.getDataCacheHelper().majFavorisEquipe(idEquipe, -1, false);

									// maj liste favoris
									application.getDataFavoritesHelper().deleteFavoris(idEquipe);
								}

								break;

							// matchs
							case MyFavoris.MATCH:
								for (Long idMatch : favoris.getValue()) {
									// maj favoris dans le cache
									application.getDataCacheHelper().majFavorisMatch(idMatch, false);

									// maj liste favoris
									application.getDataFavoritesHelper().deleteMatchFavoris(idMatch);
								}

								break;

							// competitions
							case MyFavoris.CHAMPIONNAT:
								for (Long idEditionChamp : favoris.getValue()) {
									// maj favoris dans le cache
									application.getDataCacheHelper().majFavorisChamp(idEditionChamp, false);

									// maj liste favoris
									application.getDataFavoritesHelper().deleteFavoris(idEditionChamp);
								}
								
								break;

							// Types other than EQUIPE, MATCH and CHAMPIONNAT are not removed locally.
							default:
								break;
							}
						}

						// After the per-type removals, the sport's favourite match dates are
						// deleted, its in-memory favourites are emptied and then reloaded from the
						// store, so sport.listeFavoris matches what remains.
						application.getDataCacheHelper().deleteDateMatchsFavoris(sport.id);

						// on vide la liste de favoris en mémoire
						application.getDataCacheHelper().viderFavoris(sport.id, null);
						Cache.getInstance(getApplicationContext()).loadMyFavorites(application, sport);
					}
					else {
						erreurNotifAction = true;
					}

					favorisASupprimer.clear();

					// The result and finish must run on the UI thread, while this code runs on the
					// worker thread.
					runOnUiThread(runInUIThread);
				}
			}.start();
		}
	}

	/**
	 * Interface listener sur l'activation du delete item
	 */
	public interface OnChangeFavoritesSelector {

		/**
		 * Notification du changement
		 * @param onSelected : callback
		 */
		public void OnChange(boolean onSelected);
	}
}
