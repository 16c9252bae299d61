package com.mitebex.livescore.views;

import android.content.Context;

/** SQUELETTE */
public class OngletDimension {
	public int width;
	public int height;
	public OngletDimension(Context context, int nombre, int maximum) {
	}
}
