/*
 * Wood piece with a position, rotation, size class and straight or curved shape, plus optional
 * linear and rotation motions. DataSource sets each have flag together with its matching motion
 * object, so a false flag means that motion is not read.
 */
package com.pelvofen.knockdown.data;

import android.graphics.PointF;

public class WoodData
{
	public static final int SIZE_TYPE_SMALL = 0;
	public static final int SIZE_TYPE_MEDIUM = 1;
	public static final int SIZE_TYPE_LARGE = 2;
	public static final int SIZE_TYPE_XLARGE = 3;
	public static final int SIZE_TYPE_XXLARGE = 4;
	public int sizeType = SIZE_TYPE_SMALL;

	public static final int SHAPE_TYPE_STRAIT = 0;
	public static final int SHAPE_TYPE_CURVED = 1;
	public int shapeType = SHAPE_TYPE_STRAIT;
	
	public PointF position;
	public float rotation = 0;
	
	// Motion
	public boolean haveLinearMotion = false;
	/**
	 * DataSource sets this only together with haveLinearMotion.
	 */
	public LinearMotionData linearMotion;
	public boolean haveRotationMotion = false;
	public RotationMotionData rotationMotion;
	
	/**
	 * The three-argument form defaults to SHAPE_TYPE_STRAIT.
	 */
	public WoodData(PointF position, float rotation, int sizeType)
	{
		init(position, rotation, sizeType, SHAPE_TYPE_STRAIT);
	}
	
	public WoodData(PointF position, float rotation, int sizeType, int shapeType)
	{
		init(position, rotation, sizeType, shapeType);
	}
	
	private void init(PointF position, float rotation, int sizeType, int shapeType)
	{
		this.position = position;
		this.rotation = rotation;
		this.sizeType = sizeType;
		this.shapeType = shapeType;
	}
}
