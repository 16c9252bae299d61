/*
 * Shows a sport's standings in a fragment. onResume starts a load through refreshManager. The
 * carrying thread hands over to the UI thread to show the loading view, and a second thread then
 * fetches the list into classements. The fin step then draws that list or reports the error.
 * classements is written on the worker thread and read only in fin, after that thread posts it.
 * For sport 2 this load is skipped, because onViewCreated installs the pager adapter instead.
 */
package com.mitebex.livescore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.Classement;
import com.mitebex.livescore.entities.LigneClassement;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.Vue;

import java.util.ArrayList;

/**
 * Les classements des championnats du sport ; une équipe ouvre sa fiche. Pour le tennis, les deux
 * classements du circuit dans le ViewPager de CustomActivity.
 */
public class ClassementActivity extends CustomActivity {

	private static String SCREEN_NAME = "Classement";
	private final Handler uiThreadCallback = new Handler();
	private Tracker mTracker;
	/**
	 * Les classements du dernier chargement, null s'il a échoué.
	 */
	private ArrayList<Classement> classements;

	/**
	 * The sport id travels in the arguments bundle, which onCreate reads back.
	 */
	public static ClassementActivity newInstance(int idSport) {
		ClassementActivity fragment = new ClassementActivity();
		Bundle bundle = new Bundle();
		bundle.putInt("idSport", idSport);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = "Classement";
		vue = Vue.TypeVue.CLASSEMENT;
		message = getString(R.string.pas_classement);
		// A missing argument yields -1, and sport is then left as the superclass set it.
		int idSport = getArguments().getInt("idSport", -1);
		if (idSport != -1)
			sport = Cache.getInstance(context).getSportInstance(idSport);
		mTracker = application.getDefaultTracker();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Le tennis (2) ; le baseball et le volley-ball, à manches eux aussi, ont des championnats.
		if (sport.id == 2) {
			// A non-null mPagerAdapter is also the signal onResume uses to skip its own load.
			mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
			mPager.setAdapter(mPagerAdapter);
			mPager.setVisibility(View.VISIBLE);
			globalContent.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mTracker.setScreenName(SCREEN_NAME);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		// Les pages du tennis se chargent elles-mêmes.
		if (mPagerAdapter == null) {
			// startThreadExecutant starts nothing while a load is still running; fin clears the
			// visible flag again.
			refreshManager.setVisible(true);
			refreshManager.startThreadExecutant();
		}
	}

	@Override
	public Thread getRefreshThreadCarrying() {
		return new Thread() {
			@Override
			public void run() {
				// The loading view may only be touched on the UI thread, so this thread just posts
				// to the Handler built with the fragment.
				uiThreadCallback.post(debut);
			}

			final Runnable debut = new Runnable() {
				@Override
				public void run() {
					afficherChargement(true);
					// debut runs on the UI thread, so the network call needs a thread of its own.
					new Thread() {
						@Override
						public void run() {
							// A null result means the load failed, and fin then calls
							// notifyRefreshError instead of drawData.
							classements = WebServices.getClassements(context, sport.id, Cache.getInstance(context).idLangue);
							uiThreadCallback.post(fin);
						}
					}.start();
				}
			};

			final Runnable fin = new Runnable() {
				@Override
				public void run() {
					// L'écran quitté pendant le chargement n'a plus rien à dessiner.
					if (getActivity() == null) return;
					afficherChargement(false);
					if (classements == null)
						notifyRefreshError();
					else
						drawData();
					// This releases the running flag for both outcomes, so the next onResume can
					// load again.
					refreshManager.stopExecutant();
					refreshManager.setVisible(false);
				}
			};
		};
	}

	/**
	 * Chaque championnat sous son en-tête, une ligne par équipe qui ouvre sa fiche.
	 */
	private void drawData() {
		// An empty list draws no rows and passes null to setView.
		if (classements.isEmpty()) {
			setView(null, true);
			return;
		}
		LinearLayout lignes = new LinearLayout(context);
		lignes.setOrientation(LinearLayout.VERTICAL);
		// classement and ligne are final so that each listener keeps its own team and
		// championship. For example, two championships of 3 and 2 teams give 2 headers and 5 rows.
		for (final Classement classement : classements) {
			TextView entete = (TextView) LayoutInflater.from(context).inflate(R.layout.list_entete_classement, lignes, false);
			entete.setText(classement.getLibelle());
			lignes.addView(entete);
			for (final LigneClassement ligne : classement.getLignes()) {
				View v = ligneClassement(context, lignes, ligne);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), FicheEquipeActivity.class);
						intent.putExtra("idEquipe", ligne.getId());
						intent.putExtra("from", FicheEquipeActivity.FROM_STATS);
						intent.putExtra("idChamp", classement.getIdChamp());
						startActivity(intent);
					}
				});
				lignes.addView(v);
			}
		}
		// A ScrollView takes a single child, which is why the rows are first gathered in one
		// vertical column.
		ScrollView defilement = new ScrollView(context);
		defilement.addView(lignes);
		setView(defilement, true);
	}

	/**
	 * Une ligne de classement : rang, nom, matchs joués et points.
	 */
	public static View ligneClassement(Context context, ViewGroup parent, LigneClassement ligne) {
		// The row is built without the fragment's state. The parent only supplies layout params,
		// and the caller adds the view. The numbers go through String.valueOf because setText with
		// an int would look up a resource id.
		View v = LayoutInflater.from(context).inflate(R.layout.list_item_classement, parent, false);
		((TextView) v.findViewById(R.id.classement_rang)).setText(String.valueOf(ligne.getRang()));
		((TextView) v.findViewById(R.id.classement_nom)).setText(ligne.getNom());
		((TextView) v.findViewById(R.id.classement_joues)).setText(String.valueOf(ligne.getJoues()));
		((TextView) v.findViewById(R.id.classement_points)).setText(String.valueOf(ligne.getPoints()));
		return v;
	}
}
