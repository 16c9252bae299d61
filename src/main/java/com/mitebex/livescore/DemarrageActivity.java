package com.mitebex.livescore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Lanceur de l'application : ouvre SportManager sur le sport préféré, puis se termine.
 */
public class DemarrageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, SportManager.class);
		intent.putExtra("sport", ((MiteBexApplication) getApplication()).getSport());
		startActivity(intent);
		finish();
	}
}
