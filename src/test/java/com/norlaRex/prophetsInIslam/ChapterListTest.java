/*
 * Robolectric tests for one story's chapter list: its title, row count, first chapter name and
 * which row carries the open-chapter icon. setOpenPage writes a bookmark straight into the
 * storyname table to set the state the screen reads, and iconOf inflates one row through the
 * adapter to see which drawable resource its icon came from. The first test also expects the icons
 * to follow a changed bookmark after pause/resume and after a rotation that builds a new adapter.
 */
package com.norlaRex.prophetsInIslam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {

	/**
	 * Public and static so StoryTest can seed a bookmark too; it opens its own helper and closes
	 * the database before returning.
	 */
	public static void setOpenPage(int storyId, int openPage) {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		db.execSQL("UPDATE storyname SET open_page=? WHERE _id=?", new Object[] { openPage, storyId });
		db.close();
	}

	private static int iconOf(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row each call, so the icon reflects
		// the adapter's current data.
		ImageView icon = (ImageView) list.getAdapter().getView(position, null, list).findViewById(R.id.storyIcon);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsChaptersAndMarksOpenChapter() {
		setOpenPage(2, 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterList.class).putExtra("STORY_ID", 2);
		ActivityController<ChapterList> controller = Robolectric.buildActivity(ChapterList.class, intent).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.list);

		assertEquals("The Prophet Hud", controller.get().getTitle().toString());
		assertEquals(11, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content);
		assertEquals("After Nuh", name.getText().toString());
		// With open_page 3 the open icon is at row 2, and with 5 (below) at row 4: the test
		// expects row open_page minus one.
		assertEquals(R.drawable.closed_chapter, iconOf(list, 1));
		assertEquals(R.drawable.open_chapter, iconOf(list, 2));

		// A bookmark changed elsewhere shows on resume and after a configuration change.
		setOpenPage(2, 5);
		controller.pause().resume();
		assertEquals(R.drawable.closed_chapter, iconOf(list, 2));
		assertEquals(R.drawable.open_chapter, iconOf(list, 4));
		ListAdapter before = list.getAdapter();
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// A different adapter shows the activity was recreated, so the check after it reads
		// rebuilt data.
		assertNotSame(before, list.getAdapter());
		assertEquals(R.drawable.open_chapter, iconOf(list, 4));
	}

	@Test
	public void intentWithoutStoryIdOpensFirstStory() {
		// No STORY_ID extra: the test expects story 1, Nuh, with its 22 chapters.
		ChapterList chapterList = Robolectric.buildActivity(ChapterList.class).setup().get();

		assertEquals("The Prophet Nuh", chapterList.getTitle().toString());
		assertEquals(22, ((ListView) chapterList.findViewById(R.id.list)).getAdapter().getCount());
	}
}
