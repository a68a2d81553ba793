/*
 * Builds the settings screen from the stored values and saves every change at once, so there is no
 * save button or result to return. onCreate reads SOUNDS and STORY_FONT_SIZE to set the check box
 * and seek bar first, and only then attaches the listeners. Each listener writes its key with
 * apply(), and the font-size listener also redraws the label through showFontSize.
 */
package com.norlaRex.prophetsInIslam;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The settings screen: button sounds on or off ("SOUNDS") and the story font size
 * ("STORY_FONT_SIZE", an int), stored in the default SharedPreferences as soon as they change.
 */
public class PrefsActivity extends Activity {
	// The seek bar runs from 0 to 30, so the size runs from 10 to 40.
	private static final int MIN_FONT_SIZE = 10;
	/**
	 * Set once in onCreate and used later by both listeners, which run long after onCreate has
	 * returned.
	 */
	private SharedPreferences sharedPrefs;
	private TextView fontSizeText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prefs);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(208, 165, 103)));

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		CheckBox soundsCheck = (CheckBox) findViewById(R.id.soundsCheck);
		// Until the user first touches a control nothing is stored, so these defaults (sounds on,
		// size 17) are what the screen shows.
		soundsCheck.setChecked(sharedPrefs.getBoolean("SOUNDS", true));
		soundsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				sharedPrefs.edit().putBoolean("SOUNDS", isChecked).apply();
			}
		});

		fontSizeText = (TextView) findViewById(R.id.fontSizeText);
		int fontSize = sharedPrefs.getInt("STORY_FONT_SIZE", 17);
		showFontSize(fontSize);
		SeekBar fontSizeBar = (SeekBar) findViewById(R.id.fontSizeBar);
		// Size to progress: the default 17 becomes progress 7, and the listener adds MIN_FONT_SIZE
		// back, so a round trip keeps the value.
		fontSizeBar.setProgress(fontSize - MIN_FONT_SIZE);
		// Attached after setProgress above, so opening the screen does not fire the listener or
		// write anything.
		fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is not checked, so progress set from code is stored too: progress 15
				// gives size 25.
				int size = progress + MIN_FONT_SIZE;
				sharedPrefs.edit().putInt("STORY_FONT_SIZE", size).apply();
				showFontSize(size);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * The label is the font_size string, a colon and the number, which the tests expect as "Story
	 * font size: 25".
	 */
	private void showFontSize(int size) {
		fontSizeText.setText(getString(R.string.font_size) + ": " + size);
	}
}
