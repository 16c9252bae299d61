package com.mitebex.livescore.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitebex.livescore.FicheJoueurActivity;
import com.mitebex.livescore.entities.JoueurFoot;
import com.mitebex.livescore.helper.DimensionHelper;

/**
 * Un joueur sur le terrain : son numéro sur la couleur de l'équipe, son nom dessous.
 * Un clic ouvre sa fiche.
 */
public class JoueurUI extends LinearLayout {

	private Activity activity;
	private long idChamp;
	private String nomMatch;
	private TextView numero;
	private TextView nom;

	public JoueurUI(Activity activity, long idChamp, String nomMatch) {
		super(activity);
		this.activity = activity;
		this.idChamp = idChamp;
		this.nomMatch = nomMatch;
		// Les joueurs d'une ligne se partagent sa largeur.
		setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		int taille = (int) DimensionHelper.dipToPixels(activity, 32);
		numero = new TextView(activity);
		numero.setGravity(Gravity.CENTER);
		numero.setTextColor(Color.WHITE);
		numero.setShadowLayer(2, 0, 0, Color.BLACK);
		addView(numero, new LinearLayout.LayoutParams(taille, taille));

		nom = new TextView(activity);
		nom.setTextColor(Color.WHITE);
		nom.setTextSize(11);
		nom.setSingleLine(true);
		nom.setGravity(Gravity.CENTER_HORIZONTAL);
		nom.setEllipsize(TextUtils.TruncateAt.END);
		addView(nom);
	}

	public void setJoueur(final JoueurFoot joueur) {
		numero.setText(String.valueOf(joueur.getNumero()));
		nom.setText(joueur.getNom());
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ouvrirFicheJoueur(activity, joueur, idChamp, nomMatch);
			}
		});
	}

	/**
	 * @param maillot la couleur du maillot, "#RRGGBB"
	 */
	public void setMaillot(String maillot) {
		// Le numéro sur un carré de la couleur de l'équipe, lisible grâce à son ombre.
		numero.setBackgroundColor(Color.parseColor(maillot));
	}

	/**
	 * Ouvre la fiche du joueur d'une composition (sur le terrain ou parmi les remplaçants).
	 */
	public static void ouvrirFicheJoueur(Activity activity, JoueurFoot joueur, long idChamp, String nomMatch) {
		Intent intent = new Intent(activity, FicheJoueurActivity.class);
		intent.putExtra("joueur", joueur);
		intent.putExtra("from", FicheJoueurActivity.FROM_MATCH); // from onglet
		intent.putExtra("idChamp", idChamp);
		intent.putExtra("nomMatch", nomMatch);
		activity.startActivity(intent);
	}
}
