/*
 * Runs each check on both screens that show the menu: a StoryList past its loading and a
 * ChapterList started with no extras. Each test clicks a menu item through the shadow activity and
 * inspects the intent it started, so no store or share app has to exist.
 */
package com.norlaRex.prophetsInIslam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rating and share actions of the menu that StoryList and ChapterList share. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {

	private static Activity[] screens() throws InterruptedException {
		// Uses StoryListTest.startLoaded, so StoryList's loading has finished before its menu is
		// clicked.
		return new Activity[] { StoryListTest.startLoaded().get(),
				Robolectric.buildActivity(ChapterList.class).setup().get() };
	}

	@Test
	public void rateOpensThisAppsStorePage() throws Exception {
		for (Activity screen : screens()) {
			shadowOf(screen).clickMenuItem(R.id.action_rating);

			// getNextStartedActivity removes the intent it returns, so each pass of the loop reads
			// the one started by this screen's click.
			Intent rating = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, rating.getAction());
			assertEquals("market://details?id=com.norlaRex.prophetsInIslam", rating.getDataString());
		}
	}

	@Test
	public void shareOffersSubjectAndLink() throws Exception {
		for (Activity screen : screens()) {
			shadowOf(screen).clickMenuItem(R.id.action_share);

			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// Sharing goes through a chooser, and the SEND intent travels inside it as
			// EXTRA_INTENT.
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals("The Prophets in Islam", send.getStringExtra(Intent.EXTRA_SUBJECT));
			// Only containment is checked, so the share text may carry more words around the link.
			assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
					.contains("https://play.google.com/store/apps/details?id=com.norlaRex.prophetsInIslam"));
		}
	}
}
