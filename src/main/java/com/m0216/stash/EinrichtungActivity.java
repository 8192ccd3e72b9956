/*
 * Shows a one-button setup screen whose only effect is a preference write: pressing the button
 * stores "taste" as "true" in the "settings" preferences when "type" there is "taste", and in
 * every case closes the screen with a fade. The texts keep their layout values unless the display
 * language is not German, in which case English ones replace them.
 */
package com.m0216.stash;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

/**
 * Setup screen that SettingsActivity opens after storing "type" in the "settings" preferences.
 * For "taste" the user confirms that the software keys hide the UI, which stores "taste".
 */
public class EinrichtungActivity extends AppCompatActivity {
	
	/**
	 * Name of the default locale's language, written in that language, such as "Deutsch" on a
	 * German device; it is filled in by initializeLogic.
	 */
	private String lang = "";
	
	private TextView textview1;
	private Button button1;
	
	private SharedPreferences settings;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.einrichtung);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		textview1 = findViewById(R.id.textview1);
		button1 = findViewById(R.id.button1);
		settings = getSharedPreferences("settings", Activity.MODE_PRIVATE);
		
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A missing "type" reads as "", so the flag is written only for an explicit
				// "taste".
				if (settings.getString("type", "").equals("taste")) {
					// commit writes synchronously, so the flag is stored before finish returns
					// control to the screen that opened this one.
					settings.edit().putString("taste", "true").commit();
				}
				finish();
				// Called right after finish so the exit uses a fade instead of the default
				// transition.
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}
	
	private void initializeLogic() {
		lang = Locale.getDefault().getDisplayLanguage();
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		button1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		if (!lang.equals("Deutsch")) {
			textview1.setText("Do the software keys of your device hide the UI? Confirm it here.");
			button1.setText("Confirm");
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
