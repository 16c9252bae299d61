package com.mitebex.livescore;

import android.app.Activity;

/** SQUELETTE */
public class FicheMatchActivity extends Activity {
}
