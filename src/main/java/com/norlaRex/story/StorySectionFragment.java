/*
 * Renders one story page: it opens its own readable database and queries the row matching the
 * story ID and the 1-based position from its arguments. It then shows the chapter name as an
 * underlined heading and the content as HTML. Text size comes from the static textSize set by the
 * activity, with the heading two points larger.
 */
package com.norlaRex.story;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlaRex.prophetsInIslam.DatabaseHelper;
import com.norlaRex.prophetsInIslam.R;

public class StorySectionFragment extends Fragment{
	private SQLiteDatabase db;
	protected int storyId;
	protected int pageId = -1;
	private Cursor cursor;
	private TextView pageHeading;
	static int textSize;
	private TextView storyText1;
	/**
	 * Order matters: showEvents reads index 0 as story ID, 1 as heading and 2 as HTML content.
	 */
	private static String[] FROM = { "storyid","chapter_name", "content"};

    public StorySectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
        View rootView = inflater.inflate(
                R.layout.story_fragment, container, false);
        setHasOptionsMenu(true);
		try {
			if (db == null || !db.isOpen())
				db = new DatabaseHelper(getActivity()).getReadableDatabase();
		} catch (Exception e) {
		}
 		storyText1 = (TextView) rootView
				.findViewById(R.id.story_text1);
		pageHeading = (TextView) rootView
				.findViewById(R.id.page_heading);
		storyText1.setTextSize(textSize);
		pageHeading.setTextSize(textSize+2);
		pageHeading.setPaintFlags(pageHeading.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		storyId = getArguments().getInt("STORY_ID");
		pageId = getArguments().getInt("POSITION");
		getEvents();
		showEvents();
		// The page keeps its text, so its cursor and database are closed once it is shown.
		cursor.close();
		db.close();
		
        return rootView;
    }
    private void getEvents() {
		// Matches by both story ID and _id, where _id is the page's 1-based position.
		cursor = db.query("story", FROM, "storyid=" + storyId +" and _id=" +pageId , null, null, null,
				null);
	}

	private void showEvents() {
		// Only a single match fills the views; with zero or several rows the layout's own text
		// stays.
		if (cursor.getCount() == 1) {
			cursor.moveToFirst();
			storyId = cursor.getInt(0);
			pageHeading.setText(cursor.getString(1));
			storyText1.setText(Html.fromHtml(cursor.getString(2)));
		}
		
	}
}
