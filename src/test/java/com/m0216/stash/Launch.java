/*
 * Picks the activity from the "activity" system property or the package's launch intent and builds
 * it through its full start-up. After timed work has run, it walks the window's view tree and each
 * still-open dialog, printing visible texts depth first. It asserts nothing; the printed lines are
 * the result.
 */
package com.m0216.stash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric: `mvn -q test -Dtest=Launch` opens the launcher activity as a
 * phone's launcher does, `-Dactivity=NAME` the named one as `am start` would. The app's timers run
 * for two seconds, then the texts on its screen are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Offline.glide(context);
		String name = System.getProperty("activity", "");
		// An empty property takes the launcher entry. A name without a dot is taken as a class in
		// this app's package, so "AllActivity" becomes com.m0216.stash.AllActivity.
		Intent intent = name.isEmpty()
			? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
			: new Intent().setClassName(context, name.contains(".") ? name : "com.m0216.stash." + name);
		// Class.forName fails for an unknown name and asSubclass for a non-Activity class, so a
		// wrong -Dactivity stops the run here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		Offline.run(2000);
		// The marker notes an activity that already called finish during start-up.
		System.out.println("== " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
		print(activity.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dialogs that were dismissed again are skipped.
			if (dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView());
			}
		}
	}

	private static void print(View view) {
		// isShown is false when the view or any ancestor is hidden, and returning here skips all
		// its children too.
		if (!view.isShown()) {
			return;
		}
		// An empty field prints its hint in brackets so input fields still appear. A filled field
		// falls to the TextView branch, and buttons print there too because they are TextViews.
		if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
			System.out.println("[" + ((EditText) view).getHint() + "]");
		}
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
