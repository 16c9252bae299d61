/*
 * Shows a screen with no title bar that displays the "uri" intent extra, and leaves the text empty
 * when that key is absent.
 */
package com.mitebex.livescore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.TextView;

public class VideoAvertissementActivity extends AppCompatActivity {

	private String uri = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.avertissement_video);
		
		// getExtras must be non-null here, otherwise this line throws.
		if(this.getIntent().getExtras().containsKey("uri")){
			uri = this.getIntent().getExtras().getString("uri");
		}
				
		TextView txt = (TextView)this.findViewById(R.id.urlAvertissement);
		txt.setText(uri);
	}
}
