package com.mitebex.livescore.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;

import java.util.ArrayList;

/** SQUELETTE */
public class ListeMatchDirectAdapter extends MyExpandableListAdapter<Match> {
	public ListeMatchDirectAdapter(Object owner, ArrayList<String> groupes, ArrayList<ArrayList<Match>> enfants, Sport sport) {
	}
	public ArrayList<Match> getChildren() { return new ArrayList<Match>(); }
	public void clear() {}
	public void addItem(Match data) {}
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
