/*
 * Shows a match's events in an expandable list with one group per period. The constructor does all
 * the grouping. Non-null details are bucketed by getPeriode in a TreeMap, so groups come out in
 * ascending period order. Each bucket is sorted by ComparatorDetailsByTime and copied into
 * children, whose index is the group position. Group headers take their label from the sport's
 * data for that period, and child rows are inflated fresh each time, with the event on the left
 * for team 1 and on the right otherwise.
 */
package com.mitebex.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.livescore.R;
import com.mitebex.livescore.comparator.ComparatorDetailsByTime;
import com.mitebex.livescore.entities.Detail;
import com.mitebex.livescore.entities.Sport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ListeTempsFortsPeriodeAdapter extends MyExpandableListAdapter<Detail> {
	private Context 						context;

	/**
	 * Supplies the period labels and the rule for whether a period shows a time.
	 */
	private Sport 							sport;

	private LayoutInflater					layoutInflater;

	private ArrayList<ArrayList<Detail>>	children;

	/**
	 * Used only during construction; after that, children holds the same lists in the same order.
	 */
	private TreeMap<Integer, ArrayList<Detail>> groupe;

	public ListeTempsFortsPeriodeAdapter(Context context, List<Detail> liste, Sport sport) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);

		groupe = new TreeMap<Integer, ArrayList<Detail>>();
		children = new ArrayList<ArrayList<Detail>>();

		this.sport = sport;

		// Example: details in periods 2, 1, 2 give the keys 1 and 2, so group 0 holds the one
		// period 1 event and group 1 the two period 2 events, each sorted by time.
		for (Detail d : liste) {
			if (d != null) {
				// A bucket is created only when a detail needs it, so no group is empty;
				// getGroupView relies on that when it reads the first child.
				if (!groupe.containsKey(d.getPeriode())) {
					groupe.put(d.getPeriode(), new ArrayList<Detail>());
				}
				groupe.get(d.getPeriode()).add(d);
			}
		}

		for (Map.Entry<Integer, ArrayList<Detail>> m : groupe.entrySet()) {
			Collections.sort(m.getValue(), new ComparatorDetailsByTime());
			children.add(m.getValue());
		}
	}

	@Override
	public ArrayList<Detail> getChildren() {
		return null;
	}

	/**
	 * Holds only the views this class binds; unlike a recycled holder, it is never stored as a tag
	 * or reused.
	 */
	private static class ViewHolderDetails {
		TextView	joueurE1;
		public TextView time;
		TextView	joueurE2;

		ImageView	actionE1;
		ImageView	actionE2;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows only display events, so children are not selectable.
		return false;
	}

	@Override
	public void addItem(Detail data) {
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void clear() {
		children.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated each time, so no old text or icon can
		// carry over.
		convertView = layoutInflater.inflate(R.layout.list_detail_match, null);
		ViewHolderDetails holder = new ViewHolderDetails();
		holder.joueurE1 = (TextView) convertView.findViewById(R.id.JoueurE1);
		holder.time = (TextView) convertView.findViewById(R.id.Time);
		holder.joueurE2 = (TextView) convertView.findViewById(R.id.JoueurE2);
		holder.actionE1 = (ImageView) convertView.findViewById(R.id.ActionE1);
		holder.actionE2 = (ImageView) convertView.findViewById(R.id.ActionE2);

		Detail item = children.get(groupPosition).get(childPosition);
		if (item != null) {
			if (item.getEquipe() == 1) {
				// The time text is set only for periods the sport counts as regular time;
				// otherwise it keeps what the layout gives it.
				if (this.sport.getData().isTempsReglementaire(context, item.getPeriode())) {
					holder.time.setText(item.getTempsDeJeu());
				}
				holder.joueurE1.setText(item.getTexte());
				if (item.getImg() != null){
					String file = new String(item.getImg());
					int id = context.getResources().getIdentifier(file, "drawable", context.getPackageName());
					holder.actionE1.setImageResource(id);
				}
			} else {
				if (this.sport.getData().isTempsReglementaire(context, item.getPeriode())) {
					holder.time.setText(item.getTempsDeJeu());
				}
				holder.joueurE2.setText(item.getTexte());
				if (item.getImg() != null){
					String file = new String(item.getImg());
					int id = context.getResources().getIdentifier(file, "drawable", context.getPackageName());
					holder.actionE2.setImageResource(id);
				}
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return children.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return children.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(R.layout.liste_tps_fort_header, null);

		TextView header = (TextView) convertView.findViewById(R.id.header);
		// Every child in a group shares one period, so the first child's period names the whole
		// group.
		header.setText(this.sport.getData().getLibellePeriode(context, children.get(groupPosition).get(0).getPeriode()));

		return convertView;
	}
}
