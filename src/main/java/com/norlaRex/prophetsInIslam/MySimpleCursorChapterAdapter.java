/*
 * Binds chapter rows as SimpleCursorAdapter does, and also sets each row's storyIcon to the
 * open-chapter image when the row's _id equals open_page, or the closed one otherwise.
 */
package com.norlaRex.prophetsInIslam;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

public class MySimpleCursorChapterAdapter extends SimpleCursorAdapter{

	private int open_page;
	private Cursor _cursor;

	public MySimpleCursorChapterAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int open_page) {
		super(context, layout, c, from, to);
		this._cursor = c;
		this.open_page = open_page;
	}
	
	// Here we're just overriding the method to change the icons according to what we want to do
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView iv = (ImageView) view.findViewById(R.id.storyIcon);
		// Reads _cursor, the cursor given at construction, which the adapter has already moved to
		// the row being bound.
		int _id = _cursor.getInt(_cursor.getColumnIndex("_id"));
		if(_id != open_page ){
			iv.setImageResource(R.drawable.closed_chapter);
		}else{
			iv.setImageResource(R.drawable.open_chapter);
		}
		super.bindView(view, context, cursor);
	}

}
