/*
 * Shows the settings screen, where five switches read and write string flags in the "settings"
 * preferences file and two text rows open a changelog dialog or reset the introduction. onCreate
 * binds views and listeners in initialize, then initializeLogic styles the screen, restores each
 * switch from the saved strings while ready is false, and applies the dark theme last. Two flags
 * guard the listeners: ready keeps restored switch3 and switch4 from starting their setup flows,
 * and toast, set by a timer 500 ms later, keeps restored switch5 from showing its restart message.
 * Texts are German when the display language is "Deutsch" and English otherwise.
 */
package com.m0216.stash;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SettingsActivity extends AppCompatActivity {
	/**
	 * Timer owned by this screen; it runs the delayed task that enables the restart message and is
	 * cancelled in onDestroy.
	 */
	private Timer _timer = new Timer();

    /**
     * Display language name read in initializeLogic; each text choice compares it exactly with
     * "Deutsch".
     */
    private String lang = "";
	/**
	 * Changelog text copied from preferences each time the changelog dialog opens.
	 */
	private String change = "";
	/**
	 * False while initializeLogic restores switch states, so the switch3 and switch4 listeners
	 * skip their activity launch and dialog for those programmatic changes.
	 */
	private boolean ready = false;
	/**
	 * Becomes true 500 ms after setup, on the UI thread, so switch5 only shows the restart message
	 * for changes made after the screen is ready.
	 */
	private boolean toast = false;

	/**
	 * Reused for the navigation to EinrichtungActivity.
	 */
	private Intent i = new Intent();
	/**
	 * Holds the switch flags, the PIN and the changelog text, all stored as strings.
	 */
	private SharedPreferences settings;
	private ObjectAnimator slideAnimator = new ObjectAnimator();
	private ObjectAnimator fadeAnimator = new ObjectAnimator();
	/**
	 * Separate preferences file holding the introduction keys that _einf_dlog clears.
	 */
	private SharedPreferences data;

	private ScrollView vscroll1;
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear15;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private LinearLayout linear12;
	private ImageView imageview1;
	private TextView textview4;
	private TextView textview1;
	private LinearLayout linear16;
	private Switch switch1;
	private LinearLayout linear5;
	private Switch switch2;
	private LinearLayout linear6;
	private Switch switch3;
	private LinearLayout linear7;
	private Switch switch4;
	private LinearLayout linear14;
	private Switch switch5;
	
	private TimerTask t1;
	private TextView textview2;
	private LinearLayout linear13;
	private TextView textview3;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initialize();
		initializeLogic();
	}

	/**
	 * Looks up views and attaches listeners; no switch is changed here, so no listener fires
	 * during this method.
	 */
	private void initialize() {
		vscroll1 = findViewById(R.id.vscroll1);
		linear1 = findViewById(R.id.linear1);
		linear2 = findViewById(R.id.linear2);
		linear15 = findViewById(R.id.linear15);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		linear12 = findViewById(R.id.linear12);
		textview4 = findViewById(R.id.textview4);
		imageview1 = findViewById(R.id.imageview1);
		textview1 = findViewById(R.id.textview1);
		linear16 = findViewById(R.id.linear16);
		switch1 = findViewById(R.id.switch1);
		linear5 = findViewById(R.id.linear5);
		switch2 = findViewById(R.id.switch2);
		linear6 = findViewById(R.id.linear6);
		switch3 = findViewById(R.id.switch3);
		linear7 = findViewById(R.id.linear7);
		switch4 = findViewById(R.id.switch4);
		linear14 = findViewById(R.id.linear14);
		switch5 = findViewById(R.id.switch5);
		textview2 = findViewById(R.id.textview2);
		linear13 = findViewById(R.id.linear13);
		textview3 = findViewById(R.id.textview3);
		settings = getSharedPreferences("settings", Activity.MODE_PRIVATE);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);

		// The back arrow closes the screen with the same fade used by onBackPressed.
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,  android.R.anim.fade_out);
			}
		});
		
		// Stores "an" or "aus" under "ton"; initializeLogic checks only for "an", so any other
		// value shows the switch off.
		switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				boolean _isChecked = _param2;
				if (_isChecked ) {
					settings.edit().putString("ton", "an").commit();
				}
				else {
					settings.edit().putString("ton", "aus").commit();
				}
			}
		});
		
		switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				boolean _isChecked = _param2;
				if (_isChecked ) {
					settings.edit().putString("ads", "true").commit();
				}
				else {
					settings.edit().putString("ads", "false").commit();
				}
			}
		});
		
		switch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				boolean _isChecked = _param2;
				// Skipped while restoring. On a user check, "type" is set to "taste" before
				// EinrichtungActivity starts; unchecking clears "taste", the key initializeLogic
				// uses to restore this switch.
				if (ready) {
					if (_isChecked ) {
						i.setClass(getApplicationContext(), EinrichtungActivity.class);
						settings.edit().putString("type", "taste").commit();
						startActivity(i);
						overridePendingTransition(android.R.anim.fade_in,  android.R.anim.fade_out);
					}
					else {
						settings.edit().putString("taste", "").commit();
					}
				}
			}
		});
		
		switch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				boolean _isChecked = _param2;
				// Skipped while restoring; a user check opens the PIN dialog, and a user uncheck
				// clears "pin" so the switch restores as off.
				if (ready) {
					if (_isChecked ) {
						// Dialog built from the pin layout with no title and a transparent window,
						// so the rounded white container set below is the visible shape.
						final AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this).create();
						LayoutInflater alertdialog = getLayoutInflater();
						View view = alertdialog.inflate(R.layout.pin, null);
						dialog.setView(view);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						final EditText edittext = view.findViewById(R.id.edittext1);
						edittext.setEnabled(true);
						edittext.setClickable(true);
						edittext.setFocusable(true);
						edittext.setFocusableInTouchMode(true);
						// Tints the input underline white; mutate keeps the tint from reaching
						// other views that share the drawable.
						edittext.getBackground().mutate().setColorFilter(Color.parseColor("#FFFFFF"),PorterDuff.Mode.SRC_ATOP);
						Button button = view.findViewById(R.id.button1);
						LinearLayout linear1 = view.findViewById(R.id.linear1);
						if (android.os.Build.VERSION.SDK_INT >= 21) {  button.setStateListAnimator(null);  }
						// Rounds the container: DipRound(80) passes 80 / 4 = 20 to the dip helper.
						android.graphics.drawable.GradientDrawable S = new android.graphics.drawable.GradientDrawable(); S.setCornerRadius(DipRound(80)); S.setColor(Color.WHITE); linear1.setBackground(S); button.setStateListAnimator(null);
						button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View _view) {
								// The hidden textview4 holds the entered text with every dot
								// removed, so "12.34" becomes "1234".
								textview4.setText(edittext.getText());
								textview4.setText(textview4.getText().toString().replace(".", ""));
								// The length after dot removal decides: more than four or fewer
								// than four characters set an error and keep the dialog open;
								// exactly four closes it and saves the text under "pin".
								if (textview4.getText().toString().length() > 4) {
									edittext.setError("Pin muss 4 Zahlen lang sein");
									// The German error is set first and replaced with English when
									// the language is not "Deutsch".
									if (!lang.equals("Deutsch")) {
										edittext.setError("Pin must be 4 numbers long");
									}
								}
								else {
									if (textview4.getText().toString().length() < 4) {
										edittext.setError("Pin muss 4 Zahlen lang sein");
										if (!lang.equals("Deutsch")) {
											edittext.setError("Pin must be 4 numbers long");
										}
									}
									else {
										dialog.dismiss();
										if (lang.equals("Deutsch")) {
											SketchwareUtil.showMessage(getApplicationContext(), "Pinsperre erstellt");
										}
										else {
											SketchwareUtil.showMessage(getApplicationContext(), "Created Pin-lock");
										}
										// A non-empty "pin" is what makes switch4 restore as
										// checked.
										settings.edit().putString("pin", textview4.getText().toString()).commit();
									}
								}
							}
						});
						TextView textview2 = view.findViewById(R.id.textview2);
						button.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
						textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
						edittext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
						// English labels replace the layout texts only outside German; the dialog
						// is shown last, after all its views are set up.
						if (!lang.equals("Deutsch")) {
							button.setText("Continue");
							textview2.setText("Set a four-digit pin consisting of numbers");
						}
						dialog.show();
					}
					else {
						settings.edit().putString("pin", "").commit();
					}
				}
			}
		});
		
		switch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _param1, boolean _param2) {
				boolean _isChecked = _param2;
				// The stored value only affects this screen when _dark runs at the next creation;
				// the current colors stay as they are.
				if (_isChecked ) {
					settings.edit().putString("darkmode", "true").commit();
				}
				else {
					settings.edit().putString("darkmode", "false").commit();
				}
				// Still false during restoration, so restoring a saved dark mode shows no message.
				if (toast) {
					if (lang.equals("Deutsch")) {
						SketchwareUtil.showMessage(getApplicationContext(), "App neustart erforderlich");
					}
					else {
						SketchwareUtil.showMessage(getApplicationContext(), "App restart required");
					}
				}
			}
		});
		
		textview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Read on each click, so a changelog stored after the screen opened still shows.
				change = settings.getString("changelog", "");
				final AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this).create();
				LayoutInflater alertdialog = getLayoutInflater();
				View view = alertdialog.inflate(R.layout.changelog, null);
				dialog.setView(view);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				TextView v = view.findViewById(R.id.textview2);
				v.setText(change);
				Button b = view.findViewById(R.id.button1);
				LinearLayout l = view.findViewById(R.id.linear1);
				if (android.os.Build.VERSION.SDK_INT >= 21) {  b.setStateListAnimator(null);  }
				// Same rounded white container as the PIN dialog, radius DipRound(80).
				android.graphics.drawable.GradientDrawable S = new android.graphics.drawable.GradientDrawable(); S.setCornerRadius(DipRound(80)); S.setColor(Color.WHITE); l.setBackground(S); b.setStateListAnimator(null);
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View _view) {
						dialog.dismiss();
					}
				});
				TextView t = view.findViewById(R.id.textview1);
				b.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
				v.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
				t.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
				if (!lang.equals("Deutsch")) {
					t.setText("New functions");
					b.setText("Close");
				}
				dialog.show();
			}
		});
		
		textview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_einf_dlog();
			}
		});
	}
	
	/**
	 * Runs once after initialize, in a fixed order: styles and language texts first, then ready
	 * and toast are cleared before any setChecked call, the 500 ms task is scheduled, the five
	 * switches are restored, ready is set, and _dark runs last so its colors override the light
	 * backgrounds set here.
	 */
	private void initializeLogic() {
		// In light mode the status bar gets a light color with dark icons; dark mode sets its own
		// bar color in _dark.
		if (!settings.getString("darkmode", "").equals("true")) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			Window w = getWindow();
			w.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor("#ECEFF1"));
		}
		
		// Both cards get white rounded backgrounds with a 1 px grey stroke; DipRound(70) passes 70
		// / 4 = 17.5, cut to 17 by the int cast.
		android.graphics.drawable.GradientDrawable linear4Bg = new android.graphics.drawable.GradientDrawable(); linear4Bg.setColor(Color.parseColor("#FFFFFF")); linear4Bg.setCornerRadius(DipRound(70));linear4Bg.setStroke(1,Color.parseColor("#BDBDBD")); linear4.setBackground(linear4Bg); android.graphics.drawable.GradientDrawable S = new android.graphics.drawable.GradientDrawable(); S.setColor(Color.parseColor("#FFFFFF")); S.setCornerRadius(DipRound(70));S.setStroke(1,Color.parseColor("#BDBDBD")); linear12.setBackground(S);linear4.setElevation(0);
		linear12.setElevation(0);
		// getDisplayLanguage names the language in the default locale's own terms, so a German
		// device yields "Deutsch".
		lang = Locale.getDefault().getDisplayLanguage();
		// Kept hidden; it only serves as the text buffer in the PIN dialog.
		textview4.setVisibility(View.GONE);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.BOLD);
		textview2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		textview3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		switch1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		switch2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		switch3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		switch4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		switch5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		if (!lang.equals("Deutsch")) {
			textview1.setText("Settings");
			switch1.setText("Akustic feedback on click");
			switch2.setText("Enable ads to help");
			switch3.setText("Software keys are hiding the UI");
			switch4.setText("Secure app woth PIN");
			textview2.setText("Changelog");
			textview3.setText("Start Introduction");
		}
		// Cleared before restoring so the setChecked calls below only make switch1, switch2 and
		// switch5 rewrite the values they were read from.
		ready = false;
		toast = false;
		// Setting the flag through runOnUiThread keeps the write on the same thread that the
		// switch listeners read it on.
		t1 = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toast = true;
					}
				});
			}
		};
		_timer.schedule(t1, 500);
		
		// A switch is only ever set checked here; a missing key reads as "" and leaves the
		// layout's initial state.
		if (settings.getString("ton", "").equals("an")) {
			switch1.setChecked(true);
		}
		if (settings.getString("ads", "").equals("true")) {
			switch2.setChecked(true);
		}
		// switch3 and switch4 count any non-empty value as on.
		if (!settings.getString("taste", "").equals("")) {
			switch3.setChecked(true);
		}
		if (!settings.getString("pin", "").equals("")) {
			switch4.setChecked(true);
		}
		if (settings.getString("darkmode", "").equals("true")) {
			switch5.setChecked(true);
		}
		// From here on, user changes to switch3 and switch4 run their setup flows.
		ready = true;
		_dark();
	}
	/**
	 * Divides by four before the int cast and passes the result to the shared getDip helper: 80
	 * gives 20, and 70 gives 17 because 17.5 is truncated.
	 */
	public float DipRound(float _val) {
		return SketchwareUtil.getDip(getApplicationContext(), (int)(_val/4));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Finishes directly and swaps the default exit animation for a fade.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(android.R.anim.fade_in,  android.R.anim.fade_out);
	}
	/**
	 * Runs on every start, including returns from EinrichtungActivity, so the slide-in replays
	 * each time the screen becomes visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		_slideIn();
	}
	@Override
	public void onDestroy() {
		// Cancelling the timer drops the pending task if the screen closes within 500 ms.
		super.onDestroy();
		_timer.cancel();
	}
	

	/**
	 * Run from the introduction row: shows the restart message, empties the three introduction
	 * keys in the "data" file, and closes the screen.
	 */
	private void _einf_dlog() {
		if (lang.equals("Deutsch")) {
			SketchwareUtil.showMessage(getApplicationContext(), "App neustart erforderlich");
		}
		else {
			SketchwareUtil.showMessage(getApplicationContext(), "App restart required");
		}
		data.edit().putString("introxx", "").commit();
		data.edit().putString("intro2", "").commit();
		data.edit().putString("intro3", "").commit();
		finish();
		overridePendingTransition(android.R.anim.fade_in,  android.R.anim.fade_out);
	}
	
	
	/**
	 * Both animators target linear1 and run together for 1000 ms with deceleration, moving it from
	 * 200 px below its place to 0 while alpha goes from 0 to 1; the animator objects are reused,
	 * so each call reconfigures and restarts them.
	 */
	private void _slideIn() {
		slideAnimator.setTarget(linear1);
		slideAnimator.setPropertyName("translationY");
		slideAnimator.setFloatValues(200, 0);
		slideAnimator.setDuration(1000);
		slideAnimator.setInterpolator(new DecelerateInterpolator());
		slideAnimator.start();
		fadeAnimator.setTarget(linear1);
		fadeAnimator.setPropertyName("alpha");
		fadeAnimator.setFloatValues(0, 1);
		fadeAnimator.setDuration(1000);
		fadeAnimator.setInterpolator(new DecelerateInterpolator());
		fadeAnimator.start();
	}
	
	
	/**
	 * Applies dark colors only when the saved "darkmode" is "true"; otherwise nothing changes and
	 * the light styling from initializeLogic stays.
	 */
	private void _dark() {
		if (settings.getString("darkmode", "").equals("true")) {
			// setStatusBarColor needs API 21, so older devices keep their status bar and only get
			// the view colors.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				Window w = getWindow();
				w.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				w.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				w.setStatusBarColor(Color.parseColor("#1d2733"));
			}
			linear1.setBackgroundColor(Color.rgb(29, 39, 51));
			vscroll1.setBackgroundColor(Color.rgb(29, 39, 51));
			// Both cards get the darker card color with a zero-width stroke, keeping DipRound(70)
			// corners.
			android.graphics.drawable.GradientDrawable S = new android.graphics.drawable.GradientDrawable(); S.setColor(Color.parseColor("#222e3f")); S.setCornerRadius(DipRound(70));S.setStroke(0,Color.parseColor("#9E9E9E")); linear12.setBackground(S);
			android.graphics.drawable.GradientDrawable SS = new android.graphics.drawable.GradientDrawable(); SS.setColor(Color.parseColor("#222e3f")); SS.setCornerRadius(DipRound(70));SS.setStroke(0,Color.parseColor("#9E9E9E")); linear4.setBackground(SS);
			textview1.setTextColor(Color.WHITE);
			textview4.setTextColor(Color.WHITE);
			switch1.setTextColor(Color.WHITE);
			switch2.setTextColor(Color.WHITE);
			switch3.setTextColor(Color.WHITE);
			switch4.setTextColor(Color.WHITE);
			switch5.setTextColor(Color.WHITE);
			textview2.setTextColor(Color.WHITE);
			textview3.setTextColor(Color.WHITE);
			// Tints the back arrow white so it stays visible on the dark background.
			imageview1.setColorFilter(Color.rgb(255, 255, 255));
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills x at index 0 and y at index 1, relative to the window rather
		// than the screen.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Inclusive range: for 1 and 6, nextInt(6) yields 0 to 5, plus 1 gives 1 to 6; a new Random is
	 * made per call.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
