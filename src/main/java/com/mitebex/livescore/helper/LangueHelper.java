package com.mitebex.livescore.helper;

import java.util.Locale;

/**
 * La langue de l'appareil et son identifiant pour le web service (1 français, 2 anglais).
 */
public class LangueHelper {

	private Locale locale;

	public LangueHelper(Locale locale) {
		this.locale = locale;
	}

	public Locale getLocale() {
		return locale;
	}

	public int getIdLangue() {
		return "fr".equals(locale.getLanguage()) ? 1 : 2;
	}
}
