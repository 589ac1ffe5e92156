/*
 * Sling shot position, force multiplier and trajectory dot count, filled from the slingShot tag's
 * four attributes in that order.
 */
package com.pelvofen.knockdown.data;

public class SlingShotData
{
	public float x;
	public float y;
	public float forceTimes = 1;
	public int trajectoryDotCount = 0;
	
	public SlingShotData(float x, float y, float forceTimes, int trajectoryDotCount)
	{
		this.x = x;
		this.y = y;
		this.forceTimes = forceTimes;
		this.trajectoryDotCount = trajectoryDotCount;
	}
}
