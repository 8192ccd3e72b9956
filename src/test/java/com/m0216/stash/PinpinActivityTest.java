/*
 * Tests the PIN lock screen against a stored PIN of 1234 in the settings preferences and an
 * account max with password geheim in the data preferences, both written before each test. One
 * test types on the keypad and follows the wrong-entry feedback, the clearing of the entry and the
 * finish on the right PIN. The other drives the forgot-PIN dialog, which either checks the account
 * password and removes the PIN or wipes the account.
 */
package com.m0216.stash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

@RunWith(RobolectricTestRunner.class)
public class PinpinActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	private final SharedPreferences data = context.getSharedPreferences("data", Context.MODE_PRIVATE);

	@Before
	public void lock() {
		settings.edit().putString("pin", "1234").commit();
		data.edit().putString("username", "max").putString("passwort", "geheim").commit();
	}

	/**
	 * Clicks each view in order; per the assertions below, textview5, 6 and 7 enter 1, 2 and 3,
	 * textview8 enters 5, textview9 to 12 enter 6 to 9, textview13 enters 0 and textview1 enters
	 * 4.
	 */
	private static void keys(PinpinActivity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	private static String entry(PinpinActivity activity) {
		return ((TextView) activity.findViewById(R.id.textview14)).getText().toString();
	}

	@Test
	public void keypadOpensOnRightPinOnly() {
		settings.edit().putString("ton", "an").commit();
		PinpinActivity activity = Robolectric.buildActivity(PinpinActivity.class).setup().get();
		// Paused frames wait for the looper clock, so the fade after a wrong PIN moves only as
		// Offline.run advances time, and its alpha can be caught below 1 half-way.
		ShadowChoreographer.setPaused(true);
		keys(activity, R.id.textview5, R.id.textview6, R.id.textview7, R.id.textview8);
		assertEquals("1235", entry(activity));
		// With ton set to an, the fourth, wrong digit leaves 15 ms as the last vibration the
		// shadow vibrator recorded.
		assertEquals(15, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertFalse(activity.isFinishing());
		Offline.run(150);
		assertTrue(activity.findViewById(R.id.linearbg).getAlpha() < 1);
		// About 900 ms after the wrong PIN the entry is empty again; the later 900 ms waits give
		// each wrong try the same time to reset before the next four digits.
		Offline.run(750);
		assertEquals("", entry(activity));
		keys(activity, R.id.textview9, R.id.textview10, R.id.textview11, R.id.textview12);
		assertEquals("6789", entry(activity));
		Offline.run(900);
		keys(activity, R.id.textview13, R.id.textview1, R.id.textview1, R.id.textview1);
		assertEquals("0444", entry(activity));
		Offline.run(900);
		keys(activity, R.id.textview5, R.id.textview6, R.id.textview7, R.id.textview1);
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(PinpinActivity.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private static Dialog forgot(PinpinActivity activity) {
		activity.findViewById(R.id.textview16).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void forgotPinChecksPasswordOrLogsOut() {
		PinpinActivity activity = Robolectric.buildActivity(PinpinActivity.class).setup().get();
		Dialog dialog = forgot(activity);
		assertEquals("Enter the password for your account \"max\".", ((TextView) dialog.findViewById(R.id.textview2)).getText().toString());
		Typeface font = ((TextView) dialog.findViewById(R.id.button1)).getTypeface();
		assertEquals("fonts/font3.ttf", ((ShadowLegacyTypeface) Shadow.extract(font)).getFontDescription().getFamilyName());
		EditText password = dialog.findViewById(R.id.edittext1);
		password.setText("falsch");
		dialog.findViewById(R.id.button2).performClick();
		assertEquals("Falsches Passwort", password.getError().toString());
		assertEquals("1234", settings.getString("pin", ""));
		password.setText("geheim");
		dialog.findViewById(R.id.button2).performClick();
		assertEquals("", settings.getString("pin", ""));
		assertEquals("Pin entfernt", Offline.toast());
		assertTrue(activity.isFinishing());

		settings.edit().putString("pin", "1234").commit();
		activity = Robolectric.buildActivity(PinpinActivity.class).setup().get();
		forgot(activity).findViewById(R.id.button1).performClick();
		// Each getString falls back to x, so an empty concatenation shows that username, passwort
		// and pin are all stored as empty strings, not removed.
		assertEquals("", data.getString("username", "x") + data.getString("passwort", "x") + settings.getString("pin", "x"));
		assertEquals("Account gelöscht", Offline.toast());
		assertTrue(activity.isFinishing());
	}
}
