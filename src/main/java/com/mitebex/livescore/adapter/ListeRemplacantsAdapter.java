package com.mitebex.livescore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mitebex.livescore.entities.ItemEquipe;

import java.util.ArrayList;

/** SQUELETTE */
public class ListeRemplacantsAdapter extends MySimpleListAdapter<ItemEquipe> {
	public ListeRemplacantsAdapter(Activity activity, ArrayList<ItemEquipe> liste, long idChamp, String nomMatch) {
	}
	public void clear() {}
	public void addItem(ItemEquipe data) {}
	public int getCount() { return 0; }
	public Object getItem(int p) { return null; }
	public long getItemId(int p) { return p; }
	public View getView(int p, View v, ViewGroup g) { return null; }
}
