package com.pelvofen.knockdown.data;

import android.graphics.PointF;

/**
 * A tree's place relative to its platform; bodyType 1 moves it along positionMotion.
 */
public class TreeData
{
	public PointF position;
	public int bodyType = 0;
	public LinearMotionData positionMotion;
	
	public TreeData(PointF position)
	{
		this.position = position;
	}
	
	public TreeData(PointF position, int isDynamic)
	{
		this.position = position;
		this.bodyType = isDynamic;
	}
}
