/*
 * Backs an expandable list of matches with two caller-supplied lists kept index-aligned: groupes
 * holds the first match of each group, and enfants holds that group's matches at the same index.
 * addItem starts a group whenever a match's championship differs from the last group's, so a
 * championship seen again after another one opens a second group. Group headers load the country
 * image through the shared ImageLoader. Child rows show the state, both team names, and either one
 * score or the per-set scores, as chosen by manches.
 */
package com.mitebex.livescore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.Match;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Base des listes de matchs : un groupe par championnat sous l'en-tête list_entete_match_foot, et une
 * ligne par match. Les groupes suivent l'ordre d'ajout : un match d'un autre championnat que le
 * dernier groupe en ouvre un nouveau. Les sports à manches (tennis) ont la ligne des sets.
 */
public abstract class ListeMatchBaseAdapter extends MyExpandableListAdapter<Match> {

	private final Context context;
	private final LayoutInflater inflater;
	private final Sport sport;
	/**
	 * Le premier match de chaque groupe, qui en donne le pays et le championnat.
	 */
	private final ArrayList<Match> groupes;
	/**
	 * Same length as groupes at all times; both lists come from the caller and are changed in
	 * place by clear and addItem, so the caller sees the same content.
	 */
	private final ArrayList<ArrayList<Match>> enfants;
	/**
	 * Set by each subclass; selects the tennis row layout and the set columns instead of the
	 * single score.
	 */
	private final boolean manches;

	protected ListeMatchBaseAdapter(Context context, ArrayList<Match> groupes, ArrayList<ArrayList<Match>> enfants, Sport sport, boolean manches) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groupes = groupes;
		this.enfants = enfants;
		this.sport = sport;
		this.manches = manches;
	}

	@Override
	public void clear() {
		// Cleared together so the two lists stay aligned.
		groupes.clear();
		enfants.clear();
	}

	@Override
	public void addItem(Match match) {
		// Only the last group is compared. Example: championships A, A, B, A give three groups, A
		// with two matches, then B with one, then A with one.
		if (groupes.isEmpty() || groupes.get(groupes.size() - 1).getIdChamp() != match.getIdChamp()) {
			groupes.add(match);
			enfants.add(new ArrayList<Match>());
		}
		// The last group is either the one just opened or the one whose championship matched.
		enfants.get(enfants.size() - 1).add(match);
	}

	@Override
	public ArrayList<Match> getChildren() {
		ArrayList<Match> matchs = new ArrayList<Match>();
		for (ArrayList<Match> groupe : enfants)
			matchs.addAll(groupe);
		return matchs;
	}

	@Override
	public int getGroupCount() {
		return groupes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return enfants.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupes.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return enfants.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Position ids, not stable across reloads, matching hasStableIds.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
		if (v == null)
			v = inflater.inflate(R.layout.list_entete_match_foot, parent, false);
		Match match = groupes.get(groupPosition);
		ImageLoader.getInstance().displayImage(ImageDownloader.getImageUri(context, "pays/", match.getImgPays(), sport),
				(ImageView) v.findViewById(R.id.list_header_logo), ImageDownloader.getDisplayOptions(sport));
		((TextView) v.findViewById(R.id.list_header_title)).setText(match.getNomPays() + " - " + match.getNomChamp());
		TextView groupe = (TextView) v.findViewById(R.id.textView1);
		groupe.setText(match.getNomGroup());
		// Text is set even when null so a recycled header is cleared, and GONE removes the line's
		// space when there is no group name.
		groupe.setVisibility(match.getNomGroup() == null ? View.GONE : View.VISIBLE);
		v.findViewById(R.id.Favoris).setSelected(match.isChampFavori());
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {
		if (v == null)
			v = inflater.inflate(manches ? R.layout.list_item_match_tennis : R.layout.list_item_match, parent, false);
		Match match = enfants.get(groupPosition).get(childPosition);
		((TextView) v.findViewById(R.id.match_etat)).setText(getEtat(match));
		((TextView) v.findViewById(R.id.match_equipe1)).setText(match.getEquipe1().getNom());
		((TextView) v.findViewById(R.id.match_equipe2)).setText(match.getEquipe2().getNom());
		// Needs a non-zero state and at least one score entry, which guards both get(0) and the
		// set loop.
		boolean commence = match.getEtat() != 0 && !match.getScore().isEmpty();
		if (manches) {
			// Les sets, à partir de l'indice 1 du score.
			StringBuilder sets1 = new StringBuilder(), sets2 = new StringBuilder();
			// Example: three score entries give two sets, so sets1 becomes "6  4  " and is trimmed
			// to "6  4".
			for (int i = 1; commence && i < match.getScore().size(); i++) {
				sets1.append(match.getScore().get(i).getScoreJ1()).append("  ");
				sets2.append(match.getScore().get(i).getScoreJ2()).append("  ");
			}
			((TextView) v.findViewById(R.id.match_sets1)).setText(sets1.toString().trim());
			((TextView) v.findViewById(R.id.match_sets2)).setText(sets2.toString().trim());
		} else {
			((TextView) v.findViewById(R.id.match_score)).setText(commence
					? match.getScore().get(0).getScoreJ1() + " - " + match.getScore().get(0).getScoreJ2() : "-");
		}
		return v;
	}

	/**
	 * Le temps écoulé d'un match en direct, "Terminé" pour un match fini, sinon l'heure du début.
	 */
	private String getEtat(Match match) {
		switch (match.getEtat()) {
			case 2:
				return match.getTempsEcoule();
			case 3:
				return context.getString(R.string.termine);
			default:
				// Any state other than 2 or 3, including 0, shows the start as HH:mm in the device
				// locale, for example "20:45".
				return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(match.getDebut());
		}
	}
}
