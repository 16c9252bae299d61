package com.mitebex.livescore;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mitebex.livescore.entities.Categorie;

import java.util.HashMap;
import java.util.List;

/** SQUELETTE */
public class GCMIntentService {
	public static boolean notifAction(Context context, int idSport, HashMap<Integer, List<Long>> favoris) {
		return false;
	}
	public static void notifAction(Activity activity, Object action, int idSport, Categorie champ, String id, View v) {
	}
}
