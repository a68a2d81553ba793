/*
 * Shows the story shelf: tapping one of eleven story views opens ChapterList with that story's id.
 * While a progress dialog is up and rotation is locked, LoadSound opens the database and registers
 * the button sounds in the background, then unlocks rotation and dismisses the dialog. An
 * interstitial ad is requested on creation, shown on resume once loaded, and requested again after
 * it is closed. The sound preference is read on creation and read again whenever ChapterList
 * returns.
 */
package com.norlaRex.prophetsInIslam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class StoryList extends Activity implements CommonVariables {
	
	private SoundManager soundManager;
	private boolean soundOn;
	/**
	 * Registered by LoadSound; click and ChapterList play the first one.
	 */
	private Integer[] sounds={R.raw.btn,R.raw.pageflip};
	private ProgressDialog progDailog;
	/**
	 * These are static, so they keep their values across instances in the same process; adLoad is
	 * set and cleared only by the ad listener.
	 */
	static boolean load = false,adLoad = false;
	private InterstitialAd interstitial = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_shelf);		
		this. getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(208, 165, 103)));

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.AD_ID_INS));
		interstitial.loadAd(new AdRequest.Builder().build());
		
		interstitial.setAdListener(new AdListener() {
			@Override
			    public void onAdLoaded() {
			        // Marks the ad as ready for the next onResume.
			        adLoad = true;
			    } 

			@Override
				public void onAdFailedToLoad(int errorCode){

			}
			@Override
		    public void onAdClosed() {
				adLoad = false;
				// A shown ad is used up, so a new one is requested right away.
				interstitial.loadAd(new AdRequest.Builder().build());
		    } 
		});
		
		// Rotation is locked in the current orientation while loading so the dialog and task stay
		// with this activity. onPostExecute unlocks it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		soundOn = sharedPrefs.getBoolean("SOUNDS",true);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundManager = new SoundManager();
		soundManager.initSounds(getBaseContext());
		
		// doInBackground ignores its argument.
		LoadSound task = new LoadSound();
		task.execute(new String[] { "" });
		// The dialog is shown after the task starts, but onPostExecute runs on the main thread, so
		// it cannot dismiss the dialog before this line runs.
		progDailog = ProgressDialog.show(StoryList.this, "Loading Database",
		                    "Loading database and sounds, please wait...", true);
	}
	
	@Override
	public void onResume() {
	    super.onResume();  // Always call the superclass method first
	    // The ad is shown only if the listener has reported a load since the last close.
	    if(adLoad)
	    displayInterstitial();
	}
	
	private SharedPreferences sharedPrefs;
	
	  public void displayInterstitial() {
		    // If Ads are loaded, show Interstitial else show nothing.
		    if (interstitial.isLoaded()&& interstitial != null) {
		      interstitial.show();
		    }
		  }
	
	
	public void click(View v)
	{
		// Nothing plays until LoadSound has set buttonSounds.
		if(SoundManager.buttonSounds && soundOn)soundManager.playSound(200);
		Intent intent = new Intent(this,ChapterList.class);
		
		// ivlayout1 to ivlayout11 map to story ids 1 to 11; any other view falls back to story 1.
		switch(v.getId())
		{
			case R.id.ivlayout1:
				intent.putExtra("STORY_ID", 1);
				break;
			
			case R.id.ivlayout2:
				intent.putExtra("STORY_ID", 2);
				break;
				
			case R.id.ivlayout3:
				intent.putExtra("STORY_ID", 3);
				break;
			
			case R.id.ivlayout4:
				intent.putExtra("STORY_ID", 4);
				break;
			
			case R.id.ivlayout5:
				intent.putExtra("STORY_ID", 5);
				break;
				
			case R.id.ivlayout6:
				intent.putExtra("STORY_ID", 6);
				break;
				
			case R.id.ivlayout7:
				intent.putExtra("STORY_ID", 7);
				break;
				
			case R.id.ivlayout8:
				intent.putExtra("STORY_ID", 8);
				break;
				
			case R.id.ivlayout9:
				intent.putExtra("STORY_ID", 9);
				break;
			
			case R.id.ivlayout10:
				intent.putExtra("STORY_ID", 10);
				break;
				
			case R.id.ivlayout11:
				intent.putExtra("STORY_ID", 11);
				break;
				
			
			default:
				intent.putExtra("STORY_ID", 1);
				break;
			
			
		}
		startActivityForResult(intent,0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picks up a sound setting changed while ChapterList was open.
		soundOn = sharedPrefs.getBoolean("SOUNDS",true);
	}
	
	
	private SQLiteDatabase db; 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database that LoadSound opened, if it got that far.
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
	
	
	// LoadSound - opens the database and loads the button sounds in a separate thread
	// while a progress dialog is shown.
	private class LoadSound extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			try {
				// The database is opened on the worker thread so the dialog stays responsive
				// meanwhile.
				if(db == null || !db.isOpen())
					db = new DatabaseHelper(StoryList.this).getWritableDatabase();
				
				// buttonSounds is static, so sounds are registered once per process and later
				// StoryList instances skip loading.
				if(!SoundManager.buttonSounds){
					for(int i=0;i<sounds.length;i++)
		    		{
		    			// Example: index 0, R.raw.btn, goes under key 200, and index 1,
		    			// R.raw.pageflip, under 201.
		    			soundManager.addSound(i+200, sounds[i]);
		    		}
		    		SoundManager.buttonSounds = true;
				}
			}catch (Exception e) {}
		 return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Records that loading has finished.
			load = true;
			
			// Gives rotation back to the sensor now that the task has finished.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			progDailog.dismiss();
		}
	 } 
	
	
	
}
