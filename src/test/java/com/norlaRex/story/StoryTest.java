/*
 * Robolectric tests for the story reader: opening a chapter from the list, paging, bookmarks and
 * settings. openChapter starts Story with STORY_ID and CHAPTER_ID extras, shown reads a TextView
 * from the pager's current page, and openPage reads the stored bookmark back from storyname. Tests
 * that need a bookmark in place seed it through ChapterListTest.setOpenPage before starting Story.
 */
package com.norlaRex.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlaRex.prophetsInIslam.ChapterList;
import com.norlaRex.prophetsInIslam.ChapterListTest;
import com.norlaRex.prophetsInIslam.DatabaseHelper;
import com.norlaRex.prophetsInIslam.PrefsActivity;
import com.norlaRex.prophetsInIslam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoryTest {

	private static Story openChapter(int storyId, int chapterId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Story.class)
				.putExtra("STORY_ID", storyId).putExtra("CHAPTER_ID", chapterId);
		// setup() runs the lifecycle through resume, so the pager has built its first pages before
		// the caller reads them.
		return Robolectric.buildActivity(Story.class, intent).setup().get();
	}

	private static ViewPager pager(Story story) {
		return (ViewPager) story.findViewById(R.id.hadithPager);
	}

	/** The page on screen, as r7's pager adapter hands it out. */
	private static TextView shown(Story story, int viewId) {
		ViewPager pager = pager(story);
		// The fragment's view must already exist; call this only after the pager has created the
		// current item, or getView() returns null.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		return (TextView) page.getView().findViewById(viewId);
	}

	private static int openPage(int storyId) {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("SELECT open_page FROM storyname WHERE _id=?", new String[] { "" + storyId });
		// The result of moveToFirst is not checked, so a story id with no row makes getInt throw.
		c.moveToFirst();
		int page = c.getInt(0);
		c.close();
		db.close();
		return page;
	}

	@Test
	public void tappedChapterOpensAndPagesSwipeThroughStory() {
		ChapterList chapterList = Robolectric.buildActivity(ChapterList.class).setup().get();
		((ListView) chapterList.findViewById(R.id.list)).performItemClick(null, 3, 3);
		Intent read = shadowOf(chapterList).getNextStartedActivity();
		assertEquals(Story.class.getName(), read.getComponent().getClassName());

		// The intent the list started is reused unchanged, so its extras are exactly what Story
		// receives.
		Story story = Robolectric.buildActivity(Story.class, read).setup().get();

		assertEquals("The Prophet Nuh", story.getTitle().toString());
		assertEquals(3, pager(story).getCurrentItem());
		TextView heading = shown(story, R.id.page_heading);
		assertEquals("Satan's trick", heading.getText().toString());
		// The underline is expected as a paint flag, not as a span in the text.
		assertTrue((heading.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		TextView text = shown(story, R.id.story_text1);
		assertTrue(text.getText().toString().startsWith("There had been men who feared Allah"));
		// 17 is the default STORY_FONT_SIZE; with Robolectric's default density one unit equals
		// one pixel, so getTextSize returns 17.
		assertEquals(17f, text.getTextSize(), 0.01f);

		assertEquals(22, pager(story).getAdapter().getCount());
		// Item 21 is the last of 22; moving there lets the pager create that page so shown can
		// read it.
		pager(story).setCurrentItem(21);
		assertEquals("After the flood", shown(story, R.id.page_heading).getText().toString());
	}

	@Test
	public void repeatedDaudChaptersCarryTheirWholeText() {
		Story story = openChapter(8, 4);
		// Pages 3 and 5 of story 8 must each end on the same closing verse and hold no "speech of
		// birds" text; each assertion message is the page text, so a failure prints it.
		for (int page : new int[] { 3, 5 }) {
			pager(story).setCurrentItem(page);
			String text = shown(story, R.id.story_text1).getText().toString();
			assertTrue(text, text.trim().endsWith("forgot the Day of Reckoning.' (38: 26)"));
			assertFalse(text, text.contains("speech of birds"));
		}
	}

	@Test
	public void bookmarkIsSetRemovedAndRefusedOnFirstPage() {
		Story story = openChapter(1, 3);

		// Opened at chapter 3, so the first tap stores 3 as story 1's open_page.
		shadowOf(story).clickMenuItem(R.id.action_bookmark);
		assertEquals("This page has been bookmarked.", ShadowToast.getTextOfLatestToast());
		assertEquals(3, openPage(1));

		// A second tap on the bookmarked page asks first, and Yes clears open_page to 0.
		shadowOf(story).clickMenuItem(R.id.action_bookmark);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets anything the button posted to the main looper run before the toast and
		// database checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The bookmark has been removed.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, openPage(1));

		// Page 0 is refused with the first-page message, and the stored value stays 0, the same
		// value removal leaves.
		pager(story).setCurrentItem(0);
		shadowOf(story).clickMenuItem(R.id.action_bookmark);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This is the first page."));
		assertEquals(0, openPage(1));
	}

	@Test
	public void answeringNoKeepsStoredBookmark() {
		ChapterListTest.setOpenPage(2, 5);
		// Bookmark 5 is seeded and chapter 5 opened, so the tap finds this page already bookmarked
		// and asks.
		Story story = openChapter(2, 5);

		shadowOf(story).clickMenuItem(R.id.action_bookmark);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// No closes the dialog and keeps the stored 5.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(ask.isShowing());
		assertEquals(5, openPage(2));
	}

	@Test
	public void settingsStoreChoicesAndStoryRedrawsAtNewSize() {
		Story story = openChapter(1, 2);
		shadowOf(story).clickMenuItem(R.id.action_setting);
		// Settings are started for a result; delivering that result below is how control returns
		// to Story.
		ShadowActivity.IntentForResult settings = shadowOf(story).getNextStartedActivityForResult();
		assertEquals(PrefsActivity.class.getName(), settings.intent.getComponent().getClassName());

		PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, settings.intent).setup().get();
		CheckBox sounds = (CheckBox) prefs.findViewById(R.id.soundsCheck);
		assertTrue(sounds.isChecked());
		// Still the default 17, since nothing is stored yet.
		assertEquals("Story font size: 17", ((TextView) prefs.findViewById(R.id.fontSizeText)).getText().toString());
		sounds.performClick();
		((SeekBar) prefs.findViewById(R.id.fontSizeBar)).setProgress(15);
		assertEquals("Story font size: 25", ((TextView) prefs.findViewById(R.id.fontSizeText)).getText().toString());

		SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(story);
		assertFalse(stored.getBoolean("SOUNDS", true));
		assertEquals(25, stored.getInt("STORY_FONT_SIZE", 17));

		// The test expects the redraw even with RESULT_CANCELED and no data.
		shadowOf(story).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		// The pager stays on item 1, chapter 2, across the redraw.
		assertEquals(1, pager(story).getCurrentItem());
		assertEquals("Satan's envy", shown(story, R.id.page_heading).getText().toString());
		assertEquals(25f, shown(story, R.id.story_text1).getTextSize(), 0.01f);
		// Heading 27 against text 25: the test expects headings two units above the story size.
		assertEquals(27f, shown(story, R.id.page_heading).getTextSize(), 0.01f);
	}
}
