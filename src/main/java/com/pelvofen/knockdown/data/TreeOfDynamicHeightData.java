/*
 * Tree with a numeric height; when isHeightInMotion is set, heightMotion describes how that height
 * changes, and both constructors route through init.
 */
package com.pelvofen.knockdown.data;

import android.graphics.PointF;

public class TreeOfDynamicHeightData extends TreeData
{
	public float height = 0;
	
	public boolean isHeightInMotion = false;
	public ShapeMotionData heightMotion;
	
	public TreeOfDynamicHeightData(PointF position, float height)
	{
		super(position);
		init(height);
	}
	
	public TreeOfDynamicHeightData(PointF position, float height, int isDynamic)
	{
		super(position, isDynamic);
		init(height);
	}
	
	private void init(float height)
	{
		this.height = height;
	}

}
