/*
 * Lists the chapters of one story, chosen by the STORY_ID extra, from the story table, and opens
 * the Story screen for a tapped chapter. onCreate opens the database and reads the story's name
 * and open_page. getEvents then fills the shared cursor field, and showEvents binds that cursor
 * through MySimpleCursorChapterAdapter, which marks the open_page chapter. The click listener
 * reads the same cursor, so list positions match cursor rows. onResume and onConfigurationChanged
 * repeat the load, and onDestroy closes the cursor and the database.
 */
package com.norlaRex.prophetsInIslam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norlaRex.story.Story;

public class ChapterList extends Activity implements CommonVariables {
	/**
	 * FROM must include _id, which the cursor adapter needs and the click listener reads;
	 * SHOW_FROM maps only chapter_name onto the single view in TO.
	 */
	private static String[] FROM = { "_id", "chapter_name" };
	private static String[] SHOW_FROM = { "chapter_name" };
    
    
    private static int[] TO = { R.id.content};
    
    protected ListAdapter adapter;
    private SharedPreferences sharedPrefs; 
	private SoundManager soundManager;
	private boolean soundOn;
	/**
	 * Padding values are recomputed from the layout width on every layout pass; the top padding
	 * actually applied is the action bar height.
	 */
	private int left,right,top,bottom,listPadding;
    private int storyId;
    /**
     * Chapter id of the story's open chapter, read by getStoryName and passed to the adapter to
     * choose each row's icon.
     */
    private int open_page;
    private Cursor cursor;    
    private ListView list;
    private SQLiteDatabase db;
    LinearLayout linearLayout;
   

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        this. getActionBar().setBackgroundDrawable(new ColorDrawable(Color.argb(201, 208, 165, 103)));
        linearLayout = (LinearLayout) findViewById(R.id.mainLayout);
        
        ViewTreeObserver vto = linearLayout.getViewTreeObserver(); 

        // The width is only known after layout, so the padding is computed in a layout listener
        // that stays registered and runs on every layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {        
                        findPaddingParametersPotrait();
                        linearLayout.setPadding(left,ChapterList.this. getActionBar().getHeight(),right,bottom);                    
                }
        });
    	
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		soundOn = sharedPrefs.getBoolean("SOUNDS",true);
        
		// Defaults to story 1 when no extra is given.
		storyId = getIntent().getIntExtra("STORY_ID", 1);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundManager = new SoundManager();
		soundManager.initSounds(getBaseContext());
		
		list = (ListView)findViewById(R.id.list); 
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Key 200 is the first sound StoryList's loader registers. buttonSounds stays
				// false until that load completes, so nothing plays before then.
				if(SoundManager.buttonSounds && soundOn)soundManager.playSound(200);
				
				// The adapter is built on this same cursor, so the list position is the cursor
				// row.
				cursor.moveToPosition(position);
				int chapterid = cursor.getInt(cursor.getColumnIndex("_id"));
				
				Intent intent = new Intent(ChapterList.this,Story.class);
				intent.putExtra("STORY_ID", storyId);
				intent.putExtra("CHAPTER_ID", chapterid);
				// Started for a result so that onActivityResult can re-read the sound setting on
				// return.
				startActivityForResult(intent,0);
			}
		});
        
        // getStoryName and getEvents below need an open database.
        if(db == null || !db.isOpen())
			db = new DatabaseHelper(this).getWritableDatabase();
		
		String storyName = getStoryName();
		
        setTitle(storyName);
        // The returned cursor is ignored because getEvents has already stored it in the field that
        // showEvents uses.
        getEvents();
		showEvents();
    }
	
	
	/**
	 * Example: a layout 720 pixels wide gives 720 * 7 / 72 = 70 pixels on each side; integer
	 * division truncates.
	 */
	void findPaddingParametersPotrait(){
		listPadding = linearLayout.getWidth() * 7 / 72;
		left = listPadding;
		right = listPadding;
		bottom = listPadding;
		top = listPadding;
	}
	
	/**
	 * Also sets open_page as a side effect. Precondition: storyname must hold a row with this _id,
	 * since the result of moveToFirst is not checked before getString.
	 */
	private String getStoryName(){
		//fetch the open_page association with this story_id
		//"open_page" will be the chapter_id which will be selected
		
		String storyName = "";
		
		Cursor cursor = db.query(STORY_NAME_TABLE, 
				new String[] {"story_name","open_page"}, 
				"_id="+storyId,null, null, null, null);
		cursor.moveToFirst();
		storyName = cursor.getString(0);
		open_page = cursor.getInt(1);	//getting the open_page of the story
		cursor.close();
		return storyName;
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Requeries and rebuilds the adapter after a configuration change that the activity
		// handles itself.
		if(db == null || !db.isOpen())
			db = new DatabaseHelper(this).getWritableDatabase();
		cursor = getEvents();
		showEvents();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The sound preference may have changed while the Story screen was open, so it is read
		// again.
		soundOn = sharedPrefs.getBoolean("SOUNDS",true);
	}
    
    /**
     * Replaces the field cursor, which both the click listener and the adapter read, and closes
     * the one it replaces.
     */
    private Cursor getEvents() {
        if (cursor != null) cursor.close();
        cursor = db.query(STORY_CONTENT_TABLE, FROM, "storyid="+storyId, null, null, null, null);
        return cursor;
    }
        
    /**
     * Uses the cursor and open_page fields as they stand, so getEvents must run first, and
     * getStoryName too when open_page needs refreshing.
     */
    private void showEvents() {
        adapter = new MySimpleCursorChapterAdapter(this,R.layout.list_item,cursor,SHOW_FROM,TO,open_page);
        list.setAdapter(adapter); // connecting the adapter to the ListView
    }
	
	@Override
	public void onResume() {
	    super.onResume();  // Always call the superclass method first
	    // On first start this repeats the load onCreate just did; on later resumes it picks up a
	    // changed open_page so the open-chapter icon moves.
	    if(db != null){
		    getStoryName(); // extracting the open_page here
			getEvents();
			showEvents();
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the database it came from.
		if (cursor != null) cursor.close();
		if (db != null) db.close();
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
        // Opens the app's store page through the market URI in CommonVariables.
        case R.id.action_rating:
        	Intent rating = new Intent(Intent.ACTION_VIEW);
				rating.setData(Uri.parse(THIS_VERSION));
				startActivity(rating);
			break;
		case R.id.action_share:
				shareIt();
			break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	private void shareIt() {
	    //sharing implementation here
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "The Prophets in Islam");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.norlaRex.prophetsInIslam \n\n by NorlaRex");
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
}
