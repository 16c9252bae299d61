package com.mitebex.livescore;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitebex.livescore.adapter.ListeTempsFortsAdapter;
import com.mitebex.livescore.adapter.ListeTempsFortsPeriodeAdapter;
import com.mitebex.livescore.adapter.ListeVideosAdapter;
import com.mitebex.livescore.ads.BandeauAnnonceurManager;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.ActionVideo;
import com.mitebex.livescore.entities.Detail;
import com.mitebex.livescore.entities.Equipe;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.DimensionHelper;
import com.mitebex.livescore.services.WebServices;
import com.mitebex.livescore.views.CompositionLayout;
import com.mitebex.livescore.views.CoteurLayout;

import java.util.ArrayList;

/**
 * La fiche d'un match (extras "sport" et "match") : les équipes, le score et l'état, puis une
 * section par donnée que le web service a pour ce match (temps forts, compositions, cotes,
 * vidéos). Elle se recharge à chaque retour sur l'écran, et périodiquement tant que le match est
 * en direct.
 */
public class FicheMatchActivity extends FragmentActivity implements RefreshActivity {

	private final Handler uiThreadCallback = new Handler();
	private Sport sport;
	private Match match;
	private View chargement;
	private LinearLayout sections;
	private RefreshManager refreshManager;
	private BandeauAnnonceurManager bandeauManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fiche_match);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(R.drawable.home_menu);

		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(getApplicationContext(), (MiteBexApplication) getApplication());
		}

		sport = Cache.getInstance(getApplicationContext()).getSportInstance(getIntent().getIntExtra("sport", -1));
		match = (Match) getIntent().getSerializableExtra("match");
		getActionBar().setTitle(match.getNomChamp());
		sections = (LinearLayout) findViewById(R.id.sections);

		// Visible jusqu'au premier chargement seulement : les actualisations suivantes ne le
		// montrent plus.
		chargement = LayoutInflater.from(this).inflate(R.layout.chargement, null);
		((RelativeLayout) findViewById(R.id.root)).addView(chargement,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// La fiche d'une équipe n'existe que pour le football (FicheEquipeActivity).
		if (sport == Cache.getInstance(getApplicationContext()).football) {
			findViewById(R.id.equipe1).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ouvrirFicheEquipe(match.getEquipe1());
				}
			});
			findViewById(R.id.equipe2).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ouvrirFicheEquipe(match.getEquipe2());
				}
			});
		}
		afficherEntete();

		refreshManager = new RefreshManager(getRefreshThreadManager(), getRefreshThreadCarrying());
		refreshManager.setThreadable(true);
		bandeauManager = new BandeauAnnonceurManager(this, (LinearLayout) findViewById(R.id.bandeaupub), BandeauAnnonceurManager.TypeActivite.FICHE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		bandeauManager.onStartActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bandeauManager.onResumeActivity();
		// visible : l'écran est affiché, seule condition (avec le direct) de l'actualisation
		// périodique.
		refreshManager.setVisible(true);
		refreshManager.startThreadExecutant();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bandeauManager.onPauseActivity();
		refreshManager.setVisible(false);
		refreshManager.stopManager();
	}

	@Override
	protected void onStop() {
		super.onStop();
		bandeauManager.onStopActivity();
	}

	@Override
	protected void onDestroy() {
		bandeauManager.onDestroyActivity();
		super.onDestroy();
	}

	public Thread getRefreshThreadManager() {
		return new Thread() {
			public void run() {
				try {
					while (!currentThread().isInterrupted()) {
						Thread.sleep(Cache.getInstance(getApplicationContext()).interval);
						refreshManager.startThreadExecutant();
					}
				} catch (InterruptedException e) {
					// stopManager a arrêté la boucle.
				}
			}
		};
	}

	/**
	 * Tourne hors du fil de l'interface (RefreshManager le lance dans un nouveau Thread) : le web
	 * service remplit le match, puis la fiche est redessinée sur le fil de l'interface.
	 */
	public Thread getRefreshThreadCarrying() {
		return new Thread() {
			public void run() {
				final boolean charge = WebServices.getFicheMatch(getApplicationContext(), sport.getId(),
						Cache.getInstance(getApplicationContext()).idLangue, match);
				uiThreadCallback.post(new Runnable() {
					public void run() {
						chargement.setVisibility(View.GONE);
						if (charge) {
							afficherEntete();
							afficherSections();
						} else {
							Toast.makeText(FicheMatchActivity.this, getString(R.string.erreur_actualisation), Toast.LENGTH_SHORT).show();
						}
						refreshManager.stopExecutant();
						refreshManager.changeStatus(refreshManager.isVisible() && match.getEtat() == 2);
					}
				});
			}
		};
	}

	private String getNomMatch() {
		return match.getEquipe1().getNom() + " - " + match.getEquipe2().getNom();
	}

	private void afficherEntete() {
		((TextView) findViewById(R.id.equipe1)).setText(match.getEquipe1().getNom());
		((TextView) findViewById(R.id.equipe2)).setText(match.getEquipe2().getNom());
		((TextView) findViewById(R.id.score)).setText(match.getScore().isEmpty() ? "-"
				: match.getScore().get(0).getScoreJ1() + " - " + match.getScore().get(0).getScoreJ2());
		TextView etat = (TextView) findViewById(R.id.etatMatch);
		// 0 à venir : l'heure du coup d'envoi ; 2 en direct : le temps écoulé.
		if (match.getEtat() == 2) {
			etat.setText(match.getTempsEcoule());
		} else if (match.getEtat() == 3) {
			etat.setText(R.string.termine);
		} else {
			etat.setText(DateFormat.getTimeFormat(this).format(match.getDebut()));
		}
	}

	/**
	 * Redessine toutes les sections, chacune seulement si le match en a les données.
	 */
	private void afficherSections() {
		sections.removeAllViews();
		if (!match.getListeDetails().isEmpty()) {
			if (sport.getType() == Sport.TypeSport.PERIODE) {
				ExpandableListView liste = new ExpandableListView(this);
				ListeTempsFortsPeriodeAdapter adapter = new ListeTempsFortsPeriodeAdapter(this, match.getListeDetails(), sport);
				liste.setAdapter(adapter);
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					liste.expandGroup(i);
				}
				// Les périodes restent ouvertes : la liste a la hauteur de toutes ses lignes.
				liste.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
						return true;
					}
				});
				ajouterListe(R.string.temps_forts, liste);
			} else {
				// Une copie : l'adaptateur garde sa liste, que la prochaine actualisation remplit
				// hors du fil de l'interface.
				ListView liste = new ListView(this);
				liste.setAdapter(new ListeTempsFortsAdapter(this, new ArrayList<Detail>(match.getListeDetails()), match.getIdChamp(), getNomMatch()));
				ajouterListe(R.string.temps_forts, liste);
			}
		}
		if (match.getComposition() != null) {
			CompositionLayout composition = new CompositionLayout(this);
			composition.setComposition(match.getComposition());
			composition.setLibelleEquipe1(match.getEquipe1().getNom());
			composition.setLibelleEquipe2(match.getEquipe2().getNom());
			composition.dessinerTerrain(match.getIdChamp());
			ajouterSection(R.string.compositions, composition);
		}
		if (match.getCoteur() != null) {
			CoteurLayout coteur = new CoteurLayout(this);
			coteur.notify(match.getCoteur());
			ajouterSection(R.string.cotes, coteur);
		}
		if (!match.getListeVideos().isEmpty()) {
			final ListeVideosAdapter adapter = new ListeVideosAdapter(this, match.getEquipe1().getNom(), match.getEquipe2().getNom());
			for (ActionVideo video : match.getListeVideos()) {
				adapter.addItem(video);
			}
			ListView liste = new ListView(this);
			liste.setAdapter(adapter);
			liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					lancerVideo((ActionVideo) adapter.getItem(position));
				}
			});
			ajouterListe(R.string.videos, liste);
		}
	}

	/**
	 * Le titre d'une section (l'en-tête des périodes des temps forts), puis son contenu.
	 */
	private void ajouterSection(int titre, View contenu) {
		View entete = LayoutInflater.from(this).inflate(R.layout.liste_tps_fort_header, sections, false);
		((TextView) entete.findViewById(R.id.header)).setText(titre);
		sections.addView(entete);
		sections.addView(contenu);
	}

	/**
	 * Dans la fiche qui défile, une liste prend la hauteur de toutes ses lignes.
	 */
	private void ajouterListe(int titre, ListView liste) {
		ajouterSection(titre, liste);
		DimensionHelper.getListViewSize(liste);
	}

	private void ouvrirFicheEquipe(Equipe equipe) {
		Intent intent = new Intent(this, FicheEquipeActivity.class);
		intent.putExtra("idEquipe", equipe.getId());
		intent.putExtra("from", FicheEquipeActivity.FROM_MATCH);
		intent.putExtra("nomMatch", getNomMatch());
		intent.putExtra("idChamp", match.getIdChamp());
		startActivity(intent);
	}

	/**
	 * La fenêtre d'avertissement de ListeVideosActivity.launchVideo : l'adresse de la vidéo, puis
	 * la vidéo seulement par le bouton voirVideo.
	 */
	private void lancerVideo(ActionVideo video) {
		final String uri = video.getHebergeurInfos().getUrlVideo().replace("{0}", video.getUrl());
		final Dialog dialog = new Dialog(this, DimensionHelper.getAvertissementVideoTheme(getApplicationContext()));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.avertissement_video);
		((TextView) dialog.findViewById(R.id.urlAvertissement)).setText(uri);
		dialog.findViewById(R.id.conditionAvertissement).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.avertissement_video_condition_url))));
			}
		});
		dialog.findViewById(R.id.voirVideo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			}
		});
		dialog.findViewById(R.id.close_popup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
