package com.pelvofen.knockdown.data;

/**
 * One box: its place and colour type (Box.TYPE_BLUE, TYPE_GREEN or TYPE_ORANGE).
 */
public class BoxData
{
	public float x;
	public float y;
	public int type;
	
	public BoxData(float x, float y, int type)
	{
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
