package com.mitebex.livescore.actionprovider;

import android.content.Context;
import android.view.ActionProvider;
import android.view.View;

import com.mitebex.livescore.SportManager;

/** SQUELETTE */
public class ChoseSportActionProvider extends ActionProvider {
	public ChoseSportActionProvider(Context context) {
		super(context);
	}
	public void setSportManager(SportManager sportManager) {
	}
	@Override
	public View onCreateActionView() {
		return null;
	}
}
