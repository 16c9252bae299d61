/*
 * Drives the SportManager screen under Robolectric, against the replacement server that the
 * ServeurStub rule brings up for each test. It covers the launcher handing over to SportManager,
 * the tab strip with its icons and the tab that refreshes, and the options menu, checked through
 * the intents it starts. It also covers the confirmed back key that empties the match cache, and
 * the account-error and review dialogs. The push service is run directly on a push message, and
 * the notification it posts is followed back into SportManager.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.views.AvisPopup;
import com.mitebex.livescore.views.SlidingTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

/**
 * Le lancement, les onglets de SportManager, son menu, la touche retour et ses demandes.
 */
@RunWith(RobolectricTestRunner.class)
public class SportManagerTest {

	/**
	 * JUnit applies this rule around every test, so each test finds the replacement server ready
	 * to answer the app's requests.
	 */
	@Rule
	public ServeurStub serveur = new ServeurStub();

	/**
	 * One application context serves every test; its shared preferences and its cache helper are
	 * what the assertions read back.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void leLanceurOuvreSportManagerSurLeSportPrefere() {
		// setupActivity takes the launcher through create, start and resume, so by the next line
		// it has already started its successor and called finish.
		DemarrageActivity lanceur = Robolectric.setupActivity(DemarrageActivity.class);
		Intent suivant = shadowOf(lanceur).getNextStartedActivity();
		assertEquals(SportManager.class.getName(), suivant.getComponent().getClassName());
		assertEquals(1, suivant.getIntExtra("sport", -1));
		assertTrue(lanceur.isFinishing());
		// Le premier lancement note la date de première ouverture.
		Robolectric.buildActivity(SportManager.class, suivant).setup();
		// The review prompt counts its delay from this stored date, so it must exist once
		// SportManager has been set up.
		assertTrue(app.getSharedPreferences(AvisPopup.AVI_PREFERENCES, 0).contains(AvisPopup.AVIS_DATE));
	}

	@Test
	public void lesOngletsEtSeulLOngletAfficheSActualise() throws Exception {
		SportManager ecran = OngletsTest.lancer(1, 0);
		// The strip's first child is the LinearLayout holding one TextView per tab, in page order,
		// which is why child i is tab i.
		LinearLayout onglets = (LinearLayout) ((SlidingTabLayout) ecran.findViewById(R.id.slidingTabs)).getChildAt(0);
		String[] titres = { "Résultats", "Direct", "Classement", "Vidéos", "Favoris" };
		for (int i = 0; i < 5; i++)
			assertEquals(titres[i], ((TextView) onglets.getChildAt(i)).getText().toString());
		CustomActivity resultats = OngletsTest.onglet(ecran, 0);
		assertTrue(onglets.getChildAt(0).isSelected());
		assertEquals(R.drawable.navigation_resultats_on, icone(onglets, 0));
		// The refresh manager's threadManager field, read by reflection, serves as the sign that a
		// tab is refreshing: non-null here, null once the tab is left.
		assertNotNull(ReflectionHelpers.getField(resultats.refreshManager, "threadManager"));

		// Index 3 is "Vidéos" in the title list above.
		onglets.getChildAt(3).performClick();
		Attente.jusqua(() -> true);
		assertEquals(3, ((ViewPager) ecran.findViewById(R.id.viewPager)).getCurrentItem());
		// The results tab's sport object follows the pager's current page.
		assertEquals(3, resultats.sport.currentTab);
		assertEquals(R.drawable.navigation_videos_on, icone(onglets, 3));
		assertEquals(R.drawable.navigation_resultats_off, icone(onglets, 0));
		// L'onglet quitté ne s'actualise plus.
		assertNull(ReflectionHelpers.getField(resultats.refreshManager, "threadManager"));
	}

	@Test
	public void apresUneRotationLOngletQuitteNeSActualisePlus() throws Exception {
		// Cache is static; a fresh instance is made because this test builds the activity itself
		// instead of going through OngletsTest.lancer.
		Cache.newInstance(app);
		ActivityController<SportManager> controleur = Robolectric.buildActivity(SportManager.class, new Intent(app, SportManager.class).putExtra("sport", 1)).setup();
		controleur.recreate();
		Attente.jusqua(() -> true);
		// The tab is looked up on controleur.get() after recreate, so it belongs to the rebuilt
		// activity, not the first one.
		CustomActivity resultats = OngletsTest.onglet(controleur.get(), 0);
		assertNotNull(ReflectionHelpers.getField(resultats.refreshManager, "threadManager"));
		((LinearLayout) ((SlidingTabLayout) controleur.get().findViewById(R.id.slidingTabs)).getChildAt(0)).getChildAt(3).performClick();
		Attente.jusqua(() -> true);
		assertNull(ReflectionHelpers.getField(resultats.refreshManager, "threadManager"));
	}

	private static int icone(LinearLayout onglets, int i) {
		// getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon drawn
		// above the tab title; the shadow gives the resource it came from.
		return shadowOf(((TextView) onglets.getChildAt(i)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void leMenuOuvreLesBonsEcrans() throws Exception {
		SportManager ecran = OngletsTest.lancer(2, 0);
		assertEquals(GestionFavoris.class.getName(), ouvert(ecran, R.id.modifier).getComponent().getClassName());
		assertEquals(Parametres.class.getName(), ouvert(ecran, R.id.parametres).getComponent().getClassName());
		assertEquals(Intent.ACTION_CHOOSER, ouvert(ecran, R.id.inviter).getAction());
		assertTrue(ouvert(ecran, R.id.commenter).getDataString().endsWith("id=" + app.getPackageName()));
		assertTrue(ouvert(ecran, R.id.signalerBug).getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Signaler un bug"));

		// Le choix du sport liste les sports et rouvre SportManager sur celui choisi.
		Menu menu = shadowOf(ecran).getOptionsMenu();
		// The sport submenu is opened before it is searched, which is when its sports are listed.
		menu.performIdentifierAction(R.id.choix_sport, 0);
		SubMenu sports = menu.findItem(R.id.choix_sport).getSubMenu();
		assertEquals(9, sports.size());
		MenuItem basket = sports.getItem(2);
		assertEquals("Basket", basket.getTitle());
		((MenuBuilder) sports).performItemAction(basket, 0);
		Intent rouvert = shadowOf(ecran).getNextStartedActivity();
		assertEquals(SportManager.class.getName(), rouvert.getComponent().getClassName());
		// The submenu entry at index 2 ("Basket") reopens the screen with sport 3, so entry
		// positions and sport ids differ.
		assertEquals(3, rouvert.getIntExtra("sport", -1));
		assertTrue(ecran.isFinishing());
	}

	private static Intent ouvert(SportManager ecran, int item) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each call sees only the intent
		// that its own menu item started.
		shadowOf(ecran).clickMenuItem(item);
		Attente.jusqua(() -> true);
		return shadowOf(ecran).getNextStartedActivity();
	}

	@Test
	public void leRetourDemandeAvantDeQuitterEtVideLeCache() throws Exception {
		SportManager ecran = OngletsTest.lancer(1, 0);
		OngletsTest.attendreResultats(ecran);
		assertTrue(leCacheContientDesMatchs());
		ecran.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows a confirmation dialog; the activity finishes only once
		// its positive button is pressed.
		assertFalse(ecran.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Attente.jusqua(ecran::isFinishing);
		assertFalse(leCacheContientDesMatchs());
	}

	private boolean leCacheContientDesMatchs() {
		// The key has the shape used by the results list of sport 1 for today; with idLangue 2 it
		// would read "1/2/0/-1/" followed by today's date in DataHelper's format.
		String cle = "1/" + Cache.getInstance(app).idLangue + "/0/-1/" + DataHelper.getDateFormat().format(new Date());
		return ((MiteBexApplication) app).getDataCacheHelper().getMatchs(cle) != null;
	}

	@Test
	public void lesDemandesDeCompteGoogleEtDAvis() {
		SharedPreferences parametres = app.getSharedPreferences("parameters_sosscores_sports", 0);
		// The service gets a registration error before the screen starts, so the first launch can
		// show the Gmail account message.
		demarrerLeService(new Intent(GCMIntentService.ACTION_ENREGISTREMENT).putExtra("error", "ACCOUNT_MISSING"));
		OngletsTest.lancer(1, 0);
		assertEquals(app.getString(R.string.erreur_gmail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A failed registration must leave no "GCMIntentService" entry in the parameters.
		assertFalse(parametres.contains("GCMIntentService"));

		// Plus de trois jours après la première ouverture, à la cinquantième utilisation.
		app.getSharedPreferences(AvisPopup.AVI_PREFERENCES, 0).edit()
				.putLong(AvisPopup.AVIS_DATE, System.currentTimeMillis() - AvisPopup.getNombreJoursEnMillis(4))
				.putInt(AvisPopup.AVIS_NBRE_UTILISATION, 50).commit();
		// The stored date is four days old against the three-day wait, and the use count is 50, so
		// this launch shows the review dialog.
		OngletsTest.lancer(1, 0);
		assertEquals(app.getString(R.string.avis_message, app.getString(R.string.app_name)),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void leMessageDUnFavoriNotifieEtOuvreLesFavorisDuSport() {
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		demarrerLeService(new Intent(GCMIntentService.ACTION_MESSAGE).putExtra("sport", "2").putExtra("message", "Nowak - Gray : 1 set à 0"));
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("Nowak - Gray : 1 set à 0", shadowOf(notification).getContentText());

		Cache.newInstance(app);
		// Launching from the notification's saved intent lands on page 4 (Favoris) of sport 2, the
		// sport given in the message, and clears the notification.
		SportManager ecran = Robolectric.buildActivity(SportManager.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
		assertEquals(4, ((ViewPager) ecran.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals(2, OngletsTest.onglet(ecran, 4).sport.id);
		assertEquals(0, notifications.size());
	}

	/**
	 * Démarre le service que le manifeste déclare pour l'intent, comme le fait le service de push.
	 */
	private void demarrerLeService(Intent intent) {
		// Limiting the intent to the app's package lets resolveService find the service that the
		// manifest declares for the action.
		intent.setPackage(app.getPackageName());
		assertEquals(GCMIntentService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		// onHandleIntent is called directly after create, so the work finishes before the next
		// assertion.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}
}
