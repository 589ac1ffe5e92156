/*
 * Loads the game's level layouts from an XML asset at construction and keeps the player's progress
 * and settings in Android shared preferences. The constructor parses game_data.xml into the public
 * levels list first, then reads saved preferences, which unlock levels by index, restore star
 * counts and restore the sound, music and first-run flags. After that, setters and save methods
 * write each change back at once with commit, under keys that loadSavedPrefs reads on the next
 * start. The context must be a GameActivity, since its assetManager opens the XML.
 */
package com.pelvofen.knockdown.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PointF;
import android.util.Log;

import com.pelvofen.knockdown.GameActivity;
import com.pelvofen.knockdown.R;
import com.pelvofen.knockdown.component.playcomponent.Box;
import com.pelvofen.knockdown.utils.Size;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataSource
{
	//=======================================================================
	// Static Constants / nested class / interface

	private static final String TAG = "DataSource";

	//=======================================================================
	// Fields

	private Context context;
	
	/**
	 * Filled in document order by parseXML, so the level with number n sits at index n-1; every
	 * level starts locked until loadSavedPrefs or setLastOpenLevelIndex unlocks it.
	 */
	public ArrayList<LevelData> levels = new ArrayList<LevelData>();
	/**
	 * Index of the highest unlocked level; it only rises, since setLastOpenLevelIndex ignores
	 * values not above it.
	 */
	private int lastOpenLevelIndex = 0;
	
	/**
	 * Both stay true when the game was not played for more than five days, because loadSavedPrefs
	 * then skips reading them.
	 */
	private boolean isSoundsOn = true;
	private boolean isMusicOn = true;
	
	private boolean isPlayingFirstTime = true;
	/**
	 * Not stored itself; loadSavedPrefs derives it from the saved last played time.
	 */
	private boolean isPlayingAfterManyDays = true;

	//=======================================================================
	// Setter/Getters
	
	public boolean getIsSoundsOn()
	{
		return isSoundsOn;
	}
	
	/**
	 * Each setter updates the field and persists it immediately.
	 */
	public void setIsSoundsOn(boolean value)
	{
		isSoundsOn = value;
		saveSoundsStatus();
	}
	
	public boolean getIsMusicOn()
	{
		return isMusicOn;
	}
	
	public void setIsMusicOn(boolean value)
	{
		isMusicOn = value;
		saveMusicStatus();
	}
	
	public boolean getIsPlayingFirstTime()
	{
		return isPlayingFirstTime;
	}
	
	public void setIsPlayingFirstTime(boolean value)
	{
		isPlayingFirstTime = value;
		saveIsPlayingFirstTime();
	}
	
	public boolean getIsPlayingAfterManyDays()
	{
		return isPlayingAfterManyDays;
	}
	
	/**
	 * Persists the current time as lastPlayedTime, not the passed value, so on the next load the
	 * flag is recomputed from that time.
	 */
	public void setIsPlayingAfterManyDays(boolean value)
	{
		isPlayingAfterManyDays = value;
		saveLastPlayedTime();
	}
	
	//=======================================================================
	// Methods

	public DataSource(Context context)
	{
		this.context = context;
		// Levels must be parsed before preferences are read, because loadSavedPrefs indexes into
		// levels.
		loadData();
		loadSavedPrefs();
	}


	private void loadSavedPrefs()
	{
		SharedPreferences savedPref = context.getSharedPreferences(context.getString(R.string.savedPref),Context.MODE_PRIVATE);

		lastOpenLevelIndex = savedPref.getInt("lastOpenLevelIndex", 0);
		
		LevelData levelData;
		// Unlocks every level from 0 through the saved index and restores its best star count, 0
		// when none was saved; levels must hold at least lastOpenLevelIndex+1 entries or
		// levels.get throws.
		for(int i=0;i<=lastOpenLevelIndex;i++)
		{
			levelData = levels.get(i);
			levelData.starCount = savedPref.getInt("level"+i, 0);
			levelData.isLocked = false;
		}
		

		isPlayingFirstTime = savedPref.getBoolean("isPlayingFirstTime", true);
		long lastPlayedTime = savedPref.getLong("lastPlayedTime", 0);
		// Example: a last play six days ago gives 518,400,000 ms, above the 432,000,000 ms limit,
		// so the flag is true; a missing time reads as 0 and also gives true.
		this.isPlayingAfterManyDays = new Date().getTime() - lastPlayedTime > 1000l * 60 * 60 * 24 * 5 ;	// 5 days
		// Only a recent player gets saved sound and music settings; otherwise both remain on.
		if(!this.isPlayingAfterManyDays)
		{
			isSoundsOn = savedPref.getBoolean("isSoundOn", true);
			isMusicOn = savedPref.getBoolean("isMusicOn", true);
		}
	}

	private Editor getPrefEditor()
	{
		// Opens the same preferences file as loadSavedPrefs, so keys written here are read back
		// there.
		SharedPreferences savedPref = context.getSharedPreferences(context.getString(R.string.savedPref),Context.MODE_PRIVATE);
		return savedPref.edit();
	}

	/**
	 * Keeps only the best result: with 2 stars stored, a call with 1 changes nothing, while a call
	 * with 3 updates memory and the level+index key.
	 */
	public void saveLevelStar(int levelIndex, int starCount)
	{
		LevelData levelData = levels.get(levelIndex);
		if(levelData.starCount < starCount)
		{
			levelData.starCount = starCount;

			Editor editor = getPrefEditor();
			editor.putInt("level"+levelIndex, starCount);
			// commit writes to storage before returning.
			editor.commit();
		}
	}

	public void setLastOpenLevelIndex(int index)
	{
		// Only the newly reached level is unlocked in memory here; loadSavedPrefs unlocks all
		// levels up to the stored index on the next start.
		if(lastOpenLevelIndex < index)
		{
			lastOpenLevelIndex = index;
			levels.get(lastOpenLevelIndex).isLocked = false;
			
			Editor editor = getPrefEditor();
			editor.putInt("lastOpenLevelIndex", lastOpenLevelIndex);
			editor.commit();
		}
	}

	public int getLastOpenLevelIndex() {
		return lastOpenLevelIndex;
	}

	public void saveSoundsStatus() {
		Editor editor = getPrefEditor();
		// The key is isSoundOn, the name loadSavedPrefs reads back.
		editor.putBoolean("isSoundOn", isSoundsOn);
		editor.commit();
	}

	public void saveMusicStatus() {
		Editor editor = getPrefEditor();
		editor.putBoolean("isMusicOn", isMusicOn);
		editor.commit();
	}
	
	public void saveIsPlayingFirstTime() {
		Editor editor = getPrefEditor();
		editor.putBoolean("isPlayingFirstTime", isPlayingFirstTime);
		editor.commit();
	}

	public void saveLastPlayedTime() {
		Editor editor = getPrefEditor();

		// Wall-clock milliseconds, which loadSavedPrefs compares against the five-day limit.
		editor.putLong("lastPlayedTime", new Date().getTime());
		editor.commit();
	}


	private float calcMinScale(Size areaSize)
	{
		// Picks the smaller ratio so the whole area fits an 800 by 480 frame; for a 1600 by 720
		// area, 0.5 beats 0.667, giving 800 by 360.
		return 800.0f / areaSize.width < 480.0f / areaSize.height ? 800.0f / areaSize.width : 480.0f / areaSize.height;
	}
	
	private void loadData()
	{
		
		// The cast to GameActivity is needed for its assetManager; try-with-resources closes the
		// stream after parsing.
		try (InputStream is = ((GameActivity)context).assetManager.open("xml/game_data.xml"))
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlParser = factory.newPullParser();
			
			xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding leaves the parser to detect it from the stream.
			xmlParser.setInput(is, null);
			parseXML(xmlParser);
		}
		catch(XmlPullParserException e)
		{
			// Parse and read errors are only logged, so levels keeps whatever was added before the
			// failure.
			e.printStackTrace();
			Log.d("Test XML","error");
		}
		catch(IOException e)
		{
			e.printStackTrace();
			Log.d("Test XML","error");
		}
	}

	/**
	 * Walks events until END_DOCUMENT and acts only on start tags; attributes are read by
	 * position, so each tag's attributes must appear in the order the branches below expect,
	 * whatever their names.
	 */
	private void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		Log.d(TAG, "parseXML");
		LevelData level = null;
		// trees are attached to the most recently parsed platform
		PlatformData platform = null;
		// Levels are numbered from 1 in the order their tags appear.
		int currentLevelNumber = 1;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			String name = null;
			switch(eventType)
			{
				case XmlPullParser.START_TAG:
					name = parser.getName();

					if(name.equals("level"))
					{
						level = new LevelData();
						level.number = currentLevelNumber++;
						// Attribute 0 is groundY; attributes 1 and 2 build the area size.
						level.areaSize = new Size(Float.parseFloat(parser.getAttributeValue(1)), Float.parseFloat(parser.getAttributeValue(2)));
						level.groundY = Float.parseFloat(parser.getAttributeValue(0));

						level.minScale = calcMinScale(level.areaSize);
						level.maxScale = 1;
						// Each level opens at minScale, and maxScale is fixed at 1.
						level.startScale = level.minScale;
						levels.add(level);
						break;
					}
					// slingShot, ballCountForStar, ball, box, platform and wood all attach to the
					// most recent level tag, so they must follow one.
					if(name.equals("slingShot"))
					{
						// Attributes 0 to 3 are x, y, force multiplier and trajectory dot count.
						level.slingShot = new SlingShotData(Float.parseFloat(parser.getAttributeValue(0)), Float.parseFloat(parser.getAttributeValue(1)), Float.parseFloat(parser.getAttributeValue(2)), Integer.parseInt(parser.getAttributeValue(3)));
						break;
					}
					if(name.equals("ballCountForStar"))
					{
						// Three integer attributes fill successStars 0 to 2 in order.
						for(int i=0;i< 3;i++)
						{
							level.successStars[i] = Integer.parseInt(parser.getAttributeValue(i));
						}
						break;
					}
					if(name.equals("ball"))
					{
						// Each ball tag adds one ball, so the level's ball count equals the number
						// of these tags.
						level.balls.add(new BallData(0));
						break;
					}
					if(name.equals("box"))
					{
						String type = parser.getAttributeValue(0);
						int boxType = Box.TYPE_BLUE;
						// Any color other than green or yellow gives Box.TYPE_BLUE. Attributes 1 and
						// 2 are the position.
						if(type.equals("green"))
						{
							boxType = Box.TYPE_GREEN;
						}
						else if(type.equals("yellow"))
						{
							boxType = Box.TYPE_ORANGE;
						}
						
						level.boxes.add(new BoxData(Float.parseFloat(parser.getAttributeValue(1)),Float.parseFloat(parser.getAttributeValue(2)), boxType));
						break;
					}
					if(name.equals("platform"))
					{
						// Any value other than dynamic makes the platform static.
						int platformDynamic = parser.getAttributeValue(0).equals("dynamic") ? 1 : 0;

						// Size 1 covers small and any unrecognised name; xsmall maps to 0, and
						// medium through xxxlarge map to 2 through 6.
						int sizeType = 1;
						if(parser.getAttributeValue(1).equals("xsmall"))
						{
							sizeType = 0;
						}
						else if(parser.getAttributeValue(1).equals("medium"))
						{
							sizeType = 2;
						}
						else if(parser.getAttributeValue(1).equals("large"))
						{
							sizeType = 3;
						}
						else if(parser.getAttributeValue(1).equals("xlarge"))
						{
							sizeType = 4;
						}
						else if(parser.getAttributeValue(1).equals("xxlarge"))
						{
							sizeType = 5;
						}
						else if(parser.getAttributeValue(1).equals("xxxlarge"))
						{
							sizeType = 6;
						}
						// Attributes 2 and 3 are the position; a dynamic platform adds target x
						// and y, speed and the two still times in attributes 4 to 8.
						platform = new PlatformData(new PointF(Float.parseFloat(parser.getAttributeValue(2)),Float.parseFloat(parser.getAttributeValue(3))), sizeType, platformDynamic);
						if(platformDynamic == 1)
						{
							platform.motion = new LinearMotionData(new PointF(Float.parseFloat(parser.getAttributeValue(4)),Float.parseFloat(parser.getAttributeValue(5))), Float.parseFloat(parser.getAttributeValue(6)), Float.parseFloat(parser.getAttributeValue(7)), Float.parseFloat(parser.getAttributeValue(8)));
						}
						level.platforms.add(platform);
						break;
					}
					if(name.equals("tree"))
					{
						int treeDynamic = parser.getAttributeValue(0).equals("dynamic") ? 1 : 0;

						// small and any unrecognised name give SIZE_TYPE_SMALL.
						int sizeType = TreeWithBranchData.SIZE_TYPE_SMALL;
						if(parser.getAttributeValue(1).equals("medium"))
						{
							sizeType = TreeWithBranchData.SIZE_TYPE_MEDIUM;
						}
						else if(parser.getAttributeValue(1).equals("large"))
						{
							sizeType = TreeWithBranchData.SIZE_TYPE_LARGE;
						}
						else if(parser.getAttributeValue(1).equals("xlarge"))
						{
							sizeType = TreeWithBranchData.SIZE_TYPE_XLARGE;
						}
						else if(parser.getAttributeValue(1).equals("xxlarge"))
						{
							sizeType = TreeWithBranchData.SIZE_TYPE_XXLARGE;
						}
						
						// Any side other than left puts the branch on the right.
						int branchSide = parser.getAttributeValue(2).equals("left") ? TreeWithBranchData.BRANCH_SIDE_LEFT : TreeWithBranchData.BRANCH_SIDE_RIGHT;
						
						// Attributes 3 and 4 are the position; a dynamic tree reads its motion
						// from attributes 5 to 9 in the same order as a platform.
						TreeWithBranchData treeData = new TreeWithBranchData(new PointF(Float.parseFloat(parser.getAttributeValue(3)),Float.parseFloat(parser.getAttributeValue(4))), sizeType, branchSide, treeDynamic);
						if(treeDynamic == 1)
						{
							treeData.positionMotion = new LinearMotionData(new PointF(Float.parseFloat(parser.getAttributeValue(5)),Float.parseFloat(parser.getAttributeValue(6))), Float.parseFloat(parser.getAttributeValue(7)), Float.parseFloat(parser.getAttributeValue(8)), Float.parseFloat(parser.getAttributeValue(9)));
						}
						platform.trees.add(treeData);
						break;
					}
					if(name.equals("treeOfDynamicHeight"))
					{
						int treeDynamic = parser.getAttributeValue(0).equals("dynamic") ? 1 : 0;

						
						TreeOfDynamicHeightData treeData = new TreeOfDynamicHeightData(new PointF(Float.parseFloat(parser.getAttributeValue(1)),Float.parseFloat(parser.getAttributeValue(2))), Float.parseFloat(parser.getAttributeValue(3)), treeDynamic);
						if(treeDynamic == 1)
						{
							treeData.positionMotion = new LinearMotionData(new PointF(Float.parseFloat(parser.getAttributeValue(4)),Float.parseFloat(parser.getAttributeValue(5))), Float.parseFloat(parser.getAttributeValue(6)), Float.parseFloat(parser.getAttributeValue(7)), Float.parseFloat(parser.getAttributeValue(8)));
						}
						// n is the index of the yes flag for height motion, placed after the
						// position motion when there is one: 9 for a dynamic tree, 4 for a static
						// one. Example: a static tree with flag yes reads target height, speed and
						// the two still times from attributes 5 to 8.
						int n = 9;
						if(treeDynamic == 0)
						{
							n = 4;
						}
						if(parser.getAttributeValue(n).equals("yes"))
						{
							treeData.isHeightInMotion = true;
							treeData.heightMotion = new ShapeMotionData(Float.parseFloat(parser.getAttributeValue(n+1)),Float.parseFloat(parser.getAttributeValue(n+2)),Float.parseFloat(parser.getAttributeValue(n+3)), Float.parseFloat(parser.getAttributeValue(n+4)));
							n = n+4;
						}
						platform.trees.add(treeData);
						break;
					}
					if(name.equals("wood"))
					{
						// Any value other than curved gives a straight shape.
						int shapeType = parser.getAttributeValue(0).equals("curved") ? WoodData.SHAPE_TYPE_CURVED : WoodData.SHAPE_TYPE_STRAIT;
						
						int sizeType = WoodData.SIZE_TYPE_SMALL;
						if(parser.getAttributeValue(1).equals("medium"))
						{
							sizeType = WoodData.SIZE_TYPE_MEDIUM;
						}
						else if(parser.getAttributeValue(1).equals("large"))
						{
							sizeType = WoodData.SIZE_TYPE_LARGE;
						}
						else if(parser.getAttributeValue(1).equals("xlarge"))
						{
							sizeType = WoodData.SIZE_TYPE_XLARGE;
						}
						else if(parser.getAttributeValue(1).equals("xxlarge"))
						{
							sizeType = WoodData.SIZE_TYPE_XXLARGE;
						}
						
						WoodData wood = new WoodData(new PointF(Float.parseFloat(parser.getAttributeValue(2)),Float.parseFloat(parser.getAttributeValue(3))), Float.parseFloat(parser.getAttributeValue(4)), sizeType, shapeType);
						
						// n tracks the next attribute index: the linear flag sits at 5, and its
						// five motion values, when present, move the rotation flag from 6 to 11.
						// Example: with both motions, rotation speed is attribute 12 and direction
						// 13; with rotation only, they are 7 and 8.
						int n = 5;
						if(parser.getAttributeValue(n).equals("yes"))
						{
							wood.haveLinearMotion = true;
							wood.linearMotion = new LinearMotionData(new PointF(Float.parseFloat(parser.getAttributeValue(n+1)),Float.parseFloat(parser.getAttributeValue(n+2))), Float.parseFloat(parser.getAttributeValue(n+3)), Float.parseFloat(parser.getAttributeValue(n+4)), Float.parseFloat(parser.getAttributeValue(n+5)));
						}
						n = n+1;
						if(wood.haveLinearMotion)
						{
							n = n+5;
						}
						
						if(parser.getAttributeValue(n).equals("yes"))
						{
							wood.haveRotationMotion = true;
							// Only the exact text clockWise gives clockwise rotation.
							wood.rotationMotion = new RotationMotionData(Float.parseFloat(parser.getAttributeValue(n+1)),parser.getAttributeValue(n+2).equals("clockWise"));
							n = n+2;
						}
						
						level.woods.add(wood);
						break;
					}
					break;
			}
			eventType = parser.next();
		}
	}
}
