package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the analytics tracker: remembers the screen name and the last hit, sends nothing.
 */
public class Tracker {

	private String screenName;
	private Map<String, String> dernierEnvoi;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		dernierEnvoi = params;
		dernierEnvoi.put("&cd", screenName);
	}
}
