/*
 * Binds a match's event list to list rows, placing each event on the left or right half of one row
 * layout according to its team. getView chooses the view from the event type. Types -1 and -2
 * return two views inflated once in the constructor. Every other type goes through the holder
 * path, where a recycled row is reused only if its tag is a ViewHolderDetails, and is then reset
 * before being filled. Tapping a player's action or an assist name opens FicheJoueurActivity,
 * passing the idChamp and nomMatch values given to the constructor.
 */
package com.mitebex.livescore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.FicheJoueurActivity;
import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.Detail;

import java.util.ArrayList;

/**
 * Rows and the start and end views are inflated with a null parent, which lint flags; the
 * annotation silences that check for the whole class.
 */
@SuppressLint("InflateParams")
public class ListeTempsFortsAdapter extends MySimpleListAdapter<Detail> {

    /**
     * Used to turn drawable names into resource ids and to start FicheJoueurActivity from the
     * click listeners.
     */
    private Activity                        activity;
    private LayoutInflater                  layoutInflater;
    /**
     * The caller's list is stored as is, not copied, so clear and addItem change that same list
     * and getCount follows it directly.
     */
    private ArrayList<Detail>               children;
    /**
     * Only passed on as an extra when a player screen is opened.
     */
    private String                          nomMatch;
    /**
     * Only passed on as an extra when a player screen is opened.
     */
    private long                            idChamp;

    /**
     * Single instances returned for every type -1 and -2 entry; this class never tags them, which
     * getView relies on when one comes back as convertView.
     */
    private View startView;
    private View endView;

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Caches the child views of a list_detail_match row so rebinding skips findViewById; the E1
     * fields belong to the team 1 side and the E2 fields to the other side.
     */
    private static class ViewHolderDetails {
        TextView    joueurE1;
        public TextView     time;
        TextView    joueurE2;
        ImageView   actionE1;
        ImageView   actionE2;
        LinearLayout actionLayoutE1;
        LinearLayout actionLayoutE2;
        LinearLayout layoutPasseurE1;
        LinearLayout layoutPasseurE2;
        TextView    passeurE1;
        TextView    passeurE2;
        ImageView   passeE1;
        ImageView   passeE2;

        /**
         * A recycled row may still show the last event's text, icons, assist line and click on
         * either side. Both sides are cleared so only the side of the new event is filled. time is
         * left alone because every event row sets it.
         */
        public void reset() {
            this.joueurE1.setText("");
            this.joueurE2.setText("");
            this.passeurE1.setText("");
            this.passeurE2.setText("");
            this.actionE1.setImageDrawable(null);
            this.actionE2.setImageDrawable(null);
            this.passeE1.setImageDrawable(null);
            this.passeE2.setImageDrawable(null);
            this.layoutPasseurE1.setVisibility(View.GONE);
            this.layoutPasseurE2.setVisibility(View.GONE);
            this.actionLayoutE1.setOnClickListener(null);
            this.actionLayoutE2.setOnClickListener(null);
        }
    }

    public ListeTempsFortsAdapter(Activity activity, ArrayList<Detail> children, long idChamp, String nomMatch) {
        this.activity 				= activity;
        this.layoutInflater 		= LayoutInflater.from(this.activity);
        this.children 				= children;
        this.nomMatch               = nomMatch;
        this.idChamp                = idChamp;

        this.startView = layoutInflater.inflate(R.layout.start_list_temps_forts, null);
        this.endView = layoutInflater.inflate(R.layout.end_list_temps_forts, null);
    }

    /**
     * Inflates a fresh event row, looks up every child view into holder and stores holder as the
     * row's tag; the incoming convertView is ignored and replaced, so callers must use the
     * returned view.
     */
    private View initConvertView(View convertView, ViewHolderDetails holder) {
        convertView = layoutInflater.inflate(R.layout.list_detail_match, null);
        holder.joueurE1 = (TextView) convertView.findViewById(R.id.JoueurE1);
        holder.time     = (TextView) convertView.findViewById(R.id.Time);
        holder.joueurE2 = (TextView) convertView.findViewById(R.id.JoueurE2);
        holder.actionE1 = (ImageView) convertView.findViewById(R.id.ActionE1);
        holder.actionE2 = (ImageView) convertView.findViewById(R.id.ActionE2);
        holder.passeurE1 = (TextView) convertView.findViewById(R.id.PasseurE1);
        holder.passeurE2 = (TextView) convertView.findViewById(R.id.PasseurE2);
        holder.passeE1 = (ImageView) convertView.findViewById(R.id.PasseE1);
        holder.passeE2 = (ImageView) convertView.findViewById(R.id.PasseE2);
        holder.actionLayoutE1 = (LinearLayout) convertView.findViewById(R.id.actionLayoutE1);
        holder.actionLayoutE2 = (LinearLayout) convertView.findViewById(R.id.actionLayoutE2);
        holder.layoutPasseurE1 = (LinearLayout) convertView.findViewById(R.id.passeurLayoutE1);
        holder.layoutPasseurE2 = (LinearLayout) convertView.findViewById(R.id.passeurLayoutE2);
        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null for the start and end entries; the binding below touches holder only when the
        // type is 0 or more, which is exactly when it was set.
        ViewHolderDetails holder = null;
        final Detail item = children.get(position);
        
        // Type -1 and -2 entries ignore convertView and always return their shared view.
        if (item.getType() == -1) {
			convertView = startView;	
        }
        else if (item.getType() == -2) {
        	convertView = endView;
        }
        else {
	        if (convertView == null) {
	        	holder = new ViewHolderDetails();
	        	convertView = initConvertView(convertView, holder);
	        }
	        else {
	        	// A recycled view may be the shared start or end view, whose tag is null, or a
	        	// view tagged with another type; in both cases a new row is inflated instead of
	        	// overwriting that view.
	        	try {
					holder = (ViewHolderDetails) convertView.getTag();
					if (holder == null) {
						holder = new ViewHolderDetails();
						convertView = initConvertView(convertView, holder);
					}
					// Only a reused holder needs clearing; a freshly built row is already empty.
					holder.reset();
				}
	        	catch(ClassCastException e) {
	        		holder = new ViewHolderDetails();
		        	convertView = initConvertView(convertView, holder);
	        	}
	        }
        }

        if (item != null) {
            // Negative types are the start and end entries, which have nothing to bind.
            if (item.getType() >= 0) {
                // Team 1 fills the E1 side; any other team value falls through to the E2 side, so
                // this single comparison chooses the half of the row.
                if (item.getEquipe() == 1) {
                    holder.time.setText(item.getTempsDeJeu());
                    holder.joueurE1.setText(item.getTexte());
                    if (item.getImg() != null) {
                        // getImg holds a drawable resource name; getIdentifier resolves it at run
                        // time and returns 0 when no drawable has that name. When getImg is null,
                        // the action icon stays cleared.
                        String file = new String(item.getImg());
                        int id = activity.getResources().getIdentifier(file,
                                "drawable", activity.getPackageName());
                        holder.actionE1.setImageResource(id);
                    }
                    // LISTENER CLIC SUR action
                    holder.actionLayoutE1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this row's item, and rebinding the row
                            // replaces it; ids of 0 or less are ignored, so the tap then does
                            // nothing.
                            if (item.getIdJoueur() > 0) {
                                Intent intent = new Intent(activity.getApplicationContext(), FicheJoueurActivity.class);
                                // The same four extras are sent for the scorer and for the assist
                                // player, differing only in which id goes under detail.
                                intent.putExtra("detail", item.getIdJoueur());
                                intent.putExtra("idChamp", idChamp);
                                intent.putExtra("from", FicheJoueurActivity.FROM_MATCH); // from onglet
                                intent.putExtra("nomMatch", nomMatch);
                                activity.startActivity(intent);
                            }
                        }
                    });

                    // Passeur
                    if (item.getPasseur() != null) {
                        // The assist block is hidden by reset and shown only for events that have
                        // an assist name.
                        holder.layoutPasseurE1.setVisibility(View.VISIBLE);

                        // The assist icon is looked up by name like the action icon, so a drawable
                        // of that name must exist in this package.
                        holder.passeE1.setImageResource(activity.getResources()
                                .getIdentifier("ia_passe_dec", "drawable", activity.getPackageName()));

                        holder.passeurE1.setText(item.getPasseur());

                        holder.passeurE1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the assist player's page with getIdPasseur under the same
                                // extras as the action tap.
                                if (item.getIdPasseur() > 0) {
                                    Intent intent = new Intent(activity.getApplicationContext(), FicheJoueurActivity.class);
                                    intent.putExtra("detail", item.getIdPasseur());
                                    intent.putExtra("idChamp", idChamp);
                                    intent.putExtra("from", FicheJoueurActivity.FROM_MATCH); // from onglet
                                    intent.putExtra("nomMatch", nomMatch);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }
                } else {
                    // LISTENER CLIC SUR action (nom)
                    holder.time.setText(item.getTempsDeJeu());
                    // Mirror of the team 1 branch on the E2 views; the time text is shared by both
                    // sides.
                    holder.joueurE2.setText(item.getTexte());
                    if (item.getImg() != null) {
                        String file = new String(item.getImg());
                        int id = activity.getResources().getIdentifier(file,
                                "drawable", activity.getPackageName());
                        holder.actionE2.setImageResource(id);

                    }
                    holder.actionLayoutE2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getIdJoueur() > 0) {
                                Intent intent = new Intent(activity.getApplicationContext(), FicheJoueurActivity.class);
                                intent.putExtra("detail", item.getIdJoueur());
                                intent.putExtra("idChamp", idChamp);
                                intent.putExtra("from", FicheJoueurActivity.FROM_MATCH); // from onglet
                                intent.putExtra("nomMatch", nomMatch);
                                activity.startActivity(intent);
                            }
                        }
                    });

                    // Passeur
                    if (item.getPasseur() != null) {
                        holder.layoutPasseurE2.setVisibility(View.VISIBLE);

                        holder.passeE2.setImageResource(activity.getResources()
                                .getIdentifier("ia_passe_dec", "drawable", activity.getPackageName()));

                        holder.passeurE2.setText(item.getPasseur());

                        holder.passeurE2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getIdPasseur() > 0) {
                                    Intent intent = new Intent(activity.getApplicationContext(), FicheJoueurActivity.class);
                                    intent.putExtra("detail", item.getIdPasseur());
                                    intent.putExtra("idChamp", idChamp);
                                    intent.putExtra("from", FicheJoueurActivity.FROM_MATCH); // from onglet
                                    intent.putExtra("nomMatch", nomMatch);
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        }

        // Either the shared start or end view, a reused row or a newly inflated one.
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, which change with the list.
        return false;
    }

    @Override
    public void clear() {
        // Also empties the caller's list, since it is the same object; notifyDataSetChanged is not
        // called here.
        children.clear();
    }

    @Override
    public void addItem(Detail data) {
        // Appends at the end, so a type -2 entry stays last only if it is added last.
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
