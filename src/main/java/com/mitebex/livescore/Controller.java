package com.mitebex.livescore;

/**
 * Un écran chargé par ControllerAsyncTask : avant, pendant (hors du fil de l'interface) et après
 * l'appel au web service.
 */
public interface Controller {

	public void preExecute();

	public void callWebService();

	public void callbackToView();
}
