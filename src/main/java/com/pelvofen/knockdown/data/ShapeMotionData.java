/*
 * Change of one value toward a target at a speed, with still times at both ends; DataSource uses
 * it for tree height.
 */
package com.pelvofen.knockdown.data;

public class ShapeMotionData
{
	public float speed = 0;
	public float to;
	public float stillTimeOnFrom = 0;
	public float stillTimeOnTo = 0;
	
	public ShapeMotionData(float to, float speed, float stillTimeOnFrom, float stillTimeOnTo)
	{
		this.to = to;
		this.speed = speed;
		this.stillTimeOnFrom = stillTimeOnFrom;
		this.stillTimeOnTo = stillTimeOnTo;
	}
	
	
}
