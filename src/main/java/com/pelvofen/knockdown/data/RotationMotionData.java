/*
 * Spin at a speed in a chosen direction, tagged TYPE_ROTATION.
 */
package com.pelvofen.knockdown.data;

public class RotationMotionData extends MotionData
{
	public float speed = 0;
	public boolean isDirClockWise = true;
	
	public RotationMotionData(float speed, boolean isClockWise)
	{
		super(TYPE_ROTATION);
		this.speed = speed;
		this.isDirClockWise = isClockWise;
	}
}
