/*
 * Robolectric tests for the story shelf: start-up loading, the orientation lock while loading,
 * shelf taps, the button sound and running with no ad. StoryList.load and adLoad and
 * SoundManager.buttonSounds and mSoundPool are static, so they can outlive one activity.
 * resetStatics clears the flags before each test, and startLoaded clears load again before it
 * starts. MenuActionsTest reuses startLoaded, so it must stay package-visible and static.
 */
package com.norlaRex.prophetsInIslam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaRex.story.Story;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StoryListTest {

	@Before
	public void resetStatics() {
		// Cleared before each test so a flag left true by an earlier activity cannot pass an
		// assertion.
		StoryList.adLoad = false;
		SoundManager.buttonSounds = false;
	}

	/** Starts StoryList and lets LoadSound, which runs on a real thread, post its result. */
	static ActivityController<StoryList> startLoaded() throws InterruptedException {
		// Cleared here as well so the loop below waits for this start's loading, not one that
		// finished earlier.
		StoryList.load = false;
		ActivityController<StoryList> controller = Robolectric.buildActivity(StoryList.class).setup();
		long deadline = System.currentTimeMillis() + 60000;
		// The sleep lets the loading thread run, and idle() delivers what it posted; after 60 s
		// the assertion below reports the timeout.
		while (!StoryList.load && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("loading finished", StoryList.load);
		return controller;
	}

	static ShadowSoundPool soundPool() {
		// Reads SoundManager's static mSoundPool by reflection and wraps it in its shadow to query
		// played sounds, so the pool must exist before this is called.
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool"));
	}

	@Test
	public void startShowsShelfAndLoadsDatabase() throws Exception {
		StoryList storyList = startLoaded().get();

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After loading, the orientation follows the sensor again, in contrast to LOCKED while
		// loading in the landscape test.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, storyList.getRequestedOrientation());
		// ivlayout1 and ivlayout11 are the first and last of the 11 shelf entries, matching the 11
		// storyname rows counted below.
		assertEquals("The Prophet Nuh", ((TextView) storyList.findViewById(R.id.ivlayout1)).getText().toString());
		assertEquals("The Prophet 'Isa", ((TextView) storyList.findViewById(R.id.ivlayout11)).getText().toString());
		assertTrue(SoundManager.buttonSounds);
		SQLiteDatabase db = new DatabaseHelper(storyList).getReadableDatabase();
		assertEquals(11, DatabaseUtils.queryNumEntries(db, "storyname"));
		assertEquals(217, DatabaseUtils.queryNumEntries(db, "story"));
		db.close();
	}

	@Test
	@Config(qualifiers = "land")
	public void loadingKeepsTheOrientationTheDeviceIsHeldIn() {
		// Sends every AsyncTask into a list that is never run, so loading never ends and the
		// dialog stays up for the checks.
		ShadowPausedAsyncTask.overrideExecutor(new ArrayList<Runnable>()::add);
		StoryList storyList = Robolectric.buildActivity(StoryList.class).setup().get();

		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Under the "land" qualifier the test expects LOCKED, which holds the current orientation
		// while the dialog shows.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, storyList.getRequestedOrientation());
	}

	@Test
	public void tappingShelfItemOpensItsStory() throws Exception {
		StoryList storyList = startLoaded().get();
		// Drops sounds played during start-up so the check below sees only this tap.
		soundPool().clearPlayed();

		storyList.findViewById(R.id.ivlayout7).performClick();

		Intent next = shadowOf(storyList).getNextStartedActivity();
		assertEquals(ChapterList.class.getName(), next.getComponent().getClassName());
		// Shelf view ivlayout7 leads to STORY_ID 7; the default 0 makes a missing extra fail the
		// check.
		assertEquals(7, next.getIntExtra("STORY_ID", 0));
		assertTrue(soundPool().wasResourcePlayed(R.raw.btn));
	}

	@Test
	public void buttonSoundPlaysOnlyWhenSoundsOnAndLoaded() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("SOUNDS", false).commit();
		StoryList storyList = startLoaded().get();
		soundPool().clearPlayed();
		storyList.findViewById(R.id.ivlayout1).performClick();
		assertFalse("sounds off", soundPool().wasResourcePlayed(R.raw.btn));

		// Turned on elsewhere: StoryList reads the setting again when a started screen returns.
		PreferenceManager.getDefaultSharedPreferences(storyList).edit().putBoolean("SOUNDS", true).commit();
		// The first tap's intent is removed and answered with RESULT_OK, as if that screen had
		// finished.
		shadowOf(storyList).receiveResult(shadowOf(storyList).getNextStartedActivity(), Activity.RESULT_OK, null);
		storyList.findViewById(R.id.ivlayout1).performClick();
		assertTrue("sounds on", soundPool().wasResourcePlayed(R.raw.btn));

		// ChapterList plays the same sound on a chapter tap, but only once the sounds have loaded.
		ChapterList chapterList = Robolectric.buildActivity(ChapterList.class).setup().get();
		ListView list = (ListView) chapterList.findViewById(R.id.list);
		// The test treats buttonSounds as "sounds loaded" and sets it by hand, reaching both sides
		// of ChapterList's check without waiting for loading.
		SoundManager.buttonSounds = false;
		soundPool().clearPlayed();
		// A null view is enough here: only position 0 and id 0 reach the item click listener.
		list.performItemClick(null, 0, 0);
		assertFalse("sounds not loaded", soundPool().wasResourcePlayed(R.raw.btn));
		SoundManager.buttonSounds = true;
		list.performItemClick(null, 0, 0);
		assertTrue("sounds loaded", soundPool().wasResourcePlayed(R.raw.btn));
	}

	@Test
	public void adStandInLetsShelfAndStoryRunWithNoAd() throws Exception {
		ActivityController<StoryList> controller = startLoaded();
		// Resuming runs the resume path again, and since the ad classes here never report a load,
		// adLoad stays false and the shelf stays visible.
		controller.pause().resume();
		assertFalse(StoryList.adLoad);
		assertTrue(controller.get().findViewById(R.id.ivlayout1).isShown());

		Story story = Robolectric.buildActivity(Story.class).setup().get();
		// With no ad loaded, the test expects the story screen to hide its ad view and still show
		// the page pager.
		assertEquals(View.GONE, story.findViewById(R.id.adView).getVisibility());
		assertTrue(story.findViewById(R.id.hadithPager).isShown());
	}
}
