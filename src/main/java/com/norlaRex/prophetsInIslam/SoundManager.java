/*
 * Plays short sounds from a static SoundPool, so sounds registered through one instance, as
 * StoryList does, can be played through another, as ChapterList does. Each instance needs
 * initSounds before addSound or playSound, which use its context and audio manager.
 */
package com.norlaRex.prophetsInIslam;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
    private static SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private static HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
    private AudioManager  mAudioManager;
    private Context mContext;
    public static boolean buttonSounds = false;
    
    public void initSounds(Context theContext) { 
        mContext = theContext;
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
    }
     
    public void addSound(int Index,int SoundID)
	{
        mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}
    
    public void playSound(int index) {
        float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales playback by the music stream's current level; for example, level 6 of 15 plays at
        // 0.4.
        streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // An index that was never added gives null from the map, which fails on unboxing.
        mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
    }
}
