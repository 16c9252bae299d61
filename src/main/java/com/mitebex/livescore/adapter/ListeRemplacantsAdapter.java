package com.mitebex.livescore.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.entities.ItemEquipe;
import com.mitebex.livescore.entities.JoueurFoot;
import com.mitebex.livescore.views.JoueurUI;

import java.util.ArrayList;

/**
 * Les remplaçants, une ligne par paire : celui de l'équipe 1 à gauche, celui de l'équipe 2 à
 * droite. Un clic sur un joueur ouvre sa fiche.
 */
public class ListeRemplacantsAdapter extends MySimpleListAdapter<ItemEquipe> {

	private Activity activity;
	private ArrayList<ItemEquipe> liste;
	private long idChamp;
	private String nomMatch;

	public ListeRemplacantsAdapter(Activity activity, ArrayList<ItemEquipe> liste, long idChamp, String nomMatch) {
		this.activity = activity;
		this.liste = liste;
		this.idChamp = idChamp;
		this.nomMatch = nomMatch;
	}

	@Override
	public void clear() {
		liste.clear();
	}

	@Override
	public void addItem(ItemEquipe data) {
		liste.add(data);
	}

	@Override
	public int getCount() {
		return liste.size();
	}

	@Override
	public Object getItem(int position) {
		return liste.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Les lignes sont peu nombreuses : chacune est construite à neuf.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ligne = new LinearLayout(activity);
		ligne.addView(creerJoueur(liste.get(position).getJoueurEquipe1(), Gravity.START), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ligne.addView(creerJoueur(liste.get(position).getJoueurEquipe2(), Gravity.END), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return ligne;
	}

	/**
	 * Une case vide quand l'équipe n'a pas de remplaçant sur cette ligne.
	 */
	private TextView creerJoueur(final JoueurFoot joueur, int gravite) {
		TextView texte = new TextView(activity);
		texte.setGravity(gravite);
		texte.setPadding(8, 8, 8, 8);
		if (joueur != null) {
			texte.setText(joueur.getNumero() + " " + joueur.getNom());
			texte.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JoueurUI.ouvrirFicheJoueur(activity, joueur, idChamp, nomMatch);
				}
			});
		}
		return texte;
	}
}
