/*
 * Screen listing the video categories (countries) of one sport, with an "all videos" total row. A
 * refresh thread posts to the UI thread to show the loading view, then starts a worker that loads
 * favorites and fetches the category list, storing it on the sport object. A final UI runnable
 * removes the loading view and either draws the list or reports an error. startDrawView sorts the
 * categories, filters them by the selected date if there is one, and sums their counts into a
 * synthetic total category. It then places a header, the total row and a divider above the rows.
 * The incomplet flag carries the fetch outcome from the worker to that UI runnable.
 */
package com.mitebex.livescore;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.comparator.ComparatorCategorieByOrdre;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.helper.ImageDownloader;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.Vue;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class VideoActivity extends CustomActivity {

	private final Handler uiThreadCallback = new Handler();
	private LinearLayout layoutVideoPays;


	/**
	 * Written on the worker thread and read and reset on the UI thread; the handler post happens
	 * after the write.
	 */
	boolean incomplet;

	private static String SCREEN_NAME = "Video";
	private Tracker mTracker;
	private View listContent;

	/**
	 * The sport id travels in the arguments; onCreate reads it with a default of -1, and in that
	 * case sport is not replaced.
	 */
	public static VideoActivity newInstance(int sportId) {
		VideoActivity videos = new VideoActivity();

		Bundle bund = new Bundle();
		bund.putInt("idSport", sportId);
		videos.setArguments(bund);

		return videos;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = "Vidéos";
		idTitle = R.string.videos;
		idTab = 2;
		message = getString(R.string.pas_matchs_video);
		coeffRefresh = 2;

		vue = Vue.TypeVue.VIDEOS;

		int sportId = getArguments().getInt("idSport", -1);
		if(sportId != -1){
			sport = Cache.getInstance(context).getSportInstance(sportId);
		}

		mTracker = ((MiteBexApplication) getActivity().getApplication()).getDefaultTracker();
	}

	@SuppressLint("InflateParams") @Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		navigationManager.setOnglet(idTab);
		globalContent.setBackgroundColor(Color.WHITE);
		navigationManager.setVisibility(View.VISIBLE);
		navigationManager.showBoutonCalendrier();

		// Inflated once with no parent. It is passed to setView only when the category list is
		// non-empty.
		listContent = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.list_video_pays, null);

		layoutVideoPays = (LinearLayout) listContent.findViewById(R.id.layout_video_pays);
		
		refreshManager.setThreadable(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// The title shows the selected date string, or the "all videos" label when no date is
		// selected.
		if(sport.dateVideosCourante != null){
			navigationManager.setText(sport.dateVideosCourante);

		}else{
			navigationManager.setText(context.getText(R.string.toutes_les_videos));
		}

		refreshManager.setVisible(true);
		// A refresh starts every time the screen resumes.
		refreshManager.startThreadExecutant();
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		// The returned thread only posts to the UI handler. The view changes therefore run on the
		// main thread, and the network call runs on a second thread started from there.
		return new Thread() {
			@Override
			public void run() {
				uiThreadCallback.post(runInUIThreadStartWS);

			}

			final Runnable runInUIThreadStartWS = new Runnable() {
				@Override
				public void run() {

					if(refreshManager.isVisible()){
						// Removing before adding keeps the loading view from being added twice;
						// adding a view that already has a parent throws IllegalStateException.
						content.removeView(chargement);
						content.addView(chargement, params);
						content.invalidate();
					}

					Thread t = new Thread() {
						@Override
						public void run() {

							//Charger les matchs favoris
							Cache.getInstance(context).loadMyFavorites(application, sport);

							// A null result marks the fetch as failed, and the previously stored
							// listeVideosPays is kept.
							ArrayList<Categorie> liste = 
									WebServices.getListeVideos(context, sport.id, Cache.getInstance(context).idLangue, -1L, null, false, sport);

							if(liste == null){
								incomplet = true; 
							}else{ 
								incomplet = false;
								sport.listeVideosPays = liste;
							}

							
							// Drawing must happen on the UI thread, so the result is handed back
							// through the handler.
							uiThreadCallback.post(runInUIThreadEndWS);
					 }};

					t.start();
				}
			};

			final Runnable runInUIThreadEndWS = new Runnable() {
				@Override
				public void run() {
					// L'écran quitté pendant le chargement n'a plus rien à dessiner.
					if (getActivity() == null) return;
					content.removeView(chargement);

					// On failure the error is reported. The list is redrawn only if nothing was
					// stored before, so an earlier list stays on screen, and an empty list shows
					// the empty state.
					if(incomplet){
						incomplet = false;
						notifyRefreshError();

						if(sport.listeVideosPays == null || sport.listeVideosPays.size() == 0){
							startDrawView();
						}

					}else{
						startDrawView();
					}
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
				}
			};
		};
	}

	/**
	 * Builds one row: an image, the category name, and a count. The count is for the given date,
	 * or the overall count when the date is null. Tapping the row opens the videos of this
	 * category's id, which is -1 for the total row.
	 */
	@SuppressLint("InflateParams") private View drawPays(Categorie pays, Date date){
		View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.list_item_videos, null);

		ImageView drapeau = (ImageView)v.findViewById(R.id.drapeau);
		TextView nomPays = (TextView)v.findViewById(R.id.nom);
		TextView matchs = (TextView)v.findViewById(R.id.matchs);		

		String uri = ImageDownloader.getImageUri(getActivity(), "pays/", pays.getImg(), sport);

		//Drapeau du pays, sauf pour la catégorie de toutes les vidéos qui prend l'icône du sport
		if(!(pays.getImg().trim().equals(sport.getData().getLibelleListItem()))){	
			ImageLoader.getInstance().displayImage(uri, drapeau, ImageDownloader.getDisplayOptions(sport));
		}else{
			// The total row reaches this branch because startDrawView sets its image to this same
			// label.
			drapeau.setImageDrawable(getResources().getDrawable(sport.getData().getIconListItem()));			
		}

		nomPays.setText(pays.getLibelle());

		if(date != null){
			matchs.setText(String.valueOf(pays.getMatchsForDate(date)));
		}else{
			matchs.setText(String.valueOf(pays.getMatchs()));
		}

		// The id is copied into a final local so the click listener can capture it.
		final long idPays = pays.getId();

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(ListeVideosActivity.createIntent(context, getSport().getId(), idPays));
			}
		});
		
		return v;
	}

	/**
	 * Rebuilds the whole list from sport.listeVideosPays, which is sorted in place by order first.
	 */
	@SuppressLint("InflateParams") private void startDrawView(){
		layoutVideoPays.removeAllViews();

		// Counts the rows drawn in the loop; a divider is considered only once at least one row
		// exists.
		int position = 0;
		if(sport.listeVideosPays != null && sport.listeVideosPays.size() > 0){
			
			Collections.sort(sport.listeVideosPays, new ComparatorCategorieByOrdre());//On trie les listes par ordre

			// Set when the current category added a row; on the next iteration it adds a divider
			// below that row and is then cleared.
			boolean matchsDuJour = false;

			//On prépare une catégorie qui contiendra tous les matchs/videos
			Categorie tousLesMatchs  = new Categorie();
			// The id -1 marks this synthetic total category; it is passed on when the total row is
			// tapped.
			tousLesMatchs.setId(-1L);
			tousLesMatchs.setIdSport(sport.id);
			tousLesMatchs.setLibelle(getString(R.string.toutes_les_videos));
			tousLesMatchs.setImg(sport.getData().getLibelleListItem());

			for(Categorie pays : sport.listeVideosPays){

				if(position > 0)
				{
					if(matchsDuJour){
						ImageView img = new ImageView(getActivity().getApplicationContext());
						img.setImageDrawable(getResources().getDrawable(R.drawable.divider));
						layoutVideoPays.addView(img);
						matchsDuJour = false;
					}
				}

				//Si aucune date selectionnée on affiche tout
				if(sport.dateVideosCourante != null){

					try {

						// The selected date is parsed for each category with the default-locale
						// MEDIUM format. If parsing fails, the error is logged and that category
						// is skipped. With an unparseable date no category row is drawn, and only
						// the header, a total of 0 and the divider appear.
						DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
						Date date = df.parse(sport.dateVideosCourante);					
						if(pays.getMatchsForDate(date) > 0){
							matchsDuJour = true;
							// Example: categories with 3 and 5 videos on the chosen date give a
							// total row showing 8.
							tousLesMatchs.setMatchs(pays.getMatchsForDate(date) + tousLesMatchs.getMatchs());
							layoutVideoPays.addView(drawPays(pays, date));
							position ++;
						}else{
							matchsDuJour = false;
						}

					} catch (ParseException e) {
						e.printStackTrace();
						matchsDuJour = false;
					}				

				}else{					
					// With no date, every category is drawn with its overall count and added to
					// the total.
					tousLesMatchs.setMatchs(pays.getMatchs() + tousLesMatchs.getMatchs());
					layoutVideoPays.addView(drawPays(pays, null));
					matchsDuJour = true;
					position ++;
				}
			}
			
			//Ajout d'une entete
			layoutVideoPays.addView(LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.list_entete_videos,null) , 0);
			
			//Ajout toutes les vidéos
			layoutVideoPays.addView(drawPays(tousLesMatchs, null), 1);
			
			//Ajout d'un séparateur
			ImageView img = new ImageView(getActivity().getApplicationContext());
			img.setImageDrawable(getResources().getDrawable(R.drawable.divider));
			// Indexes 0, 1 and 2 place the header, the total row and this divider above the
			// category rows that the loop appended.
			layoutVideoPays.addView(img, 2);
			
			// An empty or null list ends in setView(null, true) instead.
			setView(listContent, false);
		}else{
			setView(null, true);
		}
	}
}
