/*
 * Installs a process-wide handler for uncaught exceptions that turns a crash into a relaunch
 * showing the error text. The handler puts the stack trace into an intent for DebugActivity,
 * schedules it through AlarmManager, then kills the process.
 */
package com.m0216.stash;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SketchApplication extends Application {

	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

	@Override
	public void onCreate() {
		// Setup handler for uncaught exceptions.
		uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default handler is saved first; the new one replaces it for all threads.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("error", getStackTrace(e));
				// One-shot pending intent with request code 11111, so it can be sent only once.
				PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 11111, intent, PendingIntent.FLAG_ONE_SHOT);
				AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				// The trigger is elapsed time since boot; 1000 ms is already past, so the alarm is
				// due at once.
				mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, pendingIntent);
				Process.killProcess(Process.myPid());
				System.exit(2);
				uncaughtExceptionHandler.uncaughtException(thread, e);
			}
		});
		super.onCreate();
	}

	/**
	 * Prints the throwable with its cause chain. A null throwable gives an empty string.
	 */
	private String getStackTrace(Throwable e) {
		StringWriter errors = new StringWriter();
		PrintWriter pw = new PrintWriter(errors);
		if (e != null) {
			e.printStackTrace(pw);
		}
		String result = errors.toString();
		pw.close();
		return result;
	}
}
