/*
 * Tests the settings screen, which keeps each choice as a string in the settings preferences and
 * restores the switches from it on the next start. The tests toggle switches, fill the PIN dialog,
 * follow the soft-key setup into EinrichtungActivity, open the changelog and reset the
 * introduction, check the dark-mode colours on three screens and the German texts. Each result is
 * read back from preferences, toasts through Offline.toast, dialogs through ShadowDialog and
 * started intents through the activity's shadow.
 */
package com.m0216.stash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

	@Before
	public void offline() {
		// Image loads that the screens start through Glide fail at once instead of waiting on a
		// network.
		Offline.glide(context);
	}

	private static SettingsActivity start() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private static Switch toggle(Activity activity, int id) {
		Switch view = activity.findViewById(id);
		view.performClick();
		return view;
	}

	/**
	 * Throws ClassCastException if the root layout's background is anything but a plain colour.
	 */
	private static int background(Activity activity) {
		return ((ColorDrawable) activity.findViewById(R.id.linear1).getBackground()).getColor();
	}

	@Test
	public void switchesAreStoredAndRestored() {
		SettingsActivity activity = start();
		toggle(activity, R.id.switch5);
		assertEquals("true", settings.getString("darkmode", ""));
		// The first dark-mode toggle right after start shows no toast; after Offline.run(600),
		// toggling it twice does show the restart toast and leaves darkmode true.
		assertEquals(0, ShadowToast.shownToastCount());
		Offline.run(600);
		toggle(activity, R.id.switch1);
		toggle(activity, R.id.switch2);
		toggle(activity, R.id.switch5);
		toggle(activity, R.id.switch5);
		assertEquals("App restart required", Offline.toast());
		assertEquals("an", settings.getString("ton", ""));
		assertEquals("true", settings.getString("ads", ""));

		int toasts = ShadowToast.shownToastCount();
		activity = start();
		assertTrue(((Switch) activity.findViewById(R.id.switch1)).isChecked());
		assertTrue(((Switch) activity.findViewById(R.id.switch2)).isChecked());
		assertTrue(((Switch) activity.findViewById(R.id.switch5)).isChecked());
		// An unchanged toast count shows that checking the switches from saved values on start
		// triggers none of their toasts.
		assertEquals(toasts, ShadowToast.shownToastCount());
		toggle(activity, R.id.switch1);
		toggle(activity, R.id.switch2);
		// Sound is stored as an or aus and ads as true or false, both as strings.
		assertEquals("aus", settings.getString("ton", ""));
		assertEquals("false", settings.getString("ads", ""));
	}

	@Test
	public void pinDialogStoresFourDigitsOnly() {
		SettingsActivity activity = start();
		toggle(activity, R.id.switch4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText entry = dialog.findViewById(R.id.edittext1);
		// Dots are dropped before the length check, judging by these values: 12.345 becomes 12345,
		// five digits, and is refused with the dialog left open, while 1.234 below becomes 1234
		// and is saved.
		for (String wrong : new String[] {"12", "12.345"}) {
			entry.setText(wrong);
			dialog.findViewById(R.id.button1).performClick();
			assertEquals("Pin must be 4 numbers long", entry.getError().toString());
			assertTrue(dialog.isShowing());
			assertEquals("", settings.getString("pin", ""));
		}
		entry.setText("1.234");
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("1234", settings.getString("pin", ""));
		assertEquals("Created Pin-lock", Offline.toast());

		activity = start();
		assertTrue(((Switch) activity.findViewById(R.id.switch4)).isChecked());
		// With a PIN stored, the restarted screen shows switch4 checked without opening a new PIN
		// dialog, so the latest dialog is still the earlier one.
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		toggle(activity, R.id.switch4);
		assertEquals("", settings.getString("pin", ""));
	}

	@Test
	public void softKeySetupStoresTaste() {
		SettingsActivity activity = start();
		toggle(activity, R.id.switch3);
		// Checking switch3 stores type taste and starts EinrichtungActivity; its button1 stores a
		// non-empty taste value and finishes.
		assertEquals("taste", settings.getString("type", ""));
		Intent setup = shadowOf(activity).getNextStartedActivity();
		assertEquals(EinrichtungActivity.class.getName(), setup.getComponent().getClassName());
		EinrichtungActivity einrichtung = Robolectric.buildActivity(EinrichtungActivity.class, setup).setup().get();
		einrichtung.findViewById(R.id.button1).performClick();
		assertFalse(settings.getString("taste", "").isEmpty());
		assertTrue(einrichtung.isFinishing());

		activity = start();
		assertTrue(((Switch) activity.findViewById(R.id.switch3)).isChecked());
		// Restoring the checked soft-key switch starts no setup screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		toggle(activity, R.id.switch3);
		assertEquals("", settings.getString("taste", ""));
	}

	@Test
	public void changelogAndIntroduction() {
		settings.edit().putString("changelog", "Neu: Zitate").commit();
		SettingsActivity activity = start();
		activity.findViewById(R.id.textview2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Neu: Zitate", ((TextView) dialog.findViewById(R.id.textview2)).getText().toString());
		assertEquals("New functions", ((TextView) dialog.findViewById(R.id.textview1)).getText().toString());
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());

		SharedPreferences data = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		data.edit().putString("introxx", "1").putString("intro2", "1").putString("intro3", "1").commit();
		activity.findViewById(R.id.textview3).performClick();
		// Each getString falls back to x, so the empty result shows that all three intro flags are
		// stored as empty strings, not removed.
		assertEquals("", data.getString("introxx", "x") + data.getString("intro2", "x") + data.getString("intro3", "x"));
		assertEquals("App restart required", Offline.toast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void darkModeColoursEachScreen() {
		settings.edit().putString("darkmode", "true").commit();
		// Color.rgb(29, 39, 51) is 0xFF1D2733, the settings background in dark mode, while the
		// contact list and the chat screen use 0xFF151E24.
		assertEquals(Color.rgb(29, 39, 51), background(start()));
		assertEquals(0xFF151e24, background(Robolectric.buildActivity(AllActivity.class).setup().get()));
		context.getSharedPreferences("messenger", Context.MODE_PRIVATE).edit().putString("name", "Xaver").putString("INFO", "DONE").commit();
		Activity chat = Robolectric.buildActivity(Messenger2Activity.class).setup().get();
		assertEquals(0xFF151E24, background(chat));
		assertEquals(0xFF222e3c, ((ColorDrawable) chat.findViewById(R.id.linear2).getBackground()).getColor());
	}

	@Test
	public void germanLocaleKeepsGermanTexts() {
		Locale english = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			SettingsActivity activity = start();
			assertEquals("Einstellungen", ((TextView) activity.findViewById(R.id.textview1)).getText().toString());
			assertEquals("App mit PIN sichern", ((TextView) activity.findViewById(R.id.switch4)).getText().toString());
			AllActivity all = Robolectric.buildActivity(AllActivity.class).setup().get();
			assertEquals("Wähle einen neuen Kontakt", ((TextView) all.findViewById(R.id.textview1)).getText().toString());
			activity.findViewById(R.id.textview3).performClick();
			assertEquals("App neustart erforderlich", Offline.toast());
		} finally {
			// Putting the earlier default locale back in finally keeps later tests in this process
			// from inheriting the German one; the assertion after it checks a fresh screen is in
			// English again.
			Locale.setDefault(english);
		}
		assertEquals("Settings", ((TextView) start().findViewById(R.id.textview1)).getText().toString());
	}
}
