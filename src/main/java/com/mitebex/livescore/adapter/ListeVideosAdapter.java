/*
 * Lists the videos of one match, each row showing both teams around the video's score, the event
 * it shows and its host. Rows are recycled through a ListeVideoHolder stored as the view tag.
 * Items are added one at a time with addItem into an internal list that starts empty.
 */
package com.mitebex.livescore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.ActionVideo;

import java.util.ArrayList;
import java.util.List;

public class ListeVideosAdapter extends MySimpleListAdapter<ActionVideo> {

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public static class ListeVideoHolder {
		TextView match;
		TextView action;
		TextView hebergeur;
	}

	private Context					context;

	private LayoutInflater			layoutInflater;

	private List<ActionVideo>	children;

	private String equipe1, equipe2;

	public ListeVideosAdapter(Context context, String equipe1, String equipe2) {
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		children = new ArrayList<ActionVideo>();
		this.equipe1 = equipe1;
		this.equipe2 = equipe2;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ListeVideoHolder viewHolder;
		if (v == null) {
			v = layoutInflater.inflate(R.layout.fiche_video_item, null);

			viewHolder = new ListeVideoHolder();
			viewHolder.match = (TextView) v.findViewById(R.id.Match);
			viewHolder.action = (TextView) v.findViewById(R.id.Action);
			viewHolder.hebergeur = (TextView) v.findViewById(R.id.Hebergeur);
			v.setTag(viewHolder);
		}
		else {
			viewHolder = (ListeVideoHolder) v.getTag();
		}

		// With teams A and B and a score of 2-1, the match line reads A 2-1 B.
		viewHolder.match.setText(String.format("%s %s %s", equipe1, children.get(position).getScore(), equipe2));
		// A highlights video shows the temps_forts string; any other video names the scorer and
		// minute, such as X (45') - , with the host text following in its own view.
		if (children.get(position).isHighlights()) {
			viewHolder.action.setText(String.format("%s - ", context.getString(R.string.temps_forts)));
		}
		else {
			viewHolder.action.setText(String.format("%s (%s') - ", children.get(position).getButeur(), children.get(position).getMinute()));
		}
		viewHolder.hebergeur.setText(children.get(position).getHebergeur());

		return v;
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
	public void addItem(ActionVideo data) {
		children.add(data);
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
