package com.pelvofen.knockdown.data;

/**
 * One ball in hand.
 */
public class BallData
{
	public int type;
	
	public BallData(int type)
	{
		this.type = type;
	}
}
