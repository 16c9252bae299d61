package com.mitebex.livescore.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mitebex.livescore.GestionFavoris;
import com.mitebex.livescore.entities.MyFavoris;

import java.util.ArrayList;

/** SQUELETTE */
public class ListeFavorisAdapter extends MyExpandableListAdapter<MyFavoris> {
	public ListeFavorisAdapter(Activity activity, int idSport, GestionFavoris.OnChangeFavoritesSelector listener) {
	}
	public ArrayList<MyFavoris> getChildren() { return new ArrayList<MyFavoris>(); }
	public void clear() {}
	public void addItem(MyFavoris data) {}
	public int getGroupCount() { return 0; }
	public int getChildrenCount(int g) { return 0; }
	public Object getGroup(int g) { return null; }
	public Object getChild(int g, int c) { return null; }
	public long getGroupId(int g) { return g; }
	public long getChildId(int g, int c) { return c; }
	public boolean hasStableIds() { return false; }
	public View getGroupView(int g, boolean e, View v, ViewGroup p) { return null; }
	public View getChildView(int g, int c, boolean l, View v, ViewGroup p) { return null; }
	public boolean isChildSelectable(int g, int c) { return true; }
}
