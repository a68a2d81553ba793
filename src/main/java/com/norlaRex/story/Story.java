/*
 * Shows one story as swipeable pages, one per chapter row, with a banner ad, a font-size setting
 * and one bookmark per story. onCreate opens the database, reads the title and stored bookmark,
 * counts the chapter rows, hands that count to StoryPagerAdapter and jumps to the requested
 * chapter. The font size reaches each page through the static StorySectionFragment.textSize, so it
 * must be set before pages are built. Bookmarks are stored 1-based in storyname.open_page with 0
 * meaning none, while pager indexes are 0-based.
 */
package com.norlaRex.story;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.norlaRex.prophetsInIslam.DatabaseHelper;
import com.norlaRex.prophetsInIslam.PrefsActivity;
import com.norlaRex.prophetsInIslam.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Story extends FragmentActivity {
	private StoryPagerAdapter mSectionsPagerAdapter;
	private SQLiteDatabase db = null;
	private ViewPager pagerLayout;
	/**
	 * bookmarkPage mirrors storyname.open_page: a 1-based page number, or 0 when the story has no
	 * bookmark.
	 */
	private int storyId,position, textSize,bookmarkPage;
	int numberPage;
	private SharedPreferences sharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story);
		
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(208, 165, 103)));

		final AdView mAdView = (AdView) findViewById(R.id.adView);
				// The ad view becomes visible only once an ad has loaded.
				mAdView.setAdListener(new AdListener() {
		   	  public void onAdLoaded() {
		       mAdView.setVisibility(View.VISIBLE);
		  }
		});
		
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to 17 when no size was saved; copied to the static field before the adapter
		// builds any page.
		textSize = sharedPrefs.getInt("STORY_FONT_SIZE", 17);
		StorySectionFragment.textSize = textSize;
		pagerLayout = (ViewPager) findViewById(R.id.hadithPager);
		// Both extras default to 1; CHAPTER_ID is 1-based, hence the minus one when selecting the
		// pager item.
		storyId = getIntent().getIntExtra("STORY_ID", 1);
		position = getIntent().getIntExtra("CHAPTER_ID", 1);// chapter's
																	// ID
		try {
			if (db == null || !db.isOpen())
				db = new DatabaseHelper(this).getReadableDatabase();
		} catch (Exception e) {
		}
		// getStoryName also fills bookmarkPage, so it must run after the database is opened.
		setTitle(getStoryName());
		mSectionsPagerAdapter = new StoryPagerAdapter(getSupportFragmentManager(),
				getTotalChapterNumber(), storyId);
		pagerLayout.setAdapter(mSectionsPagerAdapter);
   		pagerLayout.setCurrentItem(position -1);
	}

	/**
	 * For a story with three chapter rows this returns 3, so the pager shows indexes 0 to 2.
	 */
	private int getTotalChapterNumber() {
		Cursor c = db.rawQuery("select _id from story where storyid="	+ storyId, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	private String getStoryName() {
		Cursor c = db.query("storyname", new String[] { "story_name", "open_page" },
				"_id=" + storyId, null, null, null, null);
		c.moveToFirst();
		String storyName = c.getString(0);
		bookmarkPage=c.getInt(1);
		c.close();
		return storyName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (db != null) db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.story, menu);
		return true;
	}

	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.action_bookmark:
	    	keepBookmark();
	        break;
	    case R.id.action_setting:
	        Intent SettingIntent = new Intent(this, PrefsActivity.class);
	    	this.startActivityForResult(SettingIntent, 0);
	        break;
	    default:
	        break;
	    }
	    return super.onOptionsItemSelected(item);
	  }
	
	
	/**
	 * Runs on return from any started activity: the size is reread and the adapter set again so
	 * pages rebuild with it, then the page index held before is restored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		textSize = sharedPrefs.getInt("STORY_FONT_SIZE", 17);
		StorySectionFragment.textSize=textSize;
		int currentPage = pagerLayout.getCurrentItem();
		pagerLayout.setAdapter(mSectionsPagerAdapter);
		pagerLayout.setCurrentItem(currentPage);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Toggles the bookmark on the current page: the saved page offers removal, any other page but
	 * the first is stored as index plus one, replacing the old mark. Example: pager index 3 is
	 * stored as 4 and later matches because 3 equals 4 minus 1.
	 */
	private void keepBookmark(){
		StorySectionFragment fragment = (StorySectionFragment) mSectionsPagerAdapter.instantiateItem(pagerLayout, pagerLayout.getCurrentItem());
		try  {
		      if(fragment!=null){
		      if (db == null || !db.isOpen())
					db = new DatabaseHelper(this).getWritableDatabase();
		      int currentPage = pagerLayout.getCurrentItem();
		      Log.d("storydebug", "bookamrk page:"+bookmarkPage+" current:"+currentPage);
		      // With no bookmark, bookmarkPage is 0, so this compares with -1 and never matches.
		      if(currentPage==bookmarkPage-1){
		    	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		     		alertDialogBuilder.setMessage("This page is bookmarked. Do you want to remove your bookmark?");
		    		
		     		alertDialogBuilder.setPositiveButton("Yes",
		    		  new DialogInterface.OnClickListener() {
		    		    @Override
		    		    public void onClick(DialogInterface dialog,int which) {
				      // Writing 0 clears the bookmark, and resetting the field keeps the next tap
				      // consistent with the database.
				      db.execSQL("UPDATE storyname SET open_page=0 WHERE _id="+storyId);
					Toast.makeText(Story.this,"The bookmark has been removed.", Toast.LENGTH_SHORT).show();
					bookmarkPage=0;
		    		    }
		    		  });

		    		alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
		    		    @Override
		    		    public void onClick(
		    			DialogInterface dialog,int which) {
		    		    }
		    		  });

		     		AlertDialog alertDialog = alertDialogBuilder.create();
		     		alertDialog.show();
		      }
	      	 else if(currentPage>0){
	     	db.execSQL("UPDATE storyname SET open_page="+(currentPage+1)+" WHERE _id="+storyId);
		Toast.makeText(this,"This page has been bookmarked.", Toast.LENGTH_SHORT).show();
		bookmarkPage=currentPage+1;
	      }
	      	 else{
	     		Toast.makeText(this, "This is the first page. You might think of keeping the mark on the next page.", Toast.LENGTH_SHORT).show();
	     	 	}
	     }
		    } catch (Exception e) {
		    }
	}
}
