package com.mitebex.livescore.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mitebex.livescore.R;
import com.mitebex.livescore.MiteBexApplication;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.comparator.ComparatorDateCalendrierVideos;
import com.mitebex.livescore.comparator.ComparatorDateCalendriersByDate;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.DateCalendrier;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.helper.DimensionHelper;
import com.mitebex.livescore.helper.Utils;
import com.mitebex.livescore.services.ProxyServices;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Classe gérant le calendrier de navigation et son lancement.
 * 
 */
public class Calendrier implements View.OnClickListener {

	/**
	 * Boite de dialogue du Calendrier.
	 */
	private static final int DIALOG_WHEEL_CALENDAR = 10;
	
	/**
	 * Image du bouton du calendrier.
	 */
	private ImageView boutonCalendar;
	
	/**
	 * Liste des jours pour lesquelles il y a des matchs.
	 */
	public ArrayList<DateCalendrier> listeDates;
	protected DateCalendrier dateCalendrierSelectionnee;
	/**
	 * -1 means nothing chosen yet. The value survives between openings, so the wheel reopens on
	 * the last choice.
	 */
	protected int valeurCalendrier = -1; // valeur de la wheel Calendrier
	private WheelView calendar;
	private NavigationView navigation;
	/**
	 * Blocks a second click while a fetch or dialog is pending. Only the dialog buttons reset it.
	 */
	private boolean active;
	private Sport sport;
	private AsyncTask<Void, Void, Void> task;
	private Activity context;
	private ProgressBar progressBar;

	public ImageView getBoutonCalendar() {
		return boutonCalendar;
	}

	public void setBoutonCalendar(ImageView boutonCalendar) {
		this.boutonCalendar = boutonCalendar;
	}

	/**
	 * Constructeur.
	 * 
	 * @param context
	 *            Activité.
	 * @param navigation
	 *            Navigation.
	 * @param sport
	 *            Sport.
	 */
	public Calendrier(Activity context, NavigationView navigation, Sport sport) {
		boutonCalendar = new ImageView(context);
		boutonCalendar.setImageResource(R.drawable.calendrier);
		boutonCalendar.setId(1600);
		boutonCalendar.setOnClickListener(this);

		listeDates = new ArrayList<DateCalendrier>();
		this.sport = sport;
		this.context = context;
		this.navigation = navigation;
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View p) {
		if (active) {
			return;
		}

		active = true;
		task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				progressBar.setVisibility(View.GONE);
				// onPostExecute runs on the UI thread, so the dialog is built and shown here, not
				// in doInBackground.
				showDialog(DIALOG_WHEEL_CALENDAR);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				// Ajout des dates en fonction de l'onglet
				ArrayList<DateCalendrier> list = null;
				// Only tabs 0 and 4 fetch dates. On other tabs list stays null and the existing
				// listeDates is kept. Tab 2 rebuilds it from the videos.
				switch (navigation.getOnglet()) {
				case 0:
					list = ProxyServices
							.getDateMatchs((MiteBexApplication) context.getApplication(),
									sport.id, Cache.getInstance(context).idLangue, sport.idPaysSelectionne,
									Cache.getInstance(context).interval, sport.timeCacheByView.get(Vue.TypeVue.DATES_MATCHS_RESULTAT));
					break;
				case 4:
					list = ProxyServices.getDateMatchsFavoris(
							(MiteBexApplication) context.getApplication(), sport.id,
							Cache.getInstance(context).idLangue, sport.idPaysSelectionne);
					break;
				}

				if (list != null) {
					// A null result leaves the previous dates in place.
					listeDates = new ArrayList<DateCalendrier>(list);
				}
				return null;
			}
		};

		task.execute();
	}

	/**
	 * Permet d'afficher ou non les boites de dialogue du Calendrier.
	 * 
	 * @param dialog
	 */
	protected void showDialog(int dialog) {
		AlertDialog alertDialog = null;

		switch (dialog) {
		case DIALOG_WHEEL_CALENDAR:
			alertDialog = dialogWheel();
			break;
		}

		if (alertDialog != null) {
			try {
				alertDialog.show();
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(context,
					context.getString(R.string.calendrier_indisponible),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Mise à jour de la liste des dates en fonction des vidéos disponibles.
	 */
	private void updateListeDatesVideos() {
		// Counts videos per day. An idPaysSelectionne of -1 takes every country.
		Map<Date, Integer> dateVideos = new HashMap<Date, Integer>();
		Date date;
		for (Categorie pays : sport.listeVideosPays) {
			if (pays.getId() == sport.idPaysSelectionne
					|| sport.idPaysSelectionne == -1) {
				for (Categorie champs : pays.getSousCategorie()) {
					for (Match match : champs.getListeMatchs()) {
						date = Utils.dateNoTime(match.getDebut());
						if (!dateVideos.containsKey(date)) {
							dateVideos.put(date, 1);
						} else {
							dateVideos.put(date, dateVideos.get(date) + 1);
						}
					}
				}
			}
		}
		// HashMap order is arbitrary, so the list is sorted after it is filled.
		Iterator<Date> it = dateVideos.keySet().iterator();
		DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
				Locale.getDefault());
		int nbVideosTotal = 0;
		listeDates.clear();
		while (it.hasNext()) {
			date = it.next();
			nbVideosTotal += dateVideos.get(date);
			DateCalendrier dateCal = new DateCalendrier(df.format(date),
					String.valueOf(dateVideos.get(date)));
			dateCal.setToString(dateCal.getDate() + " (" + dateCal.getNbMatch()
					+ ")");
			listeDates.add(dateCal);
		}
		Collections.sort(listeDates, new ComparatorDateCalendrierVideos());
		
		// The total counts every video across days. With 2 videos on one day and 3 on another it
		// shows 5.
		DateCalendrier toutesVideos = new DateCalendrier(
				context.getString(R.string.toutes_les_videos),
				String.valueOf(nbVideosTotal));
		toutesVideos.setToString(toutesVideos.getDate() + " ("
				+ toutesVideos.getNbMatch() + ")");
		toutesVideos.setNoDateAssigne(true);
		// Added after sorting so it always sits at index 0. noDateAssigne makes
		// reloadSectionCalendar clear the video date filter.
		listeDates.add(0, toutesVideos);
	}

	@SuppressLint({ "DefaultLocale", "InflateParams" })
	/**
	 * Calendrier pour résultats, vidéos et favoris 
	 * @return
	 */
	private AlertDialog dialogWheel() {
		boolean isTodayPresent = false;
		AlertDialog alertDialog = null;
		// si le calendrier en cours et valide
		if (listeDates != null) {
			try {
				// Ajout de la date du jour s'il n'est pas déjà présent dans la
				// liste des date matchs et on est sur l'onglet favoris
				if (navigation.getOnglet() == 4
						&& !DataHelper.containsToday(listeDates)) {
					listeDates.add(new DateCalendrier(DataHelper
							.getDateFormat().format(new Date()), null));
					// Ajout puis Tri des dates
					Collections.sort(listeDates,
							new ComparatorDateCalendriersByDate());
				}

				if (navigation.getOnglet() == 2) {
					// Calendrier pour VIDÉOS
					updateListeDatesVideos();
				} else
				// Calendrier pour RESULTATS et FAVORIS au format date
				{
					Date date;
					String toString;
					for (DateCalendrier calendrier : listeDates) {
						DateFormat dateFormat = DataHelper
								.getDateFormat();
						// A ParseException here leaves the loop, so later entries keep their
						// previous labels.
						date = dateFormat.parse(calendrier.getDate());
						// Si c'est celle du jour
						if (DataHelper.isToday(date)) {
							toString = context.getString(R.string.aujourdhui);
							isTodayPresent = true;
							// L'affichage est à aujourd'hui seulement si aucune
							// sélection n'a été faite au préalable

							if (valeurCalendrier == -1) {
								valeurCalendrier = listeDates
										.indexOf(calendrier);
							}
						} else {
							DateFormat df = DateFormat.getDateInstance(
									DateFormat.MEDIUM, Locale.getDefault());
							toString = df.format(date);
						}
						// Match counts appear only on the results tab.
						if (navigation.getOnglet() == 0) {
							toString += "  (" + calendrier.getNbMatch() + ")";
						}
						calendrier.setToString(toString);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			View layout = LayoutInflater.from(context).inflate(
					R.layout.wheeldialog, null);

			calendar = (WheelView) layout.findViewById(R.id.calendar);
			// The wheel holds the entries in listeDates order, so a wheel index is also a list
			// index. The change listener and the selection below both rely on this.
			DateCalendrier[] tableauDates = new DateCalendrier[listeDates
					.size()];
			listeDates.toArray(tableauDates);
			ArrayWheelAdapter<DateCalendrier> adapter = new ArrayWheelAdapter<DateCalendrier>(
					context, tableauDates);
			adapter.setTextSize(DimensionHelper.getWheelTextSize(context));
			calendar.setViewAdapter(adapter);
			calendar.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					valeurCalendrier = newValue;
					dateCalendrierSelectionnee = (DateCalendrier) ((ArrayWheelAdapter<DateCalendrier>) calendar
							.getViewAdapter()).getItem(newValue);
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// With cancel disabled, only the two buttons close the dialog. Both reset active.
			builder.setView(layout)
					.setCancelable(false)
					.setPositiveButton(
							context.getString(R.string.valider),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// An empty wheel has no selection: nothing to reload.
									if (dateCalendrierSelectionnee != null)
										reloadSectionCalendar();
									dialog.cancel();

									active = false;
								}
							})
					.setNegativeButton(
							context.getString(R.string.fermer),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();

									active = false;
								}
							});

			// position du curseur si le valeur selectionnee précédemment
			// "-1" aucune n'a été faite
			if (valeurCalendrier == -1 && !isTodayPresent) {
				valeurCalendrier = findNextDay();
			} else {
				if (valeurCalendrier >= listeDates.size()) {
					valeurCalendrier = 0;
				}
			}
			calendar.setCurrentItem(valeurCalendrier);

			// On an empty list dateCalendrierSelectionnee keeps its previous value.
			if (listeDates.size() > 0) {
				dateCalendrierSelectionnee = listeDates
						.get(valeurCalendrier);
			}

			alertDialog = builder.create();
			if (navigation.getOnglet() == 4) {
				alertDialog.setTitle(context
						.getString(R.string.date_matchs_favoris));
			}
		}

		return alertDialog;
	}

	/**
	 * Permet d'obtenir la prochaine date programmée après aujourd'hui.
	 * 
	 * @return Index de la prochaine date.
	 */
	private int findNextDay() {
		int next = 0;
		try {
			int nbJours;
			Date today = new Date();
			String dateFormat = DataHelper.getDateFormat().format(today);
			long currentDayms = DataHelper.getDateFormat().parse(dateFormat)
					.getTime();

			for (DateCalendrier calendrier : listeDates) {
				DateFormat dateFor = DataHelper.getDateFormat();
				// Days between the entry and today's midnight, rounded so that a day of 23 or 25
				// hours still counts as one. An entry two days ahead gives 2. Today gives 0 and is
				// not chosen. Returns 0 when no later date exists or parsing fails.
				nbJours = (int) Math.round((dateFor.parse(calendrier.getDate())
						.getTime() - currentDayms) / (1000.0 * 60 * 60 * 24));
				// Si la date est postérieure à aujourd'hui
				if (nbJours > 0) {
					next = listeDates.indexOf(calendrier);
					break;
				}
			}
		} catch (Exception e) {
		}
		return next;
	}

	/**
	 * Mise à jour du calendrier.
	 */
	protected void reloadSectionCalendar() {

		// The video tab sets its own label in the switch below, because its entries may carry no
		// parseable date.
		if (navigation.getOnglet() != 2) {
			try {
				Date date, today = new Date();
				DateFormat dateFormat = DataHelper.getDateFormat();
				date = dateFormat
						.parse(dateCalendrierSelectionnee.getDate());

				DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
						Locale.getDefault());
				navigation.setText(df.format(date));

				// The formatted date is replaced by the today label when the selection falls on
				// the current day.
				if (Utils.dateNoTime(date).equals(Utils.dateNoTime(today))) {
					navigation.setText(context.getString(R.string.aujourdhui));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		switch (navigation.getOnglet()) {
		case 0:			
			if (dateCalendrierSelectionnee.getDate() != null) {
				sport.dateResultatCourante = new String(
						dateCalendrierSelectionnee.getDate());				
				sport.todayResultat = DataHelper
						.isToday(sport.dateResultatCourante);
			}
			break;
		case 2:
			// A missing selection or the all-videos entry sets dateVideosCourante to null, meaning
			// no date filter.
			if (dateCalendrierSelectionnee != null && !dateCalendrierSelectionnee.isNoDateAssigne()) {
				navigation.setText(dateCalendrierSelectionnee.getDate());
				sport.dateVideosCourante = new String(dateCalendrierSelectionnee.getDate());
			} else {
				navigation.setText(context.getString(R.string.toutes_les_videos));
				sport.dateVideosCourante = null;
			}
			break;
		case 4:
			sport.dateFavorisCourante = new String(
					dateCalendrierSelectionnee.getDate());
			sport.todayFavoris = DataHelper
					.isToday(sport.dateFavorisCourante);
			break;
		}
		
		// The refresh mode depends on whether the chosen date is today, and the refresh then
		// starts for the new date.
		navigation.getRefreshManager().changeStatus(
				DataHelper.isToday(dateCalendrierSelectionnee.getDate()));
		navigation.getRefreshManager().setVisible(true);
		navigation.getRefreshManager().startThreadExecutant();
	}

	/**
	 * Obtention de la barre de progression du Calendrier
	 * 
	 * @return Barre de progression du Calendrier
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
