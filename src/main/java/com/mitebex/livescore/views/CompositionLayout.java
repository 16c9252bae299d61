/*
 * Shows both teams' line-ups on a football pitch inside a scrolling view. The constructors inflate
 * foot_compo and cache its containers, but only outside the layout editor. Callers set a
 * Composition and the two team labels, then call dessinerTerrain. That method clears every
 * container and rebuilds the goalkeepers, the outfield lines, the coaches, the referee and the
 * substitutes list. Each player cell and the substitutes adapter receive the championship id and
 * the match label "team1 - team2".
 */
package com.mitebex.livescore.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitebex.livescore.R;
import com.mitebex.livescore.adapter.ListeRemplacantsAdapter;
import com.mitebex.livescore.adapter.MySimpleListAdapter;
import com.mitebex.livescore.entities.Composition;
import com.mitebex.livescore.entities.ItemEquipe;
import com.mitebex.livescore.entities.JoueurFoot;
import com.mitebex.livescore.helper.DimensionHelper;

import java.util.ArrayList;
import java.util.Map;

public class CompositionLayout extends ScrollView {
	
	/**
	 * Minimum height, in pixels, of the empty Espace row put in an attack zone that got no line,
	 * so that zone keeps some height.
	 */
	private final static int ESPACE_HEIGHT = 90;
	
	/**
	 * Owner of every view built in code; the AttributeSet constructor casts its context, so
	 * inflating this view with a context that is not an Activity throws ClassCastException.
	 */
	private Activity activity;

	private LinearLayout gardien1;
	private LinearLayout gardien2;
	private LinearLayout attaque1;
	private LinearLayout attaque2;
	private LinearLayout defense1;
	private LinearLayout defense2;
	private LinearLayout milieu1;
	private LinearLayout milieu2;
	private ListView remplacants;
	private TextView entraineur1;
	private TextView entraineur2;
	private TextView arbitre;
	private TextView nomEquipe1;
	private TextView nomEquipe2;
	
	/**
	 * Stays null until setComposition is called; while null, dessinerTerrain only clears the
	 * pitch.
	 */
	private Composition composition;
	
	/**
	 * Shown as team names and joined with " - " into the label handed to each player cell and to
	 * the substitutes adapter.
	 */
	private String libelleEquipe1;
	private String libelleEquipe2;
	
	private HorizontalScrollView arbitreScrollView;


	/**
	 * dessinerTerrain hands activity to every child view it builds. Inflated from a layout, the
	 * view takes the activity that inflates it.
	 */
	public CompositionLayout(Activity context) {
		super(context);
		activity = context;
		// In the layout editor preview nothing is inflated, so every child field stays null there.
		if (!isInEditMode()) {
			init(context);
		}
	}
	
	public CompositionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		if (!isInEditMode()) {
			init(context);
		}
	}
	
	private void init(Context context) {
		// The layout is inflated as children of this view, so the lookups below must run after
		// this call.
		inflate(context, R.layout.foot_compo, this);
        this.gardien1 = (LinearLayout) findViewById(R.id.gardien1);
        this.gardien2 = (LinearLayout) findViewById(R.id.gardien2);
        this.defense1 = (LinearLayout) findViewById(R.id.defense1);
        this.defense2 = (LinearLayout) findViewById(R.id.defense2);
        this.milieu1 = (LinearLayout) findViewById(R.id.milieu1);
        this.milieu2 = (LinearLayout) findViewById(R.id.milieu2);
        this.attaque1 = (LinearLayout) findViewById(R.id.attaque1);
        this.attaque2 = (LinearLayout) findViewById(R.id.attaque2);
        this.entraineur1 = (TextView) findViewById(R.id.entraineur1);
        this.entraineur2 = (TextView) findViewById(R.id.entraineur2);
        this.nomEquipe1 = (TextView) findViewById(R.id.nomEquipe1);
        this.nomEquipe2 = (TextView) findViewById(R.id.nomEquipe2);
        this.arbitre = (TextView) findViewById(R.id.arbitre);
        this.arbitreScrollView = (HorizontalScrollView) findViewById(R.id.arbitreScrollView);
        // Runs on every layout pass of the referee text, for example after dessinerTerrain changes
        // its text, handing both the text and its scroll container to
        // DimensionHelper.animateTextView.
        this.arbitre.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				DimensionHelper.animateTextView(arbitre, arbitreScrollView);
		        
			}
		});
	    this.remplacants = (ListView) findViewById(R.id.remplacants);
	}
	
	public void dessinerTerrain(long idChamp) {
		
		// All eight zones are emptied first, so repeated calls replace the rows instead of
		// stacking new ones under the old ones.
		this.gardien1.removeAllViews();
	    this.attaque1.removeAllViews();
	    this.defense1.removeAllViews();
	    this.milieu1.removeAllViews();
		this.gardien2.removeAllViews();
	    this.attaque2.removeAllViews();
	    this.defense2.removeAllViews();
	    this.milieu2.removeAllViews();
		
		if (composition != null) {
			
			this.arbitre.setText(composition.getArbitre());
			// The referee strip is shown only for a non-null, non-empty name; INVISIBLE still
			// reserves its space in the layout.
			this.arbitreScrollView.setVisibility((composition.getArbitre() != null && !composition.getArbitre().equals("")) ? View.VISIBLE : View.INVISIBLE);
			
			
			
			this.nomEquipe1.setText(libelleEquipe1);
			this.nomEquipe2.setText(libelleEquipe2);
			
			LigneTerrain ligneTerrain = null;
			JoueurUI joueurTerrain = null;
			
			ligneTerrain = new LigneTerrain(activity);
			
			joueurTerrain = new JoueurUI(activity, idChamp, libelleEquipe1 + " - " + libelleEquipe2);
			joueurTerrain.setJoueur(composition.getGardienEquipe1());
			joueurTerrain.setMaillot(composition.getMaillotEquipe1());
			ligneTerrain.addView(joueurTerrain);
			
			this.gardien1.addView(ligneTerrain);
			
			// Each map entry becomes one row, added in the map's iteration order. Key 0 goes to
			// defence and 1 to midfield. Key 2 goes to midfield if the map holds more than three
			// entries, otherwise to attack. Key 3 goes to attack, and rows under any other key are
			// built but never attached. With keys 0–3 (size 4), key 2 joins midfield; with keys
			// 0–2 (size 3), it is the attack.
			for (Map.Entry<Integer, ArrayList<JoueurFoot>> ligne : composition.getFormationEquipe1().entrySet()) {
				
				ligneTerrain = new LigneTerrain(activity);
				
				// Players are added from the end of the list, so the last player in the list
				// becomes the first cell of the row.
				for (int i = ligne.getValue().size() - 1; i >= 0; i--) {
					joueurTerrain = new JoueurUI(activity, idChamp, libelleEquipe1 + " - " + libelleEquipe2);
					joueurTerrain.setJoueur(ligne.getValue().get(i));
					joueurTerrain.setMaillot(composition.getMaillotEquipe1());
					ligneTerrain.addView(joueurTerrain);
				}
	
				if (ligne.getKey() == 0) {
					this.defense1.addView(ligneTerrain);
				} else if (ligne.getKey() == 1) {
					this.milieu1.addView(ligneTerrain);
				} else if (ligne.getKey() == 2) {
					if (composition.getFormationEquipe1().size() > 3) {
						this.milieu1.addView(ligneTerrain);
					} else {
						this.attaque1.addView(ligneTerrain);
					}
				} else if (ligne.getKey() == 3) {
					this.attaque1.addView(ligneTerrain);
				}
				
			}
			
			// If no line was mapped to attack, for example a formation with only keys 0 and 1, a
			// spacer fills the zone.
			if (this.attaque1.getChildCount() == 0) {
				this.attaque1.addView(new Espace(activity));
			}
			
			// Same mapping as team 1, applied to team 2 with its own kit.
			for (Map.Entry<Integer, ArrayList<JoueurFoot>> ligne : composition.getFormationEquipe2().entrySet()) {
				
				ligneTerrain = new LigneTerrain(activity);
				
				for (int i = ligne.getValue().size() - 1; i >= 0; i--) {
					joueurTerrain = new JoueurUI(activity, idChamp, libelleEquipe1 + " - " + libelleEquipe2);
					joueurTerrain.setJoueur(ligne.getValue().get(i));
					joueurTerrain.setMaillot(composition.getMaillotEquipe2());
					ligneTerrain.addView(joueurTerrain);
				}
	
				if (ligne.getKey() == 0) {
					this.defense2.addView(ligneTerrain);
				} else if (ligne.getKey() == 1) {
					this.milieu2.addView(ligneTerrain);
				} else if (ligne.getKey() == 2) {
					if (composition.getFormationEquipe2().size() > 3) {
						this.milieu2.addView(ligneTerrain);
					} else {
						this.attaque2.addView(ligneTerrain);
					}
				} else if (ligne.getKey() == 3) {
					this.attaque2.addView(ligneTerrain);
				}
				
			}

			if (this.attaque2.getChildCount() == 0) {
				this.attaque2.addView(new Espace(activity));
			}
			
			ligneTerrain = new LigneTerrain(activity);
			
			joueurTerrain = new JoueurUI(activity, idChamp, libelleEquipe1 + " - " + libelleEquipe2);
			joueurTerrain.setJoueur(composition.getGardienEquipe2());
			joueurTerrain.setMaillot(composition.getMaillotEquipe2());
			ligneTerrain.addView(joueurTerrain);
			
			this.gardien2.addView(ligneTerrain);
			this.entraineur1.setText(composition.getEntraineurEquipe1());
			this.entraineur2.setText(composition.getEntraineurEquipe2());
			
			// A new adapter is built on each call, starting empty, and replaces the previous one.
			MySimpleListAdapter<ItemEquipe> adapter = new ListeRemplacantsAdapter(activity, new ArrayList<ItemEquipe>(), idChamp, libelleEquipe1 + " - " + libelleEquipe2);
			this.remplacants.setDividerHeight(0);
			this.remplacants.setAdapter(adapter);
			this.remplacants.setCacheColorHint(0);
			
			// When the substitutes list is null, the list view keeps the empty adapter set above.
			if (composition.getRemplacants() != null) {
				for (ItemEquipe remplacant : composition.getRemplacants()) {
					adapter.addItem(remplacant);
				}
	
				// Called only once every substitute is in the adapter.
				DimensionHelper.getListViewSize(this.remplacants);
				adapter.notifyDataSetChanged();
			}
		}
		// Redraw is requested even when composition is null, so the cleared pitch gets shown.
		this.invalidate();
	}

	/**
	 * @param composition the composition to set
	 */
	public void setComposition(Composition composition) {
		this.composition = composition;
	}

	/**
	 * @return the libelleEquipe1
	 */
	public String getLibelleEquipe1() {
		return libelleEquipe1;
	}

	/**
	 * @param libelleEquipe1 the libelleEquipe1 to set
	 */
	public void setLibelleEquipe1(String libelleEquipe1) {
		this.libelleEquipe1 = libelleEquipe1;
	}

	/**
	 * @return the libelleEquipe2
	 */
	public String getLibelleEquipe2() {
		return libelleEquipe2;
	}

	/**
	 * @param libelleEquipe2 the libelleEquipe2 to set
	 */
	public void setLibelleEquipe2(String libelleEquipe2) {
		this.libelleEquipe2 = libelleEquipe2;
	}

	/**
	 * Empty row whose only role is its minimum height.
	 */
	private class Espace extends LinearLayout {

		public Espace(Context context) {
			super(context);
			this.setMinimumHeight(ESPACE_HEIGHT);
		}
		
	}
	
	/**
	 * One horizontal row of player cells: full width, height of its content, 10 px bottom margin
	 * and centred children.
	 */
	private class LigneTerrain extends LinearLayout {
		
		public LigneTerrain(Context context) {
			super(context);
			init();
		}

		private void init() {
			
			LinearLayout.LayoutParams layoutParams = 
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = 10;
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			
			this.setLayoutParams(layoutParams);
			this.setGravity(Gravity.CENTER_HORIZONTAL);
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
		}
	}
	
}
