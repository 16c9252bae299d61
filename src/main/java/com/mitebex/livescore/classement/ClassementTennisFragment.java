package com.mitebex.livescore.classement;

import android.support.v4.app.Fragment;

/** SQUELETTE */
public class ClassementTennisFragment extends Fragment {
	public static ClassementTennisFragment newInstance(int position) {
		return new ClassementTennisFragment();
	}
}
