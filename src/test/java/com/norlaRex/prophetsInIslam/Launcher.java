/*
 * Runs the app the way a launcher starts it and reports on the console instead of asserting. After
 * setup it polls the main looper until the latest dialog stops showing or 60 seconds pass. Only
 * then does it count database rows and print the visible texts, so the output describes the screen
 * after loading. If loading never ends, it still prints, with "still running" as the status.
 */
package com.norlaRex.prophetsInIslam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, run as a launcher runs it: resolves the MAIN/LAUNCHER activity from the
 * manifest, starts it under Robolectric, lets its loading finish and prints what the screen shows.
 * Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// get(0) takes the first match, and with no launcher activity in the manifest it throws
		// IndexOutOfBoundsException.
		ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(context, launcher.activityInfo.name);
		Class<? extends Activity> activityClass =
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();

		// Read right after setup, so this is the dialog shown during start-up, or null if none was
		// shown.
		Dialog loading = ShadowDialog.getLatestDialog();
		long deadline = System.currentTimeMillis() + 60000;
		while (loading != null && loading.isShowing() && System.currentTimeMillis() < deadline) {
			// The sleep gives other threads time to work, and idle() runs whatever they posted to
			// the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Started " + launcher.activityInfo.name);
		System.out.println("Loading " + (loading != null && loading.isShowing() ? "still running" : "finished"));
		// Read-only, so counting rows cannot change the file the app just built.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				context.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		System.out.println("Database: " + DatabaseUtils.queryNumEntries(db, "storyname") + " stories, "
				+ DatabaseUtils.queryNumEntries(db, "story") + " chapters");
		db.close();
		System.out.println("Title: " + activity.getTitle());
		printTexts(activity.findViewById(android.R.id.content));
	}

	private static void printTexts(View view) {
		// Only visible TextViews print, and containers are walked depth first, so texts come out
		// in layout order.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
