/*
 * Holds one level's parsed layout from DataSource along with its lock and star progress.
 */
package com.pelvofen.knockdown.data;

import com.pelvofen.knockdown.utils.Size;

import java.util.ArrayList;

public class LevelData
{
	public int number = 1;
	
	public Size areaSize;
	public float groundY;
	
	public float minScale;
	public float maxScale;
	public float startScale;

	public SlingShotData slingShot;
	
	public ArrayList<BallData> balls = new ArrayList<BallData>();
	
	public ArrayList<BoxData> boxes = new ArrayList<BoxData>();
	
	public ArrayList<PlatformData> platforms = new ArrayList<PlatformData>();
	
	public ArrayList<WoodData> woods = new ArrayList<WoodData>();

	public boolean isLocked = true;
	/**
	 * Three per-star thresholds read from the ballCountForStar tag.
	 */
	public int successStars[] = new int[3];
	public int starCount = 0;
}
