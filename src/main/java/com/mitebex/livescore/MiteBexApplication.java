/*
 * Holds process-wide state: the current sport id, a lazily built analytics tracker, and the
 * helpers for the favorites and cache databases. onCreate reads the saved sport preference, then
 * sets up the shared image loader singleton before any screen displays images, then creates both
 * database helpers. The getters recreate a helper if it is null and open it if it is closed, so
 * callers always receive an open helper. onTerminate closes both helpers.
 */
package com.mitebex.livescore;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mitebex.livescore.bdd.DataBaseCacheHelper;
import com.mitebex.livescore.bdd.DataBaseFavoritesHelper;
import com.mitebex.livescore.helper.DataHelper;

public class MiteBexApplication extends Application {

	/**
	 * Current sport id, seeded from the saved preference in onCreate; setSport only updates this
	 * in-memory field.
	 */
	private int sport;

	//Google Analytics
	private Tracker mTracker;
	/**
	 * Synchronized so that concurrent first calls build only one tracker; every later call returns
	 * that same instance.
	 */
	public synchronized Tracker getDefaultTracker() {
		if(mTracker == null){
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			mTracker = analytics.newTracker(R.xml.global_tracker);
		}
		return mTracker;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		sport = DataHelper.getSportPrefere(getApplicationContext());

		//Universal Image Loader
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration config = null;
		// If building the custom configuration (memory and disc caching, RGB_565 bitmaps, five
		// threads) throws IllegalArgumentException, a default configuration is built instead, so
		// init never receives null.
		try {
			config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.defaultDisplayImageOptions(defaultOptions)
			.threadPoolSize(5).build();
		} catch (IllegalArgumentException e) {
			config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();	
		}

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// Created eagerly here; the getters below rebuild a helper only if this field is still
		// null.
		dataFavoritesHelper = new DataBaseFavoritesHelper(this);
		dataCacheHelper = new DataBaseCacheHelper(getApplicationContext());
	}
	
	@Override
	public void onTerminate() {
		closeDataBaseFavorites();
		closeDataCacheHelper();
		super.onTerminate();
	}

	/**
	 * 
	 * DataBase favoris
	 * 
	 */
	private DataBaseFavoritesHelper dataFavoritesHelper;

	public DataBaseFavoritesHelper getDataFavoritesHelper() {
		if(dataFavoritesHelper == null){
			dataFavoritesHelper = new DataBaseFavoritesHelper(this);

		}
		// A helper that was closed is reopened before being handed out.
		if(!dataFavoritesHelper.isOpen()){
			dataFavoritesHelper.open();
		}
		return dataFavoritesHelper;
	}

	private void closeDataBaseFavorites(){
		dataFavoritesHelper.close();
	}

	/**
	 * 
	 * DataBase cache
	 */
	private DataBaseCacheHelper dataCacheHelper;

	public DataBaseCacheHelper getDataCacheHelper() {
		if(dataCacheHelper == null){
			dataCacheHelper = new DataBaseCacheHelper(getApplicationContext());
		}
		if(!dataCacheHelper.isOpen()){
			dataCacheHelper.open();
		}
		return dataCacheHelper;
	}
	
	private void closeDataCacheHelper(){
		dataCacheHelper.close();
	}

	/**
	 * Change le sport courant
	 */
	public void setSport(int id){
		this.sport = id;
	}

	
	/**
	 * Returns the in-memory value, which starts from the saved preference.
	 */
	public int getSport(){
		return sport;
	}
}
