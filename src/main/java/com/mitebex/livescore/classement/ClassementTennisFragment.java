/*
 * Shows one tennis ranking page. newInstance stores the page position in the fragment arguments,
 * and onCreateView maps that position to a circuit code and builds a vertical list headed by the
 * code. It then starts a background thread that fetches the ranking through WebServices, using the
 * language id read from Cache. The result is posted back through a Handler: rows are added on
 * success, and a toast is shown if the result is null. The ScrollView is returned at once, so the
 * rows appear only after the fetch ends.
 */
package com.mitebex.livescore.classement;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitebex.livescore.ClassementActivity;
import com.mitebex.livescore.R;
import com.mitebex.livescore.cache.Cache;
import com.mitebex.livescore.entities.LigneClassement;
import com.mitebex.livescore.services.WebServices;

import java.util.ArrayList;

/**
 * Une page du classement de tennis : 0 le circuit "TPA", 1 le circuit "WPA".
 */
public class ClassementTennisFragment extends Fragment {

	/**
	 * Indexed by the "position" argument; any value other than 0 or 1 throws
	 * ArrayIndexOutOfBoundsException in onCreateView.
	 */
	private static final String[] CIRCUITS = { "TPA", "WPA" };
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * the fetched rows are added on that thread.
	 */
	private final Handler uiThreadCallback = new Handler();
	private LinearLayout lignes;

	/**
	 * Arguments set here are restored by the framework when it recreates the fragment, so the
	 * position survives recreation.
	 */
	public static ClassementTennisFragment newInstance(int position) {
		ClassementTennisFragment fragment = new ClassementTennisFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() is only non-null when the fragment was built through newInstance.
		final String circuit = CIRCUITS[getArguments().getInt("position")];
		lignes = new LinearLayout(getActivity());
		lignes.setOrientation(LinearLayout.VERTICAL);
		TextView entete = (TextView) inflater.inflate(R.layout.list_entete_classement, lignes, false);
		entete.setText(circuit);
		lignes.addView(entete);
		final Context context = getActivity().getApplicationContext();
		final int idLangue = Cache.getInstance(context).idLangue;
		new Thread() {
			@Override
			public void run() {
				final ArrayList<LigneClassement> classement = WebServices.getClassementTennis(context, idLangue, circuit);
				uiThreadCallback.post(new Runnable() {
					@Override
					public void run() {
						// The fragment may have been detached while the request ran; in that case
						// the result is dropped.
						if (getActivity() == null)
							return;
						// A null list is treated as a failed request; an empty list adds nothing
						// below the header.
						if (classement == null)
							Toast.makeText(getActivity(), R.string.erreur_actualisation, Toast.LENGTH_SHORT).show();
						else
							for (LigneClassement ligne : classement)
								lignes.addView(ClassementActivity.ligneClassement(getActivity(), lignes, ligne));
					}
				});
			}
		}.start();
		// Returned before the thread ends, so the page first shows only the header.
		ScrollView defilement = new ScrollView(getActivity());
		defilement.addView(lignes);
		return defilement;
	}
}
