/*
 * Two Robolectric checks on standalone activities: VideoAvertissementActivity shows the address
 * passed in its "uri" extra, and WebViewActivity loads its "URL" extra, handles followed links
 * inside its WebView and returns to the previous page on the back key.
 */
package com.mitebex.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * La page d'avertissement d'une vidéo et la page web intégrée.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesWebTest {

	@Test
	public void avertissementMontreLAdresse() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAvertissementActivity.class).putExtra("uri", "http://localhost:8089/video/v1");
		VideoAvertissementActivity activite = Robolectric.buildActivity(VideoAvertissementActivity.class, intent).setup().get();
		// The warning shows the extra unchanged.
		assertEquals("http://localhost:8089/video/v1", ((TextView) activite.findViewById(R.id.urlAvertissement)).getText().toString());
	}

	@Test
	public void pageWebSuitLesLiensEtRevientEnArriere() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", "http://localhost:8089/a.html");
		WebViewActivity activite = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// The WebView is the only child placed in the activity's content root.
		WebView page = (WebView) ((android.view.ViewGroup) activite.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView ombre = shadowOf(page);
		// l'ombre ne tient pas l'historique : chaque page chargée y est ajoutée à la main
		ombre.pushEntryToHistory(ombre.getLastLoadedUrl());

		// un lien suivi reste dans la page, le retour revient à la précédente
		assertTrue(ombre.getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:8089/b.html"));
		ombre.pushEntryToHistory(ombre.getLastLoadedUrl());
		assertEquals("http://localhost:8089/b.html", page.getUrl());
		// The back key is consumed, and the WebView goes back from b to a.
		assertTrue(activite.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("http://localhost:8089/a.html", page.getUrl());
	}
}
