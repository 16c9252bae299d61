/*
 * Runs a Controller through AsyncTask: preExecute and callbackToView on the UI thread,
 * callWebService on a background thread between them.
 */
package com.mitebex.livescore;

import android.os.AsyncTask;

public class ControllerAsyncTask extends AsyncTask<Void, Void, Void> {

	private Controller controller;

	public ControllerAsyncTask(Controller controller) {
		this.controller = controller;
	}

	@Override
	protected void onPreExecute() {
		controller.preExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		controller.callWebService();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		controller.callbackToView();
	}
}
