/*
 * Parameters for a linear move between two points: a speed, and how long to stay still at each
 * end.
 */
package com.pelvofen.knockdown.data;

import android.graphics.PointF;

public class MoveData {
	public static final int TYPE_LINEAR = 0;
	
	public int type = MoveData.TYPE_LINEAR;
	public float speed = 0.0f,
				 stillTimeOnFrom = 0.0f,
				 stillTimeOnTo = 0.0f;
	public PointF from, to;
	
	/**
	 * The points are stored as references to the given objects, not as copies.
	 */
	public MoveData(PointF from, PointF to, float speed, float stillTimeOnFrom, float stillTimeOnTo){
		this.type = MoveData.TYPE_LINEAR;
		this.speed = speed;
		this.from = from;
		this.to = to;
		this.stillTimeOnFrom = stillTimeOnFrom;
		this.stillTimeOnTo = stillTimeOnTo;
	}
	
}
