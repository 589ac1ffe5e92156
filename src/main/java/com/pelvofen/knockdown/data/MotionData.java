/*
 * Base for motion descriptors, holding the TYPE_ constant that subclass constructors pass in.
 */
package com.pelvofen.knockdown.data;

public class MotionData
{

	public static final int TYPE_LINEAR = 0;
	public static final int TYPE_ROTATION = 1;
	public static final int TYPE_REVOLUTION = 2;
	
	public int type = TYPE_LINEAR;

	public MotionData(int type)
	{
		this.type = type;
	}
}
