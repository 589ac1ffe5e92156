package com.pelvofen.knockdown;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.pelvofen.knockdown.R;
import com.pelvofen.knockdown.data.DataSource;

/**
 * Plays short effects through a SoundPool, loaded per screen group, and one looping background
 * track through a MediaPlayer.
 */
public class SoundManager
{
	private final static String TAG="SoundManager";
	private static final int SOUND_POOL_MAX_STREAMS=10;
	public static final int SOUND_GROUP_COMMON=0;
	public static final int SOUND_GROUP_PLAY=2;
	
	private Context context;
	private DataSource dataSource;
	private SoundPool soundPool;
	private MediaPlayer mediaPlayer;
	public boolean bgSoundVolumeHigh=false;//false: low true: high
	public boolean bgSoundResumed=false;
	public boolean bgSoundPrepared = false;
	
	//sounds of common
	public int buttonSoundID;
	
	//sounds of play
	public int ballThrowSoundID;
	public int ballHitBoxSoundID;
	public int ballHitPlatformSoundID;
	public int boxHitBoxSoundID;
	public int boxHitPlatformSoundID;
	public int levelCompletedSoundID;
	public int levelFailedSoundID;
	public int slingshotRubberPullingSoundID;

	@SuppressWarnings("deprecation")
	public SoundManager(Context context, DataSource dataSource)
	{
		this.context = context;
		this.dataSource=dataSource;	
		
		//call the method that creates the soundpool
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
	        createNewSoundPool();
	    }else{
	        createOldSoundPool();
	    }

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createNewSoundPool(){
	    AudioAttributes attributes=new AudioAttributes.Builder()
	            .setUsage(AudioAttributes.USAGE_GAME)
	            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
	            .build();
	    soundPool=new SoundPool.Builder()
	            .setAudioAttributes(attributes)
	            .setMaxStreams(SOUND_POOL_MAX_STREAMS)
	            .build();
	}

	@SuppressWarnings("deprecation")
	protected void createOldSoundPool(){
	    // The last argument is the sample-rate quality, and 0 is the default.
	    soundPool=new SoundPool(SOUND_POOL_MAX_STREAMS,AudioManager.STREAM_MUSIC,0);
	}
	
	/*
	 * soundgroup: sounds load according to screen shown currently
	 * e.g. load play sounds for play screen that are different than menu or other screens
	 */
	public void loadSounds(int soundGroup)
	{
		switch(soundGroup)
		{
			case SOUND_GROUP_COMMON:
				//in common screens (settings, save player, game over)
				buttonSoundID=soundPool.load(context, R.raw.button_sound, 1);
				break;
				
			case SOUND_GROUP_PLAY:
				//play sounds
				ballThrowSoundID=soundPool.load(context, R.raw.ball_throw_sound, 1);
				ballHitBoxSoundID=soundPool.load(context, R.raw.ball_hit_box_sound, 1);
				ballHitPlatformSoundID=soundPool.load(context, R.raw.ball_hit_platform_sound, 1);
				boxHitBoxSoundID=soundPool.load(context, R.raw.box_hit_box_sound, 1);
				boxHitPlatformSoundID=soundPool.load(context, R.raw.box_hit_platform_sound, 1);
				levelCompletedSoundID=soundPool.load(context, R.raw.level_completed, 1);
				levelFailedSoundID=soundPool.load(context, R.raw.level_lost, 1);
				slingshotRubberPullingSoundID=soundPool.load(context, R.raw.slingshot_rubber_pulling, 1);
				break;
				
		}
	}
	
	/**
	 * Unloads the IDs saved by the last loadSounds for the same group. Before any load these
	 * fields are still 0.
	 */
	public void unloadSounds(int soundGroup)
	{
		switch(soundGroup)
		{
			case SOUND_GROUP_COMMON:
				//in common screens (settings, save player, game over)
				soundPool.unload(buttonSoundID);
				break;
				
			case SOUND_GROUP_PLAY:
				//play sounds
				soundPool.unload(ballThrowSoundID);
				soundPool.unload(ballHitBoxSoundID);
				soundPool.unload(ballHitPlatformSoundID);
				soundPool.unload(boxHitBoxSoundID);
				soundPool.unload(boxHitPlatformSoundID);
				soundPool.unload(levelCompletedSoundID);
				soundPool.unload(levelFailedSoundID);
				soundPool.unload(slingshotRubberPullingSoundID);
				break;
				
		}
	}
	
	/**
	 * Play a given sound in the soundPool
	 */
	public int playSound(int soundID)
	{
		// Defaults are full volume, priority 10 and a single play.
		return playSound(soundID, 1f, 10, false);
	}
	
	/**
	 * Play a given sound in the soundPool
	 */
	public int playSound(int soundID, float volume)
	{
		Log.d(TAG, "play sound");
		return playSound(soundID, volume, 10, false);
	}
	
	public int playSound(int soundID, float volume, boolean repeat)
	{
		return playSound(soundID, volume, 10, repeat);
	}
	
	/**
	 * A soundID of -1 plays nothing and returns 0, as does having sounds turned off. Volume is
	 * clamped only from above. A loop of -1 repeats until stopped, 0 plays once, and a rate of 1
	 * is normal speed.
	 */
	public int playSound(int soundID, float volume, int priority, boolean repeat)
	{
		if(soundID!=-1)
		{
			//clamp volume to the maximum
			if(volume>1)
				volume=1;
			if(dataSource.getIsSoundsOn())
			{
				if(repeat)
					return soundPool.play(soundID, volume, volume, priority, -1, 1);
				else
					return soundPool.play(soundID, volume, volume, priority, 0, 1);
			}
		}
		return 0;
	}

	public void pauseSound(int streamID)
	{
		soundPool.pause(streamID);
	}

	public void resumeSound(int streamID)
	{
		soundPool.resume(streamID);
	}

	public void stopSound(int streamID)
	{
		soundPool.stop(streamID);
	}
	
	/**
	 * MediaPlayer.create returns null on failure, which leaves mediaPlayer null. The initial 0.1
	 * volume matches bgSoundVolumeHigh=false.
	 */
	public void loadBackgroundSound(int mediaID)
	{
		mediaPlayer=MediaPlayer.create(context, mediaID);
		if(mediaPlayer != null)
		{
			mediaPlayer.setVolume(0.1f, 0.1f);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setLooping(true);
					bgSoundPrepared = true;
					Log.d(TAG, "bgSoundPrepared");
				}

			});
			// create() has already prepared the player, so it can start at once.
			mediaPlayer.setLooping(true);
			bgSoundPrepared = true;
		}
	}

	/**
	 * After stopBGSound, the first call only requests preparation and returns without playing.
	 * Playback starts on a later call, after onPrepared has set bgSoundPrepared.
	 */
	public void startBGSound()
	{
		if(!bgSoundPrepared)
			mediaPlayer.prepareAsync();
		if(bgSoundPrepared && !bgSoundResumed)
		{
			Log.d(TAG, "starting bg sound!");
			mediaPlayer.start();
			bgSoundResumed=true;
		}
	}
	
	/**
	 * Unlike startBGSound, this never triggers preparation, so it does nothing until the track is
	 * prepared.
	 */
	public void resumeBGSound()
	{
		if(bgSoundPrepared && !bgSoundResumed)
		{
			Log.d(TAG, "resuming bg sound!");
			mediaPlayer.start();
			bgSoundResumed=true;
		}
	}
	
	/**
	 * Switches to 0.1, and is ignored until prepared or when already low.
	 */
	public void reduceBGSoundVolume()
	{
		if(bgSoundPrepared && bgSoundVolumeHigh)
		{
			mediaPlayer.setVolume(0.1f, 0.1f);
			bgSoundVolumeHigh=false;
		}
	}
	
	/**
	 * Switches to full volume 1.0, and is ignored until prepared or when already high.
	 */
	public void resetBGSoundVolume()
	{
		if(bgSoundPrepared && !bgSoundVolumeHigh)
		{
			mediaPlayer.setVolume(1f, 1f);
			bgSoundVolumeHigh=true;
		}
	}

	public void pauseBGSound()
	{
		if(bgSoundPrepared && bgSoundResumed)
		{
			Log.d(TAG, "pausing bg sound!");
			mediaPlayer.pause();
			bgSoundResumed=false;
		}
	}
	
	/**
	 * Clears bgSoundPrepared because a stopped MediaPlayer must be prepared again before start,
	 * and the next startBGSound does that.
	 */
	public void stopBGSound()
	{
		if(bgSoundPrepared && bgSoundResumed)
		{
			Log.d(TAG, "stoping bg sound!");
			mediaPlayer.stop();
			bgSoundResumed=false;
			bgSoundPrepared = false;
		}		
	}
	
	/**
	 * Acts only when loaded. Afterwards mediaPlayer is null, so loadBackgroundSound must run
	 * before the next background call.
	 */
	public void unloadBGSound()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();	
			mediaPlayer = null;
			bgSoundVolumeHigh=false;
			bgSoundResumed=false;
			bgSoundPrepared = false;
		}
	}
}
