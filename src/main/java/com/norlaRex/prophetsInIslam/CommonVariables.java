package com.norlaRex.prophetsInIslam;

/**
 * Constants shared by every activity that implements this interface.
 */
public interface CommonVariables {
	
	
	final String STORY_CONTENT_TABLE = "story", //Table which contains the chapter names and ID;
	STORY_NAME_TABLE = "storyname";
	//SoundManager sounds
	final Integer[] sounds = {R.raw.btn,R.raw.pageflip};
	final String THIS_VERSION = "market://details?id=com.norlaRex.prophetsInIslam";
}
