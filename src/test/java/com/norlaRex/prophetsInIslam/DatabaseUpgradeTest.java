/*
 * Checks that a database file at schema version 1 is replaced when the app next opens it. The test
 * writes that file by hand at the helper's path, with bare tables and one stale row, before any
 * activity runs. It then starts ChapterList and expects the seeded first story, 22 chapters and
 * version 3.
 */
package com.norlaRex.prophetsInIslam;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

	@Test
	public void versionOneFileIsReseededOnNextOpen() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DATABASE_NAME);
		// openOrCreateDatabase cannot create the file if the databases folder is missing in a
		// fresh sandbox.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE storyname (_id INTEGER, story_name TEXT, open_page INTEGER)");
		// The stale "Old name" row and its bookmark 4 must not survive; the title check below
		// shows the row was reseeded.
		old.execSQL("INSERT INTO storyname VALUES (?, ?, ?)", new Object[] { 1, "Old name", 4 });
		old.execSQL("CREATE TABLE story (storyid INTEGER, _id INTEGER, chapter_name TEXT, content TEXT)");
		old.setVersion(1);
		old.close();

		ChapterList chapterList = Robolectric.buildActivity(ChapterList.class).setup().get();

		assertEquals("The Prophet Nuh", chapterList.getTitle().toString());
		assertEquals(22, ((ListView) chapterList.findViewById(R.id.list)).getAdapter().getCount());
		SQLiteDatabase db = new DatabaseHelper(chapterList).getReadableDatabase();
		assertEquals(3, db.getVersion());
		db.close();
	}
}
