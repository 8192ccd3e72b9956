/*
 * Shows a numeric PIN lock screen whose ten digit keys append to an entry field; from the fourth
 * digit on, every key press compares the entry with the PIN stored under "pin" in the "settings"
 * preferences. A match closes the screen; a mismatch dims the background briefly and clears the
 * entry 800 ms later. onCreate calls initialize(), which binds views, preferences and listeners,
 * before initializeLogic(), which reads "settings" for the dialog font and so depends on that
 * field already being set. A "forgot" dialog either wipes the stored account and PIN and leaves,
 * or removes the PIN once the account password from the "data" preferences is entered. Nested
 * helper classes build ripple backgrounds, and deprecated utilities wrap common view and display
 * queries.
 */
package com.m0216.stash;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State shared by the listeners below: the entry text in textview14, the stored PIN in settings,
 * and one timer and animator reused for every wrong attempt.
 */
public class PinpinActivity extends AppCompatActivity {
	
	/**
	 * Timer runs its tasks on its own background thread, which is why the clear task posts its
	 * view change back through runOnUiThread; it is cancelled in onDestroy so no queued clear runs
	 * after the screen is gone.
	 */
	private Timer _timer = new Timer();
	
	private Toolbar _toolbar;
	/**
	 * Display name of the device language, set in initializeLogic; only the exact value "Deutsch"
	 * keeps the German texts, any other value switches labels to English.
	 */
	private String lang = "";
	/**
	 * Font file name under assets/fonts used for the forgot dialog, read from settings with
	 * "font3.ttf" as default.
	 */
	private String dialogfont = "";
	
	private LinearLayout linear43;
	private LinearLayout linearbg;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private LinearLayout linear5;
	private LinearLayout linear9;
	private LinearLayout linear12;
	private LinearLayout linear13;
	private LinearLayout linear14;
	private LinearLayout linear18;
	private LinearLayout linear32;
	private LinearLayout linear34;
	private LinearLayout linear44;
	private LinearLayout linear39;
	private TextView textview14;
	private TextView textview16;
	private LinearLayout linear20;
	private LinearLayout linear6;
	private LinearLayout linear22;
	private LinearLayout linear7;
	private LinearLayout linear23;
	private LinearLayout linear8;
	private LinearLayout linear21;
	private TextView textview5;
	private TextView textview6;
	private TextView textview7;
	private LinearLayout linear27;
	private LinearLayout linear1;
	private LinearLayout linear26;
	private LinearLayout linear10;
	private LinearLayout linear24;
	private LinearLayout linear11;
	private LinearLayout linear25;
	private TextView textview1;
	private TextView textview8;
	private TextView textview9;
	private LinearLayout linear31;
	private LinearLayout linear15;
	private LinearLayout linear30;
	private LinearLayout linear16;
	private LinearLayout linear29;
	private LinearLayout linear17;
	private LinearLayout linear28;
	private TextView textview10;
	private TextView textview11;
	private TextView textview12;
	private LinearLayout linear40;
	private LinearLayout linear19;
	private LinearLayout linear41;
	private TextView texx;
	private TextView ttt;
	private TextView textview13;
	
	private Vibrator vib;
	private SharedPreferences settings;
	/**
	 * Holds only the latest clear task; each new mismatch replaces the reference while tasks
	 * scheduled earlier still run.
	 */
	private TimerTask clearTask;
	private SharedPreferences f;
	private MediaPlayer mp1;
	/**
	 * A single animator is reconfigured and restarted on each mismatch, so rapid wrong entries
	 * restart one fade rather than stacking several.
	 */
	private ObjectAnimator wrongAnimator = new ObjectAnimator();
	private SharedPreferences data;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.pinpin);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v) {
				onBackPressed();
			}
		});
		linear43 = findViewById(R.id.linear43);
		linearbg = findViewById(R.id.linearbg);
		linear3 = findViewById(R.id.linear3);
		linear4 = findViewById(R.id.linear4);
		linear5 = findViewById(R.id.linear5);
		linear9 = findViewById(R.id.linear9);
		linear12 = findViewById(R.id.linear12);
		linear13 = findViewById(R.id.linear13);
		linear14 = findViewById(R.id.linear14);
		linear18 = findViewById(R.id.linear18);
		linear32 = findViewById(R.id.linear32);
		linear34 = findViewById(R.id.linear34);
		linear44 = findViewById(R.id.linear44);
		linear39 = findViewById(R.id.linear39);
		textview14 = findViewById(R.id.textview14);
		textview16 = findViewById(R.id.textview16);
		linear20 = findViewById(R.id.linear20);
		linear6 = findViewById(R.id.linear6);
		linear22 = findViewById(R.id.linear22);
		linear7 = findViewById(R.id.linear7);
		linear23 = findViewById(R.id.linear23);
		linear8 = findViewById(R.id.linear8);
		linear21 = findViewById(R.id.linear21);
		textview5 = findViewById(R.id.textview5);
		textview6 = findViewById(R.id.textview6);
		textview7 = findViewById(R.id.textview7);
		linear27 = findViewById(R.id.linear27);
		linear1 = findViewById(R.id.linear1);
		linear26 = findViewById(R.id.linear26);
		linear10 = findViewById(R.id.linear10);
		linear24 = findViewById(R.id.linear24);
		linear11 = findViewById(R.id.linear11);
		linear25 = findViewById(R.id.linear25);
		textview1 = findViewById(R.id.textview1);
		textview8 = findViewById(R.id.textview8);
		textview9 = findViewById(R.id.textview9);
		linear31 = findViewById(R.id.linear31);
		linear15 = findViewById(R.id.linear15);
		linear30 = findViewById(R.id.linear30);
		linear16 = findViewById(R.id.linear16);
		linear29 = findViewById(R.id.linear29);
		linear17 = findViewById(R.id.linear17);
		linear28 = findViewById(R.id.linear28);
		textview10 = findViewById(R.id.textview10);
		textview11 = findViewById(R.id.textview11);
		textview12 = findViewById(R.id.textview12);
		linear40 = findViewById(R.id.linear40);
		linear19 = findViewById(R.id.linear19);
		linear41 = findViewById(R.id.linear41);
		texx = findViewById(R.id.texx);
		ttt = findViewById(R.id.ttt);
		textview13 = findViewById(R.id.textview13);
		// "settings" stores "pin", "ton" and "dialogfont"; "data" below stores "username" and
		// "passwort".
		settings = getSharedPreferences("settings", Activity.MODE_PRIVATE);
		f = getSharedPreferences("f", Activity.MODE_PRIVATE);
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		
		// Builds the forgot-PIN dialog on each tap of textview16. If any step inside throws, the
		// empty catch at the end drops the exception and no dialog is shown.
		textview16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				try {
					final AlertDialog dialog = new AlertDialog.Builder(PinpinActivity.this).create();
					View root = getLayoutInflater().inflate(R.layout.forgot, null);
					dialog.setView(root);
					// The transparent window background lets the rounded white background given to
					// the layout container show its corners instead of a square dialog frame.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					TextView textview1 = (TextView) root.findViewById(R.id.textview2);
					
					// German text is set first and replaced when the language is not German; a
					// missing username yields an empty name inside the quotes.
					textview1.setText("Geben Sie ihr Passwort zu dem aktuell angemeldeten Konto \"".concat((data.getString("username", "")).concat("\" an, um identifiziert werden zu können")));
					if (!lang.equals("Deutsch")) {
						textview1.setText("Enter the password for your account \"".concat((data.getString("username", "")).concat("\".")));
					}
					final EditText text = (EditText) root.findViewById(R.id.edittext1);
					text.setEnabled(true);
					text.setClickable(true);
					text.setFocusable(true);
					text.setFocusableInTouchMode(true);
					
					final Button c = (Button) root.findViewById(R.id.button1);
					final LinearLayout l1 = (LinearLayout) root.findViewById(R.id.linear1);
					if (Build.VERSION.SDK_INT >= 21) {
						c.setStateListAnimator(null);
					}
					GradientDrawable background6 = new GradientDrawable();
					background6.setCornerRadius((SketchwareUtil.getDip(getApplicationContext(), 20)));
					background6.setColor(Color.WHITE);
					l1.setBackground(background6);
					// mutate() gives this EditText its own background copy, so tinting its
					// underline white does not alter the shared drawable used by other EditTexts.
					text.getBackground().mutate().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
					c.setStateListAnimator(null);
					c.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							// texx only serves as a holder for the typed text here; this button
							// ignores it and wipes the account regardless of input.
							texx.setText(text.getText());
							
							try {
								// commit() writes synchronously, so all three cleared values are
								// on disk before finishAffinity closes the task. Clearing "pin"
								// means the next lock check compares against an empty value.
								data.edit().putString("username", "").commit();
								data.edit().putString("passwort", "").commit();
								settings.edit().putString("pin", "").commit();
								SketchwareUtil.showMessage(getApplicationContext(), "Account gelöscht");
								finishAffinity();
							} catch(Exception e) {
								
							}
						}
					});
					final Button x = (Button) root.findViewById(R.id.button2);
					final LinearLayout l2 = (LinearLayout) root.findViewById(R.id.linear1);
					if (Build.VERSION.SDK_INT >= 21) {
						x.setStateListAnimator(null);
					}
					GradientDrawable background1 = new GradientDrawable();
					background1.setCornerRadius((SketchwareUtil.getDip(getApplicationContext(), 20)));
					background1.setColor(Color.WHITE);
					l2.setBackground(background6);
					x.setStateListAnimator(null);
					x.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View _view) {
							// The typed password is copied into texx and then compared with the
							// stored "passwort"; on a match only the PIN is cleared and this
							// screen finishes, leaving username and password in place.
							texx.setText(text.getText());
							if (texx.getText().toString().equals(data.getString("passwort", ""))) {
								settings.edit().putString("pin", "").commit();
								SketchwareUtil.showMessage(getApplicationContext(), "Pin entfernt");
								finish();
							}
							else {
								// On a wrong password the dialog stays open and the error appears
								// on the field, so the user can retry.
								text.setError("Falsches Passwort");
							}
						}
					});
					text.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+dialogfont), Typeface.BOLD);
					TextView textview = (TextView) root.findViewById(R.id.textview1);
					TextView textview2 = (TextView) root.findViewById(R.id.textview2);
					
					
					c.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+dialogfont), Typeface.NORMAL);
					x.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+dialogfont), Typeface.NORMAL);
					textview.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+dialogfont), Typeface.NORMAL);
					textview2.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+dialogfont), Typeface.NORMAL);
					
					// With a non-German device language, button1 is labelled as log out, button2
					// as the password check, and the title as forgot pin.
					if (!lang.equals("Deutsch")) {
						c.setText("Log out");
						x.setText("Check");
						textview.setText("Forgot Pin");
					}
					dialog.show();
				}
				catch(Exception e) {
					
				}
			}
		});
		
		// Each digit key appends its digit to the entry text and then runs _check; the ten
		// listeners differ only in the digit they add.
		textview5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("1"));
				_check();
			}
		});
		
		textview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("2"));
				_check();
			}
		});
		
		textview7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("3"));
				_check();
			}
		});
		
		// textview1 is the key for digit 4, not 1; the view numbers do not follow the digits.
		textview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("4"));
				_check();
			}
		});
		
		textview8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("5"));
				_check();
			}
		});
		
		textview9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("6"));
				_check();
			}
		});
		
		textview10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("7"));
				_check();
			}
		});
		
		textview11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("8"));
				_check();
			}
		});
		
		textview12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("9"));
				_check();
			}
		});
		
		// textview13 is the key for digit 0.
		textview13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				textview14.setText(textview14.getText().toString().concat("0"));
				_check();
			}
		});
	}
	
	private void initializeLogic() {
		// Must run after initialize(), which assigns settings; the value is only read later when
		// the forgot dialog is built.
		dialogfont = settings.getString("dialogfont", "font3.ttf");
		// getDisplayLanguage names the language in the default locale itself, so a German device
		// returns "Deutsch" and every other language takes the English branch.
		lang = Locale.getDefault().getDisplayLanguage();
		getSupportActionBar().hide();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#40000000")); // Changes this drawbale to use a single color instead of a gradient
		gd.setCornerRadius(0);
		gd.setStroke(0, Color.parseColor("#CCFFFFFF"));
		linear44.setBackground(gd);
		// On API 21 and later the status bar gets its own color, and FLAG_LAYOUT_NO_LIMITS lets
		// the window extend past the screen insets so the background reaches under the system
		// bars.
		if (Build.VERSION.SDK_INT >= 21) {
			Window w = this.getWindow();
			w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(Color.parseColor("#FF008375"));
			w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		// One drawable instance is set on all ten key containers, so changing its color or stroke
		// later would change every key at once. The 180 px corner radius rounds each container,
		// and the 2 px stroke draws the translucent white ring.
		GradientDrawable bd2bg = new GradientDrawable();
		bd2bg.setColor(Color.parseColor("#40000000")); // Changes this drawbale to use a single color instead of a gradient
		bd2bg.setCornerRadius(180);
		bd2bg.setStroke(2, Color.parseColor("#CCFFFFFF"));
		linear1.setBackground(bd2bg);
		linear6.setBackground(bd2bg);
		linear7.setBackground(bd2bg);
		linear8.setBackground(bd2bg);
		linear10.setBackground(bd2bg);
		linear11.setBackground(bd2bg);
		
		linear15.setBackground(bd2bg);
		linear16.setBackground(bd2bg);
		linear17.setBackground(bd2bg);
		linear19.setBackground(bd2bg);
		// Letter spacing is in ems, so 0.5 spreads the entered digits by half a character width.
		textview14.setLetterSpacing((float)0.5);
		// INVISIBLE hides linear40 while it still takes up its layout space, unlike GONE.
		linear40.setVisibility(View.INVISIBLE);
		// The entry starts empty, so _check counts digits from zero on each launch of this screen.
		textview14.setText("");
		textview14.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.BOLD);
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/pp2.ttf"), Typeface.NORMAL);
		textview16.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"), Typeface.NORMAL);
		// Runs after the font setup and replaces the key backgrounds with ripples; the click
		// listeners set in initialize() stay attached.
		_ripple();
		if (!lang.equals("Deutsch")) {
			textview16.setText("Forgot pin");
		}
	}
	
	@Override
	protected void onActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// finishAffinity closes this activity together with the activities below it in the task
		// that share its affinity, so Back leaves the app instead of returning to the screen
		// behind the lock. The toolbar's up arrow goes through here too.
		finishAffinity();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer discards any pending clear task, which would otherwise touch
		// textview14 after the activity is gone.
		_timer.cancel();
	}
	
	private void _ripple() {
		// Each digit key gets a white ripple whose mask is rounded by CircleDrawables, so the
		// press highlight shows as a circle rather than a rectangle.
		textview5.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview5.setClickable(true);
		textview6.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview6.setClickable(true);
		textview7.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview7.setClickable(true);
		textview1.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview1.setClickable(true);
		textview8.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview8.setClickable(true);
		textview9.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview9.setClickable(true);
		textview10.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview10.setClickable(true);
		textview11.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview11.setClickable(true);
		textview12.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview12.setClickable(true);
		textview13.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#FFFFFF")));
		textview13.setClickable(true);
	}
	
	
	/**
	 * Runs after every digit press. Example with stored PIN "1234": presses 1, 2 and 3 only
	 * vibrate; pressing 4 makes the text "1234", the length exceeds 3, it matches and the screen
	 * finishes. With stored "12345", "1234" mismatches and schedules a clear, but a fifth press
	 * within 800 ms makes "12345", which matches and finishes first.
	 */
	private void _check() {
		// Haptic feedback is a 15 ms vibration, given only when "ton" equals "an".
		if (settings.getString("ton", "").equals("an")) {
			vib.vibrate(15);
		}
		if (textview14.getText().toString().length() > 3) {
			if (textview14.getText().toString().equals(settings.getString("pin", ""))) {
				// finish() removes only this lock screen, uncovering the activity that started it.
				finish();
			}
			else {
				_wrong_anim();
				// The entry is left visible for 800 ms so the user sees the wrong digits during
				// the fade; further presses in that window append to the wrong entry and each one
				// schedules another clear.
				clearTask = new TimerTask() {
					@Override
					public void run() {
						// Timer tasks run off the main thread, and views may only be changed on
						// the UI thread, so the clearing is posted there.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								textview14.setText("");
							}
						});
					}
				};
				_timer.schedule(clearTask, 800);
			}
		}
	}
	
	
	/**
	 * Fades linearbg from alpha 1 to 0.7 in 300 ms, then one reverse repeat brings it back to 1,
	 * so the effect lasts 600 ms and ends before the 800 ms clear.
	 */
	private void _wrong_anim() {
		wrongAnimator.setTarget(linearbg);
		wrongAnimator.setPropertyName("alpha");
		wrongAnimator.setFloatValues(1, 0.7f);
		wrongAnimator.setDuration(300);
		wrongAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		wrongAnimator.setRepeatCount(1);
		wrongAnimator.setInterpolator(new LinearInterpolator());
		wrongAnimator.start();
	}
	
	
	private void _raw() {
		
	}
	
	/**
	 * Builds a selectable background for a view: a ripple in the given color on API 21 and later,
	 * or a pressed-state white fill before that. Its ripple mask has square corners, the only
	 * difference from CircleDrawables.
	 */
	public static class Drawables {
		public static Drawable getSelectableDrawableFor(int color) {
			Drawable mask;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				/*
				 * StateListDrawable is a class that lets us select which Drawable to
				 * show based on the View's current state (whether or not it's pressed in
				 * this case). We'll use it to create a "ripple-like" effect for pre-Lollipop
				 * devices.
				 */
				StateListDrawable pressedMask = new StateListDrawable();
				
				// StateListDrawable uses the first entry whose states match, so the empty state
				// set that matches everything has to come last; pressed shows opaque white,
				// focused and default stay transparent. The color argument is not used on this
				// branch.
				pressedMask.addState(new int[]{android.R.attr.state_pressed}, (new ColorDrawable(Color.parseColor("#ffffff"))));
				pressedMask.addState(new int[]{android.R.attr.state_focused}, (new ColorDrawable(Color.parseColor("#00ffffff"))));
				pressedMask.addState(new int[]{}, (new ColorDrawable(Color.parseColor("#00ffffff"))));
				
				mask = pressedMask;
			}
			else {
				// RippleDrawable takes the ripple color, a transparent content layer so the view
				// shows no fill at rest, and a mask whose shape limits where the ripple is drawn.
				ColorStateList colorStateList = ColorStateList.valueOf(color);
				ColorDrawable transparentDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));
				Drawable rippleColor = getRippleColor(color);
				mask = new RippleDrawable(colorStateList, transparentDrawable, rippleColor);
			}
			return mask;
		}
		
		private static Drawable getRippleColor(int color) {
			// Eight zero radii give all four corners, as x and y pairs, a radius of zero, so the
			// mask fills the view bounds as a plain rectangle.
			float[] radii = new float[8];
			Arrays.fill(radii, 0); // set some corner radii
			RoundRectShape roundRectShape = new RoundRectShape(radii, null,null);
			ShapeDrawable roundRectShapeDrawable = new ShapeDrawable(roundRectShape);
			roundRectShapeDrawable.getPaint().setColor(color);
			return roundRectShapeDrawable;
		}
		
		//The function to lighten or darken a color
		private static int lightenOrDarken(int colorToMove, double amount){
			// Chooses lighten when canLighten reports true and darken otherwise; both keep the
			// alpha of the input color.
			return canLighten(colorToMove, amount) ? lighten(colorToMove, amount) : darken(colorToMove, amount);
		}
		
		//The function to lighten a color
		private static int lighten(int colorToLighten, double amount){
			// Each channel is scaled up by (1 + amount) and capped at 255; for example red 200
			// with amount 0.1 becomes 220, while 250 with the same amount would give 275 and is
			// capped to 255.
			int r1 = Color.red(colorToLighten);
			int g1 = Color.green(colorToLighten);
			int b1 = Color.blue(colorToLighten);
			
			int r = lightenColor(r1, amount);
			int g = lightenColor(g1, amount);
			int b = lightenColor(b1, amount);
			
			return Color.argb(Color.alpha(colorToLighten), r, g, b);
		}
		
		//The function to darken a color
		private static int darken(int colorToDarken, double amount){
			// Each channel is scaled down by (1 - amount) and floored at 0; for example 200 with
			// amount 0.1 becomes 180, and any amount of 1 or more gives 0.
			int r1 = Color.red(colorToDarken);
			int g1 = Color.green(colorToDarken);
			int b1 = Color.blue(colorToDarken);
			
			int r = darkenColor(r1, amount);
			int g = darkenColor(g1, amount);
			int b = darkenColor(b1, amount);
			
			return Color.argb(Color.alpha(colorToDarken), r, g, b);
		}
		
		//Retuns true if a color can be lightened
		private static boolean canLighten(int colorToCheck, double amount){
			// Returns true only when the component check passes for all three of red, green and
			// blue.
			int r1 = Color.red(colorToCheck);
			int g1 = Color.green(colorToCheck);
			int b1 = Color.blue(colorToCheck);
			
			return canLightenComponent(r1, amount) && canLightenComponent(g1, amount) && canLightenComponent(b1, amount);
		}
		
		//Returns true if a color component can be lightened
		private static boolean canLightenComponent(int colorComponent, double amount){
			int r1 = Color.red(colorComponent);
			int g1 = Color.green(colorComponent);
			int b1 = Color.blue(colorComponent);
			
			return (r1 + (r1 * amount)) < 255 && (g1 + (g1 * amount)) < 255 && (b1 + (b1 * amount)) < 255;
		}
		
		//The function to darken a color component
		private static int darkenColor(int color, double amount){
			// The cast truncates toward zero, so 199 darkened by 0.1 gives 179.1 and becomes 179.
			return (int) Math.max(color - (color * amount), 0);
		}
		
		//The function to lighten a color component
		private static int lightenColor(int color, double amount){
			// Math.min caps the result at 255 before the cast truncates any fraction.
			return (int) Math.min(color + (color * amount), 255);
		}
	}
	
	/**
	 * Same construction as Drawables, but the ripple mask has rounded corners, which the digit
	 * keys use for circular press feedback.
	 */
	public static class CircleDrawables {
		public static Drawable getSelectableDrawableFor(int color) {
			Drawable mask;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				/*
				 * StateListDrawable is a class that lets us select which Drawable to
				 * show based on the View's current state (whether or not it's pressed in
				 * this case). We'll use it to create a "ripple-like" effect for pre-Lollipop
				 * devices.
				 */
				StateListDrawable pressedMask = new StateListDrawable();
				
				pressedMask.addState(new int[]{android.R.attr.state_pressed}, (new ColorDrawable(Color.parseColor("#ffffff"))));
				pressedMask.addState(new int[]{android.R.attr.state_focused}, (new ColorDrawable(Color.parseColor("#00ffffff"))));
				pressedMask.addState(new int[]{}, (new ColorDrawable(Color.parseColor("#00ffffff"))));
				
				mask = pressedMask;
			}
			else {
				ColorStateList colorStateList = ColorStateList.valueOf(color);
				ColorDrawable transparentDrawable = new ColorDrawable(Color.parseColor("#00ffffff"));
				Drawable rippleColor = getRippleColor(color);
				mask = new RippleDrawable(colorStateList, transparentDrawable, rippleColor);
			}
			return mask;
		}
		
		private static Drawable getRippleColor(int color) {
			// The array of 180 values is filled with 180, so every corner radius is 180 px; on
			// keys smaller than 360 px the corners meet and the mask becomes a circle or pill
			// shape.
			float[] radii = new float[180];
			Arrays.fill(radii, 180); // set some corner radii
			RoundRectShape roundRectShape = new RoundRectShape(radii, null,null);
			ShapeDrawable roundRectShapeDrawable = new ShapeDrawable(roundRectShape);
			roundRectShapeDrawable.getPaint().setColor(color);
			return roundRectShapeDrawable;
		}
		
		//The function to lighten or darken a color
		private static int lightenOrDarken(int colorToMove, double amount){
			return canLighten(colorToMove, amount) ? lighten(colorToMove, amount) : darken(colorToMove, amount);
		}
		
		//The function to lighten a color
		private static int lighten(int colorToLighten, double amount){
			int r1 = Color.red(colorToLighten);
			int g1 = Color.green(colorToLighten);
			int b1 = Color.blue(colorToLighten);
			
			int r = lightenColor(r1, amount);
			int g = lightenColor(g1, amount);
			int b = lightenColor(b1, amount);
			
			return Color.argb(Color.alpha(colorToLighten), r, g, b);
		}
		
		//The function to darken a color
		private static int darken(int colorToDarken, double amount){
			int r1 = Color.red(colorToDarken);
			int g1 = Color.green(colorToDarken);
			int b1 = Color.blue(colorToDarken);
			
			int r = darkenColor(r1, amount);
			int g = darkenColor(g1, amount);
			int b = darkenColor(b1, amount);
			
			return Color.argb(Color.alpha(colorToDarken), r, g, b);
		}
		
		//Retuns true if a color can be lightened
		private static boolean canLighten(int colorToCheck, double amount){
			int r1 = Color.red(colorToCheck);
			int g1 = Color.green(colorToCheck);
			int b1 = Color.blue(colorToCheck);
			
			return canLightenComponent(r1, amount) && canLightenComponent(g1, amount) && canLightenComponent(b1, amount);
		}
		
		//Returns true if a color component can be lightened
		private static boolean canLightenComponent(int colorComponent, double amount){
			int r1 = Color.red(colorComponent);
			int g1 = Color.green(colorComponent);
			int b1 = Color.blue(colorComponent);
			
			return (r1 + (r1 * amount)) < 255 && (g1 + (g1 * amount)) < 255 && (b1 + (b1 * amount)) < 255;
		}
		
		//The function to darken a color component
		private static int darkenColor(int color, double amount){
			return (int) Math.max(color - (color * amount), 0);
		}
		
		//The function to lighten a color component
		private static int lightenColor(int color, double amount){
			return (int) Math.min(color + (color * amount), 255);
		}
	}
	
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast through the application context, so it does not depend on this
		// activity staying alive.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen; index 0 is x and index 1 is y.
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
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// The list reports only positions that have ever been toggled, so entries with value false
		// are skipped; each kept position is returned as a double, for example 3 becomes 3.0.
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
		// Converts dp to pixels with the display density; at density 2.0, 20 dp gives 40 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width and height come from the current display metrics, so they change with rotation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
