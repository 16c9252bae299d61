/*
 * Lists video categories for a sport, one row per category with its label, match count and flag.
 * Items arrive through addItem, which puts any category with id -1 at the front and appends the
 * rest. getView reuses row holders and loads flags asynchronously with Universal Image Loader. It
 * falls back to the sport's list icon when the category has id -1 or no image name.
 */
package com.mitebex.livescore.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitebex.livescore.CustomActivity;
import com.mitebex.livescore.R;
import com.mitebex.livescore.entities.Categorie;
import com.mitebex.livescore.entities.Sport;
import com.mitebex.livescore.helper.ImageDownloader;

import java.util.ArrayList;

public class ListeVideoPaysAdapter extends BaseAdapter {

    /**
     * Provides the activity used for inflation and the context used to build image URIs.
     */
    private CustomActivity customActivity;

    private Sport sport;

    private LayoutInflater       layoutInflater;

    private ArrayList<Categorie> children;

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public static class ViewHolderPays {
        TextView    libelle;
        ImageView   drapeau;
        TextView matchs;
        Button      favoris;
    }

    public ListeVideoPaysAdapter(CustomActivity activity, Sport sport) {
        this.customActivity 			= activity;
        this.layoutInflater 		= LayoutInflater.from(this.customActivity.getActivity());
        this.children 				= new ArrayList<>();
        this.sport                  = sport;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void clear() {
        children.clear();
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

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolderPays viewHolder;

        if (v == null) {
            v = layoutInflater.inflate(R.layout.list_item_video_pays, null);

            viewHolder = new ViewHolderPays();
            viewHolder.matchs   = (TextView) v.findViewById(R.id.TotalMatchs);
            viewHolder.libelle  = (TextView) v.findViewById(R.id.PaysChamp);
            viewHolder.drapeau  = (ImageView) v.findViewById(R.id.Drapeau);
            v.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolderPays) v.getTag();
            // A recycled row may still have a flag load pending for its old category; cancelling
            // it keeps that image from landing on the new row.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.drapeau);
        }

        viewHolder.libelle.setText(children.get(position).getLibelle());
        // Appending an empty string turns the count into text; passing the int alone would be
        // taken as a string resource id.
        viewHolder.matchs.setText(children.get(position).getMatchs() + "");
        final String source = ImageDownloader.getImageUri(customActivity.context, "pays/", children.get(position).getImg(), sport);
        // Only a category whose id is not -1 and whose image name is non-empty gets a remote flag;
        // the rest show the sport's icon.
        if ((children.get(position).getId() != -1) && children.get(position).getImg() != null && !children.get(position).getImg().equals("")) {
            ImageLoader.getInstance().displayImage(source, viewHolder.drapeau, ImageDownloader.getDisplayOptions(sport));
        }
        else {
            viewHolder.drapeau.setImageResource(sport.getData().getIconListItem());
        }

        return v;
    }

    public void addItem(Categorie item) {
        // Example: adding categories 5, -1, 7 gives the order -1, 5, 7; several -1 items end up in
        // reverse order of adding.
        if (item.getId() == -1) {
            children.add(0, item);
        }
        else {
            children.add(item);
        }
    }
}
