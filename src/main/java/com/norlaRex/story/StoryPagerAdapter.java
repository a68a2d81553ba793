/*
 * Supplies the story's pages to the pager: the count is fixed at construction, and each page is a
 * new StorySectionFragment given the story ID and a 1-based position.
 */
package com.norlaRex.story;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class StoryPagerAdapter extends FragmentStatePagerAdapter {
	int count, storyId;

	public StoryPagerAdapter(FragmentManager fm, int count, int bookId) {
		super(fm);
		this.count = count;
		storyId = bookId;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new StorySectionFragment();
		Bundle args = new Bundle();
		args.putInt("STORY_ID", storyId);
		// Pager index 0 becomes POSITION 1, the _id the fragment looks up.
		args.putInt("POSITION", position + 1);

		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public int getCount() {

		return count;
	}
}
