/*
 * Groups one sport's favorites into an expandable list with one group per favorite type that has
 * at least one entry, in the fixed order of TYPES. Group positions are mapped to type indexes on
 * every call by skipping empty lists, so adding or clearing favorites shifts positions. Each child
 * row shows the label and a checkbox that writes the favorite's deleted flag. After each click the
 * listener is told whether any favorite, in any group, is still checked.
 */
package com.mitebex.livescore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitebex.livescore.GestionFavoris;
import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.MyFavoris;

import java.util.ArrayList;

/**
 * Les favoris du sport groupés par type (équipes, matchs, championnats), chacun avec une case à
 * cocher qui le marque pour la suppression.
 */
public class ListeFavorisAdapter extends MyExpandableListAdapter<MyFavoris> {

	/** Les types de favoris affichés, dans l'ordre des groupes, et leurs titres. */
	private static final int[] TYPES = {MyFavoris.EQUIPE, MyFavoris.MATCH, MyFavoris.CHAMPIONNAT};
	/**
	 * Must stay parallel to TYPES: index i of both arrays describes the same group.
	 */
	private static final int[] TITRES = {R.string.equipes, R.string.matchs, R.string.championnats};

	private Activity activity;
	private int idSport;
	private GestionFavoris.OnChangeFavoritesSelector listener;

	/** Une liste par type ; les groupes sont les listes non vides. */
	private ArrayList<ArrayList<MyFavoris>> listes = new ArrayList<ArrayList<MyFavoris>>();

	public ListeFavorisAdapter(Activity activity, int idSport, GestionFavoris.OnChangeFavoritesSelector listener) {
		this.activity = activity;
		this.idSport = idSport;
		this.listener = listener;
		// One list per type, created up front, so listes.get(i) is valid for every index of TYPES
		// even before any favorite is added.
		for (int i = 0; i < TYPES.length; i++) {
			listes.add(new ArrayList<MyFavoris>());
		}
	}

	/**
	 * Les favoris d'un autre sport ou d'un autre type sont ignorés.
	 */
	public void addItem(MyFavoris favoris) {
		for (int i = 0; i < TYPES.length; i++) {
			// Duplicates are not checked, so adding the same favorite twice shows it twice.
			if (TYPES[i] == favoris.getType() && favoris.getIdSport() == idSport) {
				listes.get(i).add(favoris);
			}
		}
	}

	public void clear() {
		for (ArrayList<MyFavoris> liste : listes) {
			liste.clear();
		}
	}

	/**
	 * A new flattened list in TYPES order; the checkbox handler scans it to find any marked
	 * favorite.
	 */
	public ArrayList<MyFavoris> getChildren() {
		ArrayList<MyFavoris> tous = new ArrayList<MyFavoris>();
		for (ArrayList<MyFavoris> liste : listes) {
			tous.addAll(liste);
		}
		return tous;
	}

	/**
	 * Position dans TYPES du groupe donné.
	 */
	private int getType(int groupPosition) {
		int n = groupPosition;
		for (int i = 0; i < TYPES.length; i++) {
			// The && short-circuits, so an empty list does not consume a position. Example:
			// equipes empty, matchs and championnats filled, groupPosition 1: i=0 is skipped, i=1
			// tests n==1 (false, n becomes 0), i=2 tests n==0 and returns 2.
			if (!listes.get(i).isEmpty() && n-- == 0) {
				return i;
			}
		}
		// Reached when groupPosition is not below getGroupCount().
		return -1;
	}

	public int getGroupCount() {
		int nb = 0;
		for (ArrayList<MyFavoris> liste : listes) {
			// Counts only non-empty lists, the same rule getType uses to skip groups.
			nb += liste.isEmpty() ? 0 : 1;
		}
		return nb;
	}

	public int getChildrenCount(int groupPosition) {
		return listes.get(getType(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return activity.getString(TITRES[getType(groupPosition)]);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return listes.get(getType(groupPosition)).get(childPosition);
	}

	/**
	 * Ids are positions, which move when a type list empties or fills; hasStableIds reports false
	 * accordingly.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) v.findViewById(android.R.id.text1)).setText((String) getGroup(groupPosition));
		return v;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.liste_favoris_item, parent, false);
		}
		// Final so the click listener captures this row's favorite; the listener is replaced on
		// every bind, so a recycled row never acts on the favorite it showed before.
		final MyFavoris favoris = (MyFavoris) getChild(groupPosition, childPosition);
		((TextView) v.findViewById(R.id.libelle)).setText(favoris.getLibelle());
		CheckBox caseSuppression = (CheckBox) v.findViewById(R.id.supprimer);
		// Restored from the model because a recycled view keeps the previous row's check state.
		caseSuppression.setChecked(favoris.isDeleted());
		caseSuppression.setOnClickListener(new View.OnClickListener() {
			public void onClick(View caseCochee) {
				favoris.setDeleted(((CheckBox) caseCochee).isChecked());
				// Recomputed over all groups rather than counted, so the listener gets true while
				// at least one favorite is marked.
				boolean coche = false;
				for (MyFavoris autre : getChildren()) {
					coche |= autre.isDeleted();
				}
				listener.OnChange(coche);
			}
		});
		return v;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
