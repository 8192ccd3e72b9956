/*
 * Checks the start-up wiring: the application is a SketchApplication, it sets the default
 * uncaught-exception handler, the launcher opens AllActivity, and a crash makes that handler
 * schedule DebugActivity through AlarmManager with the stack trace in an error extra, then exit
 * with status 2.
 */
package com.m0216.stash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherActivityStartsWithCrashHandler() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SketchApplication);
		// A class name starting with SketchApplication's name means SketchApplication itself or a
		// class nested in it, such as an anonymous handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith(SketchApplication.class.getName()));
		Offline.glide(app);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(AllActivity.class.getName(), intent.getComponent().getClassName());
		AllActivity activity = Robolectric.buildActivity(AllActivity.class, intent).setup().get();
		assertFalse(activity.isFinishing());
		assertEquals("Choose a new contact", ((TextView) activity.findViewById(R.id.textview1)).getText().toString());
	}

	@Test
	public void crashSchedulesDebugActivityWithTrace() {
		Application app = RuntimeEnvironment.getApplication();
		Exception crash = new RuntimeException("outer", new IllegalStateException("inner cause"));
		SecurityManager previous = System.getSecurityManager();
		// checkExit turns the handler's System.exit into a SecurityException, so the test process
		// keeps running; checkPermission allows everything else, including putting the earlier
		// manager back in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		} catch (SecurityException expected) {
			assertEquals("exit 2", expected.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());
		String trace = intent.getStringExtra("error");
		assertTrue(trace.contains("java.lang.RuntimeException: outer"));
		assertTrue(trace.contains("Caused by: java.lang.IllegalStateException: inner cause"));

		DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
		ViewGroup content = debug.findViewById(android.R.id.content);
		// Per these casts, DebugActivity's content is a ScrollView whose first child is the
		// TextView that shows the trace.
		TextView text = (TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0);
		assertEquals(trace, text.getText().toString());
	}
}
