/*
 * Shows bookmaker odds as a vertical stack: a category selector, a divider, a sub-category
 * selector, a second divider, then an odds table. notify accepts the first non-null Coteur and
 * builds the category buttons. Checking a category button calls chargerCategorieCote, which either
 * builds sub-category buttons or draws a table at once. Checking a sub-category button draws its
 * table through dessinerTableau. The two selectors, the table, the held Coteur and the button size
 * computed in notify are shared by all these steps. Each table row starts a background download of
 * its bookmaker's logo.
 */
package com.mitebex.livescore.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mitebex.livescore.R;
import com.mitebex.livescore.coteur.Bookmaker;
import com.mitebex.livescore.coteur.CategorieCote;
import com.mitebex.livescore.coteur.CategorieCote.TypeCategorieCote;
import com.mitebex.livescore.coteur.Coteur;
import com.mitebex.livescore.coteur.DonneesBookmaker;
import com.mitebex.livescore.helper.DataHelper;
import com.mitebex.livescore.helper.DimensionHelper;

import java.io.InputStream;
import java.net.URL;

public class CoteurLayout extends LinearLayout {

	private Context context;
	/**
	 * Set in notify from the category count and 3; createRadioButton reads its width and height,
	 * so buttons can only be created after notify has set it.
	 */
	private OngletDimension dimension; 
    private RadioGroup listeCategoriesCote;
    private RadioGroup listeSousCategoriesCote;
    private TableLayout tableauLayout;
    private View separator2;
    
    private Coteur coteur;
    
    /**
     * Index of the checked button within its group; reset to 0 whenever that group is rebuilt.
     */
    private int categorieSelectionne;
    private int sousCategorieSelectionne;
    
    
    public CoteurLayout(Context context) {
    	super(context);
    	
        this.context = context;
    	LinearLayout.LayoutParams paramsLayoutCategorie = 
    			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)DimensionHelper.dipToPixels(this.getContext(), 32));
    	paramsLayoutCategorie.setMargins(0, 2, 0, 0);
    	this.listeCategoriesCote = new RadioGroup(context);
    	this.listeCategoriesCote.setBackgroundResource(R.drawable.segment_button);
    	this.listeCategoriesCote.setOrientation(LinearLayout.HORIZONTAL);
    	this.listeCategoriesCote.setLayoutParams(paramsLayoutCategorie);
    	this.listeCategoriesCote.setGravity(Gravity.CENTER_VERTICAL);
    	
    	this.listeSousCategoriesCote = new RadioGroup(context);
    	this.listeSousCategoriesCote.setBackgroundResource(R.drawable.segment_button);
    	this.listeSousCategoriesCote.setOrientation(LinearLayout.HORIZONTAL);
    	this.listeSousCategoriesCote.setLayoutParams(paramsLayoutCategorie);
    	this.listeSousCategoriesCote.setGravity(Gravity.CENTER_VERTICAL);
    	
    	View tableauView = 
    			LayoutInflater.from(this.context).inflate(R.layout.tableau_cote, null);
    	tableauLayout = (TableLayout) tableauView.findViewById(R.id.coteLayout);
    	tableauLayout.setBackgroundColor(Color.TRANSPARENT);
    	
    	View separator = new View(this.getContext());
    	separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)DimensionHelper.dipToPixels(this.getContext(), 1)));
    	separator.setBackgroundColor(this.getContext().getResources().getColor(R.color.cotes_menu_separator)); 
    	separator2 = new View(this.getContext());
    	separator2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)DimensionHelper.dipToPixels(this.getContext(), 1)));
    	separator2.setBackgroundColor(this.getContext().getResources().getColor(R.color.cotes_menu_separator));
    	
    	this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    	this.setOrientation(LinearLayout.VERTICAL);
    	this.addView(this.listeCategoriesCote);
    	this.addView(separator);
    	this.addView(this.listeSousCategoriesCote);
    	this.addView(separator2);
    	this.addView(tableauView);
    }
    
    public void notify(Coteur coteur) {
    	
    	// Only the first non-null Coteur is taken; this.coteur is never reset, so later calls do
    	// nothing, even with new data.
    	if (this.coteur == null && coteur != null) {
        	this.coteur = coteur;
        	this.dimension =
        			new OngletDimension(this.context, this.coteur.getListeDesCategoriesCote().size(), 3);
        	
        	listeCategoriesCote.removeAllViews();
        	
        	RadioButton boutonCategorie = null;
        	categorieSelectionne = 0;
        	int i = 0;
        	// With more than one category, one button is added per category. With exactly one, its
        	// content is loaded directly and the top selector stays empty. With none, nothing is
        	// drawn.
        	if (this.coteur.getListeDesCategoriesCote() != null && this.coteur.getListeDesCategoriesCote().size() > 1) {
        		for (CategorieCote categorie : this.coteur.getListeDesCategoriesCote()) {
        			boutonCategorie = createRadioButton(context, categorie, i, TypeCategorieCote.PRINCIPAL);
            		this.listeCategoriesCote.addView(boutonCategorie);
            		i++;
        		}
        		// check() marks the first button checked, which fires its CategorieCoteListener at
        		// once and so loads the first category.
        		this.listeCategoriesCote.check(this.listeCategoriesCote.getChildAt(categorieSelectionne).getId());
        	} else if (this.coteur.getListeDesCategoriesCote() != null && this.coteur.getListeDesCategoriesCote().size() > 0) {
        		chargerCategorieCote(this.coteur.getListeDesCategoriesCote().get(0));
        	}
        } 
    }
    
    /**
     * With several sub-categories, one button is added per sub-category and the first is checked,
     * which draws its table. With one sub-category, that table is drawn and the selector is
     * hidden. With none, the category's own table is drawn. For example, three sub-categories give
     * three buttons, with sub-category 0 shown.
     */
    private void chargerCategorieCote(CategorieCote categorieCote) {
    	sousCategorieSelectionne = 0;
    	int i = 0;
    	
    	this.listeSousCategoriesCote.removeAllViews();
    	if (categorieCote.getSousCategorie().size() > 0) {
    		if (categorieCote.getSousCategorie().size() > 1) {
    			
    			this.listeSousCategoriesCote.setVisibility(View.VISIBLE);
    			this.separator2.setVisibility(View.VISIBLE);
		    	RadioButton boutonCategorie = null;
		    	for (CategorieCote scco : categorieCote.getSousCategorie()) {
		    		boutonCategorie = createRadioButton(context, scco, i, TypeCategorieCote.SECONDAIRE);
		    		this.listeSousCategoriesCote.addView(boutonCategorie);
		    		i++;
		    	}
		    	
		    	this.listeSousCategoriesCote.check(this.listeSousCategoriesCote.getChildAt(sousCategorieSelectionne).getId());
    		} else {
    			// GONE, not INVISIBLE, so the hidden selector and its divider take no space.
    			this.listeSousCategoriesCote.setVisibility(View.GONE);
    			this.separator2.setVisibility(View.GONE);
    			dessinerTableau(categorieCote.getSousCategorie().get(0));
    		}
    	} else {
    		this.listeSousCategoriesCote.setVisibility(View.GONE);
    		this.separator2.setVisibility(View.GONE);
    		dessinerTableau(categorieCote);
    	}
    	
    }
    
    private void dessinerTableau(CategorieCote categorieCote) {
    	
    	// Common height, 40 dip converted to pixels, of the header cells and the bookmaker logos.
    	final int HAUTEUR_COTES = (int)DimensionHelper.dipToPixels(this.getContext(), 40);
    	
    	// The table is cleared first, so switching category replaces its rows.
    	this.tableauLayout.removeAllViews();
    	
    	TableRow groupColonne = new TableRow(this.getContext());
    	TableRow.LayoutParams paramsGroupeColonne = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, 
				LayoutParams.WRAP_CONTENT);
    	groupColonne.setLayoutParams(paramsGroupeColonne);
    	groupColonne.setPadding((int)DimensionHelper.dipToPixels(this.getContext(), 2), (int)DimensionHelper.dipToPixels(this.getContext(), 0), 
    			(int)DimensionHelper.dipToPixels(this.getContext(), 2), (int)DimensionHelper.dipToPixels(this.getContext(), 0));
    	groupColonne.setBackgroundColor((this.getContext().getResources().getColor(R.color.cotes_header_background)));
    	// Empty 64 dip cell that puts the header above the logo column.
    	View colonneVide = new View(this.getContext());
    	colonneVide.setLayoutParams(new TableRow.LayoutParams((int)DimensionHelper.dipToPixels(this.getContext(), 64), HAUTEUR_COTES));
    	groupColonne.addView(colonneVide);
    	
    	// Width 0 with weight 1 splits the remaining width equally among columns; the same params
    	// object is shared by every header cell.
    	TableRow.LayoutParams paramsEntete = new TableRow.LayoutParams(0, 
				LayoutParams.FILL_PARENT, 1);
    	paramsEntete.setMargins((int)DimensionHelper.dipToPixels(this.getContext(), 2), (int)DimensionHelper.dipToPixels(this.getContext(), 4), 
    			(int)DimensionHelper.dipToPixels(this.getContext(), 2), (int)DimensionHelper.dipToPixels(this.getContext(), 4));
    	for (String nomColonne : categorieCote.getColonnes()) {
    		TextView colonne = new TextView(this.getContext());
    		colonne.setLayoutParams(paramsEntete);
    		colonne.setBackgroundColor(this.getContext().getResources().getColor(R.color.cotes_header_texte_background));
    		colonne.setGravity(Gravity.CENTER);
    		colonne.setText(nomColonne);
    		colonne.setTextColor(this.getContext().getResources().getColor(R.color.cotes_header_texte));
    		colonne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    		colonne.setTypeface(colonne.getTypeface(), Typeface.BOLD);
    		groupColonne.addView(colonne);
    	}
    	this.tableauLayout.addView(groupColonne);

    	for (int i =0 ; i<categorieCote.getDonneesCote().size() ; i++) {
    		
    		// The bookmaker for this row is fetched from the Coteur's bookmaker list by the row's
    		// getIdBookmaker value.
    		Bookmaker bookmaker = 
    				this.coteur.getListeDesBookmakers().get(categorieCote.getDonneesCote().get(i).getIdBookmaker());
    		
    		TableRow ligne = new TableRow(this.getContext());
    		// Rows alternate backgrounds by index: 0, 2, 4… use the even colour and 1, 3… the odd
    		// one.
    		if (i%2 == 0) {
    			ligne.setBackgroundColor(this.getContext().getResources().getColor(R.color.cotes_bookmaker_background_paire));
    		} else {
    			ligne.setBackgroundColor(this.getContext().getResources().getColor(R.color.cotes_bookmaker_background_impaire));
    		}
    		
    		ImageView logoBookmaker = new ImageView(this.getContext());
    		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, 
    				HAUTEUR_COTES);
    		logoBookmaker.setLayoutParams(params);
    		logoBookmaker.setPadding((int)DimensionHelper.dipToPixels(this.getContext(), 8), (int)DimensionHelper.dipToPixels(this.getContext(), 4), 
    				(int)DimensionHelper.dipToPixels(this.getContext(), 16), (int)DimensionHelper.dipToPixels(this.getContext(), 4));
    		// Logo address built from the bookmaker name in lower case plus ".png"; each redraw of
    		// the table starts new downloads.
    		new DownloadImageTask(logoBookmaker).execute("http://www.bookmaker-logos.example/meas/logos/bookmakers/android/" +
    				bookmaker.getNom().toLowerCase() + ".png");
    		ligne.addView(logoBookmaker);
    		// j is the column index, so each value is compared with the best odd of its own
    		// column.
    		int j = 0;
        	for (double valeur : categorieCote.getDonneesCote().get(i).getListeDesValeurs()) {
        		// Bold when the value exactly equals the column's best, compared as doubles; if
        		// two bookmakers both offer 2.10 as the best, both cells are bold.
        		ligne.addView(createOddsTextView(valeur, valeur == categorieCote.getMeilleurCote(j)));
        		j++;
        	}
        	
        	this.tableauLayout.addView(ligne, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    		
    	}
    }
    
    /**
     * Builds one equal-width odds cell, formatted with two decimals.
     */
    private TextView createOddsTextView(double valeur, boolean gras) {
    	
    	TextView cote = new TextView(this.getContext());
    	TableRow.LayoutParams paramsCote = new TableRow.LayoutParams(0, 
				LayoutParams.FILL_PARENT, 1);
    	cote.setLayoutParams(paramsCote);
    	cote.setGravity(Gravity.CENTER);
    	// String.format uses the device's default locale, so 1.5 shows as "1.50" or "1,50"
    	// depending on it.
    	cote.setText( String.format("%.2f", valeur));
    	cote.setTextColor(this.getContext().getResources().getColor(R.color.cotes_bookmaker_texte));
    	cote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		if (gras) {
			cote.setTypeface(null, Typeface.BOLD);
		} else {
			cote.setTypeface(null, Typeface.NORMAL);
		}
		
		return cote;
    }
    
    /**
     * Inflates a fresh button. The id parameter is the button's index in its group and goes only
     * to its listener; the view id comes from DataHelper.generateViewId so that RadioGroup.check
     * can find the button. The listener type follows typeCategorie, and any other type gets no
     * listener.
     */
    private RadioButton createRadioButton(Context context, CategorieCote categorie, int id, TypeCategorieCote typeCategorie) {
    	RadioButton bouton = (RadioButton) 
				LayoutInflater.from(context).inflate(R.layout.radio_button_full, null);
		bouton.setId(DataHelper.generateViewId());
		bouton.setMinimumWidth(this.dimension.width);
		bouton.setMinimumHeight(this.dimension.height);
		bouton.setTypeface(bouton.getTypeface(), Typeface.BOLD);
		bouton.setText(categorie.toString());
		bouton.setTextColor(this.getContext().getResources().getColor(R.color.cotes_menu_unselected_text));
		bouton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		bouton.setTag(categorie.toString());
		bouton.setClickable(true);
		bouton.setFocusable(true);
		
		switch (typeCategorie) {
		case PRINCIPAL:
			bouton.setOnCheckedChangeListener(new CategorieCoteListener(id, categorie));
			break;
		case SECONDAIRE:
			bouton.setOnCheckedChangeListener(new SousCategorieCoteListener(id, categorie));
			break;
		default:
			break;
		}
		
		return bouton;

    }
    
    /**
     * When a button gets checked, it records its index, reloads sub-categories and table, and
     * switches to the selected text colour. RadioGroup unchecks the previous button, which resets
     * that button's colour through the false branch.
     */
    private class CategorieCoteListener implements OnCheckedChangeListener {

    	private int id;
    	private CategorieCote categorie;
    	
    	private CategorieCoteListener(int id, CategorieCote categorie) {
    		this.id = id;
    		this.categorie = categorie;
    	}
    	
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				categorieSelectionne = this.id;
				chargerCategorieCote(this.categorie);
				buttonView.setTextColor(getContext().getResources().getColor(R.color.cotes_menu_selected_text));
			} else {
				buttonView.setTextColor(getContext().getResources().getColor(R.color.cotes_menu_unselected_text));
			}
		}
    }
    
    /**
     * Like CategorieCoteListener, but a check only redraws the table for its sub-category.
     */
    private class SousCategorieCoteListener implements OnCheckedChangeListener {

    	private int id;
    	private CategorieCote categorie;
    	
    	private SousCategorieCoteListener(int id, CategorieCote categorie) {
    		this.id = id;
    		this.categorie = categorie;
    	}
    	
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				sousCategorieSelectionne = this.id;
				dessinerTableau(this.categorie);
				buttonView.setTextColor(getContext().getResources().getColor(R.color.cotes_menu_selected_text));
			} else {
				buttonView.setTextColor(getContext().getResources().getColor(R.color.cotes_menu_unselected_text));
			}
		}
    }
    
    /**
     * Downloads one logo off the UI thread and shows it in the given ImageView once done.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap logo = null;
            // The stream is closed by try-with-resources; any failure is printed and leaves logo
            // null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                logo = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return logo;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread; a null result sets no bitmap, so the cell stays blank.
            bmImage.setImageBitmap(result);
        }
    }
    
    
}
