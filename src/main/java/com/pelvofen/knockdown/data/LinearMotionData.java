/*
 * Motion toward a target point at a speed, with still times at the start and at the target, tagged
 * TYPE_LINEAR.
 */
package com.pelvofen.knockdown.data;

import android.graphics.PointF;

public class LinearMotionData extends MotionData
{
	public PointF to;
	public float speed = 0;
	public float stillTimeOnFrom = 0;
	public float stillTimeOnTo = 0;

	public LinearMotionData(PointF to, float speed, float stillTimeOnFrom, float stillTimeOnTo)
	{
		super(TYPE_LINEAR);
		this.speed = speed;
		this.to = to;
		this.stillTimeOnFrom = stillTimeOnFrom;
		this.stillTimeOnTo = stillTimeOnTo;
	}
}
