package com.pelvofen.knockdown.data;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One platform: its place, size preset (0 to 6), body type (1 dynamic, moving along motion) and
 * the trees that stand on it.
 */
public class PlatformData
{
	public PointF position;
	public int sizeType = 1;
	public int bodyType = 0;
	public LinearMotionData motion;
	public ArrayList<TreeData> trees = new ArrayList<TreeData>();
	
	public PlatformData(PointF position, int sizeType, int bodyType)
	{
		this.position = position;
		this.sizeType = sizeType;
		this.bodyType = bodyType;
	}
}
