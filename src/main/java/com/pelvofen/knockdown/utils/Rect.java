package com.pelvofen.knockdown.utils;

/**
 * A rectangle given by its top-left corner and its size, stored as given.
 */
public class Rect {
	public float x = 0.0f;
	public float y = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;

	public Rect(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
