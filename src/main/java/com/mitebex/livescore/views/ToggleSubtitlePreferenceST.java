/*
 * Provides a settings row with a title, icon, subtitle and toggle button whose checked state is
 * saved to a shared-preferences file. The layout is inflated once at construction. onCreateView
 * then opens the preferences file, hooks the toggle to this listener and fills in the title and
 * icon. From then on, each toggle change is committed as a boolean under the preference key.
 */
package com.mitebex.livescore.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mitebex.livescore.R;

public class ToggleSubtitlePreferenceST extends Preference implements CompoundButton.OnCheckedChangeListener {

    private ToggleButton box;
    private TextView title;
    private ImageView imageView;
    private TextView subtitle;
    private int drawable;

    private SharedPreferences preferences;


    protected View view;
    private Context mContext;

    public ToggleSubtitlePreferenceST(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Runs from every constructor, so the subtitle and toggle views exist right after construction
     * and setSubtitle or getToggleButton work before the row is shown; each onCreateView call
     * returns this same view.
     */
    protected void init() {

        view = LayoutInflater.from(getContext()).inflate(R.layout.toggle_subtitle_preference, null);
        box = (ToggleButton) view.findViewById(R.id.toggleButton1);
        title = (TextView) view.findViewById(R.id.textView1);
        imageView = (ImageView) view.findViewById(R.id.imageView1);
        subtitle = (TextView) view.findViewById(R.id.textView2);
    }

    public ToggleSubtitlePreferenceST(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ToggleSubtitlePreferenceST(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {

        // The preferences handle and the listener are both set only here, so toggle changes reach
        // updatePreference only once preferences is non-null.
        this.preferences = mContext.getSharedPreferences("parameters_sosscores_sports", Context.MODE_APPEND);

        box.setOnCheckedChangeListener(this);
        title.setText(getTitle());
        // Uses the resource id stored by an earlier setImageView call; calling setImageView after
        // the view is created does not change it.
        imageView.setBackgroundResource(drawable);

        return view;
    }

    public void setImageView(int drawable) {
        this.drawable = drawable;
    }

    private void updatePreference(boolean newValue) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getKey(), newValue);
        // commit writes synchronously, so the stored value is current by the time the toggle
        // callback returns.
        editor.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        updatePreference(isChecked);
    }

    public ToggleButton getToggleButton() {
        return box;
    }

    public void setSubtitle(int subtitle) {
        this.subtitle.setText(subtitle);
    }


}
